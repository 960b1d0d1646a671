/*
 * Decrypts the bodies of successful POST responses. The whole body is read as a JSON envelope, and
 * its data field goes to the security library's decrypt. The response is then rebuilt with the
 * plaintext as its body, keeping the original Content-Type. Responses that are not POST, or not
 * successful, pass through untouched. Any parsing or decryption failure becomes an IOException
 * wrapping the cause.
 */
package com.norlenix.dpo_sdk.api;

import android.text.TextUtils;

import com.dalvetro.sdksecurity.SDKSecurityLibrary;

import java.io.IOException;

import lombok.SneakyThrows;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 *
 * DecryptionInterceptor
 * Interceptor responsible for decrypting encrypted response from SDK API prior
 * to result decoration
 *
 */

public class DecryptionInterceptor implements Interceptor {

	@SneakyThrows
	@Override
	public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (response.isSuccessful() && chain.request().method().equals("POST")) {

	        // attempt decryption of data

	        String responseContentType;
	        String cipherTextData;

	        ResponseBody newRespBody;

	        MediaType responseMediaType;

	        Response.Builder builder;


	        // Reading the body consumes it, so from here on the original body cannot be returned
	        // and must be replaced by the decrypted one.
	        cipherTextData = response.body().string();

	        try {
		        // A missing or empty Content-Type falls back to application/json for the rebuilt
		        // body.
		        if (TextUtils.isEmpty(response.header("Content-Type"))) {
			        responseContentType = "application/json";
		        } else {
			        responseContentType = response.header("Content-Type");
		        }




		        CryptionResponseBody respB = CryptionResponseBody.fromJSON(cipherTextData);




		        String decryptedResponse = SDKSecurityLibrary.getInstance().decrypt(respB.getData());


		        builder = response.newBuilder();
                responseMediaType = MediaType.parse(responseContentType);
		        newRespBody = ResponseBody.create(responseMediaType, decryptedResponse);

                builder.body(newRespBody);
                Response newResp = builder.build();
                return newResp;

	        } catch (Exception e) {
	        	e.printStackTrace();
	        	// Rethrown as IOException so OkHttp reports it as a failed call.
	        	throw new IOException("Failed to Decrypt Incoming Response from SDK API", e);
	        }

        }

        return response;
    }
}
