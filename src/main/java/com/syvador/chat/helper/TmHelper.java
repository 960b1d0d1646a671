/*
 * Static helpers for chat user ids, date labels for the message list, and validation of the guest
 * detail form.
 */
package com.syvador.chat.helper;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.Patterns;
import android.widget.EditText;

import com.syvador.chat.R;
import com.syvador.chat.Utils.Random;
import com.syvador.chat.application.AppBaseApplication;
import com.syvador.chat.base.AppBaseFragment;
import com.syvador.chat.model.UserModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TmHelper {


    /**
     * A guest id is "AR", the current milliseconds, "-" and the phone of the application's user
     * model, which must be set. Otherwise the id is "AG", the milliseconds, "-" and a number from
     * Random.rand(100, 9999).
     */
    public static String getChatUserId(Context context, boolean isNoAuthUser) {
        String chatUserId = "";
        if (isNoAuthUser) {
            UserModel userModel = AppBaseApplication.getInstance().getUserModel();
            chatUserId = "AR" + System.currentTimeMillis() + "-" + userModel.getPhone();
        } else {
            chatUserId = "AG" + System.currentTimeMillis() + "-" + Random.rand(100, 9999);
        }
        Log.d(TmHelper.class.getSimpleName(), chatUserId);
        return chatUserId;
    }

    /**
     * Parses messageDate with the given pattern in the US locale. Today's messages show as
     * "hh:mm", which has no AM/PM, yesterday's as the yesterday string, and older ones as
     * dd/MM/yyyy. A parse failure returns the input unchanged.
     */
    public static String getLastMessageDateorTime(Context context, String messageDate, String frormat) {
        String display = null;
        try {
            SimpleDateFormat dfm = new SimpleDateFormat(frormat, Locale.US);
            Date messageDateDate = dfm.parse(messageDate);

            SimpleDateFormat stf = new SimpleDateFormat("hh:mm");
            String messageTime = stf.format(messageDateDate);

            SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
            String outputDate = outputFormat.format(messageDateDate);

            if (DateUtils.isToday(messageDateDate.getTime())) {
                display = messageTime;
            } else if (isYesterday(messageDateDate)) {
                display = context.getString(R.string.yesterday);
            } else {
                display = outputDate;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return messageDate;
        }
        return display;
    }

    /**
     * Adds one day to the date and asks whether that falls today.
     */
    public static boolean isYesterday(Date date) {
        return DateUtils.isToday(date.getTime() + DateUtils.DAY_IN_MILLIS);
    }

    /**
     * dateString is epoch milliseconds. This version shows the "today" string instead of a time,
     * and non-numeric input is returned unchanged.
     */
    public static String getLastMessageDateorTime_today(Context context, String dateString) {
        String display = null;
        try {

            Date messageDateDate = new Date(Long.parseLong(dateString));

            SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
            String outputDate = outputFormat.format(messageDateDate);

            if (DateUtils.isToday(messageDateDate.getTime())) {
                display = context.getString(R.string.today);
            } else if (isYesterday(messageDateDate)) {
                display = context.getString(R.string.yesterday);
            } else {
                display = outputDate;
            }


        } catch (Exception e) {
            e.printStackTrace();
            return dateString;
        }

        return display;
    }

    public static boolean validateSendGuestDetailData(AppBaseFragment fragment, String userName, String email, String phone, EditText etEmail, EditText etPhone) {

        // The non-short-circuit & evaluates all three checks. The form fails only when every field
        // is blank.
        if (!isValidString(userName) & !isValidString(email) & !isValidString(phone)) {
            fragment.showErrorMsg("Please fill at least one value");
            return false;
        }

        if (isValidString(email) && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            fragment.showErrorMsg("Please enter valid email id.");
            etEmail.requestFocus();
            return false;
        }

        // Checks only the length, so any 9 characters pass, digits or not.
        if (isValidString(phone) && !(phone.length() == 9)) {
            fragment.showErrorMsg("Please enter 9-digit phone number.");
            etPhone.requestFocus();
            return false;
        }
        return true;
    }

    public static boolean isValidString(String string) {
        boolean isValid = true;
        if (string == null || string.trim().isEmpty()) {
            isValid = false;
        }
        return isValid;
    }

    /**
     * The inverse of isValidString: null or whitespace-only text returns true.
     */
    public static boolean isEmptyString(String string) {
        boolean isValid = true;
        if (string != null && !string.trim().isEmpty()) {
            isValid = false;
        }
        return isValid;
    }


}
