/*
 * Global settings from a response: a closed state, daily closing text, reasons and logos for the
 * closed and over-capacity states, an active type number and a version code. The text fields are
 * read through getValidString.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class SettingGlobalModel extends AppBaseModel {

    /**
     * Public int constants 1 and 2, named for the closed and over-capacity states.
     */
    public static final int CLOSED_FLAG = 1;
    public static final int OVER_CAPACITY_FLAG = 2;

    private int ACTIVE_TYPE;
    private String is_closed;
    private String daily_closed;
    private String reason;
    private String overcapacity_reason;
    private String CLOSED_LOGO;
    private String OVERCAPACITY_LOGO;
    /**
     * The version is kept as text, so any comparison is textual unless the caller parses it.
     */
    private String version_code;

    public int getACTIVE_TYPE() {
        return ACTIVE_TYPE;
    }

    public boolean isClosed() {
        return getValidString(is_closed).equalsIgnoreCase("Y");
    }

    public String getDaily_closed() {
        return getValidString(daily_closed);
    }

    public String getReason() {
        return getValidString(reason);
    }

    public String getOvercapacity_reason() {
        return getValidString(overcapacity_reason);
    }

    public String getCLOSED_LOGO() {
        return getValidString(CLOSED_LOGO);
    }

    public String getOVERCAPACITY_LOGO() {
        return getValidString(OVERCAPACITY_LOGO);
    }

    public String getVersion_code() {
        return getValidString(version_code);
    }
}
