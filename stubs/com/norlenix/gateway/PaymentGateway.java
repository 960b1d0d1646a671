// Stands in for the card-payment gateway of the SDK com.norlenix.dpo_sdk (the hosts in its LibConstants), a billing service: it runs in-process on 127.0.0.1 and never takes money.
package com.norlenix.gateway;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Every charge is answered as declined. Sessions, wallets, their cards and their payment history
 * live in memory. It answers the session, configuration, public key, wallet, card and history
 * calls of the SDK's AuthUtils/APIUtils; other calls (mobile money, PINs) get a 404 error. It
 * reads the POST bodies that the SDK encrypts with the public key it hands out, and
 * encrypts its answers to them with the caller's key. Point the SDK at it by setting the system
 * properties dpo_sdk.base_url and dpo_sdk.auth_url to getUrl() before the SDK is first used.
 */
public class PaymentGateway {

    public static final String DECLINED = "902";

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'", Locale.US);

    static {
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private final HttpServer httpServer;
    private final KeyPair keyPair;
    private final Gson gson = new Gson();
    private final Set<String> sessions = new HashSet<>();
    private final Map<String, Wallet> wallets = new LinkedHashMap<>();

    private static class Wallet {
        String token = UUID.randomUUID().toString();
        JsonObject customer;
        final List<Map<String, Object>> cards = new ArrayList<>();
        final List<Map<String, Object>> history = new ArrayList<>();
    }

    private static class Answer {
        final int code;
        final Object body;

        Answer(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    private PaymentGateway() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        httpServer.createContext("/mobile/", this::handle);
    }

    public static PaymentGateway start() throws Exception {
        PaymentGateway gateway = new PaymentGateway();
        gateway.httpServer.start();
        return gateway;
    }

    /**
     * The base URL for both SDK hosts; it ends with "/".
     */
    public String getUrl() {
        return "http://127.0.0.1:" + httpServer.getAddress().getPort() + "/mobile/";
    }

    public void stop() {
        httpServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getPath().substring("/mobile/".length()).split("/");
        Answer answer;
        byte[] key = null;
        try {
            synchronized (this) {
                if (path.length == 2 && path[1].equals("session") && method.equals("POST")) {
                    answer = session(exchange);
                } else if (!sessions.contains(exchange.getRequestHeaders().getFirst("x-sdk-session"))) {
                    answer = error(401, "Invalid session");
                } else if (method.equals("POST")) {
                    JsonObject envelope = JsonParser.parseString(read(exchange)).getAsJsonObject();
                    key = rsa(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(envelope.get("key").getAsString()));
                    String json = new String(des(Cipher.DECRYPT_MODE, key, Base64.getDecoder().decode(envelope.get("data").getAsString())), StandardCharsets.UTF_8);
                    answer = post(path, JsonParser.parseString(json.replaceAll("F+$", "")).getAsJsonObject());
                } else {
                    answer = get(method, path, exchange.getRequestURI().getQuery());
                }
            }
        } catch (Exception e) {
            answer = error(400, "Bad request: " + e.getMessage());
        }
        String json = gson.toJson(answer.body);
        if (key != null && answer.code / 100 == 2) {
            json = gson.toJson(Map.of("data", encrypt(key, json)));
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer.code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Answer session(HttpExchange exchange) {
        String apiKey = exchange.getRequestHeaders().getFirst("X-SECURE-KEY");
        String apiSecret = exchange.getRequestHeaders().getFirst("X-AUTH-KEY");
        // Any non-empty key and secret open a session here, while the real gateway checks them
        // against the merchant's issued credentials.
        if (apiKey == null || apiKey.isEmpty() || apiSecret == null || apiSecret.isEmpty()) {
            return new Answer(401, Map.of("Message", "Invalid API key or secret"));
        }
        String token = UUID.randomUUID().toString();
        sessions.add(token);
        return new Answer(200, Map.of("token", token));
    }

    private Answer get(String method, String[] path, String query) {
        String call = path[1];
        if (method.equals("GET") && call.equals("config")) {
            return new Answer(200, Map.of("mnoConfig", List.of(), "terminals", List.of(Map.of("name", "stand-in"))));
        }
        if (method.equals("GET") && call.equals("publickey")) {
            // A 2048-bit key's X.509 SubjectPublicKeyInfo is 24 header bytes around the PKCS#1 key.
            byte[] x509 = keyPair.getPublic().getEncoded();
            return new Answer(200, Map.of("key", Base64.getEncoder().encodeToString(Arrays.copyOfRange(x509, 24, x509.length))));
        }
        Wallet wallet = call.equals("wallet") && path.length > 2 ? wallets.get(path[2]) : null;
        if (wallet == null) {
            return error(404, "Unknown wallet supplied");
        }
        if (method.equals("GET") && path.length == 3) {
            return new Answer(200, walletJson(wallet));
        }
        if (method.equals("GET") && path.length == 4 && path[3].equals("history")) {
            Map<String, String> params = new LinkedHashMap<>();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                params.put(pair.split("=")[0], pair.split("=")[1]);
            }
            int skip = Math.min(Integer.parseInt(params.getOrDefault("skip", "0")), wallet.history.size());
            int limit = Integer.parseInt(params.getOrDefault("limit", "50"));
            return new Answer(200, wallet.history.subList(skip, Math.min(skip + limit, wallet.history.size())));
        }
        if (method.equals("DELETE") && path.length == 5 && path[3].equals("cards")) {
            boolean deleted = wallet.cards.removeIf(card -> path[4].equals(((Map<?, ?>) card.get("Sub")).get("CUSTSUBtoken")));
            return new Answer(200, Map.of("deleted", deleted, "result", deleted ? "Card removed" : "Unknown card"));
        }
        return error(404, "Not available on this gateway");
    }

    private Answer post(String[] path, JsonObject body) {
        String call = String.join("/", Arrays.copyOfRange(path, 1, path.length));
        switch (call) {
            case "wallet":
                return register(body);
            case "wallet/cards/threedlookup":
                // No card is enrolled for 3-D Secure here, so the card is added with the unq alone.
                return wallets.containsKey(text(body, "walletId"))
                        ? new Answer(200, Map.of("unq", UUID.randomUUID().toString()))
                        : error(404, "Unknown wallet supplied");
            case "wallet/cards":
                return addCard(body);
            case "wallet/cards/charge":
                return chargeCard(body);
            default:
                return error(404, "Not available on this gateway");
        }
    }

    /**
     * A wallet needs an email and a phone number. Registering an email again gives back its wallet.
     */
    private Answer register(JsonObject body) {
        if (text(body, "email") == null || text(body, "phone") == null) {
            return error(400, "Customer email and phone are required");
        }
        for (Wallet wallet : wallets.values()) {
            if (text(wallet.customer, "email").equalsIgnoreCase(text(body, "email"))) {
                return new Answer(200, walletJson(wallet));
            }
        }
        Wallet wallet = new Wallet();
        wallet.customer = body;
        wallets.put(wallet.token, wallet);
        return new Answer(200, walletJson(wallet));
    }

    private Answer addCard(JsonObject body) {
        Wallet wallet = wallets.get(text(body, "walletId"));
        String number = text(body, "cardNo");
        if (wallet == null) {
            return error(404, "Unknown wallet supplied");
        }
        if (number == null || number.length() < 15) {
            return error(400, "Invalid card number");
        }
        String type = number.startsWith("4") ? "Visa" : number.startsWith("3") ? "Amex" : "MasterCard";
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("CUSTTOKENlast4numbers", number.substring(number.length() - 4));
        card.put("CUSTTOKENtoken", UUID.randomUUID().toString());
        card.put("Type", Map.of("CCTYPEname", type));
        card.put("Sub", Map.of("CUSTSUBtoken", UUID.randomUUID().toString(), "CUSTSUBactive", true));
        wallet.cards.add(card);
        return new Answer(200, card);
    }

    /**
     * Every charge is declined: no money is taken, and the history records the payment as not
     * paid.
     */
    private Answer chargeCard(JsonObject body) {
        Wallet wallet = wallets.get(text(body, "walletId"));
        if (wallet == null) {
            return error(404, "Unknown wallet supplied");
        }
        Map<String, Object> card = null;
        for (Map<String, Object> c : wallet.cards) {
            if (c.get("CUSTTOKENtoken").equals(text(body, "paymentToken"))) {
                card = c;
            }
        }
        if (card == null) {
            return error(400, "Unknown payment option");
        }
        String amount = String.format(Locale.US, "%.2f", body.get("amount").getAsDouble());
        String transToken = UUID.randomUUID().toString();
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("Result", DECLINED);
        detail.put("transStatus", "Declined: the payment was not made");
        detail.put("transToken", transToken);
        detail.put("transRef", text(body, "reference"));
        detail.put("transAmount", amount);
        detail.put("transCurrency", text(body, "currency"));
        detail.put("providerName", "Card@" + ((Map<?, ?>) card.get("Type")).get("CCTYPEname"));
        detail.put("purchaseDate", DATE_FORMAT.format(new Date()));

        Map<String, Object> entry = new LinkedHashMap<>(detail);
        entry.remove("Result");
        entry.put("transResult", DECLINED);
        entry.put("transId", transToken);
        entry.put("transAccRef", text(body, "serviceDesc"));
        entry.put("transPtl", card.get("CUSTTOKENlast4numbers"));
        wallet.history.add(0, entry);
        return new Answer(200, detail);
    }

    private Map<String, Object> walletJson(Wallet wallet) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("SDKWALLETtoken", wallet.token);
        json.put("SDKWALLETactive", true);
        json.put("SDKWALLETcustomeremail", text(wallet.customer, "email"));
        json.put("SDKWALLETcustomerfirstname", text(wallet.customer, "firstName"));
        json.put("SDKWALLETcustomerlastname", text(wallet.customer, "lastName"));
        json.put("SDKWALLETcustomerphone", text(wallet.customer, "phone"));
        json.put("SDKWALLETcustomercountry", text(wallet.customer, "country"));
        json.put("Customer", Map.of("CustActive", true, "CustUNQ", wallet.token,
                "MobileNumbers", List.of(), "Cards", wallet.cards));
        return json;
    }

    private static Answer error(int code, String status) {
        return new Answer(code, Map.of("error", Map.of("status_code", code, "status", status)));
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    private static String read(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private byte[] rsa(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, keyPair.getPrivate());
        return cipher.doFinal(data);
    }

    private static byte[] des(int mode, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "DESede"));
        return cipher.doFinal(data);
    }

    /**
     * The SDK pads with 'F' to whole 8-byte blocks and strips trailing 'F's after decrypting.
     */
    private static String encrypt(byte[] key, String json) {
        byte[] plain = json.getBytes(StandardCharsets.UTF_8);
        byte[] padded = Arrays.copyOf(plain, (plain.length + 7) / 8 * 8);
        Arrays.fill(padded, plain.length, padded.length, (byte) 'F');
        try {
            return Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, key, padded));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
