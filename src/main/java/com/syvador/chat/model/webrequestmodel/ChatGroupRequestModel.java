package com.syvador.chat.model.webrequestmodel;

/**
 * Chat group request adding guest email, phone, name and Android id.
 */
public class ChatGroupRequestModel extends ChatBaseRequestModel {

    public String email;
    public String phone;
    public String name;
    public String android_id;

}
