/*
 * Adds addresses to the shared RecentTable and checks that getAllRecent returns them newest first,
 * with a repeated address kept once and moved to the front.
 */
package com.app.database.tables;

import static org.junit.Assert.assertEquals;

import com.app.model.AddressModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecentTableTest {

    private AddressModel address(String text, double latitude) {
        // Only address and latitude are set; other fields keep Gson's defaults.
        return new Gson().fromJson("{\"address\":\"" + text + "\",\"latitude\":" + latitude + "}", AddressModel.class);
    }

    @Test
    public void addedAddressesComeBackNewestFirstWithoutRepeats() {
        RecentTable table = RecentTable.getInstance();

        table.addRecent(address("Cairo Road, Lusaka", -15.41));
        table.addRecent(address("Great East Road, Lusaka", -15.39));
        // The first address again, added last.
        table.addRecent(address("Cairo Road, Lusaka", -15.41));

        List<AddressModel> recent = table.getAllRecent();
        // Three adds of two distinct addresses leave two rows.
        assertEquals(2, recent.size());
        // The repeat is now newest, ahead of the address added between.
        assertEquals("Cairo Road, Lusaka", recent.get(0).getAddress());
        // The stored latitude survives the round trip.
        assertEquals(-15.41, recent.get(0).getLatitude(), 0);
        assertEquals("Great East Road, Lusaka", recent.get(1).getAddress());
    }
}
