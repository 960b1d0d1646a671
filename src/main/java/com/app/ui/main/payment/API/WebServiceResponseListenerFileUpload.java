/*
 * Callbacks a file upload request fires as it is called, just before its response is handled, and
 * once the response arrives.
 */
package com.app.ui.main.payment.API;

public interface WebServiceResponseListenerFileUpload {
  void onWebRequestCall(WebRequestFileUpload webRequestFileUpload);
    void onWebRequestPreResponse(WebRequestFileUpload webRequestFileUpload);
    void onWebRequestResponse(WebRequestFileUpload webRequestFileUpload);
}
