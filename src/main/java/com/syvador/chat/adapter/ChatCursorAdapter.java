/*
 * Binds chat message rows from a Cursor into list items, choosing an incoming or outgoing layout
 * by the row's key_status column. For each row, newView inflates a layout, and bindView looks up
 * its child views into the shared holder field. bindView then reads the row's columns into a
 * MessageModel and fills in text, media, time, sender badge, failure and status icons from it. The
 * holder is rebuilt on every bindView call and the later setData steps read it, so the lookup must
 * run before the fill within the same call. Click and long-click listeners come from the caller
 * and get the MessageModel as the tag of each clickable view.
 */
package com.syvador.chat.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvador.chat.R;
import com.syvador.chat.Utils.BTLinkMovement;
import com.syvador.chat.helper.BTChatHelper;
import com.syvador.chat.helper.BtHelper;
import com.syvador.chat.model.MessageModel;
import com.squareup.picasso.Picasso;

public class ChatCursorAdapter extends CursorAdapter {

    LayoutInflater inflater;
    Context context;
    boolean isusermessage;
    /**
     * Points at the view lookups of the row currently being bound; it is replaced at the start of
     * each bindView, so it is only valid until the next bind.
     */
    private Holder holder;
    /**
     * These tag values are stored on the row view by newView; setData later overwrites that tag
     * with the MessageModel.
     */
    private static final int OUTGOING = 1; // outgoing chat list view
    private static final int INCOMING = 2; // incomming chat list view
    private static final int GUEST_USER_FORM = 3;
    /**
     * Shared by the failed icon, media area and download button of every row; a handler can tell
     * rows apart by the MessageModel tag on the clicked view.
     */
    private View.OnClickListener click_listener;
    private View.OnLongClickListener long_clicklistener;

    /**
     * All three constructors pass the cursor and flags to CursorAdapter and then run the same
     * initialisation, so any new field setup belongs in initadapter.
     */
    public ChatCursorAdapter(Context context, Cursor c, boolean isusermessage, View.OnClickListener ls_click,
            View.OnLongClickListener ls_long_click) {
        super(context, c);

        initadapter(context, isusermessage, ls_click, ls_long_click);
    }

    public ChatCursorAdapter(Context context, Cursor c, int flags, boolean isusermessage, View.OnClickListener ls_click,
            View.OnLongClickListener ls_long_click) {
        super(context, c, flags);

        initadapter(context, isusermessage, ls_click, ls_long_click);
    }

    public ChatCursorAdapter(Context context, Cursor c, boolean autoRequery, boolean isusermessage,
            View.OnClickListener ls_click, View.OnLongClickListener ls_long_click) {
        super(context, c, autoRequery);

        initadapter(context, isusermessage, ls_click, ls_long_click);
    }

    private void initadapter(Context context, boolean isusermessage, View.OnClickListener ls_click,
            View.OnLongClickListener ls_long_click) {

        this.isusermessage = isusermessage;
        this.click_listener = ls_click;
        this.long_clicklistener = ls_long_click;
        this.context = context;
        // The inflater is fetched once here and reused by newView for every row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Picks the layout by status: for example, a row with status 6 gets the incoming layout and a
     * row with status 1 the outgoing one.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewgroup) {

        View view;
        if (isRecievedMessage(cursor)) {

            view = inflater.inflate(R.layout.chatroom_incomingmsg_list_intercom, viewgroup, false);
            view.setTag(INCOMING);
        } else {
            view = inflater.inflate(R.layout.chatroom_outgoing_list_intercom, viewgroup, false);
            view.setTag(OUTGOING);
        }

        return view;

    }

    /**
     * Looks up the child views for the layout that matches the row's status, then reads and fills
     * the row; the lookup must come first because initData and setData write through holder.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        boolean isReceivedMessage = isRecievedMessage(cursor);
        if (isReceivedMessage) {
            initIncomingMessageView(view, context, cursor);
        } else {
            initOutGoingMessageView(view);
        }
        initData(view, isReceivedMessage, cursor);

    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Delegates to the cursor overload below; CursorAdapter's getItem returns the cursor moved to
     * that position.
     */
    @Override
    public int getItemViewType(int position) {
        return getItemViewType((Cursor) getItem(position));
    }

    // Statuses 6, 8, 4, 9 and 10 belong to messages from the other side
    private boolean isRecievedMessage(Cursor cursor) {
        // Reads the status as an int; for example, status 9 returns true, while status 7 returns
        // false and so selects the outgoing layout.
        int viewType = cursor.getInt(cursor.getColumnIndex("key_status"));
        switch (viewType) {
            case 6:
            case 8:
            case 4:
            case 9:
            case 10:
                return true;
            default:
                return false;
        }
    }

    /**
     * Uses the same status set as isRecievedMessage but compares as strings, giving 1 for received
     * rows and 0 otherwise; for example "10" yields 1.
     */
    private int getItemViewType(Cursor cursor) {
        String viewType = cursor.getString(cursor.getColumnIndex("key_status"));
        if (viewType.equals("6") || viewType.equals("8")
                || viewType.equals("4")
                || viewType.equals("9")
                || viewType.equals("10")) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Looks up the incoming layout's views, including the download button and size label that only
     * this layout supplies.
     */
    private void initIncomingMessageView(View view, Context context, Cursor cursor) {
        holder = new Holder();
        holder.msg = (TextView) view.findViewById(R.id.chat_usermsg);
        holder.name = (TextView) view.findViewById(R.id.chat_user_img);
        holder.time = (TextView) view.findViewById(R.id.chat_usertime);

        holder.image = (ImageView) view.findViewById(R.id.chat_user_msg_img);
        holder.play_button = (ImageView) view.findViewById(R.id.chat_user_play);
        holder.failed_icon = (ImageView) view.findViewById(R.id.chat_user_failed);
        holder.medialayout = (RelativeLayout) view.findViewById(R.id.chat_user_message_layout);
        holder.download = (ImageView) view.findViewById(R.id.chat_user_download);
        holder.size = (TextView) view.findViewById(R.id.chat_user_size);

    }

    /**
     * Looks up the outgoing layout's views; download and size stay null here, so outgoing paths
     * must not touch them, while status_image is only set for this layout.
     */
    private void initOutGoingMessageView(View view) {
        holder = new Holder();
        holder.msg = (TextView) view.findViewById(R.id.chat_ownermsg);
        holder.name = (TextView) view.findViewById(R.id.chat_owner_img);
        holder.time = (TextView) view.findViewById(R.id.chat_owner_time);
        holder.image = (ImageView) view.findViewById(R.id.chat_owner_msg_img);
        holder.play_button = (ImageView) view.findViewById(R.id.chat_owner_play);
        holder.failed_icon = (ImageView) view.findViewById(R.id.chat_failed);
        holder.medialayout = (RelativeLayout) view.findViewById(R.id.chat_message_layout);
        holder.status_image = (ImageView)view.findViewById(R.id.status_image);

    }

    private void initData(View view, boolean isReceivedMessage, Cursor cursor) {
        // getColumnIndexOrThrow makes a missing column throw here instead of passing index -1 to
        // the getter.
        int message_type = cursor.getInt(cursor.getColumnIndexOrThrow("message_type"));
        String message = cursor.getString(cursor.getColumnIndexOrThrow("message"));
        int message_status = cursor.getInt(cursor.getColumnIndexOrThrow("key_status"));
        int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        // Concatenation turns a null display name into the text "null", so the toUpperCase call in
        // setData never receives null.
        String display_name = "" + cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
        int friendId = cursor.getInt(cursor.getColumnIndexOrThrow("friend_id"));
        int messageId = cursor.getInt(cursor.getColumnIndexOrThrow("message_id"));
        String time = cursor.getString(cursor.getColumnIndexOrThrow("delivery_time"));
        int progress = cursor.getInt(cursor.getColumnIndexOrThrow("progress"));

        int userId = 0;
        String size = "";
        // Only received rows have their user_id and size columns read; outgoing rows get a fixed
        // user id of 101 and an empty size.
        if (isReceivedMessage) {
            userId = cursor.getInt(cursor.getColumnIndexOrThrow("user_id"));
            size = cursor.getString(cursor.getColumnIndexOrThrow("size"));
        } else {
            userId = 101;
        }
        MessageModel model = new MessageModel();
        model.setMessageType(message_type);
        model.setMessage(message);
        model.setMessageId(messageId);
        model.setMessageStatus(message_status);
        model.setId(id);
        model.setDisplayName(display_name);
        model.setTime(time);
        model.setProgress(progress);
        model.setSize(size);
        model.setUserID(userId);
        model.setFriendId(friendId);
        // The model is passed on so setData can attach it as the tag of the clickable views.
        setData(view, model, isReceivedMessage);

    }

    private void setData(View view, MessageModel model, boolean isReceivedMessage) {

        holder.name.setText(model.getDisplayName().toUpperCase());
        holder.msg.setMovementMethod(BTLinkMovement.getInstance(context));

        // Each clickable view carries the model, so the shared click listener can find which
        // message was tapped.
        holder.failed_icon.setTag(model);
        holder.failed_icon.setOnClickListener(click_listener);
        holder.medialayout.setTag(model);
        holder.medialayout.setOnClickListener(click_listener);
        if (isReceivedMessage) {
            holder.download.setOnClickListener(click_listener);
            holder.download.setTag(model);
            // Size text is set only for received rows because only the incoming layout has a size
            // label.
            holder.size.setText(model.getSize());

        }
        holder.medialayout.setOnLongClickListener(long_clicklistener);
        // Replaces the INCOMING or OUTGOING tag set in newView with the model, so the long-click
        // listener receives the message.
        view.setTag(model);
        view.setOnLongClickListener(long_clicklistener);
        holder.time.setText(BTChatHelper.getInstance(context)
                .getDateTimeForChat(model.getTime()));
        // Rows with a null or empty message skip the content step, leaving text, media and icons
        // as the recycled view last had them.
        if (model.getMessage() != null && model.getMessage().length() > 0) {
            if (isReceivedMessage) {
                setIncomingMessageData(model, isReceivedMessage);
            } else {
                setOutGoingMessageData(model, isReceivedMessage);
            }
        }

    }

    private void setIncomingMessageData(int mssg_type, String message, int message_status, int userId, int progress,
            boolean isReceivedMessage) {
        Drawable color = BtHelper.getIconForOutGoingChat(context, userId);
        setBackgroundDrawable(holder.name, color);
        if (message_status == 7
                || message_status == 9) {
            holder.failed_icon.setVisibility(View.VISIBLE);

        } else {
            holder.failed_icon.setVisibility(View.GONE);
        }
        setMessageTextOrImage(holder, message, mssg_type, message_status, progress, isReceivedMessage);
    }

    /**
     * Colours the sender badge from the user id, then shows the failed icon for status 7 or 9; for
     * example, status 9, which is also a received status, shows it.
     */
    private void setIncomingMessageData(MessageModel model, boolean isReceivedMessage) {

        Drawable color = BtHelper.getIconForOutGoingChat(context, model.getUserID());
        setBackgroundDrawable(holder.name, color);
        if (model.getMessageStatus() == 7
                || model.getMessageStatus() == 9) {
            holder.failed_icon.setVisibility(View.VISIBLE);

        } else {
            holder.failed_icon.setVisibility(View.GONE);
        }
        setMessageTextOrImage(holder, model.getMessage(), model.getMessageType(), model.getMessageStatus(), model.getProgress(),
                isReceivedMessage);

    }

    private void setOutGoingMessageData(int messageType, String message, int messageStatus, int userId, int progress,
            boolean isReceivedMessage) {
        Drawable color = BtHelper.getIconForOutGoingChat(context, userId);
        setBackgroundDrawable(holder.name, color);
        if (messageStatus == 7) {
            holder.failed_icon.setVisibility(View.VISIBLE);

        } else {
            holder.failed_icon.setVisibility(View.GONE);
        }
        if (messageStatus == 10) {
            holder.download.setVisibility(View.VISIBLE);
            holder.size.setVisibility(View.VISIBLE);
        } else {
            holder.download.setVisibility(View.GONE);
            holder.size.setVisibility(View.GONE);
        }
        setMessageTextOrImage(holder, message, messageType, messageStatus, progress, isReceivedMessage);
    }

    /**
     * Outgoing rows keep their layout's badge background and show a delivery icon from setStatus
     * instead; only status 7 shows the failed icon.
     */
    private void setOutGoingMessageData(MessageModel model, boolean isReceivedMessage) {


        setStatus(model.getMessageStatus());

        if (model.getMessageStatus() == 7) {
            holder.failed_icon.setVisibility(View.VISIBLE);

        } else {
            holder.failed_icon.setVisibility(View.GONE);
        }

        setMessageTextOrImage(holder, model.getMessage(), model.getMessageType(), model.getMessageStatus(), model.getProgress(),
                isReceivedMessage);
    }

    /**
     * Switches on message_type: 2 is image, 3 is video and 1 is text, as the case comments mark;
     * any other type leaves the views unchanged. Download and size are only touched when
     * isReceivedMessage is true, because the outgoing lookup leaves them null.
     */
    private void setMessageTextOrImage(Holder holder, String message, int messageType, int messageStatus, int progress,
            boolean isReceivedMessage) {
        switch (messageType) {
            case 2: // image

                holder.msg.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                holder.medialayout.setVisibility(View.VISIBLE);
                holder.play_button.setVisibility(View.GONE);
                // Statuses 5 and 4 hide the download controls; status 10 shows them and turns off
                // tapping the media area; any other status hides them.
                if (messageStatus == 5
                        || messageStatus == 4) {


                    if (isReceivedMessage) {
                        holder.download.setVisibility(View.GONE);
                        holder.size.setVisibility(View.GONE);
                    }

                } else if (messageStatus == 10) {
                    holder.play_button.setVisibility(View.GONE);
                    if (isReceivedMessage) {
                        holder.download.setVisibility(View.VISIBLE);
                        holder.size.setVisibility(View.VISIBLE);
                    }
                    // With the listener removed, a status-10 row does nothing on tap until it is
                    // bound again, when setData sets the listener back.
                    holder.medialayout.setOnClickListener(null);
                } else {
                    if (isReceivedMessage) {
                        holder.download.setVisibility(View.GONE);
                        holder.size.setVisibility(View.GONE);
                    }

                }
                Picasso.with(context).load("file://" + message).placeholder(R.drawable.chat_image).into(holder.image);

                break;
            case 3: // video
                holder.msg.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                holder.medialayout.setVisibility(View.VISIBLE);
                // Video rows show the play button, except that status 10 hides it again below.
                holder.play_button.setVisibility(View.VISIBLE);
                if (messageStatus == 5
                        || messageStatus == 4) {


                    if (isReceivedMessage) {
                        holder.download.setVisibility(View.GONE);
                        holder.size.setVisibility(View.GONE);
                    }
                    // Only a fixed video drawable is loaded into the image view, not a frame taken
                    // from the video.
                    Glide.with(context).load(R.drawable.chat_video).into(holder.image);

                } else if (messageStatus == 10) {
                    holder.play_button.setVisibility(View.GONE);
                    if (isReceivedMessage) {
                        holder.download.setVisibility(View.VISIBLE);
                        holder.size.setVisibility(View.VISIBLE);
                    }

                    holder.medialayout.setOnClickListener(null);
                    Glide.with(context).load(R.drawable.chat_video).into(holder.image);
                } else {

                    if (isReceivedMessage) {
                        holder.download.setVisibility(View.GONE);
                        holder.size.setVisibility(View.GONE);
                    }
                }

                break;
            // Text rows hide the whole media area, so an image or video left over from a recycled
            // row doesn't show.
            case 1: // text
                holder.msg.setText(message);
                holder.msg.setVisibility(View.VISIBLE);
                holder.medialayout.setVisibility(View.GONE);

                break;
        }
    }

    // Method to set the background color of the sender
    @TargetApi(16)
    private void setBackgroundDrawable(View view, Drawable drawable) {
        // setBackground exists only from API 16, so older devices fall back to the deprecated
        // setBackgroundDrawable; TargetApi keeps lint from flagging the newer call.
        if (Build.VERSION.SDK_INT < 16) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    /**
     * Maps status 1 to the sending drawable and status 3 to the receipt drawable; every other
     * status hides status_image, so for example status 7 hides it while the failed icon shows.
     */
    private void setStatus(long status) {
        boolean flag = true;
        Drawable draw = null;
        if (status == 1) {
            draw = context.getResources().getDrawable(R.drawable.chat_message_sending_16dp);
        } else if (status == 3) {
            draw = context.getResources().getDrawable(R.drawable.chat_message_receipt_16dp_2);
        } else {
            flag = false;
        }
        if (draw != null && flag) {

            setBackgroundDrawable(holder.status_image, draw);
            holder.status_image.setVisibility(View.VISIBLE);
        } else {
            holder.status_image.setVisibility(View.GONE);

        }

    }

    /**
     * A plain bundle of view lookups; it is not stored on the view, so findViewById runs again on
     * every bind.
     */
    private class Holder {
        public TextView msg;
        public TextView name;
        public TextView time;
        public ImageView OtherImage_Url;
        public ImageView download;
        public ImageView image;
        public ImageView play_button;
        public ImageView failed_icon;
        public RelativeLayout medialayout;
        public TextView size;
        public ImageView status_image;
    }

}
