/*
 * Drives ChatRoomActivity under Robolectric, with MyApplication as the app and a ChatServer
 * started for each test on a local URL. Tests seed state through Utils (saved chat id), the
 * connectivity shadow or a push message, then work the activity by setting text and clicking
 * views. They read results both from the screen and from the message rows BTChatHelper returns.
 * waitUntil runs the main looper until a condition holds, since the chat's requests deliver their
 * results there; status and column read integer columns of the stored messages.
 */
package com.syvador.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.syvador.chat.R;
import com.syvador.chat.Utils.DeviceUtil;
import com.syvador.chat.Utils.Utils;
import com.syvador.chat.application.AppBaseApplication;
import com.syvador.chat.application.MyApplication;
import com.syvador.chat.fcm.ChatFirebaseService;
import com.syvador.chat.helper.BTChatHelper;
import com.syvador.chat.model.UserModel;
import com.syvador.chat.server.ChatServer;
import com.syvador.chat.sqldb.ChatDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * J37 through the chat module's own host application, with the chat server stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ChatRoomActivityTest {

    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server.
     */
    private ChatServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = ChatServer.start();
        // The application's URL points at this test's server, and its user model is cleared before
        // each test.
        AppBaseApplication.getInstance().setUrl(server.getUrl());
        AppBaseApplication.getInstance().setUserModel((UserModel) null);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newChatMessageReachesServerAndListsTheConversation() throws Exception {
        ChatRoomActivity activity = Robolectric.buildActivity(ChatRoomActivity.class).setup().get();
        // With an empty server the conversation list shows this error text.
        waitUntil(() -> "No conversations".equals(text(activity, R.id.tv_error)));

        activity.findViewById(R.id.start_new_chat_fab).performClick();
        idle();
        // Starting a new chat saves a chat id, which is expected to begin with "AG".
        String chatId = Utils.getChatUserId(activity);
        assertTrue(chatId.startsWith("AG"));
        send(activity, "Where is my order?");

        // kept in ChatDB, then marked sent (3) with the server's id for it
        waitUntil(() -> status(chatId) == 3);
        // The first stored message: its text, and 1 as the server's id for it.
        try (Cursor cursor = BTChatHelper.getInstance(context).getCursorForMessages(chatId)) {
            cursor.moveToFirst();
            assertEquals("Where is my order?", cursor.getString(cursor.getColumnIndexOrThrow("message")));
            assertEquals(1, cursor.getInt(cursor.getColumnIndexOrThrow("message_id")));
        }
        // The sent text appears in the owner's bubble once confirmed.
        waitUntil(() -> "Where is my order?".equals(text(activity, R.id.chat_ownermsg)));

        // back to the list: the server now lists this conversation
        activity.onBackPressed();
        // The list row shows the conversation's last message.
        waitUntil(() -> "Where is my order?".equals(text(activity, R.id.tv_message)));
    }

    @Test
    public void guestDetailsAreCheckedSentAndSaved() throws Exception {
        // With a chat id saved beforehand, the activity's messages are stored under that id.
        Utils.saveChatUserId(context, "AG1-555");
        ChatRoomActivity activity = Robolectric.buildActivity(ChatRoomActivity.class).setup().get();
        idle();
        View form = activity.findViewById(R.id.guest_info_layout);
        // The guest form stays hidden until the first message is confirmed, then shows.
        assertEquals(View.GONE, form.getVisibility());
        send(activity, "Hello");
        waitUntil(() -> status("AG1-555") == 3 && form.getVisibility() == View.VISIBLE);

        ((EditText) activity.findViewById(R.id.name_edt)).setText("Ann");
        ((EditText) activity.findViewById(R.id.email_edt)).setText("ann@");
        activity.findViewById(R.id.guestinfo_submit_btn).performClick();
        // "ann@" fails the email check and a toast names the problem.
        assertEquals("Please enter valid email id.", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.email_edt)).setText("ann@example.com");
        ((EditText) activity.findViewById(R.id.phone_edt)).setText("977123456");
        activity.findViewById(R.id.guestinfo_submit_btn).performClick();
        // A valid email and phone hide the form, and Utils stores all three values.
        waitUntil(() -> form.getVisibility() == View.GONE);
        assertEquals("Ann", Utils.getGuestName(context));
        assertEquals("ann@example.com", Utils.getGuestEmail(context));
        assertEquals("977123456", Utils.getGuestPhone(context));
    }

    @Test
    public void messageSentOfflineFailsAndIsResent() throws Exception {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // With no default network the activity shows its internet error view.
        shadowOf(connectivity).setDefaultNetworkActive(false);
        Utils.saveChatUserId(context, "AG1-777");
        ChatRoomActivity activity = Robolectric.buildActivity(ChatRoomActivity.class).setup().get();
        idle();
        assertTrue(visible(activity, R.id.chat_internet_error));
        send(activity, "Are you there?");
        // Sent offline, the row is expected to reach status 7 and the failed marker to show.
        waitUntil(() -> status("AG1-777") == 7 && visible(activity, R.id.chat_failed));

        shadowOf(connectivity).setDefaultNetworkActive(true);
        // Tapping the failed marker brings up a dialog whose positive button resends, and the row
        // then reaches 3.
        find(activity.getWindow().getDecorView(), R.id.chat_failed).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> status("AG1-777") == 3);
    }

    @Test
    public void repliesArrivingAfterTheNextSendAndAfterTheChatIsClosedMarkTheirOwnMessages() throws Exception {
        Utils.saveChatUserId(context, "AG1-444");
        ChatRoomActivity activity = Robolectric.buildActivity(ChatRoomActivity.class).setup().get();
        idle();
        // The stub answers under its own lock, so holding it keeps both replies back until the
        // second message is sent and the chat is closed. Idling between the sends lets the first
        // ordered broadcast finish, as Robolectric fails when two of them are queued for the same
        // receiver.
        synchronized (server) {
            // Each send queues a request that the server cannot answer while this block holds its
            // lock.
            send(activity, "One");
            idle();
            send(activity, "Two");
            idle();
            // The chat is closed before either reply arrives.
            activity.onBackPressed();
            idle();
        }
        // After the lock is released both rows must end at 3, the replies landing after the second
        // send and after the chat was closed.
        waitUntil(() -> column("AG1-444", "key_status").equals(Arrays.asList(3, 3)));
        // Compared as a set so row order does not matter; two rows giving {1, 2} means each got
        // its own id, with no duplicate.
        assertEquals(new HashSet<>(Arrays.asList(1, 2)), new HashSet<>(column("AG1-444", "message_id")));
    }

    @Test
    public void anUnreachableServerShowsTheListErrorAndMarksASendFailed() throws Exception {
        // Port 1 on loopback has no server, so the connection fails and the list shows its error
        // text.
        AppBaseApplication.getInstance().setUrl("http://127.0.0.1:1/Api/");
        ChatRoomActivity activity = Robolectric.buildActivity(ChatRoomActivity.class).setup().get();
        waitUntil(() -> "Some Error Occurred".equals(text(activity, R.id.tv_error)));

        activity.findViewById(R.id.start_new_chat_fab).performClick();
        idle();
        send(activity, "Anyone there?");
        // Read after the send; the new chat's id was saved by the fab tap.
        String chatId = Utils.getChatUserId(activity);
        waitUntil(() -> status(chatId) == 7 && visible(activity, R.id.chat_failed));
    }

    @Test
    public void chatPushIsStoredAndReadWhenItsChatOpens() throws Exception {
        // A push whose noti_type is not CHAT_TYPE is reported as not a chat notification.
        RemoteMessage other = new RemoteMessage.Builder("app@fcm").addData("noti_type", "ORDER_DELIVERED").build();
        assertTrue(ChatFirebaseService.getInstance().isNotChatNotification(context, other));

        RemoteMessage push = new RemoteMessage.Builder("app@fcm")
                .addData("noti_type", "CHAT_TYPE")
                .addData("Title", "Support")
                .addData("text", "Your order is on its way")
                .addData("data", "{\"message_id\":7,\"message\":\"Your order is on its way\",\"type\":102,"
                        + "\"unique_chat_id\":\"AG1-100\",\"executive_name\":\"alex\"}")
                .build();
        // A CHAT_TYPE push is handled and stored as one unread message, for its chat and in total.
        assertFalse(ChatFirebaseService.getInstance().isNotChatNotification(context, push));
        BTChatHelper helper = BTChatHelper.getInstance(context);
        assertEquals(1, helper.getUnreadMessageCount("AG1-100"));
        assertEquals(1, helper.getUnreadMessageCountAll());

        Utils.saveChatUserId(context, "AG1-100");
        ChatRoomActivity activity = Robolectric.buildActivity(ChatRoomActivity.class).setup().get();
        waitUntil(() -> "Your order is on its way".equals(text(activity, R.id.chat_usermsg)));
        // The avatar letter is expected to be "A" for the executive name "alex".
        assertEquals("A", text(activity, R.id.chat_user_img));
        // Opening the chat marks its stored message read.
        assertEquals(0, helper.getUnreadMessageCountAll());
    }

    @Test
    public void aVersionOneChatDatabaseIsUpgradedAndTheChatSends() throws Exception {
        // The message table as version 1 made it: no video_thumb, progress or size.
        File file = context.getDatabasePath("ChatDatabase.db");
        // The databases directory may not exist yet, so it is created before the file is opened.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Strips three columns from the current create statement. The replaced text must match
        // CREATE_TABLE_MESSAGE_MASTER_TEST exactly, or replace changes nothing and the columns
        // stay.
        old.execSQL(ChatDB.CREATE_TABLE_MESSAGE_MASTER_TEST.replace("video_thumb text  ,", "")
                .replace("user_phone text  ,progress INTEGER ,size text ", "user_phone text "));
        // Stamped as version 1 so the app's helper sees an older database when it opens it.
        old.setVersion(1);
        old.close();

        Utils.saveChatUserId(context, "AG1-300");
        ChatRoomActivity activity = Robolectric.buildActivity(ChatRoomActivity.class).setup().get();
        idle();
        send(activity, "Hi");
        waitUntil(() -> status("AG1-300") == 3);
        try (Cursor cursor = BTChatHelper.getInstance(context).getCursorForMessages("AG1-300")) {
            // After the upgrade the size column exists.
            assertTrue(cursor.getColumnIndex("size") >= 0);
        }
    }

    @Test
    public void aChatOpenedOfflineAndPausedOnlineLeavesANewMessageUnread() throws Exception {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // The chat opens offline; the network returns, and only then is the activity paused.
        shadowOf(connectivity).setDefaultNetworkActive(false);
        Utils.saveChatUserId(context, "AG1-888");
        ActivityController<ChatRoomActivity> controller = Robolectric.buildActivity(ChatRoomActivity.class).setup();
        idle();
        shadowOf(connectivity).setDefaultNetworkActive(true);
        controller.pause();
        idle();

        ChatFirebaseService.getInstance().isNotChatNotification(context, new RemoteMessage.Builder("app@fcm")
                .addData("noti_type", "CHAT_TYPE").addData("Title", "Support").addData("text", "Still there?")
                .addData("data", "{\"message_id\":8,\"message\":\"Still there?\",\"type\":102,"
                        + "\"unique_chat_id\":\"AG1-888\",\"executive_name\":\"alex\"}")
                .build());
        idle();
        // The push arriving while paused must stay unread.
        assertEquals(1, BTChatHelper.getInstance(context).getUnreadMessageCount("AG1-888"));
    }

    @Test
    public void twoDevicesOfTheSameBuildGetDifferentIds() {
        // The same build with two ANDROID_ID values must give two different device ids.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        String first = DeviceUtil.getUniqueDeviceId(context);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "b2");
        assertNotEquals(first, DeviceUtil.getUniqueDeviceId(context));
    }

    /**
     * Sets the text and clicks send, as a user would; results arrive later on the looper.
     */
    private void send(ChatRoomActivity activity, String message) {
        ((EditText) activity.findViewById(R.id.chatroom_sendtext)).setText(message);
        activity.findViewById(R.id.chatroom_sendbutton).performClick();
    }

    /**
     * key_status of the first row, or -1 when the chat has no rows, so waitUntil keeps polling.
     */
    private int status(String chatId) {
        try (Cursor cursor = BTChatHelper.getInstance(context).getCursorForMessages(chatId)) {
            return cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndexOrThrow("key_status")) : -1;
        }
    }

    /**
     * One value per row, in cursor order.
     */
    private List<Integer> column(String chatId, String name) {
        List<Integer> values = new ArrayList<>();
        try (Cursor cursor = BTChatHelper.getInstance(context).getCursorForMessages(chatId)) {
            while (cursor.moveToNext()) values.add(cursor.getInt(cursor.getColumnIndexOrThrow(name)));
        }
        return values;
    }

    /**
     * Null when no view with this id is attached.
     */
    private static String text(ChatRoomActivity activity, int id) {
        View view = find(activity.getWindow().getDecorView(), id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    private static boolean visible(ChatRoomActivity activity, int id) {
        View view = find(activity.getWindow().getDecorView(), id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * The first attached view with this id, list rows included.
     */
    private static View find(View view, int id) {
        // Depth-first, parent before children, returning the first match; rows of lists are
        // searched too because they are children in the tree.
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * 50 ms of looper time, enough for work that clicks post.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Runs the main looper until the condition holds; the chat's requests answer on it.
     */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // A 10-second real-time limit. Each round sleeps 20 ms and runs 50 ms of looper time, and
        // the assertion fails the test on timeout.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }
}
