package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

/**
 * Prototype only of AppBaseResponseModel
 */
public class EmptyResponseModel extends AppBaseResponseModel {

}
