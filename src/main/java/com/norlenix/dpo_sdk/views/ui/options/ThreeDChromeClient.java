/*
 * Keeps the 3-D Secure web view from opening any native JavaScript dialog: console messages go to
 * the debug log, alerts are acknowledged, and confirm and prompt dialogs are answered as
 * cancelled.
 */
package com.norlenix.dpo_sdk.views.ui.options;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ThreeDChromeClient extends WebChromeClient {

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.d("DPOCartSDK", consoleMessage.message());
        return super.onConsoleMessage(consoleMessage);
    }


    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result){
        result.confirm();
        // Returning true tells the WebView the dialog is handled, so nothing is shown to the user.
        return true;
    }


    @Override
    public boolean onJsConfirm(WebView view, String url,
                               String message, JsResult result) {
        // The page's confirm() call sees false because the result is cancelled.
        result.cancel();
        return true;
}

    @Override
    public boolean onJsPrompt(WebView view, String url,
                              String message, String defaultValue,
                              JsPromptResult result) {
        result.cancel();
return true;
    }
}
