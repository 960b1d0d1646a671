/*
 * Toggles an optional ProgressBar while a WebView page loads, and shows an error page or toast
 * when loading fails. The WebView drives it through onPageStarted, onPageFinished and
 * onReceivedError, and finish and error events are passed on to an optional listener. Without a
 * ProgressBar or listener, these calls only handle the error display.
 */
package com.app.ui.main.infobanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.R;
import com.syvador.chat.Utils.Utils;

public class TMWebviewClient_Old extends WebViewClient {
    protected Context context;
    ProgressBar progressBar = null;
    ProgressBar progress;
    EtamangaWebViewListener listener;

    public TMWebviewClient_Old(Context context, ProgressBar aProgressBar, EtamangaWebViewListener aListener) {
        this.context = context;
        this.progressBar = aProgressBar;
        listener = aListener;
    }

    public TMWebviewClient_Old(Context context, ProgressBar aProgressBar) {
        this.context = context;
        this.progressBar = aProgressBar;
    }

    /**
     * Building with a context only leaves both the ProgressBar and the listener null, so only the
     * error display has any effect.
     */
    public TMWebviewClient_Old(Context context) {
        this.context = context;
        progressBar = null;
    }

    @Override
    public void onReceivedError(WebView aView, int aErrorCode, String aDescription, String aFailingUrl) {
        hideProgressBar();
        showErrorPage(aView);
        if (listener != null) {
            listener.onError(context, aView, aErrorCode, aDescription, aFailingUrl);
        }
    }

    @Override
    public void onPageStarted(WebView aView, String aUrl, Bitmap aFacicon) {
        super.onPageStarted(aView, aUrl, aFacicon);
        showProgressBar();
    }

    @Override
    public void onPageFinished(WebView aView, String aUrl) {
        super.onPageFinished(aView, aUrl);
        hideProgressBar();
        if (listener != null) {
            listener.onPageFinished(context, aView, aUrl);
        }
    }

    /*Hide ProgressBar*/
    public void hideProgressBar() {
        // The bar is hidden only while it is shown, and a null bar makes both show and hide do
        // nothing.
        if (progressBar != null && progressBar.isShown())
            progressBar.setVisibility(View.GONE);
    }

    /*Show ProgressBar*/
    public void showProgressBar() {
        if (null != progressBar)
            progressBar.setVisibility(View.VISIBLE);
    }

    /*Show Error Page*/
    private void showErrorPage(WebView aView) {
        // When a connection exists, the failed view loads inline HTML saying the server is down or
        // slow; otherwise a no-network toast appears and the page stays as it is.
        if (Utils.isConnectingToInternet(context))
            aView.loadData("<html>Server Down or your network is Too Slow</html>", "text/html", null);

        else {
            Toast.makeText(context,
                    R.string.error_webview_no_network, Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Callbacks for the owner, each called only after the progress bar is hidden.
     */
    public interface EtamangaWebViewListener {
        void onPageFinished(Context aContext, WebView aView, String aUrl);

        void onError(Context aContext, WebView aView, int aErrorCode, String aDescription, String aFailingUrl);
    }

}
