package com.syvador.chat.model.webresponsemodel;

/**
 * Answer to a sent message: the server's id for it.
 */
public class ChatResponseModel extends AppBaseResponseModel {

    private int message_id;

    public int getMessage_id() {
        return message_id;
    }
}
