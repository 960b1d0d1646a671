package com.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.HashMap;

/**
 * TextView whose font can be switched to one of the app's font assets.
 */
public class TypefaceTextView extends AppCompatTextView {
    private static final HashMap<String, Typeface> typefaces = new HashMap<>();

    public TypefaceTextView(Context context) {
        super(context);
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the font at the given asset path, e.g. "fonts/app_bold.ttf".
     */
    public void setCustomFont(String fontPath) {
        setTypeface(getTypeface(getContext(), fontPath));
    }

    /**
     * Each font is read from the assets once.
     */
    static Typeface getTypeface(Context context, String fontPath) {
        Typeface typeface = typefaces.get(fontPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
            typefaces.put(fontPath, typeface);
        }
        return typeface;
    }
}
