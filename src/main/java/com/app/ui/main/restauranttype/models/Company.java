/*
 * An empty Serializable class: it declares no fields, so it carries no data.
 */
package com.app.ui.main.restauranttype.models;

import java.io.Serializable;

public class Company implements Serializable {

}
