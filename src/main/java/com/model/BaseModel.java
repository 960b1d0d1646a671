package com.model;

import java.util.Locale;

/**
 * Base of the app's models, with the checks and formats their getters use.
 */
public class BaseModel {

    public boolean isValidString(String data) {
        return data != null && !data.trim().isEmpty();
    }

    /**
     * "" in place of null, empty or whitespace-only text.
     */
    public String getValidString(String data) {
        return isValidString(data) ? data : "";
    }

    /**
     * Two decimals, e.g. 12.5f gives "12.50".
     */
    public String getValidDecimalFormat(float value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
