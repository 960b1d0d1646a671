/*
 * Supplies shared date-format patterns and helpers that turn a timestamp in seconds into formatted
 * text and a count of seconds into an hours-and-minutes label, for models that extend this class.
 */
package com.app.appbase;

import com.model.BaseModel;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AppBaseModel extends BaseModel implements Serializable {

    public static final String MMM_hh_mm_a = "MMM dd, hh:mm a";
    public static final String DATE_MMMDDYYYY = "MMM dd,yyyy";
    public static final String DATETIME_MMMDDYYYY_hh_mm_ss_a = "MMM dd,yyyy hh:mm:ss a";
    public static final String YYYY_MM_DD = "yyyy-MM-dd";

    // The timestamp is given in seconds.
    public String getFormatedDateString(String format, long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        // Seconds are scaled to milliseconds, then formatted in the device's default time zone
        // with US month names; for example 86400 with YYYY_MM_DD gives 1970-01-02 in UTC.
        calendar.setTimeInMillis(timeInMillis * 1000);
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        return dateFormat.format(calendar.getTime());
    }

    public String getValidTimeText(long timerTextCounter) {
        // Splits off whole hours and then whole minutes; leftover seconds are dropped. Example:
        // 3900 gives 1 hour, 300 seconds remaining, 5 minutes, so the text is 01 hour 5 mins.
        long hoursTextShow = TimeUnit.SECONDS.toHours(timerTextCounter);
        long remainingMinutesText = timerTextCounter - TimeUnit.HOURS.toSeconds(hoursTextShow);
        long minutesTextShow = TimeUnit.SECONDS.toMinutes(remainingMinutesText);
        long remainingSecondsText = remainingMinutesText - TimeUnit.MINUTES.toSeconds(minutesTextShow);
        StringBuilder timeTxtBuilder = new StringBuilder();

        if (hoursTextShow < 0) {
            timeTxtBuilder.append("-");

        }
        if (hoursTextShow > 0) {
            timeTxtBuilder.append(String.format(Locale.US, "%02d hour", Math.abs(hoursTextShow)));
        }
        // A duration under one minute is shown as "1 mins".
        if (minutesTextShow <= 0 && hoursTextShow <= 0) {
            timeTxtBuilder.append(String.format(Locale.US, "1 mins", Math.abs(minutesTextShow)));

        } else {
            // Under one hour the text starts with this space, so 600 seconds reads as a space then
            // 10 mins; 3600 seconds also takes this branch and reads 01 hour 0 mins.
            timeTxtBuilder.append(" ");
            timeTxtBuilder.append(String.format(Locale.US, "%d mins", Math.abs(minutesTextShow)));
        }
        return timeTxtBuilder.toString();
    }

    public String getValidTimeText_new(long timerTextCounter) {
        // Same arithmetic as getValidTimeText, with capitalised Hour and Mins; 7260 seconds gives
        // 02 Hour 1 Mins.
        long hoursTextShow = TimeUnit.SECONDS.toHours(timerTextCounter);
        long remainingMinutesText = timerTextCounter - TimeUnit.HOURS.toSeconds(hoursTextShow);
        long minutesTextShow = TimeUnit.SECONDS.toMinutes(remainingMinutesText);
        long remainingSecondsText = remainingMinutesText - TimeUnit.MINUTES.toSeconds(minutesTextShow);
        StringBuilder timeTxtBuilder = new StringBuilder();

        if (hoursTextShow < 0) {
            timeTxtBuilder.append("-");

        }
        if (hoursTextShow > 0) {
            timeTxtBuilder.append(String.format(Locale.US, "%02d Hour", Math.abs(hoursTextShow)));

        }
        if (minutesTextShow <= 0 && hoursTextShow <= 0) {
            timeTxtBuilder.append(String.format(Locale.US, "1 Mins", Math.abs(minutesTextShow)));

        } else {
            timeTxtBuilder.append(" ");
            timeTxtBuilder.append(String.format(Locale.US, "%d Mins", Math.abs(minutesTextShow)));
        }
        return timeTxtBuilder.toString();
    }
}
