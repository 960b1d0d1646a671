/*
 * Adds SDK and device identification headers to every outgoing request before passing it on. The
 * SDK version and app name come from the shared StaticDataHolder singleton, and the rest come from
 * Android's Build constants.
 */
package com.norlenix.dpo_sdk.api;

import android.os.Build;

import com.norlenix.dpo_sdk.utils.StaticDataHolder;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * DeviceInfoAppendInterceptor
 * Interceptor responsible for appending device information headers
 * prior to request forwarding
 */
public class DeviceInfoAppendInterceptor implements Interceptor {

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();

		// addHeader appends, so any header already present with the same name stays alongside the
		// new value.
		Request.Builder newMethod = request.newBuilder()
				.addHeader("x-sdk-version", StaticDataHolder.getInstance().getSdkVersion())
				.addHeader("x-sdk-device-type", "ANDROID")
				.addHeader("x-sdk-device-manufacturer", Build.MANUFACTURER)
				.addHeader("x-sdk-device-model", Build.MODEL)
				.addHeader("x-sdk-device-version", Integer.toString(Build.VERSION.SDK_INT))
				.addHeader("x-sdk-device-version-release", Build.VERSION.RELEASE)
				.addHeader("x-sdk-appid", StaticDataHolder.getInstance().getAPP_NAME());

		return chain.proceed(newMethod.build());
	}

}
