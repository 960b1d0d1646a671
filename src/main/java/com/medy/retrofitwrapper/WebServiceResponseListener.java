package com.medy.retrofitwrapper;

/**
 * Callbacks of a WebRequest: before the call is built, with the response off the main thread,
 * then with the response on the main thread.
 */
public interface WebServiceResponseListener {
    void onWebRequestCall(WebRequest webRequest);

    void onWebRequestPreResponse(WebRequest webRequest);

    void onWebRequestResponse(WebRequest webRequest);
}
