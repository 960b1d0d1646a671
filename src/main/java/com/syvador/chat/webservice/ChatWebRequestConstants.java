/*
 * Integer IDs that tag each WebRequest the helper builds, a result key, and HTTP header names,
 * plus fixed values for the language and device-type headers.
 */
package com.syvador.chat.webservice;

public interface ChatWebRequestConstants {

    //Web Request ID
    int ID_UPDATE_DEVICE_TOKEN_FOR_CHAT = 1;
    int ID_CHAT_MESSAGE = 2;
    int ID_GROUP_LIST = 3;
    int ID_SEND_GUEST_DETAIL = 4;

    //Key
    String DIFF_RESULT = "DiffResult";

    //Headers Key
    String HEADER_KEY_APPINFO = "APPINFO";
    String HEADER_KEY_TOKEN = "TOKEN";
    String HEADER_KEY_DEVICE_ID = "DEVICE-ID";
    String HEADER_KEY_DEVICETYPE = "DEVICETYPE";
    String HEADER_KEY_LANG = "LANG";
    String HEADER_KEY_DEVICEINFO = "DEVICEINFO";

    //Headers Value
    String HEADER_LANG_VALUE = "1";
    String HEADER_DEVICETYPE_VALUE = "A";

}
