/*
 * Response of a logout call; it adds no fields to its base response model.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

public class LogoutResponseModel extends AppBaseResponseModel {

}
