/*
 * Interface for upload listeners that also receive progress updates on the upload request.
 */
package com.app.ui.main.payment.API;

public interface WebServiceProgressResponseListenerFileUpload extends WebServiceResponseListenerFileUpload {
    void onWebRequestProgressChange(WebRequestFileUpload webRequestFileUpload1);
}
