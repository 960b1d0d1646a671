/*
 * Loads the native library "rest" when the class loads; every endpoint URL comes from its native
 * methods.
 */
package com.syvador.chat.webservice;

public final class ChatWebServices_working {

	static {
		System.loadLibrary("rest");
	}
	public static native String UpdateDeviceTokenForChat();
	public static native String GetChatMessage();
	public static native String GetGroupList();
	public static native String SendGuestDetail();
}
