/*
 * Gives loading feedback for a WebView: an optional ProgressBar shown from page start to finish, a
 * modal wait dialog when built with a context only, and an error page or toast when loading fails.
 * The WebView calls onPageStarted, onPageFinished and onReceivedError; these update the indicators
 * and then pass finish and error events to an optional listener. The dialog lives in a single
 * field, so showing a new one first dismisses the previous one.
 */
package com.app.ui.main.infobanner;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.R;
import com.syvador.chat.Utils.Utils;

public class TMWebviewClient extends WebViewClient {
    protected Context context;
    ProgressBar progressBar = null;
    ProgressBar progress;
    private Dialog alertDialogProgressBar;
    EtamangaWebViewListener listener;

    public TMWebviewClient(Context context, ProgressBar aProgressBar, EtamangaWebViewListener aListener) {
        this.context = context;
        this.progressBar = aProgressBar;
        listener = aListener;
    }

    public TMWebviewClient(Context context, ProgressBar aProgressBar) {
        this.context = context;
        this.progressBar = aProgressBar;
    }

    /**
     * Opens the wait dialog during construction, before any page starts; onPageFinished or
     * onReceivedError dismisses it.
     */
    public TMWebviewClient(Context context) {
        this.context = context;
        progressBar = null;
        showProgress();
    }

    @Override
    public void onReceivedError(WebView aView, int aErrorCode, String aDescription, String aFailingUrl) {
        // Both indicators are cleared first; the listener, if set, is called only after the error
        // page or toast.
        hideProgressBar();
        hideProgress();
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
        hideProgress();
        if (listener != null) {
            listener.onPageFinished(context, aView, aUrl);
        }
    }

    /*Hide ProgressBar*/
    public void hideProgressBar() {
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
        // When a connection exists, the view loads inline HTML saying the server is down or slow;
        // otherwise its content is left alone and a no-network toast appears.
        if (Utils.isConnectingToInternet(context))
            aView.loadData("<html>Server Down or your network is Too Slow</html>", "text/html", null);

        else {
            Toast.makeText(context,
                    R.string.error_webview_no_network, Toast.LENGTH_LONG)
                    .show();
        }
    }

    /*Show Progress dialog*/
    private void showProgress() {
        displayProgressBar(false, "Please wait...");
    }

    /*Hide Progress dialog*/
    private void hideProgress() {
        dismissProgressBar();
    }

    /**
     * display Progress bar with message passing..
     *
     * @param aCancelable
     * @param aMsg        shown if set, otherwise the message view is hidden
     */
    public void displayProgressBar(boolean aCancelable, String aMsg) {
        // Dismisses any dialog still open, so at most one wait dialog is tracked at a time.
        dismissProgressBar();
        alertDialogProgressBar = new Dialog(context, R.style.DialogWait);
        alertDialogProgressBar.setCancelable(aCancelable);
        alertDialogProgressBar.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialogProgressBar.setContentView(R.layout.dialog_wait);
        TextView tv_Loader_msg = (TextView) alertDialogProgressBar.findViewById(R.id.tv_loader_msg);
        // A null or blank message hides the text view, leaving only the dialog layout.
        if (null == aMsg || aMsg.trim().isEmpty())
            tv_Loader_msg.setVisibility(View.GONE);
        else
            tv_Loader_msg.setText(aMsg);
        // Any exception while setting the transparent background or showing the dialog is ignored,
        // so the dialog may simply not appear.
        try {
            alertDialogProgressBar.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            alertDialogProgressBar.show();
        } catch (Exception e) {
            //no need to do something as of now.
        }
    }


    /**
     * display Progress bar without a message text.
     *
     * @param aCancelable Cancel able status of Progress bar
     */
    public void displayProgressBar(boolean aCancelable) {
        // The empty string hides the message view through the blank check in the two-argument
        // overload.
        displayProgressBar(aCancelable, "");
    }

    public void dismissProgressBar() {
        try {
            if (null != alertDialogProgressBar)
                alertDialogProgressBar.dismiss();
        } catch (Exception e) {
            //no need to do something as of now.
        }
    }

    /**
     * Callbacks for the owner: onPageFinished runs after the indicators are hidden, and onError
     * runs after the error page or toast.
     */
    public interface EtamangaWebViewListener {
        void onPageFinished(Context aContext, WebView aView, String aUrl);

        void onError(Context aContext, WebView aView, int aErrorCode, String aDescription, String aFailingUrl);
    }

}
