/*
 * Caps an input field at numberOfDigits characters, cutting pasted or typed text down to what
 * fits. When the field is already full, it rejects all input. For example, with 9 digits and 7
 * characters present, inserting 4 keeps only 2 (keep = 9 - 7).
 */
package com.syvador.chat.helper;

import android.text.InputFilter;
import android.text.Spanned;

public class MobileNumberInputFilter implements InputFilter {
    private final int numberOfDigits;

    public MobileNumberInputFilter(int numberOfDigits) {
        this.numberOfDigits = numberOfDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int len = dest.length();
        if (len > numberOfDigits - 1) {
            return "";
        }
        int keep = numberOfDigits - (len - (dend - dstart));
        if (keep < end - start) {
            return source.subSequence(start, start + keep);
        }
        return null;
    }
}
