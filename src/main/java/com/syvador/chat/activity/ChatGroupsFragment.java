/*
 * Shows the list of chat conversations and opens the chat room for a selected or new conversation.
 * On each resume, while online, it registers a receiver for "db_changed" broadcasts and posts a
 * group-list request built from the device id and the user's name, email and phone; the response
 * handler then swaps the fetched groups into the adapter. The receiver updates the last message
 * and agent name of a matching row in place, and onPause unregisters it. Row taps and the new-chat
 * button store the chosen chat id through Utils and then cast the host to ChatRoomActivity to show
 * the chat room, so that activity must be the host.
 */
package com.syvador.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.syvador.chat.R;
import com.syvador.chat.Utils.DeviceInfoUtil;
import com.syvador.chat.Utils.Utils;
import com.syvador.chat.adapter.ChatGroupListingAdapter;
import com.syvador.chat.application.AppBaseApplication;
import com.syvador.chat.base.AppBaseFragment;
import com.syvador.chat.helper.TmHelper;
import com.syvador.chat.model.ChatNotificationData;
import com.syvador.chat.model.GroupData;
import com.syvador.chat.model.UserModel;
import com.syvador.chat.model.webrequestmodel.ChatGroupRequestModel;
import com.syvador.chat.model.webresponsemodel.GroupResponseModel;
import com.syvador.chat.webservice.ChatWebRequestConstants;
import com.medy.retrofitwrapper.WebRequest;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupsFragment extends AppBaseFragment implements View.OnClickListener {
    private Context context;
    private RelativeLayout chat_internet_error;
    private TextView retry_btn;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private ChatGroupListingAdapter adapter;
    private FloatingActionButton start_new_chat_fab;
    /**
     * Replaced by the list from each successful group-list response; before the first response it
     * is empty, so broadcasts find no row to update.
     */
    List<GroupData> groupDataList = new ArrayList<>();

    public static ChatGroupsFragment newInstance() {
        ChatGroupsFragment fragment = new ChatGroupsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wiping the stored chat id and guest details on creation means the host activity finds no
        // chat id to reopen until a row or the button saves a new one.
        Utils.clearChatData(getActivity());
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.chat_fragment_group;
    }

    @Override
    public void initializeComponent() {
        // Relies on getView(), so it must run after the fragment's view exists.
        context = getActivity();
        chat_internet_error = getView().findViewById(R.id.chat_internet_error);
        retry_btn = getView().findViewById(R.id.retry_btn);
        recyclerView = getView().findViewById(R.id.recycler_view);
        start_new_chat_fab = getView().findViewById(R.id.start_new_chat_fab);
        start_new_chat_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("Click", "Fab");
                // Stores the id TmHelper returns for the current login state, rather than a listed
                // group's unique chat id, before switching to the chat room.
                Utils.saveChatUserId(getContext(), TmHelper.getChatUserId(getActivity(), isUserLoggedIn()));
                ((ChatRoomActivity) getActivity()).addChatFragment(-1, null);
            }
        });

        retry_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshPage();
            }
        });

        initAdapter();

    }

    private void getGroupData() {
        // Only refreshPage calls this, after the same check, so the offline branch runs only if
        // the network drops between the two checks.
        if (Utils.isConnectingToInternet(getActivity())) {
            displayProgressBar(false);
            chat_internet_error.setVisibility(View.GONE);
            start_new_chat_fab.setVisibility(View.VISIBLE);
            if (adapter != null) {
                // The loading text stays set until handleGroupListResponse replaces it with its
                // own text.
                adapter.setErrorText("Loading...");
                adapter.notifyDataSetChanged();
            }
            final ChatGroupRequestModel model = new ChatGroupRequestModel();
            // The android id and the user details are filled only when available; otherwise those
            // model fields keep their defaults.
            if (context != null) {
                model.android_id = DeviceInfoUtil.getAndroidID(context);
            }
            final UserModel userModel = getUserModel();
            if (userModel != null) {
                model.name = userModel.getFullName();
                model.email = userModel.getEmail();
                model.phone = userModel.getPhone();
            }
            // Passing this as the callback routes the answer to onWebRequestResponse.
            AppBaseApplication.getInstance().getChatWebRequestHelper().getGroupsService(model, this);
        } else {
            start_new_chat_fab.setVisibility(View.GONE);
            chat_internet_error.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed before any check, so it also goes away after a 401 or a
        // response with another request id.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // 401: invalid token
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            // group list request
            case ChatWebRequestConstants.ID_GROUP_LIST:
                handleGroupListResponse(webRequest);
        }
    }

    private void handleGroupListResponse(WebRequest webRequest) {
        GroupResponseModel responseModel = webRequest.getResponsePojo(GroupResponseModel.class);
        // With no parsed body the list shows the error text, as an error answer does.
        if (responseModel == null) {
            adapter.setErrorText("Some Error Occurred");
            adapter.notifyDataSetChanged();
            return;
        }
        if (!responseModel.isError()) {
            // Clears the old list before the reference is replaced by the response's list, which
            // the receiver then edits in place.
            if (groupDataList != null) groupDataList.clear();
            groupDataList = responseModel.getGroupDataList();
            int count = groupDataList.size();
            // The adapter's text is set to "No conversations" before the new rows are added.
            adapter.setErrorText("No conversations");
            adapter.notifyDataSetChanged();
            adapter.addDataListToList(groupDataList);
        } else {
            adapter.setErrorText("Some Error Occurred");
            adapter.notifyDataSetChanged();
        }
    }


    private void initAdapter() {
        adapter = new ChatGroupListingAdapter(getActivity());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new ChatGroupListingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.i("onItemClick", "Position :" + position);
                // Unboxing the tag requires the adapter to tag each row view with an Integer; any
                // other tag makes the cast throw.
                Log.i("onItemClick", "Pos :" + (int) view.getTag());
                // The row is read from the adapter's own list at the tapped position, not from
                // groupDataList.
                GroupData gd = adapter.getDataList().get(position);
                // Stores the tapped group's unique chat id and guest contact fields as the current
                // chat before asking the host to switch.
                Utils.saveChatData(getActivity(), gd.getUnique_chat_id(), gd.getGuest_name(), gd.getGuest_email(), gd.getGuest_phone());
                ((ChatRoomActivity) getActivity()).addChatFragment(-1, null);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.i(ChatGroupsFragment.class.getSimpleName(), "onResume");
        refreshPage();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in refreshPage, so no broadcast is handled after the
        // fragment pauses.
        unregisterChatChangeReciever();
    }

    private final BroadcastReceiver DbChangeReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {

            // A missing extra, or one that is not ChatNotificationData, gives null data and pos
            // -1, which leaves the list untouched.
            Object extra = intent.getSerializableExtra("DATA");
            ChatNotificationData data = extra instanceof ChatNotificationData ? (ChatNotificationData) extra : null;
            // indexOf compares rows with GroupData.equals against a GroupData built only from the
            // notification's chat id, so the match depends on how equals treats that id; a chat id
            // that is not in the list gives -1 and nothing changes.
            int pos = (data != null && groupDataList != null) ? groupDataList.indexOf(new GroupData(data.getUnique_chat_id())) : -1;
            if (pos > -1) {
                groupDataList.get(pos).setLast_message(data.getMessage());
                groupDataList.get(pos).setExecutive_name(data.getExecutive_name());
                groupDataList.get(pos).setAgentName(data.getExecutive_name());
                adapter.notifyDataSetChanged();
            }


            // Aborting keeps the "db_changed" broadcast from reaching lower-priority receivers
            // when it is sent as an ordered broadcast, and this happens even when no row matched.
            abortBroadcast();

        }

    };

    private void registerChatChangeReciever() {
        if (DbChangeReciever != null) {
            // The flags overload exists from API 26 (Android O).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                getActivity().registerReceiver(DbChangeReciever, new IntentFilter("db_changed"), Context.RECEIVER_NOT_EXPORTED);
            else
                getActivity().registerReceiver(DbChangeReciever, new IntentFilter("db_changed"));
        }
    }

    private void unregisterChatChangeReciever() {
        try {
            if (DbChangeReciever != null)
                getActivity().unregisterReceiver(DbChangeReciever);
        } catch (Exception e) {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, as after a refresh made while offline.
            e.printStackTrace();
        }
    }

    /**
     * Registers the receiver before requesting data, so broadcasts that arrive during the fetch
     * update the current list; when offline it only hides the button and shows the error view.
     */
    private void refreshPage() {
        if (Utils.isConnectingToInternet(getActivity())) {
            chat_internet_error.setVisibility(View.GONE);
            start_new_chat_fab.setVisibility(View.VISIBLE);
            registerChatChangeReciever();
            getGroupData();
        } else {
            start_new_chat_fab.setVisibility(View.GONE);
            chat_internet_error.setVisibility(View.VISIBLE);
        }
    }
}
