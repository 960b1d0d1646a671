/*
 * Receives SMS Retriever broadcasts, takes a one-line code out of a successfully retrieved message
 * and passes it to the one listener set through the static bindListener and removeListener
 * methods. Because the listener is static, every receiver instance shares it, and it must be bound
 * before a message arrives or the parsed text is dropped.
 */
package com.norlenix.dpo_sdk.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlenix.dpo_sdk.listeners.SmsListener;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class SmsReceiver extends BroadcastReceiver {
	private static SmsListener mListener;
	String xyz;
	Boolean flag;
	String otp;

	@Override
	public void onReceive(Context context, Intent intent) {

		if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
			Bundle extras = intent.getExtras();

			// Only a SUCCESS status is handled; any other status code falls through the switch and
			// the broadcast is ignored.
			Status retrievedStatus = (Status)extras.get(SmsRetriever.EXTRA_STATUS);
			switch(retrievedStatus.getStatusCode()){
				case CommonStatusCodes.SUCCESS:
					String message = (String)extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
					if(mListener != null)
						mListener.messageReceived(parseOTP(message));
					break;
			}
		}
	}

	/**
	 * Returns the text after the first ':' up to the next line break, skipping breaks right after
	 * the colon; e.g. "Code:\n1234\nThanks" yields "1234". With no colon, indexOf gives -1, so the
	 * text starts from the beginning of the message.
	 */
	private String parseOTP(String otp){
		char separator = ':';

		// text after the first separator
		String ot = otp.substring(otp.indexOf(separator) + 1);

		// mark line breaks with '^'
		String ot3 = ot.replace('\r', '^');
		ot3 = ot3.replace('\n', '^');

		// drop leading line breaks
		while(!ot3.isEmpty() && ot3.charAt(0) == '^'){
			ot3 = ot3.substring(1);
		}

		// keep only the first line
		String split = ot3;
		if (ot3.indexOf('^') != -1) {
			split = ot3.substring(0, ot3.indexOf('^'));
		}
		return split;
	}

	public static void bindListener(SmsListener listener) {
		mListener = listener;
	}

	public static void removeListener(){
		mListener = null;
	}
}
