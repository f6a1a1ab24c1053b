/*
 * Stand-in for the maker's booking API (XBOOK_API_URL), which cannot be had. A plain HTTP server on
 * 127.0.0.1 that answers the JSON requests of the app's BookingService under <base>/booking/:
 * offers (what the backend asks before it puts a type-13 link into a trip or onto the map: a taxi
 * priced from the straight distance of its start and end, an e-scooter at an unlock fee and a price
 * a minute), orders made from an offer, the usage (ride) of each booking and its operations (a
 * taxi is cancelled while it is ordered; a scooter ride is paused, resumed and ended, and its price
 * runs by the started minute), a scooter's lights flashed.
 * Every request needs the TENANT header; all but the offers need the user's bearer token, and each
 * user sees only the orders made with it. Orders and their states are kept in memory. Not part of
 * the app.
 *
 * Start: mvn -B -o test-compile exec:java@booking-server [-Dbooking.port=18083], or
 * new BookingStandIn(port).start() (port 0: a free one).
 */
package booking;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class BookingStandIn {

    /** A taxi: base fare and the price of each km, in cents. */
    static final int TAXI_BASE = 390, TAXI_PER_KM = 210;
    static final String TAXI = "taxi_deutschland";
    /** A scooter: unlock fee and the price of each started minute, in cents. */
    static final int SCOOTER_UNLOCK = 100, SCOOTER_PER_MINUTE = 19, SCOOTER_MAX_PAUSE = 15 * 60_000;
    static final String SCOOTER = "tier";

    static class Order {
        final String number, bookingNumber, token;
        final JsonObject offer, requestProperties;
        String status;
        /** When a scooter ride started and ended, until when it is paused (ms, 0: riding), where it ended. */
        long started, ended, pauseEnd;
        JsonObject returnLocation;

        Order(String number, String bookingNumber, String token, JsonObject offer, JsonObject requestProperties, String status) {
            this.number = number;
            this.bookingNumber = bookingNumber;
            this.token = token;
            this.offer = offer;
            this.requestProperties = requestProperties;
            this.status = status;
            this.started = System.currentTimeMillis();
        }

        boolean scooter() {
            return SCOOTER.equals(offer.get("type").getAsString());
        }
    }

    final Map<String, JsonObject> offers = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, JsonObject> operations = new LinkedHashMap<>();
    final AtomicInteger nextId = new AtomicInteger(1001);
    final HttpServer server;

    public BookingStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/booking/", this::handle);
    }

    public BookingStandIn start() {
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
        int port = Integer.parseInt(System.getProperty("booking.port", args.length > 0 ? args[0] : "18083"));
        BookingStandIn booking = new BookingStandIn(port).start();
        System.out.println("Booking API stand-in on http://127.0.0.1:" + booking.port() + "/booking/");
    }

    /** An HTTP error with its message as the answer's body. */
    static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        JsonElement answer;
        try {
            synchronized (this) {
                answer = answer(exchange);
            }
        } catch (Refusal e) {
            code = e.code;
            JsonObject error = new JsonObject();
            error.addProperty("message", e.getMessage());
            answer = error;
        } catch (RuntimeException e) {
            code = 400;
            JsonObject error = new JsonObject();
            error.addProperty("message", String.valueOf(e));
            answer = error;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    JsonElement answer(HttpExchange exchange) throws IOException {
        if (exchange.getRequestHeaders().getFirst("TENANT") == null) {
            throw new Refusal(400, "no tenant");
        }
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getPath().substring("/booking/".length()).split("/");
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        if (method.equals("POST") && path[0].equals("offers")) {
            return offer(body);
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ") || authorization.length() == 7) {
            throw new Refusal(401, "not signed in");
        }
        String token = authorization.substring(7);
        if (path[0].equals("orders")) {
            if (method.equals("POST")) {
                return order(body, token);
            }
            return orderJson(ownOrder(token, path[1], true));
        }
        if (path[0].equals("vehicles") && method.equals("POST")) {
            return flash(path[1]);
        }
        if (path[0].equals("bookings")) {
            Order order = ownOrder(token, path[1], false);
            if (path[2].equals("usage")) {
                return usage(order);
            }
            if (path.length == 4) {
                JsonObject operation = operations.get(path[3]);
                if (operation == null) {
                    throw new Refusal(404, "no such operation");
                }
                return operation;
            }
            if (method.equals("POST")) {
                return operate(order, body);
            }
            JsonArray list = new JsonArray();
            for (String name : available(order)) {
                JsonObject operation = new JsonObject();
                operation.addProperty("type", name);
                operation.addProperty("name", name);
                list.add(operation);
            }
            JsonObject operationList = new JsonObject();
            operationList.add("operations", list);
            return operationList;
        }
        throw new Refusal(404, "no such resource");
    }

    /** A taxi offer for a trip: priced from the straight distance of its start and end. */
    JsonObject offer(JsonObject request) {
        if (SCOOTER.equals(request.get("type").getAsString())) {
            JsonObject offer = new JsonObject();
            offer.addProperty("code", "S-" + nextId.getAndIncrement());
            offer.addProperty("type", SCOOTER);
            offer.addProperty("vehicleId", request.get("vehicleId").getAsString());
            offer.addProperty("name", "E-scooter " + request.get("vehicleId").getAsString());
            offer.addProperty("price", SCOOTER_UNLOCK);
            offer.addProperty("pricePerMinute", SCOOTER_PER_MINUTE);
            offer.addProperty("currency", "EUR");
            offers.put(offer.get("code").getAsString(), offer);
            return offer;
        }
        if (!TAXI.equals(request.get("type").getAsString())) {
            throw new Refusal(404, "no offers of this provider");
        }
        JsonObject start = request.getAsJsonObject("start"), end = request.getAsJsonObject("end");
        double km = distanceKm(start.get("lat").getAsDouble(), start.get("lng").getAsDouble(),
                end.get("lat").getAsDouble(), end.get("lng").getAsDouble());
        JsonObject offer = new JsonObject();
        offer.addProperty("code", "T-" + nextId.getAndIncrement());
        offer.addProperty("type", TAXI);
        offer.addProperty("price", TAXI_BASE + (int) Math.round(TAXI_PER_KM * km));
        offer.addProperty("currency", "EUR");
        offers.put(offer.get("code").getAsString(), offer);
        return offer;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    JsonObject order(JsonObject request, String token) {
        JsonObject item = request.getAsJsonArray("items").get(0).getAsJsonObject();
        JsonElement code = item.get("offerCode");
        JsonObject offer = code == null ? null : offers.get(code.getAsString());
        if (offer == null || !offer.get("type").getAsString().equals(item.get("type").getAsString())) {
            throw new Refusal(404, "no such offer");
        }
        JsonObject requestProperties = item.has("requestProperties") ? item.getAsJsonObject("requestProperties") : new JsonObject();
        int id = nextId.getAndIncrement();
        boolean scooter = SCOOTER.equals(offer.get("type").getAsString());
        Order order = new Order("O-" + id, "B-" + id, token, offer, requestProperties, scooter ? "IN_USE" : "ORDERED");
        // an offer is ordered once
        offers.remove(code.getAsString());
        orders.put(order.number, order);
        return orderJson(order);
    }

    Order ownOrder(String token, String number, boolean byOrderNumber) {
        for (Order order : orders.values()) {
            if ((byOrderNumber ? order.number : order.bookingNumber).equals(number) && order.token.equals(token)) {
                return order;
            }
        }
        throw new Refusal(404, "no such order");
    }

    JsonObject orderJson(Order order) {
        JsonObject offer = new JsonObject();
        offer.addProperty("code", order.offer.get("code").getAsString());
        offer.add("requestProperties", order.requestProperties);
        JsonObject properties = new JsonObject();
        if (order.scooter()) {
            properties.add("name", order.offer.get("name"));
        }
        properties.add("price", order.offer.get("price"));
        properties.add("currency", order.offer.get("currency"));
        offer.add("properties", properties);
        JsonObject contact = new JsonObject();
        JsonObject bookingProperties = new JsonObject();
        if (order.scooter()) {
            contact.addProperty("phoneNumber", "+49 30 7654321");
            bookingProperties.add("contact", contact);
        } else {
            contact.addProperty("hotline", "+49 30 1234567");
            contact.addProperty("address", "Taxizentrale Talnolor, Marktplatz 1");
            bookingProperties.add("providerContact", contact);
        }
        JsonObject information = new JsonObject();
        information.addProperty("bookingNumber", order.bookingNumber);
        information.add("properties", bookingProperties);
        JsonObject item = new JsonObject();
        item.addProperty("type", order.offer.get("type").getAsString());
        item.add("offer", offer);
        item.add("bookingInformation", information);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject json = new JsonObject();
        json.addProperty("orderNumber", order.number);
        json.add("items", items);
        return json;
    }

    JsonObject usage(Order order) {
        if (order.scooter()) {
            return scooterUsage(order);
        }
        JsonObject state = new JsonObject();
        state.addProperty("description", order.status.equals("CANCELLED") ? "Cancelled" : "Taxi ordered");
        if (order.requestProperties.has("pickupLabel")) {
            state.addProperty("detail", "Pick-up: " + order.requestProperties.get("pickupLabel").getAsString());
        }
        JsonObject descriptor = new JsonObject();
        descriptor.add("stateProperties", state);
        JsonObject usage = new JsonObject();
        usage.addProperty("type", order.offer.get("type").getAsString());
        usage.addProperty("status", order.status);
        usage.addProperty("bookingNumber", order.bookingNumber);
        usage.add("descriptor", descriptor);
        return usage;
    }

    /** A scooter ride: the vehicle, where it started (and ended), since when, and its price so far. */
    JsonObject scooterUsage(Order order) {
        JsonObject state = new JsonObject();
        state.add("vehicleCode", order.offer.get("vehicleId"));
        state.addProperty("batteryLevel", 80);
        if (order.requestProperties.has("location")) {
            state.add("pickupLocation", order.requestProperties.get("location"));
        }
        if (order.returnLocation != null) {
            state.add("returnLocation", order.returnLocation);
        }
        state.addProperty("bookingEnd", java.time.Instant.ofEpochMilli(order.started).toString());
        if (order.pauseEnd > 0) {
            state.addProperty("pauseEnd", java.time.Instant.ofEpochMilli(order.pauseEnd).toString());
        }
        long end = order.ended > 0 ? order.ended : System.currentTimeMillis();
        // every started minute is paid
        long minutes = (end - order.started + 59_999) / 60_000;
        JsonObject price = new JsonObject();
        price.addProperty("amount", SCOOTER_UNLOCK + SCOOTER_PER_MINUTE * minutes);
        price.addProperty("currency", "EUR");
        JsonObject descriptor = new JsonObject();
        descriptor.add("stateProperties", state);
        descriptor.add("price", price);
        JsonObject usage = new JsonObject();
        usage.addProperty("type", SCOOTER);
        usage.addProperty("status", order.status);
        usage.addProperty("bookingNumber", order.bookingNumber);
        usage.add("descriptor", descriptor);
        return usage;
    }

    /**
     * The operations the booking offers in its state: a taxi can be cancelled until it is on its
     * way; a scooter ride (in use also while paused) is paused or resumed, and ended.
     */
    static java.util.List<String> available(Order order) {
        switch (order.status) {
            case "ORDERED":
                return java.util.List.of("CANCEL");
            case "IN_USE":
                return java.util.List.of(order.pauseEnd > 0 ? "RESUME_USAGE" : "PAUSE_USAGE", "END_USAGE");
            default:
                return java.util.List.of();
        }
    }

    JsonObject operate(Order order, JsonObject request) {
        String name = request.has("type") ? request.get("type").getAsString() : request.get("name").getAsString();
        if (!available(order).contains(name)) {
            throw new Refusal(409, name + " is not possible now");
        }
        switch (name) {
            case "CANCEL":
                order.status = "CANCELLED";
                break;
            case "PAUSE_USAGE":
                // a pause lasts at most 15 minutes
                order.pauseEnd = System.currentTimeMillis() + SCOOTER_MAX_PAUSE;
                break;
            case "RESUME_USAGE":
                order.pauseEnd = 0;
                break;
            default:
                // the ride ends where the user is
                order.status = "USAGE_ENDED_AND_PRICE_AVAILABLE";
                order.ended = System.currentTimeMillis();
                order.returnLocation = request.getAsJsonObject("parameters");
        }
        return accepted();
    }

    /** Flashes the lights of a scooter that is offered. */
    JsonObject flash(String vehicleId) {
        for (JsonObject offer : offers.values()) {
            if (offer.has("vehicleId") && offer.get("vehicleId").getAsString().equals(vehicleId)) {
                return accepted();
            }
        }
        throw new Refusal(404, "no such vehicle");
    }

    JsonObject accepted() {
        JsonObject operation = new JsonObject();
        operation.addProperty("operationId", "OP-" + nextId.getAndIncrement());
        operation.addProperty("status", "ACCEPTED");
        operations.put(operation.get("operationId").getAsString(), operation);
        return operation;
    }
}
