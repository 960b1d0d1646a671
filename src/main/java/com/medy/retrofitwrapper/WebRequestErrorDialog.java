package com.medy.retrofitwrapper;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a response that could not be read, or the message of a failed request.
 */
public class WebRequestErrorDialog extends AlertDialog {

    public WebRequestErrorDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (OnClickListener) null);
    }
}
