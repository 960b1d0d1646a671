/*
 * Checks convertFromUTCToLocal with the default time zone pinned to GMT+02:00. setUp pins the zone
 * and tearDown restores it, so the result does not depend on the machine and other tests keep
 * their zone.
 */
package com.norlenix.dpo_sdk.utils;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class UtilsTest {

    private TimeZone saved;

    @Before
    public void setUp() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void historyDatesAreReadAsUtcAndShownInLocalTime() {
        // 14:07 read as UTC plus the two-hour offset gives 16:07, written in the DATE_TIME
        // pattern.
        assertEquals("05 March 2024 16:07",
                Utils.convertFromUTCToLocal("2024-03-05 14:07", "yyyy-MM-dd HH:mm", Utils.DATE_TIME));
        // Input that cannot be parsed, here with no input pattern at all, comes back unchanged.
        assertEquals("unparsable", Utils.convertFromUTCToLocal("unparsable", null, Utils.DATE_ONLY));
    }
}
