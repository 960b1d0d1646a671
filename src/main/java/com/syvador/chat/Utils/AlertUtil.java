/*
 * Builds a two-button AlertDialog whose buttons share one click handler, so a caller can tell
 * several dialogs apart by the reqCode it passed and learn which button closed the dialog.
 */
package com.syvador.chat.Utils;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

public class AlertUtil {

    public interface ConnectionDialogClickListener {
        /**
         * okCode receives the pressed button's which value; both of those constants are negative.
         */
        void dialogClicklistener(int reqCode, int okCode);
    }

    /**
     * Both buttons report to the listener with reqCode and the button that was pressed
     * (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE). The dialog is returned unshown.
     */
    public static AlertDialog showAlertDialogwithListener(FragmentActivity activity, int title, int message,
                                                         int positive, int negative,
                                                         final ConnectionDialogClickListener listener, final int reqCode) {
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes before the listener runs, and it closes even when no listener
                // was given.
                dialog.dismiss();
                if (listener != null) {
                    listener.dialogClicklistener(reqCode, which);
                }
            }
        };
        // title, message, positive and negative are string resource ids, as the int overloads of
        // the Builder take them.
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, clickListener)
                .setNegativeButton(negative, clickListener)
                .create();
    }
}
