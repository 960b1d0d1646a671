/*
 * Declares no members, so it offers only what AppBaseModel provides.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class CustomerModel extends AppBaseModel {

}
