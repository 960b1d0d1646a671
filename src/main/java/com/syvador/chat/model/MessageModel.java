/*
 * Carries one chat message between screens as a Parcelable, with plain getters and setters for
 * what the room displays, along with progress and size. The Parcel constructor and writeToParcel
 * move the eleven fields in one fixed order, and CREATOR lets Android rebuild instances and arrays
 * from a Parcel.
 */
package com.syvador.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One chat row as the chat room shows it. Message types: 1 text, 2 image, 3 video.
 */
public class MessageModel extends AppBaseModel implements Parcelable {

    private int id;
    private int messageId;
    private int messageType;
    private String message;
    private int messageStatus;
    private String displayName;
    private String time;
    private int progress;
    private String size;
    private int userID;
    private int friendId;

    public MessageModel() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: id, messageId, messageType, message,
     * messageStatus, displayName, time, progress, size, userID, friendId. A new field must be
     * added at the same place in both.
     */
    protected MessageModel(Parcel in) {
        id = in.readInt();
        messageId = in.readInt();
        messageType = in.readInt();
        // readString returns null for a string written as null, so unset text fields survive the
        // round trip.
        message = in.readString();
        messageStatus = in.readInt();
        displayName = in.readString();
        time = in.readString();
        progress = in.readInt();
        size = in.readString();
        userID = in.readInt();
        friendId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(messageId);
        dest.writeInt(messageType);
        dest.writeString(message);
        dest.writeInt(messageStatus);
        dest.writeString(displayName);
        dest.writeString(time);
        dest.writeInt(progress);
        dest.writeString(size);
        dest.writeInt(userID);
        dest.writeInt(friendId);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android finds this public static field by name to recreate MessageModel from a Parcel;
     * without it, unparcelling fails.
     */
    public static final Creator<MessageModel> CREATOR = new Creator<MessageModel>() {
        @Override
        public MessageModel createFromParcel(Parcel in) {
            return new MessageModel(in);
        }

        @Override
        public MessageModel[] newArray(int size) {
            return new MessageModel[size];
        }
    };

    public boolean isImage() {
        // Only type 2 counts; any other value, including 1 for text, is not an image.
        return messageType == 2;
    }

    public boolean isVideo() {
        return messageType == 3;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setFriendId(int friendId) {
        this.friendId = friendId;
    }
}
