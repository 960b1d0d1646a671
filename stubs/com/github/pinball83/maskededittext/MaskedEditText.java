// Stands in for com.github.pinball83.maskededittext.MaskedEditText (masked-edittext library): lays what is typed into a mask ('*' takes one character) and gives it back unmasked.
package com.github.pinball83.maskededittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.R;

public class MaskedEditText extends AppCompatEditText {

    private String mask = "";
    private boolean formatting;

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaskedEditText);
        String layoutMask = a.getString(R.styleable.MaskedEditText_mask);
        a.recycle();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!formatting) {
                    setMaskedText(s.toString());
                }
            }
        });
        setMask(layoutMask);
    }

    public void setMask(String mask) {
        this.mask = mask == null ? "" : mask;
        setMaskedText(getUnmaskedText());
    }

    /**
     * Shows text laid into the mask: the mask's own characters are dropped from it, the rest fill
     * the '*' places in order, and what does not fit is cut off.
     */
    public void setMaskedText(String text) {
        String unmasked = unmask(text);
        StringBuilder masked = new StringBuilder(mask.isEmpty() ? unmasked : "");
        for (int i = 0, next = 0; i < mask.length() && next < unmasked.length(); i++) {
            // The placeholder is always '*' here, while the masked-edittext library reads it from
            // its notMaskedSymbol attribute.
            masked.append(mask.charAt(i) == '*' ? unmasked.charAt(next++) : mask.charAt(i));
        }
        if (!masked.toString().equals(getText().toString())) {
            formatting = true;
            setText(masked);
            setSelection(masked.length());
            formatting = false;
        }
    }

    public String getUnmaskedText() {
        return unmask(getText().toString());
    }

    private String unmask(String text) {
        StringBuilder unmasked = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (mask.indexOf(c) < 0) {
                unmasked.append(c);
            }
        }
        int places = mask.replaceAll("[^*]", "").length();
        return mask.isEmpty() || unmasked.length() <= places ? unmasked.toString() : unmasked.substring(0, places);
    }
}
