package com.app.model;

import android.util.Patterns;
import android.widget.EditText;

public class UserAccount {

    /**
     * The field that failed the last check, so the caller can focus it and show the error.
     */
    public static EditText EditTextPointer;

    /**
     * True when every field has text; otherwise EditTextPointer is the first empty one.
     */
    public static boolean isEmpty(EditText... editTexts) {
        for (EditText editText : editTexts) {
            if (editText.getText().toString().trim().isEmpty()) {
                EditTextPointer = editText;
                return false;
            }
        }
        return true;
    }

    public static boolean isEmailValid(EditText editText) {
        if (Patterns.EMAIL_ADDRESS.matcher(editText.getText().toString().trim()).matches()) {
            return true;
        }
        EditTextPointer = editText;
        return false;
    }
}
