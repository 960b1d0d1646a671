package com.syvador.chat.Utils;

import android.content.Context;
import android.text.method.LinkMovementMethod;

/**
 * Makes links in chat messages clickable. One instance is shared by all message views.
 */
public class BTLinkMovement extends LinkMovementMethod {

    private static BTLinkMovement instance;

    public static BTLinkMovement getInstance(Context context) {
        if (instance == null) {
            instance = new BTLinkMovement();
        }
        return instance;
    }
}
