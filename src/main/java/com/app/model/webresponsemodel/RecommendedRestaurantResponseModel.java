/*
 * Adds no fields or methods to AppBaseResponseModel.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

public class RecommendedRestaurantResponseModel extends AppBaseResponseModel {

}
