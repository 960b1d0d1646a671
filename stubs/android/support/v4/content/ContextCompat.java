// Stands in for android.support.v4.content.ContextCompat (old support library), which betterspinner's
// MaterialBetterSpinner calls for its arrow drawable; it hands on to androidx's ContextCompat.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

    public static Drawable getDrawable(Context context, int id) {
        return androidx.core.content.ContextCompat.getDrawable(context, id);
    }
}
