package com.syvador.chat.model.webrequestmodel;

/**
 * Request sending guest email, phone and name for one chat id, plus Android id.
 */
public class ChatSendGuestDataRequestModel extends ChatBaseRequestModel {

    public String chat_id;
    public String email;
    public String phone;
    public String name;
    public String android_id;
}
