/*
 * Static helpers for short toasts, activity launches with optional extras, and a discount
 * percentage calculation.
 */
package com.app.ui.Utility;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ErrorMessage {

    //Toast
    public static void T(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    //Error Message
    public static void E(String message) {
    }

    /**
     * Starts the activity for className from context; extras are attached only when bundle is
     * non-null, so passing null launches with none.
     */
    public static void I(Context context, Class<?> className, Bundle bundle) {
        Intent intent = new Intent(context, className);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public static void I_clear(Context context, Class<?> className, Bundle bundle) {
        Intent intent = new Intent(context, className);
        // CLEAR_TASK with NEW_TASK empties the existing task before starting the target, so Back
        // does not return to earlier screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * Returns the percent saved, rounded to one decimal: total "200" and discounted "150" give
     * (200-150)/200*100 = 25.0. Null or unparsable input throws inside the try, and the method
     * returns 0.0.
     */
    public static Double discountedPercentage(String totalAmount,String discountedAmount){
        try {
            Double discountPercentage;
            // US symbols force a dot separator so the formatted text parses back with
            // Double.valueOf under any device locale; for example, 33.333 formats to "33.3".
            DecimalFormat df2 = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
            Double price=Double.valueOf(totalAmount);
            Double discountPrice=Double.valueOf(discountedAmount);
            discountPercentage=((price-discountPrice)/price)*100;
            E("discountPercentage>>>>"+discountPercentage);
            return Double.valueOf(df2.format(discountPercentage));

        }catch (Exception ignore){}
        return 0.0;
    }

}
