/*
 * Requests under /Api/ are routed by their last path segment to one of four handlers, which run
 * under the server's lock and share the token map, the conversations and the message counter. Each
 * handler returns a map that Gson writes as the JSON body with status 200, even when its error
 * flag is true; an unknown endpoint gets 404 and no body. Conversations are created only by
 * chatmessage, keyed by userId, so sendguestdetail for a chat_id not yet messaged answers an
 * error. Binding to port 0 lets the system pick a free port, which getUrl reads back.
 */
package com.syvador.chat.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the support chat server behind com.syvador.chat.webservice.ChatWebServices
 * (updatetokenforchat, chatmessage, getgrouplist, sendguestdetail). It runs in-process on
 * 127.0.0.1, keeps push tokens, conversations, their guest details and messages in memory, and
 * answers with the JSON that the chat's response models read. Runs and tests start it and point
 * the chat at it: AppBaseApplication.getInstance().setUrl(server.getUrl()).
 */
public class ChatServer {

    private final HttpServer httpServer;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private int lastMessageId;

    private static class Conversation {
        String uid;
        String deviceId;
        String name = "";
        String email = "";
        String phone = "";
        String lastMessage;
        String createdOn;
        final List<String> messages = new ArrayList<>();
    }

    private ChatServer() throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        httpServer.createContext("/Api/", this::handle);
    }

    public static ChatServer start() throws IOException {
        ChatServer server = new ChatServer();
        server.httpServer.start();
        return server;
    }

    /**
     * The base URL the chat's endpoint names are appended to; it ends with "/".
     */
    public String getUrl() {
        return "http://127.0.0.1:" + httpServer.getAddress().getPort() + "/Api/";
    }

    public void stop() {
        httpServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> params = readParams(exchange);
        Map<String, Object> answer;
        synchronized (this) {
            switch (endpoint) {
                case "updatetokenforchat":
                    answer = updateToken(params);
                    break;
                case "chatmessage":
                    answer = chatMessage(params);
                    break;
                case "getgrouplist":
                    answer = groupList(params);
                    break;
                case "sendguestdetail":
                    answer = guestDetail(params);
                    break;
                default:
                    answer = null;
            }
        }
        byte[] body = answer == null ? new byte[0] : new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> updateToken(Map<String, String> params) {
        if (isBlank(params.get("device_token"))) {
            return error("device_token is required");
        }
        tokens.put(params.get("device_id"), params.get("device_token"));
        return success("Token saved");
    }

    /**
     * Adds the message to the conversation named by userId, starting it on first use, and answers
     * with the message's new id.
     */
    private Map<String, Object> chatMessage(Map<String, String> params) {
        String chatId = params.get("userId");
        String msg = params.get("msg");
        if (isBlank(chatId) || isBlank(msg)) {
            return error("userId and msg are required");
        }
        Conversation conversation = conversations.get(chatId);
        if (conversation == null) {
            conversation = new Conversation();
            conversation.uid = chatId;
            conversation.deviceId = params.get("device_id");
            conversations.put(chatId, conversation);
        }
        setGuestDetails(conversation, params);
        conversation.messages.add(msg);
        conversation.lastMessage = msg;
        conversation.createdOn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        Map<String, Object> answer = success("Message sent");
        answer.put("message_id", ++lastMessageId);
        return answer;
    }

    /**
     * The conversations started from the requesting device, oldest first.
     */
    private Map<String, Object> groupList(Map<String, String> params) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Conversation conversation : conversations.values()) {
            // A conversation started without a device_id never appears in any list, and one
            // appears only for the device that first messaged it, since later messages leave
            // deviceId unchanged.
            if (conversation.deviceId == null || !conversation.deviceId.equals(params.get("device_id"))) {
                continue;
            }
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("uid", conversation.uid);
            group.put("msg", conversation.lastMessage);
            group.put("created_on", conversation.createdOn);
            group.put("name", conversation.name);
            group.put("email", conversation.email);
            group.put("phone", conversation.phone);
            data.add(group);
        }
        Map<String, Object> answer = success("");
        answer.put("data", data);
        return answer;
    }

    private Map<String, Object> guestDetail(Map<String, String> params) {
        Conversation conversation = conversations.get(params.get("chat_id"));
        if (conversation == null) {
            return error("Unknown chat");
        }
        setGuestDetails(conversation, params);
        Map<String, Object> answer = success("Details saved");
        answer.put("name", conversation.name);
        answer.put("email", conversation.email);
        answer.put("phone", conversation.phone);
        return answer;
    }

    private void setGuestDetails(Conversation conversation, Map<String, String> params) {
        if (!isBlank(params.get("name"))) conversation.name = params.get("name");
        if (!isBlank(params.get("email"))) conversation.email = params.get("email");
        if (!isBlank(params.get("phone"))) conversation.phone = params.get("phone");
    }

    private static Map<String, Object> success(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", false);
        answer.put("message", message);
        return answer;
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", true);
        answer.put("message", message);
        return answer;
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * The body's fields, sent as multipart/form-data, as a form or as a JSON object.
     */
    private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType == null || body.isEmpty()) {
            return params;
        }
        if (contentType.startsWith("multipart/form-data")) {
            String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                int nameAt = part.indexOf("name=\"");
                if (split < 0 || nameAt < 0 || nameAt > split) continue;
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                String value = part.substring(split + 4);
                params.put(name, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        } else if (contentType.startsWith("application/json")) {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                if (!entry.getValue().isJsonNull()) params.put(entry.getKey(), entry.getValue().getAsString());
            }
        } else {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }
}
