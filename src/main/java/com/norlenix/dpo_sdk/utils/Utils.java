/*
 * Turns UTC timestamp strings into local date text, and builds a fixed failed result for an
 * unknown wallet.
 */
package com.norlenix.dpo_sdk.utils;

import com.norlenix.dpo_sdk.model.TransactionDetail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Utils {
	private static SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'");
	private static SimpleDateFormat sdfOutput0 = new SimpleDateFormat("dd MMMM yyyy");
	/**
	 * The output formatters keep the default time zone, so formatted text shows local time.
	 */
	private static SimpleDateFormat sdfOutput1 = new SimpleDateFormat("dd MMMM yyyy HH:mm");

	public static final int DATE_ONLY = 0;
	public static final int DATE_TIME = 1;

	/**
	 * Parses dateStr as UTC with inputPattern, or the default pattern when it is null, then
	 * formats it as day, full month name and year, plus hours and minutes for DATE_TIME.
	 * Unparseable input, or an outputType other than DATE_ONLY or DATE_TIME, returns dateStr
	 * unchanged.
	 */
	public static String convertFromUTCToLocal(String dateStr, String inputPattern, int outputType) {
		SimpleDateFormat customInSdf = sdfInput;
		try {
			if(inputPattern != null){
				customInSdf = new SimpleDateFormat(inputPattern);
			}
			customInSdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date date = customInSdf.parse(dateStr);
			switch(outputType){
				case DATE_ONLY:
					dateStr = sdfOutput0.format(date);
					break;
				case DATE_TIME:
					dateStr = sdfOutput1.format(date);
					break;
			}
			return dateStr;
		} catch (ParseException e) {
			return dateStr;
		}
	}

	/**
	 * Result code "400" with a failure status, returned in place of a transaction when the wallet
	 * is not recognised.
	 */
	public static TransactionDetail buildWalletError() {
		return TransactionDetail.builder().result("400").transStatus("Failed: Unknown wallet supplied").build();
	}
}
