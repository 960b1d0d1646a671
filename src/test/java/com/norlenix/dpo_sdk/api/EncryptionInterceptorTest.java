/*
 * Checks that an OkHttp client with EncryptionInterceptor followed by DecryptionInterceptor sends
 * a POST body that only the holder of the RSA private key can read, and hands the caller the
 * decrypted answer. send() makes a key pair, gives the interceptor the public key, and runs a
 * MockWebServer whose dispatcher acts as the key holder. The dispatcher records the wire body,
 * recomputes the checksum, unwraps the triple-DES key with RSA, decrypts the data, and encrypts a
 * fixed answer under that same key. The tests then compare the recorded values.
 */
package com.norlenix.dpo_sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class EncryptionInterceptorTest {

    /**
     * Triple DES in ECB mode with no padding, so the data length must be a multiple of the 8-byte
     * block or doFinal throws. The server side uses it both to read the request and to encrypt its
     * answer with the key unwrapped from that request.
     */
    private static byte[] des(int mode, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "DESede"));
        return cipher.doFinal(data);
    }

    @Test
    public void postBodiesTravelEncryptedForTheKeyHolderAndItsAnswerIsDecrypted() throws Exception {
        // Slots of seen: 0 wire body, 1 checksum the server expects, 2 checksum the client sent, 3
        // decrypted request text, 4 answer the caller got.
        String[] seen = send("{\"amount\":25.0}");

        // The plain JSON must not show through on the wire.
        assertFalse(seen[0].contains("amount"));
        assertEquals(seen[1], seen[2]);
        // The body is 15 UTF-8 bytes, so one 'F' brings it to 16, the next multiple of 8; the
        // server sees the padding because it decrypts with NoPadding.
        assertEquals("{\"amount\":25.0}F", seen[3]);
        // The server encrypts 14 bytes of JSON plus "FF" (16 bytes); the caller must get the JSON
        // back without those trailing Fs.
        assertEquals("{\"paid\":false}", seen[4]);
    }

    @Test
    public void aBodyWithANonAsciiCharacterIsPaddedByBytesAndItsAnswerIsDecrypted() throws Exception {
        // 17 characters but 18 UTF-8 bytes: padded to 24 bytes, not to 24 characters.
        String[] seen = send("{\"holder\":\"Jos\u00e9\"}");

        // 18 bytes need six 'F' bytes to reach 24.
        assertEquals("{\"holder\":\"Jos\u00e9\"}FFFFFF", seen[3]);
        assertEquals("{\"paid\":false}", seen[4]);
    }

    /**
     * Posts the body through both interceptors and returns what the key holder sees: the body on
     * the wire, the checksum it expects, the one sent, and the plain text; then the decrypted answer.
     */
    private static String[] send(String json) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        byte[] x509 = keys.getPublic().getEncoded();
        // Set before the client is built, since the interceptor needs the key to wrap each
        // request's DES key.
        EncryptionInterceptor encryption = new EncryptionInterceptor();
        // The gateway hands out the PKCS#1 key: a 2048-bit X.509 key without its 24 header bytes.
        encryption.setPublicKey(Base64.getEncoder().encodeToString(Arrays.copyOfRange(x509, 24, x509.length)));

        // Filled on the server's dispatcher thread; execute() below blocks until the response
        // arrives, so the slots are written before they are returned.
        String[] seen = new String[5];
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    seen[0] = request.getBody().readUtf8();
                    // The encrypted request is a JSON object with "data" (Base64 ciphertext) and
                    // "key" (Base64 RSA-wrapped DES key).
                    JsonObject body = JsonParser.parseString(seen[0]).getAsJsonObject();
                    String data = body.get("data").getAsString();
                    // Expected checksum: Base64 of SHA-256 over the x-sdk-session value, then the
                    // x-nonce header, then the Base64 data string, all as UTF-8. "session-1"
                    // matches the header set on the request below.
                    seen[1] = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(
                            ("session-1" + request.getHeader("x-nonce") + data).getBytes(StandardCharsets.UTF_8)));
                    seen[2] = request.getHeader("x-checksum");

                    // PKCS#1 v1.5 padding with the private key undoes the wrapping of the
                    // per-request key.
                    Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
                    byte[] key = rsa.doFinal(Base64.getDecoder().decode(body.get("key").getAsString()));
                    // Decrypted with the unwrapped key; the padding is kept in the text so the
                    // tests can check it.
                    seen[3] = new String(des(Cipher.DECRYPT_MODE, key, Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
                    // Answer encrypted under the same per-request key; at 16 bytes it needs no
                    // padding for NoPadding.
                    String answer = Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, key, "{\"paid\":false}FF".getBytes(StandardCharsets.UTF_8)));
                    return new MockResponse().setBody("{\"data\":\"" + answer + "\"}");
                } catch (Exception e) {
                    // A failure in the dispatcher becomes a 500 carrying the exception text, so it
                    // shows up in the caller's answer rather than being lost on the server thread.
                    return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
                }
            }
        });
        // Port 0 takes any free port on the loopback address; server.url() below reports it.
        server.start(InetAddress.getLoopbackAddress(), 0);

        // Application interceptors run in the order added on the way out, and in reverse on the
        // way back.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(encryption)
                .addInterceptor(new DecryptionInterceptor())
                .build();
        // A synchronous call; string() reads the body as it comes out of both interceptors.
        String answer = client.newCall(new Request.Builder()
                .url(server.url("/v2/wallet/cards/charge"))
                .header("x-sdk-session", "session-1")
                .post(RequestBody.create(MediaType.get("application/json"), json))
                .build()).execute().body().string();
        server.shutdown();
        seen[4] = answer;
        return seen;
    }
}
