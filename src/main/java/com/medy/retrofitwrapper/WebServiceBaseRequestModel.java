package com.medy.retrofitwrapper;

/**
 * Base of the request models. WebRequest sends their public fields as parameters, or the whole
 * model as JSON when the class carries @RequestJSON.
 */
public class WebServiceBaseRequestModel {

}
