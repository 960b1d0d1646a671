/*
 * Hands two push messages to the real AppNotificationMessagingService and checks that both are
 * posted as notifications, while only the admin alert is stored in the inbox, both in AppPrefs and
 * in the application's own list.
 */
package com.app.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.app.appbase.AppBaseApplication;
import com.app.model.NotificationInboxModel;
import com.app.preferences.AppPrefs;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * J3: push messages handed to the service as Firebase hands them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppNotificationMessagingServiceTest {

    /**
     * The service reads the type from "noti_type", and the title and text from the "title" and
     * "message" data keys.
     */
    private RemoteMessage message(String type, String title, String text) {
        return new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("noti_type", type).addData("title", title).addData("message", text).build();
    }

    @Test
    public void adminAlertIsShownAndKeptInTheInboxWhileAnOrderUpdateIsOnlyShown() {
        AppBaseApplication app = AppBaseApplication.getInstance();
        // setupService creates the service and runs its onCreate before messages arrive.
        AppNotificationMessagingService service = Robolectric.setupService(AppNotificationMessagingService.class);

        service.onMessageReceived(message(AppNotificationType.TYPE_ADMIN_ALERT, "Weekend offer", "20% off pizza"));
        service.onMessageReceived(message(AppNotificationType.TYPE_ORDER_ACCEPTED, "Order accepted", "Preparing soon"));

        List<NotificationInboxModel> inbox = new AppPrefs(app).getNotificationInboxList();
        // Only the admin alert is stored; the order update is not.
        assertEquals(1, inbox.size());
        assertEquals("Weekend offer", inbox.get(0).getTitle());
        // The message text is read back as the inbox entry's description.
        assertEquals("20% off pizza", app.getNotificationInboxList().get(0).getDescription());

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Both messages reach the notification manager, whatever their type.
        assertEquals(2, shown.size());
    }
}
