/*
 * Stand-in for the maker's push server (URL_PUSH_SERVER, used when PUSH_ENABLE_HCI is off), which
 * cannot be had. A plain HTTP server on 127.0.0.1 (port 18081 by default) that answers the requests
 * the app's push code sends: the JSON request is the query string of a POST to
 * <base>/<endpoint>; the reply is a JSON object with resultCode "OK" or "ERROR". Users (device ids
 * with their FCM registration), subscriptions, interval bundles, feeds and line feeds are kept in
 * memory, at most maxSubscriptions per user. Errors carry only their code (externalError), so the
 * app shows its own text for it. Delivering messages is Firebase Cloud Messaging's work, which
 * this server does not do: send() keeps a message as an event of its subscription (the history
 * that show lists) and gives the data map the server hands to FCM. Not part of the app.
 *
 * Start: mvn -B -o test-compile exec:java@push-server [-Dpush.port=18081], or new PushServer(port).start().
 */
package push;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PushServer {

    /** One saved subscription of any kind; kind is the endpoint group that saved it. */
    static class Subscription {
        final String id, kind;
        final JsonObject data;
        String status = "ACTIVE";
        /** The messages sent about this subscription, oldest first: message, received. */
        final JsonArray events = new JsonArray();

        Subscription(String id, String kind, JsonObject data) {
            this.id = id;
            this.kind = kind;
            this.data = data;
        }
    }

    static class User {
        JsonObject channels = new JsonObject();
        final Map<String, Subscription> subscriptions = new LinkedHashMap<>();
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final AtomicInteger nextId = new AtomicInteger(1000);
    public int maxSubscriptions = Integer.getInteger("push.maxSubscriptions", 50);
    final HttpServer server;

    public PushServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public PushServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("push.port", args.length > 0 ? args[0] : "18081"));
        PushServer pushServer = new PushServer(port).start();
        System.out.println("Push stand-in on http://127.0.0.1:" + pushServer.port() + "/push/");
    }

    void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.isEmpty() && query != null) {
            body = URLDecoder.decode(query.replace("+", "%2B"), StandardCharsets.UTF_8);
        }
        String path = exchange.getRequestURI().getPath();
        JsonObject reply;
        try {
            reply = answer(path, JsonParser.parseString(body).getAsJsonObject());
        } catch (RuntimeException e) {
            reply = error("INVALID_REQUEST");
        }
        byte[] bytes = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The endpoint is the end of the path, after the configured base path. */
    synchronized JsonObject answer(String path, JsonObject request) {
        String[] endpoints = {"channels/save", "subscriptions/status/change", "subscriptions/save",
                "subscriptions/show", "subscriptions/delete", "cbundles/save", "cbundles/show",
                "cbundles/delete", "feeds/save", "feeds/delete", "linefeeds/save", "linefeeds/show",
                "linefeeds/delete"};
        for (String endpoint : endpoints) {
            if (path.endsWith("/" + endpoint)) {
                String kind = endpoint.substring(0, endpoint.indexOf('/'));
                String action = endpoint.substring(kind.length() + 1);
                return answer(kind, action, request);
            }
        }
        return error("UNKNOWN_ENDPOINT");
    }

    JsonObject answer(String kind, String action, JsonObject request) {
        if (kind.equals("channels")) {
            return saveChannels(request);
        }
        if (action.equals("save")) {
            // subscriptions/cbundles wrap the data in "subscription", feeds in "feed", line feeds in "lineFeed"
            String wrapper = kind.equals("subscriptions") || kind.equals("cbundles") ? "subscription"
                    : kind.equals("feeds") ? "feed" : "lineFeed";
            JsonObject data = request.has(wrapper) ? request.getAsJsonObject(wrapper) : request;
            return save(kind, data);
        }
        String userId = string(request, "userId");
        User user = users.get(userId);
        if (userId == null) {
            return error("MISSING_USER_ID");
        }
        if (user == null) {
            return error("NO_SUCH_USER");
        }
        String subscriptionId = string(request, "subscriptionId");
        if (action.equals("show")) {
            return show(user, kind, subscriptionId);
        }
        if (action.equals("delete")) {
            Subscription removed = subscriptionId == null ? null : user.subscriptions.get(subscriptionId);
            if (removed == null || !removed.kind.equals(kind)) {
                JsonObject reply = error("NO_SUCH_SUBSCRIPTION");
                reply.addProperty("subscriptionId", subscriptionId);
                return reply;
            }
            user.subscriptions.remove(subscriptionId);
            return ok(subscriptionId);
        }
        if (action.equals("status/change")) {
            return changeStatus(user, subscriptionId, string(request, "command"));
        }
        return error("UNKNOWN_ENDPOINT");
    }

    /** Registers (or updates) the user's channels; no ids move, so migrations is empty. */
    JsonObject saveChannels(JsonObject request) {
        String userId = string(request, "userId");
        if (userId == null) {
            return error("MISSING_USER_ID");
        }
        User user = users.computeIfAbsent(userId, id -> new User());
        JsonObject notifications = request.getAsJsonObject("notifications");
        if (notifications != null && notifications.has("channels")) {
            user.channels = notifications.getAsJsonObject("channels");
        }
        JsonObject reply = ok(null);
        reply.add("migrations", new JsonArray());
        return reply;
    }

    /** Saves a new subscription, or replaces the one whose subscriptionId the data names. */
    JsonObject save(String kind, JsonObject data) {
        String userId = string(data, "userId");
        User user = userId == null ? null : users.get(userId);
        if (user == null) {
            return error("NO_SUCH_USER");
        }
        String id = string(data, "subscriptionId");
        Subscription old = id == null ? null : user.subscriptions.get(id);
        if (id != null && old == null) {
            return error("NO_SUCH_SUBSCRIPTION");
        }
        if (id == null && user.subscriptions.size() >= maxSubscriptions) {
            return error("TOO_MANY_SUBSCRIPTIONS");
        }
        if (id == null) {
            id = String.valueOf(nextId.getAndIncrement());
        }
        data.addProperty("subscriptionId", id);
        Subscription subscription = new Subscription(id, kind, data);
        if (old != null) {
            subscription.status = old.status;
            subscription.events.addAll(old.events);
        }
        user.subscriptions.put(id, subscription);
        return ok(id);
    }

    /** Lists the user's subscriptions of one kind, or only the one asked for. */
    JsonObject show(User user, String kind, String subscriptionId) {
        JsonArray list = new JsonArray();
        for (Subscription subscription : user.subscriptions.values()) {
            if (subscription.kind.equals(kind) && (subscriptionId == null || subscription.id.equals(subscriptionId))) {
                JsonObject item = subscription.data.deepCopy();
                item.addProperty("subscriptionId", subscription.id);
                item.addProperty("status", subscription.status);
                item.add("events", subscription.events.deepCopy());
                list.add(item);
            }
        }
        if (subscriptionId != null && list.size() == 0) {
            return error("NO_SUCH_SUBSCRIPTION");
        }
        JsonObject reply = ok(subscriptionId);
        reply.add(kind.equals("linefeeds") ? "lineFeeds" : "subscriptions", list);
        return reply;
    }

    /** SUSPEND pauses, SUSPEND_CURRENT_PERIOD pauses for today, RESUME reactivates; no id means all. */
    JsonObject changeStatus(User user, String subscriptionId, String command) {
        String status;
        if ("SUSPEND".equals(command)) {
            status = "DEACTIVATED_BY_USER";
        } else if ("SUSPEND_CURRENT_PERIOD".equals(command)) {
            status = "SNOOZED_TODAY";
        } else if ("RESUME".equals(command)) {
            status = "ACTIVE";
        } else {
            return error("INVALID_COMMAND");
        }
        if (subscriptionId != null && !user.subscriptions.containsKey(subscriptionId)) {
            return error("NO_SUCH_SUBSCRIPTION");
        }
        for (Subscription subscription : user.subscriptions.values()) {
            if (subscriptionId == null || subscription.id.equals(subscriptionId)) {
                subscription.status = status;
            }
        }
        return ok(subscriptionId);
    }

    /**
     * Sends a message about a subscription: keeps it as the subscription's newest event and returns
     * the FCM data message for it (sid, type of the subscription's kind, text; a feed's text also as
     * its feed entry), or null for an unknown id.
     */
    public synchronized Map<String, String> send(String subscriptionId, String text) {
        for (User user : users.values()) {
            Subscription subscription = user.subscriptions.get(subscriptionId);
            if (subscription != null) {
                JsonObject event = new JsonObject();
                event.addProperty("message", text);
                event.addProperty("received", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
                subscription.events.add(event);
                Map<String, String> data = new LinkedHashMap<>();
                data.put("data.sid", subscriptionId);
                data.put("data.stype", String.valueOf(List.of("subscriptions", "feeds", "linefeeds", "cbundles").indexOf(subscription.kind)));
                data.put("data.message", text);
                if (subscription.kind.equals("feeds")) {
                    // the news of a feed, which the app shows as the feed's text
                    data.put("data.feed", text);
                }
                return data;
            }
        }
        return null;
    }

    /** What the server keeps of the subscription with this id (its data as saved), or null. */
    public synchronized JsonObject subscription(String subscriptionId) {
        for (User user : users.values()) {
            Subscription subscription = user.subscriptions.get(subscriptionId);
            if (subscription != null) {
                return subscription.data.deepCopy();
            }
        }
        return null;
    }

    static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static JsonObject ok(String subscriptionId) {
        JsonObject reply = new JsonObject();
        reply.addProperty("resultCode", "OK");
        if (subscriptionId != null) {
            reply.addProperty("subscriptionId", subscriptionId);
        }
        return reply;
    }

    static JsonObject error(String code) {
        JsonObject reply = new JsonObject();
        reply.addProperty("resultCode", "ERROR");
        reply.addProperty("externalError", code);
        return reply;
    }
}
