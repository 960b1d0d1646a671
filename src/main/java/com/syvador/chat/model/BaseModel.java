package com.syvador.chat.model;

import java.io.Serializable;

/**
 * Root of the chat models. Serializable so that a model can travel in an Intent extra, as the
 * db_changed broadcast carries ChatNotificationData.
 */
public class BaseModel implements Serializable {

}
