/*
 * Shows one chat conversation from the local message store in a list, sends typed messages and
 * asks a guest for a missing name, email or phone. initializeComponent binds the views and
 * installs an adapter with no cursor, and refreshChat later loads the cursor for the current chat
 * user id, marks messages read and decides whether the guest form shows. Each resume, and the
 * retry button, goes through refreshPage. When online, it clears chat notifications, refreshes,
 * registers a receiver for "db_changed" and records this chat as open, and onPause undoes the
 * registration and the open mark. Web answers come back to onWebRequestResponse, which stores the
 * new message status or the returned guest details and refreshes the list if the fragment is still
 * attached.
 */
package com.syvador.chat.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvador.chat.R;
import com.syvador.chat.Utils.AlertUtil;
import com.syvador.chat.Utils.DeviceInfoUtil;
import com.syvador.chat.Utils.Utils;
import com.syvador.chat.adapter.ChatCursorAdapter;
import com.syvador.chat.application.AppBaseApplication;
import com.syvador.chat.base.AppBaseFragment;
import com.syvador.chat.helper.BTChatHelper;
import com.syvador.chat.helper.MobileNumberInputFilter;
import com.syvador.chat.helper.TmHelper;
import com.syvador.chat.model.MessageModel;
import com.syvador.chat.model.UserModel;
import com.syvador.chat.model.webrequestmodel.ChatSendGuestDataRequestModel;
import com.syvador.chat.model.webrequestmodel.ChatSendRequestModel;
import com.syvador.chat.model.webresponsemodel.ChatResponseModel;
import com.syvador.chat.model.webresponsemodel.GuestDetailResponseModel;
import com.syvador.chat.notification.BTChatNotificationController;
import com.syvador.chat.notification.BTNotificationController;
import com.syvador.chat.webservice.ChatWebRequestConstants;
import com.medy.retrofitwrapper.WebRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The fragment is its own text watcher and click listener, and it is handed to the adapter as both
 * click and long-click listener. onClick therefore also receives the R.id.chat_failed views, whose
 * tag carries a MessageModel.
 */
public class ChatRoomFragment extends AppBaseFragment implements TextWatcher,
        View.OnClickListener, View.OnLongClickListener {
    /**
     * Holds the trimmed text taken from the input when send is pressed.
     */
    private String msg;
    private boolean isNewChat;
    private ListView listView;
    private ImageButton attachButton;
    private EditText sendMsg;
    private Button sendButton;
    private ChatCursorAdapter cursoradapter;
    private TextView sendmsgerrorview;
    /**
     * Last cursor returned by getCursor. refreshChat closes it before querying again, so the
     * previous query is released before the next one.
     */
    private Cursor mCursor;
    private ProgressBar progressBar;
    private RelativeLayout chat_internet_error;
    private TextView retry_btn;
    /**
     * Set in initializeComponent and null before then, which is why the android id is read only
     * when it is non-null.
     */
    private Context context;
    public EditText name_edt, email_edt, phone_edt;
    private TextView guestinfo_submit_btn;
    private LinearLayout guest_info_layout;

    /**
     * Packs the flag and the forwarded message into the arguments and always sets isnewchat to
     * true. onCreate reads only isnewchat, with false when the key is absent.
     */
    public static ChatRoomFragment newInstance(int messageFlag, MessageModel forwardMessageModel) {
        ChatRoomFragment fragment = new ChatRoomFragment();
        Bundle args = new Bundle();
        args.putInt("message_flag", messageFlag);
        args.putParcelable("forwarMessageModel", forwardMessageModel);
        args.putBoolean("isnewchat", true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        isNewChat = b.getBoolean("isnewchat", false);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.chat_fragment_chatroom;
    }

    /**
     * Relies on getView(), so the layout from getLayoutResourceId must already be inflated.
     * Adjust-resize shrinks the window for the soft keyboard, keeping the input bar above it.
     */
    @Override
    public void initializeComponent() {
        context = getActivity();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        chat_internet_error = (RelativeLayout) getView().findViewById(R.id.chat_internet_error);
        retry_btn = (TextView) getView().findViewById(R.id.retry_btn);
        progressBar = (ProgressBar) getView().findViewById(R.id.progressBar);
        listView = (ListView) getView().findViewById(R.id.chatroomlistview);
        sendButton = (Button) getView().findViewById(R.id.chatroom_sendbutton);
        sendMsg = (EditText) getView().findViewById(R.id.chatroom_sendtext);
        sendmsgerrorview = (TextView) getView().findViewById(R.id.chatroom_block_error);
        attachButton = (ImageButton) getView().findViewById(R.id.chatroom_attachment);
        progressBar = (ProgressBar) getView().findViewById(R.id.progressBar);
        guest_info_layout = (LinearLayout) getView().findViewById(R.id.guest_info_layout);
        name_edt = (EditText) getView().findViewById(R.id.name_edt);
        email_edt = (EditText) getView().findViewById(R.id.email_edt);
        phone_edt = (EditText) getView().findViewById(R.id.phone_edt);
        guestinfo_submit_btn = (TextView) getView().findViewById(R.id.guestinfo_submit_btn);

        phone_edt.setFilters(new InputFilter[]{new MobileNumberInputFilter(9)});

        sendMsg.addTextChangedListener(this);
        // Always-scroll transcript mode jumps the list to the bottom whenever the adapter's data
        // changes, so each refresh shows the newest message.
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        sendButton.setOnClickListener(this);
        attachButton.setOnClickListener(this);
        getView().findViewById(R.id.chatroom_sendbutton).setOnClickListener(this);
        // The adapter is installed here empty. Rows appear only once refreshChat supplies a
        // cursor, which happens through refreshPage on resume.
        setData();
        getView().findViewById(R.id.chat_reply).setOnClickListener(this); // test notification
        guestinfo_submit_btn.setOnClickListener(this);
        retry_btn.setOnClickListener(this);
    }

    private void setData() {
        cursoradapter = getCursorAdapter();
        listView.setAdapter(cursoradapter);
        sendButton.setVisibility(View.VISIBLE);
        sendMsg.setVisibility(View.VISIBLE);
        sendmsgerrorview.setVisibility(View.GONE);
    }

    private ChatCursorAdapter getCursorAdapter() {
        // Starting with a null cursor leaves the list empty rather than querying before the screen
        // is resumed.
        mCursor = null;
        return new ChatCursorAdapter(getActivity(), mCursor, 0, true, this, this);
    }

    /**
     * Queries the messages of the current chat user id and keeps the cursor in mCursor, so the
     * next refresh can close it.
     */
    private Cursor getCursor() {
        mCursor = BTChatHelper.getInstance(getActivity()).getCursorForMessages(Utils.getChatUserId(getActivity()));
        return mCursor;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming means whitespace-only input counts as empty; for example, "   " disables the
        // send button, while " hi " enables it.
        String msg = s.toString().trim();
        if (msg != null && msg.length() > 0) {
            sendButton.setEnabled(true);
            sendButton.setClickable(true);
        } else {
            sendButton.setEnabled(false);
            sendButton.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_reply:
                sendTestNotificationForChat();
                break;
            case R.id.chat_failed:
                // The tag is stored in a field because the dialog listener reads it later, when
                // the user confirms.
                failed_msg_model = (MessageModel) v.getTag();
                AlertUtil.showAlertDialogwithListener(getActivity(),
                        R.string.dialog_msg_failed_title,
                        R.string.dialog_msg_failed_message,
                        R.string.yes, R.string.no,
                        send_fail_message_listener, FAILED_DIALOG).show();
                break;
            // sendMessageToExecutive saves the message and sends it with its local row id, so the
            // server reply can update that row's status. Clearing the text afterwards disables the
            // send button through afterTextChanged.
            case R.id.chatroom_sendbutton:
                msg = sendMsg.getText() + "";
                msg = msg.trim();
                if (msg.length() > 0) {
                    UserModel usermodel = getUserModel();
                    BTChatHelper.getInstance(getActivity()).sendMessageToExecutive(getActivity(), msg, this, usermodel);
                    // Refreshing right after sendMessageToExecutive shows the new row at once,
                    // before the server has answered.
                    refreshChat();
                    sendMsg.setText(null);
                }
                break;
            case R.id.guestinfo_submit_btn:
                sendGuestDataService();
                break;
            case R.id.retry_btn:
                refreshPage();
                break;
        }
    }

    /**
     * The progress bar is dismissed first for every answer, including 401 ones, so the spinner
     * started by sendGuestDataService does not stay up. A 401 goes no further than the base class.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        int requestId = webRequest.getWebRequestId();
        switch (requestId) {
            case ChatWebRequestConstants.ID_CHAT_MESSAGE:
                handleChatMessageResponse(webRequest);
                break;
            case ChatWebRequestConstants.ID_SEND_GUEST_DETAIL:
                handleGuestDetailResponse(webRequest);
                break;
        }
    }

    /**
     * The message whose failure dialog was last opened, set in onClick and read by
     * send_fail_message_listener.
     */
    MessageModel failed_msg_model;

    /**
     * The result is written to the row whose id the sent model carries, kept on the request under
     * DATA. Status 3 is stored on success and 7 on error, along with the server's message id; an
     * answer that cannot be read stores 7 and -1, as an offline send does, so the message can be
     * resent. The row is written through the context kept in initializeComponent, as the answer
     * can arrive after the chat was closed; the list is refreshed only while it is shown.
     */
    private void handleChatMessageResponse(WebRequest webRequest) {
        ChatResponseModel res = webRequest.getResponsePojo(ChatResponseModel.class);
        ChatSendRequestModel requestModel = webRequest.getExtraData("DATA");
        if (res == null) {
            BTChatHelper.getInstance(context).updateMessageStatus(requestModel.rowId, 7, -1);
        } else if (!res.isError()) {// success
            int message_id = res.getMessage_id();
            BTChatHelper.getInstance(context).updateMessageStatus(requestModel.rowId,
                    3, message_id);
        } else {//failed
            int message_id = res.getMessage_id();
            BTChatHelper.getInstance(context).updateMessageStatus(requestModel.rowId,
                    7, message_id);
        }
        if (isAdded())
            refreshChat();
    }

    /**
     * Each field the server returns is saved and its input cleared; refreshChat then hides the
     * inputs whose values are now stored. The fields are saved through the kept context, as the
     * answer can arrive after the chat was closed.
     */
    private void handleGuestDetailResponse(WebRequest webRequest) {
        GuestDetailResponseModel res = webRequest.getResponsePojo(GuestDetailResponseModel.class);
        if (res == null) {
            return;
        }
        if (!res.isError()) {
            if (TmHelper.isValidString(res.getName())) {
                Utils.saveGuestName(context, res.getName());
                name_edt.getText().clear();
            }
            if (TmHelper.isValidString(res.getEmail())) {
                Utils.saveGuestEmail(context, res.getEmail());
                email_edt.getText().clear();
            }
            if (TmHelper.isValidString(res.getPhone())) {
                Utils.saveGuestPhone(context, res.getPhone());
                phone_edt.getText().clear();
            }
        }
        if (isAdded())
            refreshChat();
    }

    /**
     * Marks the chat's messages read, then swaps in a fresh cursor. The guest form is considered
     * only when the chat has rows: with a null cursor or zero rows the whole form hides, so a new
     * chat shows no form until a message is stored.
     */
    private void refreshChat() {
        BTChatHelper.getInstance(getActivity()).markMessageStatusAsRead(Utils.getChatUserId(getActivity()));
        if (mCursor != null) {
            mCursor.close();
        }
        Cursor cursor = getCursor();
        if (cursoradapter != null) {
            cursoradapter.changeCursor(cursor);
        }
        if (cursor != null && cursor.getCount() > 0) {
            setGuestFormDeatil();
        } else {
            guest_info_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Called on each online refreshPage, so db_changed broadcasts reload the list while this
     * screen is in front.
     */
    private void registerChatChangeReciever() {
        if (DbChangeReciever != null) {
            // The flags overload exists from API 26 (Android O).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                getActivity().registerReceiver(DbChangeReciever, new IntentFilter("db_changed"), Context.RECEIVER_NOT_EXPORTED);
            else
                getActivity().registerReceiver(DbChangeReciever, new IntentFilter("db_changed"));
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * That is the case in onPause when the page was resumed offline and refreshPage skipped
     * registration, and the catch absorbs it.
     */
    private void unregisterChatChangeReciever() {
        try {
            if (DbChangeReciever != null) {
                getActivity().unregisterReceiver(DbChangeReciever);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the list on each db_changed broadcast received between an online refreshPage and
     * onPause.
     */
    private final BroadcastReceiver DbChangeReciever = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            refreshChat();
            abortBroadcast();
        }

    };

    /**
     * Clears the three guest inputs so text typed before leaving is dropped, then reloads through
     * refreshPage.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i(ChatRoomFragment.class.getSimpleName(), "onResume");
        name_edt.getText().clear();
        email_edt.getText().clear();
        phone_edt.getText().clear();
        refreshPage();
    }

    /**
     * When offline, shows the error panel and skips the notification clearing, the refresh, the
     * receiver and the open-chat mark; retry_btn calls this again.
     */
    private void refreshPage() {
        if (Utils.isConnectingToInternet(getActivity())) {
            chat_internet_error.setVisibility(View.GONE);
            BTChatNotificationController.getInstance(getActivity()).clearAll();
            refreshChat();
            registerChatChangeReciever();
            // Records the current chat id as the open chat, and onPause writes "-1" in its place.
            Utils.setChatScreenOpenUniqueChatId(getActivity(), Utils.getChatUserId(getActivity()));
        } else {
            chat_internet_error.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterChatChangeReciever();
        Utils.setChatScreenOpenUniqueChatId(getActivity(), "-1");
    }

    /**
     * Builds a fixed payload map and passes its DATA, Title, image and text values to
     * processMessageNotification_test. The DATA JSON embeds the current chat user id, and any
     * exception is printed and swallowed.
     */
    private void sendTestNotificationForChat() {
        Map<String, Object> messagemap = new HashMap<>();
        messagemap.put("DATA", "{\"message_id\":1,\"message\":\"The radio frequency link establishes a connection to the switching systems of a mobile phone operator, which provides access to the public switched telephone network (PSTN). Modern mobile telephone services use a cellular network architecture, and, therefore\",\"type\":102," +
                "\"unique_chat_id\":\"" + Utils.getChatUserId(getActivity()) + "\"" +
                ",\"executive_name\":\"Alex\"}");
        messagemap.put("Title", "Notification Title1");
        messagemap.put("image", "");
        messagemap.put("text", "This is the Notification text which must be shown on Notification1");
        try {
            String messagejson = (String) messagemap.get("DATA");
            String title = (String) messagemap.get("Title");
            String image = null;
            if (messagemap.containsKey("image")) {
                image = (String) messagemap.get("image");
            }
            String textmessage = (String) messagemap.get("text");
            BTNotificationController.getInstance(getActivity().getApplicationContext(), null)
                    .processMessageNotification_test(getActivity().getApplicationContext(), title, textmessage, messagejson, image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    /**
     * Request code passed to the failed-message dialog and checked in its listener, so clicks from
     * other dialogs are ignored.
     */
    private static final int FAILED_DIALOG = 111;

    /**
     * Acts only on the positive button, and only for messages that are neither image nor video;
     * for those the confirmation does nothing. Online, it builds a request carrying the stored row
     * id, the message text and the user details and sends it with this fragment as the callback,
     * so the answer is handled by onWebRequestResponse. Offline, it stores status 7 with message
     * id -1 on the same row again.
     */
    AlertUtil.ConnectionDialogClickListener send_fail_message_listener = new AlertUtil.ConnectionDialogClickListener() {

        @Override
        public void dialogClicklistener(int reqCode, int okCode) {
            if (reqCode == FAILED_DIALOG) {
                switch (okCode) {
                    case Dialog.BUTTON_POSITIVE:
                        final UserModel usermodel = getUserModel();
                        if (!failed_msg_model.isImage() && !failed_msg_model.isVideo()) {
                            if (Utils.isConnectingToInternet(getActivity())) {
                                ChatSendRequestModel chatSendRequestModel = new ChatSendRequestModel();
                                chatSendRequestModel.userId = Utils.getChatUserId(getActivity());
                                chatSendRequestModel.msg = failed_msg_model.getMessage();
                                chatSendRequestModel.rowId = failed_msg_model.getId();
                                // Before initializeComponent has run, the android id is left unset
                                // on the request.
                                if (context != null) {
                                    chatSendRequestModel.android_id = DeviceInfoUtil.getAndroidID(context);
                                }
                                // With no user model, name, email and phone stay unset on the
                                // request.
                                if (usermodel != null) {
                                    chatSendRequestModel.name = usermodel.getFullName();
                                    chatSendRequestModel.email = usermodel.getEmail();
                                    chatSendRequestModel.phone = usermodel.getPhone();
                                }
                                AppBaseApplication.getInstance().getChatWebRequestHelper().
                                        sendMessageGroupsService_test(chatSendRequestModel, ChatRoomFragment.this);
                            } else {
                                BTChatHelper.getInstance(getActivity()).updateMessageStatus(failed_msg_model.getId(), 7, -1);
                            }
                        }
                        break;
                }
            }
        }
    };

    /**
     * Returns three 0/1 flags in the order name, email, phone, where 1 means a valid value is
     * already saved. setGuestFormDeatil uses the flags both as indexes and as counts.
     */
    private int[] getGuestDetail() {
        int[] arr = new int[3];
        arr[0] = TmHelper.isValidString(Utils.getGuestName(getContext())) ? 1 : 0;
        arr[1] = TmHelper.isValidString(Utils.getGuestEmail(getContext())) ? 1 : 0;
        arr[2] = TmHelper.isValidString(Utils.getGuestPhone(getContext())) ? 1 : 0;
        return arr;
    }

    /**
     * Does nothing when offline or when TmHelper rejects the values. Otherwise it shows the
     * progress bar, which onWebRequestResponse dismisses, and sends the typed values untrimmed
     * together with the chat id.
     */
    private void sendGuestDataService() {
        if (Utils.isConnectingToInternet(getActivity())) {
            String name_value = "" + name_edt.getText();
            String email_value = "" + email_edt.getText();
            String phone_value = "" + phone_edt.getText();
            String chat_id = Utils.getChatUserId(getActivity());
            // The validator receives this fragment and the email and phone fields along with the
            // three values.
            if (TmHelper.validateSendGuestDetailData(this, name_value, email_value, phone_value, email_edt, phone_edt)) {
                displayProgressBar(false);
                ChatSendGuestDataRequestModel chatSendGuestDataRequestModel = new ChatSendGuestDataRequestModel();
                if (context != null) {
                    chatSendGuestDataRequestModel.android_id = DeviceInfoUtil.getAndroidID(context);
                }
                chatSendGuestDataRequestModel.name = name_value;
                chatSendGuestDataRequestModel.email = email_value;
                chatSendGuestDataRequestModel.phone = phone_value;
                chatSendGuestDataRequestModel.chat_id = chat_id;
                AppBaseApplication.getInstance().getChatWebRequestHelper().sendGuestDataService(chatSendGuestDataRequestModel, this);
            }
        }
    }

    /**
     * Logged-in users never see the guest form. For a guest, each input is hidden once its value
     * is saved, and the whole layout hides when all three are saved.
     */
    private void setGuestFormDeatil() {
        if (isUserLoggedIn()) {
            guest_info_layout.setVisibility(View.GONE);
        } else {
            // The flag indexes this array: 0 (not saved) gives VISIBLE and 1 (saved) gives GONE.
            int[] arr = new int[]{View.VISIBLE, View.GONE};
            int[] guest_detail_arr = getGuestDetail();
            int sum = 0;
            for (int i = 0; i < 3; i++) {
                if (i == 0) {
                    name_edt.setVisibility(arr[guest_detail_arr[i]]);
                    if (guest_detail_arr[i] == 1) {
                        sum = sum + 1;
                    }
                }
                if (i == 1) {
                    email_edt.setVisibility(arr[guest_detail_arr[i]]);
                    if (guest_detail_arr[i] == 1) {
                        sum = sum + 1;
                    }
                }
                if (i == 2) {
                    phone_edt.setVisibility(arr[guest_detail_arr[i]]);
                    if (guest_detail_arr[i] == 1) {
                        sum = sum + 1;
                    }
                }
            }
            // sum counts saved fields. With name and email saved and phone not, the flags are
            // [1,1,0]: name and email hide, phone shows, sum is 2 and the layout stays visible;
            // [1,1,1] hides it.
            if (sum == 3) {
                guest_info_layout.setVisibility(View.GONE);
            } else {
                guest_info_layout.setVisibility(View.VISIBLE);
            }
        }
    }
}
