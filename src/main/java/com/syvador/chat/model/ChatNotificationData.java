/*
 * Keeps a chat push's data under field names that match its JSON keys. It has getters only, so
 * nothing in this class changes the values once they are filled.
 */
package com.syvador.chat.model;

/**
 * The "data" JSON of a chat push, e.g.
 * {"message_id":1,"message":"Hi","type":102,"unique_chat_id":"AG1-100","executive_name":"Alex"}.
 */
public class ChatNotificationData extends AppBaseModel {

    private int message_id;
    private String message;
    private int type;
    /**
     * A text id, such as AG1-100 in the example, rather than a number.
     */
    private String unique_chat_id;
    private String executive_name;

    public int getMessage_id() {
        return message_id;
    }

    public String getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }

    public String getUnique_chat_id() {
        return unique_chat_id;
    }

    public String getExecutive_name() {
        return executive_name;
    }
}
