/*
 * Empty app-level base for web response models, extending WebServiceBaseResponseModel.
 */
package com.syvador.chat.model.webresponsemodel;

import com.medy.retrofitwrapper.WebServiceBaseResponseModel;

public class AppBaseResponseModel extends WebServiceBaseResponseModel {

} // AppBaseResponseModel class ends.
