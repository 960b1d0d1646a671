/*
 * Replaces each POST body with an encrypted JSON envelope before it is sent; other methods pass
 * through unchanged. The security library encrypts the raw body using the x-sdk-session header
 * value, the public key held here and a timestamp nonce. Its result supplies the x-nonce and
 * x-checksum headers and the data and key fields of the new body. setPublicKey must therefore be
 * called before any POST goes through.
 */
package com.norlenix.dpo_sdk.api;

import android.util.Log;

import com.dalvetro.sdksecurity.SDKSecurityLibrary;
import com.dalvetro.sdksecurity.models.EncryptionResult;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * EncryptionInterceptor
 * Request Interceptor component responsible for encrypting payload data
 */
public class EncryptionInterceptor implements Interceptor {

    private String publicKey;

    public void setPublicKey(String key) {
	    publicKey = key;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        if (request.method().equals("POST")) {

            try {
	            String sessionToken =
	            		request.header("x-sdk-session");

                // The same millisecond timestamp is passed to encrypt and sent as x-nonce, so both
                // sides see one value.
                Long nonceVal = System.currentTimeMillis();

                final Buffer buffer = new Buffer();
                // Copies the original body into a buffer to read it as UTF-8 text for encryption.
                request.body().writeTo(buffer);
                String payLoad = buffer.readUtf8();

                EncryptionResult res =
		                SDKSecurityLibrary.getInstance().
				                encrypt(sessionToken, payLoad, publicKey, nonceVal);

                Request newReq = request.newBuilder()
                                         .addHeader("x-nonce", nonceVal.toString())
                                         .build();
                newReq = newReq.newBuilder().addHeader("x-checksum", res.getCheckSum()).build();

                CryptionRequestBody body = new CryptionRequestBody();
                body.setData(res.getEncryptedData());
                body.setKey(res.getDataKey());

                // The new body is the JSON form of CryptionRequestBody, always sent as
                // application/json whatever the original type.
                RequestBody newReqBody = RequestBody.create(MediaType.get("application/json"), body.getJSON());
                newReq = newReq.newBuilder().post(newReqBody).build();
                request = newReq;
            } catch (Exception e) {
                e.printStackTrace();
                // Logs the loaded key, or its absence, to help diagnose the failure. The
                // IOException thrown next carries no cause.
                if (publicKey != null) {
                    Log.i("ENCRYPTION", String.format("Public Key: %s", publicKey));
                } else {
                    Log.i("ENCRYPTION", "No public key loaded");
                }
                throw new IOException("Unable To Perform Encryption");
            }
        }

        return chain.proceed(request);
    }
}
