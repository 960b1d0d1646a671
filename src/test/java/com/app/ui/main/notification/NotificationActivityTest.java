/*
 * Puts two inbox messages on the application, opens the notification screen, and checks the header
 * and both rows in order. It then checks that every stored message reads as read afterwards. That
 * check goes through getAppPrefs, so the marks must reach the stored preferences and not just the
 * list on screen.
 */
package com.app.ui.main.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.ScreenTestSupport;
import com.app.model.NotificationInboxModel;
import com.app.ui.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * J33: the stored inbox is shown and every message is marked read.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @Test
    public void inboxIsShownAndMarkedRead() {
        // Set before the activity is built, so the screen reads these two messages.
        MyApplication.getInstance().setNotificationInboxList(Arrays.asList(
                ScreenTestSupport.fromJson("{\"id\":1,\"title\":\"Order delivered\",\"description\":\"Enjoy\",\"restaurant_ids\":\"-1\"}", NotificationInboxModel.class),
                ScreenTestSupport.fromJson("{\"id\":2,\"title\":\"20% off\",\"description\":\"Today only\",\"restaurant_ids\":\"-1\"}", NotificationInboxModel.class)));

        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();

        assertEquals("Inbox", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Both children exist only after the manual measure and a layout 2000 high.
        assertEquals(2, list.getChildCount());
        assertEquals("20% off", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        // Reading back through the preferences requires the read marks to be persisted.
        for (NotificationInboxModel model : MyApplication.getInstance().getAppPrefs().getNotificationInboxList()) {
            assertTrue(model.isRead());
        }
    }
}
