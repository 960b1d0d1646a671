package com.norlenix.dpo_sdk.views.ui.options;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norlenix.dpo_sdk.listeners.WebViewListener;

/**
 * Watches the 3-D Secure pages. When the ACS sends the browser on to the redirect URL
 * (".../threedlookupcomplete/<unq>") the challenge is over: the listener gets the unq, the key the
 * card is then added with. A page that fails to load ends the challenge with "na".
 */
public class ThreeDWebviewClient extends WebViewClient {

    private static final String COMPLETE_PATH = "/threedlookupcomplete/";

    private WebViewListener listener;
    private boolean finished = false;

    public void setListener(WebViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Only a page address counts: the data: URL of the loaded form holds the return address too.
        if (url != null && url.startsWith("http") && url.contains(COMPLETE_PATH)) {
            view.stopLoading();
            exit(Uri.parse(url).getLastPathSegment());
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request.isForMainFrame()) {
            exit("na");
        }
    }

    private void exit(String result) {
        if (!finished && listener != null) {
            finished = true;
            listener.onProcessExit(result);
        }
    }
}
