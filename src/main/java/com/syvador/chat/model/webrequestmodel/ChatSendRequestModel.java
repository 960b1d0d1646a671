package com.syvador.chat.model.webrequestmodel;

/**
 * Request carrying one chat message with the sender id, contact details, Android id and row id.
 */
public class ChatSendRequestModel extends ChatBaseRequestModel {
    public String userId;
    public String email;
    public String phone;
    public String name;
    public String msg;
    public String android_id;
    public int rowId;

}
