/*
 * Empty app-level base for web request models, inheriting WebServiceBaseRequestModel.
 */
package com.syvador.chat.model.webrequestmodel;

import com.medy.retrofitwrapper.WebServiceBaseRequestModel;

public class AppBaseRequestModel extends WebServiceBaseRequestModel {

} // AppBaseRequestModel class ends.
