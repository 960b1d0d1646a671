/*
 * Sends each chat call as a WebRequest. Every method tags the request with an ID from
 * ChatWebRequestConstants, reads its URL from ChatWebServices at call time, attaches the request
 * model and sends it with the stored Context. The response goes to the listener passed in. Both
 * message methods share ID_CHAT_MESSAGE and the chatmessage endpoint, differing in HTTP method and
 * the DATA extra.
 */
package com.syvador.chat.webservice;

import android.content.Context;

import com.syvador.chat.model.webrequestmodel.ChatGroupRequestModel;
import com.syvador.chat.model.webrequestmodel.ChatSendGuestDataRequestModel;
import com.syvador.chat.model.webrequestmodel.ChatSendRequestModel;
import com.syvador.chat.model.webrequestmodel.ChatUpdateDeviceTokenRequestModel;
import com.medy.retrofitwrapper.WebRequest;
import com.medy.retrofitwrapper.WebServiceResponseListener;

public class ChatWebRequestHelper implements ChatWebRequestConstants {
    private static final String TAG = "ChatWebRequestHelper";
    private Context context;

    public ChatWebRequestHelper(Context context) {
        this.context = context;
    }

    /**
     * True only for a non-null string with at least one non-whitespace character; for example "  "
     * gives false.
     */
    public boolean isValidString(String value) {
        if (value != null && !value.trim().isEmpty()) {
            return true;
        }
        return false;
    }

    public void updateDeviceTokenForChat(ChatUpdateDeviceTokenRequestModel updateDeviceTokenRequestModel,
                                         WebServiceResponseListener responeListener) {
        // The URL is read from ChatWebServices now, so its base URL must be set before this call.
        WebRequest webRequest = new WebRequest(ID_UPDATE_DEVICE_TOKEN_FOR_CHAT,
                ChatWebServices.UpdateDeviceTokenForChat(), "POST");
        webRequest.setRequestModel(updateDeviceTokenRequestModel);
        webRequest.send(context, responeListener);
    }

    /**
     * POSTs the model to the chatmessage endpoint under ID_CHAT_MESSAGE. The model is also kept
     * on the request under DATA, so the reply can be matched to the message's row.
     */
    public void sendMessageGroupsService_test(ChatSendRequestModel sendMessageRequestModel,
                                              WebServiceResponseListener responeListener) {
        WebRequest webRequest = new WebRequest(ID_CHAT_MESSAGE,
                ChatWebServices.GetChatMessage(), "POST");
        webRequest.setRequestModel(sendMessageRequestModel);
        webRequest.addExtra("DATA", sendMessageRequestModel);
        webRequest.send(context, responeListener);
    }

    public void getGroupsService(ChatGroupRequestModel chatGroupRequestModel,
                                 final WebServiceResponseListener responseListener) {
        WebRequest webRequest = new WebRequest(ID_GROUP_LIST,
                ChatWebServices.GetGroupList(), "POST");
        webRequest.setRequestModel(chatGroupRequestModel);
        webRequest.send(context, responseListener);
    }

    public void sendGuestDataService(ChatSendGuestDataRequestModel chatSendGuestDataRequestModel,
                                     final WebServiceResponseListener responseListener) {
        WebRequest webRequest = new WebRequest(ID_SEND_GUEST_DETAIL,
                ChatWebServices.SendGuestDetail(), "POST");
        webRequest.setRequestModel(chatSendGuestDataRequestModel);
        webRequest.send(context, responseListener);
    }

    /**
     * Uses GET on the same endpoint and ID as the send path, without the DATA extra that
     * sendMessageGroupsService_test attaches.
     */
    public void getOldMessageByGroupsService(ChatSendRequestModel chatSendRequestModel,
                                             final WebServiceResponseListener responseListener) {
        WebRequest webRequest = new WebRequest(ID_CHAT_MESSAGE,
                ChatWebServices.GetChatMessage(), "GET");
        webRequest.setRequestModel(chatSendRequestModel);
        webRequest.send(context, responseListener);
    }
}
