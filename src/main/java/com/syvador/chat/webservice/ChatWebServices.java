/*
 * Builds each endpoint URL by appending a path to the static base_url, so setBase_url must run
 * first; otherwise the concatenation yields URLs starting with "null".
 */
package com.syvador.chat.webservice;

public abstract class ChatWebServices {

	private static String base_url;

	public static String getBase_url() {
		return base_url;
	}

	public static void setBase_url(String base_url) {
		ChatWebServices.base_url = base_url;
	}

	public static String UpdateDeviceTokenForChat() {
		return base_url + "updatetokenforchat";
	}
	public static String GetChatMessage() {
		return base_url + "chatmessage";
	}
	public static String GetGroupList() {
		return base_url + "getgrouplist";
	}
	public static String SendGuestDetail() {
		return base_url + "sendguestdetail";
	}
}
