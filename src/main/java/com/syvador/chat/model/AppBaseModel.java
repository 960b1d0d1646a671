/*
 * Shared base for chat data models. It adds date-pattern constants and two display helpers. One
 * formats an epoch timestamp given in seconds with a chosen pattern in the US locale. The other
 * turns a duration in seconds into hour and minute text.
 */
package com.syvador.chat.model;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AppBaseModel extends BaseModel {


    public static final String MMM_hh_mm_a = "MMM dd, hh:mm a";
    public static final String DATE_MMMDDYYYY = "MMM dd,yyyy";
    public static final String YYYY_MM_DD = "yyyy-MM-dd";
    public static final String DATETIME_MMMDDYYYY_hh_mm_ss_a = "MMM dd,yyyy hh:mm:ss a";

    /**
     * Expects seconds, not milliseconds: the value is multiplied by 1000 first. The default time
     * zone from Calendar.getInstance is used.
     */
    public String getFormatedDateString(String format, long timeInMills) {

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeInMills * 1000);
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.US);

        return formatter.format(cal.getTime());
    } // getFormatedDateString() method ends.


    /**
     * Example: 3900 seconds gives hours 1 and minutes 5, so the result is "01 hour 5 mins". 0
     * seconds takes the first branch below and gives "1 mins".
     */
    public String getValidTimeText(long totalSecs) {

        long hours = TimeUnit.SECONDS.toHours(totalSecs);
        long minutes = TimeUnit.SECONDS.toMinutes(totalSecs - TimeUnit.HOURS.toSeconds(hours));

        StringBuilder sb = new StringBuilder();
        if (hours < 0) {
            sb.append("-");
        }
        if (hours > 0) {
            sb.append(String.format(Locale.US, "%02d hour", Math.abs(hours)));
        }

        if (minutes <= 0 && hours <= 0) {
            sb.append(String.format(Locale.US, "1 mins", Math.abs(minutes)));
        } else {
            sb.append(" ");
            sb.append(String.format(Locale.US, "%d mins", Math.abs(minutes)));
        }
        return sb.toString();
    }

} // AppBaseModel class ends.
