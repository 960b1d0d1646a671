/*
 * An empty Serializable class: it declares no fields, so it carries no data.
 */
package com.app.ui.main.NewView.models.home;

import java.io.Serializable;

public class SpotlightBranch implements Serializable {

}
