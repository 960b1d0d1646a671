/*
 * Holds one chat conversation entry mapped by Gson through the serialized key on each field: the
 * chat id, the replier and agent names, the last message with its time, and guest contact details.
 * The guest fields start as empty strings and the rest start as null. Equality depends only on the
 * chat id, compared without regard to case.
 */
package com.syvador.chat.model;

import com.google.gson.annotations.SerializedName;

public class GroupData extends AppBaseModel {


    /**
     * Filled from the "uid" key. equals calls a method on this value, so it must be non-null
     * before comparing.
     */
    @SerializedName("uid")
    private String unique_chat_id;

    @SerializedName("reply_by")
    private String executive_name;

    @SerializedName("agent_name")
    private String agentName;

    @SerializedName("msg")
    private String last_message;

    /**
     * Kept as the raw string from "created_on"; nothing here parses it.
     */
    @SerializedName("created_on")
    private String last_message_time;


    /**
     * Gson uses the no-argument constructor, so a missing key leaves this empty string instead of
     * null.
     */
    @SerializedName("name")
    private String guest_name = "";

    @SerializedName("email")
    private String guest_email = "";

    @SerializedName("phone")
    private String guest_phone = "";


    public GroupData() {
    }

    public GroupData(String uniqueChatId){
        unique_chat_id = uniqueChatId;
    }

    public GroupData(String unique_chat_id, String executive_name, String last_message, String last_message_time) {
        this.unique_chat_id = unique_chat_id;
        this.executive_name = executive_name;
        this.last_message = last_message;
        this.last_message_time = last_message_time;
    }

    public String getUnique_chat_id() {
        return unique_chat_id;
    }

    public void setUnique_chat_id(String unique_chat_id) {
        this.unique_chat_id = unique_chat_id;
    }

    public String getExecutive_name() {
        return executive_name;
    }

    public void setExecutive_name(String executive_name) {
        this.executive_name = executive_name;
    }

    public String getLast_message() {
        return last_message;
    }

    public void setLast_message(String last_message) {
        this.last_message = last_message;
    }

    public String getLast_message_time() {
        return last_message_time;
    }

    public void setLast_message_time(String last_message_time) {
        this.last_message_time = last_message_time;
    }



    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    /**
     * Example: an agent name "bob" gives "B". A null, empty or whitespace-only agent name gives
     * "GU" instead.
     */
    public String getRoundIconText() {
        if (!isNull(getAgentName())) {
            return getAgentName().substring(0, 1).toUpperCase();
        } else {
            return "GU";
        }
    }

    /**
     * Null, empty and whitespace-only strings all count as null here.
     */
    public boolean isNull(String value) {
        return value == null || value.trim().length() <= 0;
    }

    /**
     * Casts obj without a type check and calls equalsIgnoreCase on this object's id. obj must
     * therefore be a GroupData and this id non-null. A null id on obj simply compares unequal.
     */
    @Override
    public boolean equals(Object obj) {
        return getUnique_chat_id().equalsIgnoreCase(((GroupData)obj).getUnique_chat_id());
    }

    public String getGuest_name() {
        return guest_name;
    }

    public void setGuest_name(String guest_name) {
        this.guest_name = guest_name;
    }

    public String getGuest_email() {
        return guest_email;
    }

    public void setGuest_email(String guest_email) {
        this.guest_email = guest_email;
    }

    public String getGuest_phone() {
        return guest_phone;
    }

    public void setGuest_phone(String guest_phone) {
        this.guest_phone = guest_phone;
    }
}
