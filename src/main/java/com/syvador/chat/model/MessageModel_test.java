/*
 * Plain getter and setter holder for a stored chat message. Unlike MessageModel, it keeps the
 * sender in who and the chat id as a String, and it is neither Parcelable nor carries progress.
 */
package com.syvador.chat.model;

/**
 * One row of ChatDB's message_test table. userID is the unique chat id; who tells the sender.
 */
public class MessageModel_test extends AppBaseModel {

    private String message;
    private int messageId;
    private int messageType;
    /**
     * Every field except userID and who has the same name and type as in MessageModel; userID is a
     * String here but an int there.
     */
    private String userID;
    private int friendId;
    private String time;
    private int messageStatus;
    private int who;
    private String displayName;
    private String size;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMessageId() {
        return messageId;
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

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getFriendId() {
        return friendId;
    }

    public void setFriendId(int friendId) {
        this.friendId = friendId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    public int getWho() {
        return who;
    }

    public void setWho(int who) {
        this.who = who;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getSize() {
        return size;
    }
}
