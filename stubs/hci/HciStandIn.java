/*
 * Stand-in for the maker's HCI server (the JSON service the app's HciClient posts to), which
 * cannot be had. A plain HTTP server on 127.0.0.1 that computes its answers from a made-up
 * network in network.txt (stops with coordinates, lines with timetables): location search by
 * name, nearby stops by distance, location details and the lines at a location, station boards,
 * trip search over direct lines and one change (vias, a product filter, a start or destination
 * given by coordinates: the stop nearest to them, or a walk to a destination stop nearby; earlier
 * and later pages, reconstruction, a fare by minutes on board), journey details, vehicle positions
 * for the live map, and push users and subscriptions (SUBSCR_*), kept in memory, the events of a
 * day in the town (EVENT_SEARCH) and the lines (PRODUCT_LIST). Not part of the app.
 *
 * Start: mvn -B -o test-compile exec:java@hci-server [-Dhci.port=18080], or in a test
 * new HciStandIn(0, Paths.get("stubs/hci/network.txt")).start().
 */
package hci;

import com.google.gson.GsonBuilder;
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
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HciStandIn {

    static final int CHANGE_MINUTES = 2;
    static final int SEARCH_WINDOW = 240;
    /** The farthest walk from a coordinate, in metres. */
    static final int WALK_RANGE = 2000;

    static class Stop {
        String id, name;
        double lat, lon;
    }

    static class Line {
        String id, name, operator;
        int cls, first, headway, last;
        List<Stop> stops = new ArrayList<>();
        List<Integer> offsets = new ArrayList<>();
    }

    /** An event at a stop, at a time on some weekdays (1 Monday to 7 Sunday). */
    static class Evt {
        String name, category, weekdays, url;
        Stop stop;
        int time;
    }

    /** One run of a line in one direction, starting at a minute of the day. */
    static class Run {
        Line line;
        int dir, start;

        Run(Line line, int dir, int start) {
            this.line = line;
            this.dir = dir;
            this.start = start;
        }

        int size() {
            return line.stops.size();
        }

        Stop stop(int i) {
            return line.stops.get(dir == 0 ? i : size() - 1 - i);
        }

        int time(int i) {
            int total = line.offsets.get(size() - 1);
            return start + (dir == 0 ? line.offsets.get(i) : total - line.offsets.get(size() - 1 - i));
        }

        int indexOf(Stop s) {
            for (int i = 0; i < size(); i++) {
                if (stop(i) == s) {
                    return i;
                }
            }
            return -1;
        }

        String jid() {
            return line.id + "|" + dir + "|" + start;
        }

        String direction() {
            return stop(size() - 1).name;
        }
    }

    /** A ride on one run from stop index a to stop index b. */
    static class Leg {
        Run run;
        int a, b;

        Leg(Run run, int a, int b) {
            this.run = run;
            this.a = a;
            this.b = b;
        }

        int dep() {
            return run.time(a);
        }

        int arr() {
            return run.time(b);
        }
    }

    final Map<String, Stop> stops = new LinkedHashMap<>();
    final List<Line> lines = new ArrayList<>();
    final List<Run> runs = new ArrayList<>();
    final List<Evt> events = new ArrayList<>();
    /** Each push user's channel ids. */
    public final Map<String, List<String>> users = new LinkedHashMap<>();
    /** The channels by id, as the last user update sent them (the push token is their address). */
    public final Map<String, JsonObject> channels = new LinkedHashMap<>();
    final Map<Integer, String[]> subscriptions = new LinkedHashMap<>();
    final AtomicInteger ids = new AtomicInteger(1);
    final int port;
    HttpServer server;

    public HciStandIn(int port, Path network) throws IOException {
        this.port = port;
        for (String row : Files.readAllLines(network, StandardCharsets.UTF_8)) {
            if (row.startsWith("S ")) {
                String[] f = row.substring(2).split(";");
                Stop s = new Stop();
                s.id = f[0];
                s.name = f[1];
                s.lat = Double.parseDouble(f[2]);
                s.lon = Double.parseDouble(f[3]);
                stops.put(s.id, s);
            } else if (row.startsWith("L ")) {
                String[] f = row.substring(2).split(";");
                Line l = new Line();
                l.id = f[0];
                l.name = f[1];
                l.cls = Integer.parseInt(f[2]);
                l.operator = f[3];
                for (String call : f[4].split(",")) {
                    String[] c = call.split(":");
                    l.stops.add(stops.get(c[0]));
                    l.offsets.add(Integer.parseInt(c[1]));
                }
                l.first = minutes(f[5]);
                l.headway = Integer.parseInt(f[6]);
                l.last = minutes(f[7]);
                lines.add(l);
                for (int t = l.first; t <= l.last; t += l.headway) {
                    runs.add(new Run(l, 0, t));
                    runs.add(new Run(l, 1, t));
                }
            } else if (row.startsWith("E ")) {
                String[] f = row.substring(2).split(";");
                Evt e = new Evt();
                e.name = f[0];
                e.stop = stops.get(f[1]);
                e.time = minutes(f[2]);
                e.category = f[3];
                e.weekdays = f[4];
                e.url = f[5];
                events.add(e);
            }
        }
    }

    public HciStandIn start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("hci.port", args.length > 0 ? args[0] : "18080"));
        Path file = Paths.get(System.getProperty("hci.network", "stubs/hci/network.txt"));
        HciStandIn standIn = new HciStandIn(port, file).start();
        System.out.println("HCI stand-in on http://127.0.0.1:" + standIn.port() + "/ with " + standIn.stops.size()
                + " stops and " + standIn.lines.size() + " lines");
    }

    // ---- HTTP --------------------------------------------------------------------------------

    void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        String query = exchange.getRequestURI().getRawQuery();
        if (body.isEmpty() && query != null && query.contains("{")) {
            body = URLDecoder.decode(query.substring(query.indexOf('{')), StandardCharsets.UTF_8);
        }
        JsonObject reply;
        try {
            reply = answer(JsonParser.parseString(body).getAsJsonObject());
        } catch (RuntimeException e) {
            reply = new JsonObject();
            reply.addProperty("err", "PARSE");
            reply.addProperty("errTxt", String.valueOf(e.getMessage()));
        }
        byte[] bytes = new GsonBuilder().disableHtmlEscaping().create().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    JsonObject answer(JsonObject request) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ver", str(request, "ver"));
        reply.addProperty("lang", str(request, "lang"));
        reply.addProperty("id", str(request, "id"));
        JsonObject auth = obj(request, "auth");
        if (auth == null || str(auth, "aid") == null && str(auth, "user") == null) {
            reply.addProperty("err", "AUTH");
            return reply;
        }
        reply.addProperty("err", "OK");
        JsonArray results = new JsonArray();
        JsonArray frames = request.has("svcReqL") ? request.getAsJsonArray("svcReqL") : new JsonArray();
        for (JsonElement element : frames) {
            JsonObject frame = element.getAsJsonObject();
            JsonObject result = new JsonObject();
            String method = str(frame, "meth");
            result.addProperty("meth", method);
            result.addProperty("id", str(frame, "id"));
            Common common = new Common();
            JsonObject res;
            try {
                res = service(method, frame.has("req") ? frame.getAsJsonObject("req") : new JsonObject(), common);
                result.addProperty("err", "OK");
            } catch (ServiceError e) {
                res = new JsonObject();
                result.addProperty("err", e.getMessage());
                result.addProperty("errTxt", e.text);
                result.addProperty("errTxtOut", e.text);
            }
            res.add("common", common.json);
            result.add("res", res);
            results.add(result);
        }
        reply.add("svcResL", results);
        return reply;
    }

    static class ServiceError extends RuntimeException {
        final String text;

        ServiceError(String code, String text) {
            super(code);
            this.text = text;
        }
    }

    JsonObject service(String method, JsonObject req, Common common) {
        switch (String.valueOf(method)) {
            case "LOC_MATCH":
                return locMatch(req, common);
            case "LOC_GEO_POS":
                return locGeoPos(req, common);
            case "LOC_DETAILS":
                return locDetails(req, common);
            case "LOC_GRAPH":
                return locGraph(req, common);
            case "STATION_BOARD":
                return stationBoard(req, common);
            case "TripSearch":
                return tripSearch(req, common);
            case "RECONSTRUCTION":
                return reconstruction(req, common);
            case "JOURNEY_DETAILS":
                return journeyDetails(req, common);
            case "JOURNEY_GEO_POS":
                return journeyGeoPos(req, common);
            case "EVENT_SEARCH":
                return eventSearch(req, common);
            case "PRODUCT_LIST":
                lines.forEach(common::product);
                return new JsonObject();
            default:
                if (method != null && method.startsWith("SUBSCR_")) {
                    return subscription(method, req);
                }
                throw new ServiceError("METHOD_NA", "method not served: " + method);
        }
    }

    // ---- locations ---------------------------------------------------------------------------

    JsonObject locMatch(JsonObject req, Common common) {
        JsonObject input = obj(req, "input");
        JsonObject loc = input == null ? null : obj(input, "loc");
        String name = loc == null ? null : str(loc, "name");
        if (name == null || name.trim().isEmpty()) {
            throw new ServiceError("PARSE", "no name to search");
        }
        String q = name.trim().replace("?", "").toLowerCase(Locale.ROOT);
        // a maxLoc below 1 (the app sends -1 for no limit) gives the server's default
        int max = input.has("maxLoc") && input.get("maxLoc").getAsInt() > 0 ? input.get("maxLoc").getAsInt() : 10;
        List<Stop> found = new ArrayList<>();
        for (Stop s : stops.values()) {
            if (s.name.toLowerCase(Locale.ROOT).contains(q)) {
                found.add(s);
            }
        }
        // names that start with the query first, then words that do, then the rest
        found.sort(Comparator.comparingInt((Stop s) -> rank(s.name.toLowerCase(Locale.ROOT), q)).thenComparing(s -> s.name));
        if (found.isEmpty()) {
            throw new ServiceError("NO_MATCH", "no location matches " + name);
        }
        JsonArray locL = new JsonArray();
        for (Stop s : found.subList(0, Math.min(max, found.size()))) {
            locL.add(location(s, common));
        }
        JsonObject match = new JsonObject();
        match.addProperty("field", str(input, "field"));
        match.add("locL", locL);
        JsonObject res = new JsonObject();
        res.add("match", match);
        return res;
    }

    static int rank(String name, String q) {
        return name.startsWith(q) ? 0 : name.contains(" " + q) ? 1 : 2;
    }

    JsonObject locGeoPos(JsonObject req, Common common) {
        JsonObject ring = obj(req, "ring");
        JsonObject centre = ring == null ? null : obj(ring, "cCrd");
        if (centre == null) {
            throw new ServiceError("PARSE", "no centre");
        }
        double lat = centre.get("y").getAsInt() / 1e6, lon = centre.get("x").getAsInt() / 1e6;
        int maxDist = ring.has("maxDist") ? ring.get("maxDist").getAsInt() : 1000;
        int max = req.has("maxLoc") && req.get("maxLoc").getAsInt() > 0 ? req.get("maxLoc").getAsInt() : 20;
        List<Stop> near = new ArrayList<>();
        for (Stop s : stops.values()) {
            if (distance(lat, lon, s.lat, s.lon) <= maxDist) {
                near.add(s);
            }
        }
        near.sort(Comparator.comparingDouble(s -> distance(lat, lon, s.lat, s.lon)));
        JsonArray locL = new JsonArray();
        for (Stop s : near.subList(0, Math.min(max, near.size()))) {
            JsonObject l = location(s, common);
            l.addProperty("dist", Math.round(distance(lat, lon, s.lat, s.lon)));
            locL.add(l);
        }
        JsonObject res = new JsonObject();
        res.add("locL", locL);
        return res;
    }

    JsonObject locDetails(JsonObject req, Common common) {
        JsonArray locL = new JsonArray();
        for (JsonElement e : array(req, "locL")) {
            Stop s = stop(e.getAsJsonObject());
            JsonObject l = location(s, common);
            int cls = 0;
            JsonArray pRefL = new JsonArray();
            for (Line line : lines) {
                if (line.stops.contains(s)) {
                    cls |= line.cls;
                    int p = common.product(line);
                    pRefL.add(p);
                    // the line's status: its runs of the day through the stop, all on time in the made-up network
                    long count = runs.stream().filter(run -> run.line == line).count();
                    JsonObject stat = new JsonObject();
                    stat.addProperty("cnt", count);
                    stat.addProperty("ont", count);
                    stat.addProperty("cncl", 0);
                    common.json.getAsJsonArray("prodL").get(p).getAsJsonObject().add("stat", stat);
                }
            }
            l.addProperty("pCls", cls);
            l.add("pRefL", pRefL);
            locL.add(l);
        }
        JsonObject res = new JsonObject();
        res.add("locL", locL);
        return res;
    }

    /**
     * The journeys of every line that calls at the location, one run each way, with their stops;
     * the made-up network has no network map graphs, so graphNodeL stays empty.
     */
    JsonObject locGraph(JsonObject req, Common common) {
        Stop s = stop(array(req, "locL").get(0).getAsJsonObject());
        JsonArray jnyL = new JsonArray();
        for (Line line : lines) {
            for (int dir = 0; dir < 2 && line.stops.contains(s); dir++) {
                Run run = new Run(line, dir, line.first);
                JsonObject jny = journey(run, null, common);
                JsonArray stopL = new JsonArray();
                for (int i = 0; i < run.size(); i++) {
                    stopL.add(call(run, i, common));
                }
                jny.add("stopL", stopL);
                jnyL.add(jny);
            }
        }
        JsonObject res = new JsonObject();
        res.add("graphNodeL", new JsonArray());
        res.add("jnyL", jnyL);
        return res;
    }

    /** Finds the stop a location of a request means: its extId, the L= part of its lid, or its name. */
    Stop stop(JsonObject loc) {
        String id = str(loc, "extId");
        String lid = str(loc, "lid");
        if (id == null && lid != null) {
            Matcher m = Pattern.compile("@L=(\\d+)@").matcher(lid);
            id = m.find() ? m.group(1) : null;
        }
        Stop s = id == null ? null : stops.get(id);
        if (s == null && str(loc, "name") != null) {
            for (Stop candidate : stops.values()) {
                if (candidate.name.equalsIgnoreCase(str(loc, "name"))) {
                    s = candidate;
                }
            }
        }
        JsonObject crd = obj(loc, "crd");
        if (s == null && crd != null && (crd.get("x").getAsInt() != 0 || crd.get("y").getAsInt() != 0)) {
            // a place given by its coordinates (the device's position): the stop nearest to it
            double lat = crd.get("y").getAsInt() / 1e6, lon = crd.get("x").getAsInt() / 1e6;
            s = stops.values().stream().min(Comparator.comparingDouble(c -> distance(lat, lon, c.lat, c.lon))).orElse(null);
        }
        if (s == null) {
            throw new ServiceError("LOCATION", "unknown location");
        }
        return s;
    }

    JsonObject location(Stop s, Common common) {
        JsonObject l = new JsonObject();
        l.addProperty("lid", "A=1@O=" + s.name + "@X=" + micro(s.lon) + "@Y=" + micro(s.lat) + "@L=" + s.id + "@");
        l.addProperty("type", "S");
        l.addProperty("name", s.name);
        l.addProperty("extId", s.id);
        l.add("crd", coord(s.lat, s.lon));
        common.location(s);
        return l;
    }

    /** The events on the weekday of the date asked for (yyyyMMdd), by time. */
    JsonObject eventSearch(JsonObject req, Common common) {
        String date = str(req, "date");
        if (date == null) {
            throw new ServiceError("PARSE", "no date");
        }
        String weekday = String.valueOf(LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE).getDayOfWeek().getValue());
        JsonArray evtL = new JsonArray();
        events.stream().filter(e -> e.weekdays.contains(weekday)).sorted(Comparator.comparingInt(e -> e.time)).forEach(e -> {
            JsonObject evt = new JsonObject();
            evt.addProperty("name", e.name);
            evt.addProperty("locX", common.location(e.stop));
            evt.addProperty("date", date);
            evt.addProperty("time", time(e.time));
            evt.addProperty("cat", e.category);
            evt.addProperty("url", e.url);
            evtL.add(evt);
        });
        JsonObject res = new JsonObject();
        res.add("evtL", evtL);
        return res;
    }

    // ---- timetable ---------------------------------------------------------------------------

    JsonObject stationBoard(JsonObject req, Common common) {
        Stop s = stop(obj(req, "stbLoc"));
        boolean departures = !"ARR".equals(str(req, "type"));
        int from = req.has("time") ? minutes(str(req, "time")) : 0;
        int dur = req.has("dur") ? req.get("dur").getAsInt() : 60;
        int max = req.has("maxJny") ? req.get("maxJny").getAsInt() : 50;
        List<Leg> calls = new ArrayList<>();
        for (Run run : runs) {
            int i = run.indexOf(s);
            if (i < 0 || (departures ? i == run.size() - 1 : i == 0)) {
                continue;
            }
            int t = run.time(i);
            if (t >= from && t <= from + dur) {
                calls.add(new Leg(run, i, i));
            }
        }
        calls.sort(Comparator.comparingInt(Leg::dep));
        JsonArray jnyL = new JsonArray();
        for (Leg call : calls.subList(0, Math.min(max, calls.size()))) {
            JsonObject jny = journey(call.run, str(req, "date"), common);
            JsonObject stop = new JsonObject();
            stop.addProperty("locX", common.location(s));
            stop.addProperty("idx", call.a);
            stop.addProperty(departures ? "dTimeS" : "aTimeS", time(call.dep()));
            jny.add("stbStop", stop);
            jnyL.add(jny);
        }
        JsonObject res = new JsonObject();
        res.addProperty("type", departures ? "DEP" : "ARR");
        res.add("jnyL", jnyL);
        return res;
    }

    JsonObject journey(Run run, String date, Common common) {
        JsonObject jny = new JsonObject();
        jny.addProperty("jid", run.jid());
        // a request without a date asks for today's journey
        jny.addProperty("date", date != null ? date : LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
        jny.addProperty("prodX", common.product(run.line));
        jny.addProperty("dirTxt", run.direction());
        return jny;
    }

    JsonObject journeyDetails(JsonObject req, Common common) {
        Run run = run(str(req, "jid"));
        JsonObject jny = journey(run, str(req, "date"), common);
        JsonArray stopL = new JsonArray();
        for (int i = 0; i < run.size(); i++) {
            stopL.add(call(run, i, common));
        }
        jny.add("stopL", stopL);
        JsonObject res = new JsonObject();
        res.add("journey", jny);
        return res;
    }

    JsonObject call(Run run, int i, Common common) {
        JsonObject stop = new JsonObject();
        stop.addProperty("locX", common.location(run.stop(i)));
        stop.addProperty("idx", i);
        if (i > 0) {
            stop.addProperty("aTimeS", time(run.time(i)));
        }
        if (i < run.size() - 1) {
            stop.addProperty("dTimeS", time(run.time(i)));
        }
        return stop;
    }

    Run run(String jid) {
        for (Run run : runs) {
            if (run.jid().equals(jid)) {
                return run;
            }
        }
        throw new ServiceError("PARAMETER", "unknown journey " + jid);
    }

    /** Vehicles in the box at the given time, each between the two stops it runs between. */
    JsonObject journeyGeoPos(JsonObject req, Common common) {
        int t = req.has("time") ? minutes(str(req, "time")) : 0;
        JsonObject rect = obj(req, "rect");
        JsonArray jnyL = new JsonArray();
        for (Run run : runs) {
            if (t < run.time(0) || t > run.time(run.size() - 1)) {
                continue;
            }
            int i = 0;
            while (i < run.size() - 2 && run.time(i + 1) <= t) {
                i++;
            }
            Stop a = run.stop(i), b = run.stop(i + 1);
            int span = Math.max(1, run.time(i + 1) - run.time(i));
            double f = Math.min(1, (t - run.time(i)) / (double) span);
            double lat = a.lat + (b.lat - a.lat) * f, lon = a.lon + (b.lon - a.lon) * f;
            if (rect != null && !inside(rect, lat, lon)) {
                continue;
            }
            JsonObject jny = journey(run, str(req, "date"), common);
            jny.add("pos", coord(lat, lon));
            jnyL.add(jny);
        }
        JsonObject res = new JsonObject();
        res.add("jnyL", jnyL);
        return res;
    }

    static boolean inside(JsonObject rect, double lat, double lon) {
        JsonObject ll = obj(rect, "llCrd"), ur = obj(rect, "urCrd");
        int x = micro(lon), y = micro(lat);
        return x >= ll.get("x").getAsInt() && x <= ur.get("x").getAsInt()
                && y >= ll.get("y").getAsInt() && y <= ur.get("y").getAsInt();
    }

    // ---- trips -------------------------------------------------------------------------------

    JsonObject tripSearch(JsonObject req, Common common) {
        String ctx = str(req, "ctxScr");
        Stop from, to;
        int t;
        boolean forward;
        String date;
        List<Stop> vias = new ArrayList<>();
        int products = -1;
        if (ctx != null) {
            // page context: F|B, departure minute, date, from, to, via ids, product bits
            String[] c = ctx.split("\\|", -1);
            forward = c[0].equals("F");
            t = Integer.parseInt(c[1]);
            date = c[2];
            from = stops.get(c[3]);
            to = stops.get(c[4]);
            for (String id : c[5].isEmpty() ? new String[0] : c[5].split(",")) {
                vias.add(stops.get(id));
            }
            products = Integer.parseInt(c[6]);
        } else {
            JsonObject origin = array(req, "depLocL").get(0).getAsJsonObject();
            to = stop(array(req, "arrLocL").get(0).getAsJsonObject());
            for (JsonElement via : req.has("viaLocL") ? array(req, "viaLocL") : new JsonArray()) {
                vias.add(stop(via.getAsJsonObject()));
            }
            // the product filter: the app's product bits as a binary string, lowest bit first
            for (JsonElement filter : req.has("jnyFltrL") ? array(req, "jnyFltrL") : new JsonArray()) {
                if ("PROD".equals(str(filter.getAsJsonObject(), "type"))) {
                    products = Integer.parseInt(new StringBuilder(str(filter.getAsJsonObject(), "value")).reverse().toString(), 2);
                }
            }
            t = req.has("outTime") ? minutes(str(req, "outTime")) : 0;
            forward = !req.has("outFrwd") || req.get("outFrwd").getAsBoolean();
            date = str(req, "outDate");
            JsonObject walk = str(origin, "lid") == null && str(origin, "extId") == null && obj(origin, "crd") != null
                    ? walk(origin, to, t, date, common) : null;
            if (walk != null) {
                return walk;
            }
            from = stop(origin);
        }
        if (from == to) {
            throw new ServiceError("LOCATIONS_TOO_CLOSE", "start and destination are the same");
        }
        int count = req.has(forward ? "numF" : "numB") ? req.get(forward ? "numF" : "numB").getAsInt() : 4;
        List<List<Leg>> trips = trips(from, to, vias, products);
        List<List<Leg>> page = new ArrayList<>();
        if (forward) {
            for (List<Leg> trip : trips) {
                if (dep(trip) >= t && page.size() < count) {
                    page.add(trip);
                }
            }
        } else {
            // before the time: departures for a page context, arrivals for a search by arrival
            for (int i = trips.size() - 1; i >= 0 && page.size() < count; i--) {
                List<Leg> trip = trips.get(i);
                if (ctx != null ? dep(trip) <= t : arr(trip) <= t) {
                    page.add(0, trip);
                }
            }
        }
        if (page.isEmpty()) {
            throw new ServiceError("NO_RESULT", "no connection found");
        }
        boolean tariff = req.has("getTariff") && req.get("getTariff").getAsBoolean();
        JsonArray conL = new JsonArray();
        for (List<Leg> trip : page) {
            conL.add(connection(trip, date, common, tariff));
        }
        String tail = "|" + date + "|" + from.id + "|" + to.id + "|" + vias.stream().map(v -> v.id).collect(Collectors.joining(",")) + "|" + products;
        JsonObject res = new JsonObject();
        res.add("outConL", conL);
        res.addProperty("outCtxScrB", "B|" + (dep(page.get(0)) - 1) + tail);
        res.addProperty("outCtxScrF", "F|" + (dep(page.get(page.size() - 1)) + 1) + tail);
        return res;
    }

    /**
     * From a coordinate (the device's position): a walk straight to the stop at 75 m a minute, when
     * it is at most WALK_RANGE metres away, with one direction to follow; null when it is further
     * (the trips then leave from the stop nearest to the coordinate).
     */
    JsonObject walk(JsonObject origin, Stop to, int t, String date, Common common) {
        double lat = obj(origin, "crd").get("y").getAsInt() / 1e6, lon = obj(origin, "crd").get("x").getAsInt() / 1e6;
        long dist = Math.round(distance(lat, lon, to.lat, to.lon));
        if (dist > WALK_RANGE) {
            return null;
        }
        int dur = (int) Math.max(1, Math.round(dist / 75.0));
        JsonObject here = new JsonObject();
        here.addProperty("type", "A");
        here.addProperty("name", str(origin, "name"));
        here.add("crd", obj(origin, "crd"));
        common.json.getAsJsonArray("locL").add(here);
        common.locs.add(here);
        JsonObject dep = new JsonObject(), arr = new JsonObject();
        dep.addProperty("locX", common.locs.size() - 1);
        dep.addProperty("dTimeS", time(t));
        arr.addProperty("locX", common.location(to));
        arr.addProperty("aTimeS", time(t + dur));
        double bearing = Math.toDegrees(Math.atan2((to.lon - lon) * Math.cos(Math.toRadians(lat)), to.lat - lat));
        String[] headings = {"north", "north-east", "east", "south-east", "south", "south-west", "west", "north-west"};
        JsonObject gis = new JsonObject();
        gis.addProperty("dist", dist);
        JsonArray instL = new JsonArray();
        instL.add("Walk " + dist + " m " + headings[(int) Math.round((bearing + 360) % 360 / 45) % 8] + " to " + to.name);
        gis.add("instL", instL);
        JsonObject sec = new JsonObject();
        sec.addProperty("type", "WALK");
        sec.add("dep", dep);
        sec.add("arr", arr);
        sec.add("gis", gis);
        JsonArray secL = new JsonArray();
        secL.add(sec);
        JsonObject con = new JsonObject();
        con.addProperty("cid", "W-" + to.id);
        con.addProperty("date", date);
        con.addProperty("dur", time(dur));
        con.addProperty("chg", 0);
        con.add("dep", dep);
        con.add("arr", arr);
        con.add("secL", secL);
        JsonArray conL = new JsonArray();
        conL.add(con);
        JsonObject res = new JsonObject();
        res.add("outConL", conL);
        return res;
    }

    /**
     * All trips from one stop to another, direct or with one change at a stop two lines share,
     * by departure; of trips leaving at the same time only the first to arrive is kept, and a
     * trip is left out when another one leaves later and arrives no later. Only lines of the
     * given product bits (-1: all) ride, and only trips that pass every via are kept.
     */
    List<List<Leg>> trips(Stop from, Stop to, List<Stop> vias, int products) {
        List<List<Leg>> all = new ArrayList<>();
        for (Run run : runs) {
            int a = run.indexOf(from);
            if (a < 0 || (run.line.cls & products) == 0) {
                continue;
            }
            int b = run.indexOf(to);
            if (b > a) {
                all.add(List.of(new Leg(run, a, b)));
                continue;
            }
            for (int x = a + 1; x < run.size(); x++) {
                Leg first = new Leg(run, a, x);
                Leg second = null;
                for (Run next : runs) {
                    if (next.line == run.line || (next.line.cls & products) == 0) {
                        continue;
                    }
                    int i = next.indexOf(run.stop(x)), j = next.indexOf(to);
                    if (i >= 0 && j > i && next.time(i) >= first.arr() + CHANGE_MINUTES
                            && (second == null || next.time(j) < second.arr())) {
                        second = new Leg(next, i, j);
                    }
                }
                if (second != null) {
                    all.add(List.of(first, second));
                }
            }
        }
        all.removeIf(trip -> !vias.stream().allMatch(via -> trip.stream().anyMatch(leg -> {
            int i = leg.run.indexOf(via);
            return i >= leg.a && i <= leg.b;
        })));
        all.sort(Comparator.comparingInt(HciStandIn::dep).thenComparingInt(HciStandIn::arr));
        List<List<Leg>> kept = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            List<Leg> trip = all.get(i);
            boolean beaten = false;
            for (int j = 0; j < all.size() && !beaten; j++) {
                List<Leg> other = all.get(j);
                beaten = j != i && (dep(other) > dep(trip) && arr(other) <= arr(trip)
                        || dep(other) == dep(trip) && (arr(other) < arr(trip) || arr(other) == arr(trip) && j < i));
            }
            if (!beaten) {
                kept.add(trip);
            }
        }
        return kept;
    }

    static int dep(List<Leg> trip) {
        return trip.get(0).dep();
    }

    static int arr(List<Leg> trip) {
        return trip.get(trip.size() - 1).arr();
    }

    JsonObject connection(List<Leg> trip, String date, Common common, boolean tariff) {
        JsonObject con = new JsonObject();
        StringBuilder recon = new StringBuilder("R|" + date);
        JsonArray secL = new JsonArray();
        int ride = 0;
        for (Leg leg : trip) {
            JsonObject sec = new JsonObject();
            sec.addProperty("type", "JNY");
            sec.add("dep", call(leg.run, leg.a, common));
            sec.add("arr", call(leg.run, leg.b, common));
            JsonObject jny = journey(leg.run, date, common);
            JsonArray stopL = new JsonArray();
            for (int i = leg.a; i <= leg.b; i++) {
                stopL.add(call(leg.run, i, common));
            }
            jny.add("stopL", stopL);
            sec.add("jny", jny);
            secL.add(sec);
            recon.append('|').append(leg.run.jid()).append('|').append(leg.a).append('|').append(leg.b);
            ride += leg.arr() - leg.dep();
        }
        Leg first = trip.get(0), last = trip.get(trip.size() - 1);
        con.addProperty("cid", "C-" + first.run.jid() + "-" + last.run.jid());
        con.addProperty("date", date);
        con.addProperty("dur", time(last.arr() - first.dep()));
        con.addProperty("chg", trip.size() - 1);
        con.addProperty("ctxRecon", recon.toString());
        con.add("dep", call(first.run, first.a, common));
        con.add("arr", call(last.run, last.b, common));
        con.add("secL", secL);
        if (tariff) {
            // a single ticket in each class: a base price and a price per minute on board, in
            // cents, half as much again in 1st class; the class is the fare's filter property
            JsonArray fareL = new JsonArray();
            for (int travelClass = 2; travelClass >= 1; travelClass--) {
                JsonObject fare = new JsonObject();
                fare.addProperty("name", travelClass == 2 ? "Single ticket" : "Single ticket 1st class");
                fare.addProperty("prc", (150 + 10 * ride) * (travelClass == 2 ? 2 : 3) / 2);
                fare.addProperty("cur", "EUR");
                JsonObject filterProperties = new JsonObject();
                JsonArray classes = new JsonArray();
                classes.add(String.valueOf(travelClass));
                filterProperties.add("class", classes);
                fare.add("filterProperties", filterProperties);
                // sold in the web shop, which finds the trip by its reconstruction key (contents in Base64)
                JsonObject shop = new JsonObject();
                shop.addProperty("type", "TARIFF_WITH_WEB");
                String content = travelClass == 2 ? "single" : "single1";
                shop.addProperty("content", java.util.Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.UTF_8)));
                JsonObject extCont = new JsonObject();
                extCont.add("content", shop);
                fare.add("extCont", extCont);
                // its information: the app's own tariff info boxes of the trip
                JsonObject info = new JsonObject();
                info.addProperty("type", "APP_CTX");
                info.addProperty("content", java.util.Base64.getEncoder().encodeToString("TariffInfoBoxGroupScreen".getBytes(StandardCharsets.UTF_8)));
                JsonObject infoExtCont = new JsonObject();
                infoExtCont.add("content", info);
                fare.add("infoExtCont", infoExtCont);
                fareL.add(fare);
            }
            JsonObject fareSet = new JsonObject();
            fareSet.add("fareL", fareL);
            JsonArray fareSetL = new JsonArray();
            fareSetL.add(fareSet);
            JsonObject trfRes = new JsonObject();
            trfRes.add("fareSetL", fareSetL);
            con.add("trfRes", trfRes);
        }
        return con;
    }

    JsonObject reconstruction(JsonObject req, Common common) {
        String ctx = str(req, "ctxRecon");
        if (ctx == null || !ctx.startsWith("R|")) {
            throw new ServiceError("PARAMETER", "no reconstruction context");
        }
        String[] c = ctx.split("\\|");
        List<Leg> trip = new ArrayList<>();
        for (int i = 2; i + 4 < c.length; i += 5) {
            Run run = run(c[i] + "|" + c[i + 1] + "|" + c[i + 2]);
            trip.add(new Leg(run, Integer.parseInt(c[i + 3]), Integer.parseInt(c[i + 4])));
        }
        JsonArray conL = new JsonArray();
        conL.add(connection(trip, c[1], common, false));
        JsonObject res = new JsonObject();
        res.add("outConL", conL);
        return res;
    }

    // ---- push --------------------------------------------------------------------------------

    synchronized JsonObject subscription(String method, JsonObject req) {
        JsonObject res = new JsonObject();
        String user = str(req, "userId");
        boolean ok = true;
        switch (method) {
            case "SUBSCR_USER_CREATE":
                user = "U" + ids.getAndIncrement();
                users.put(user, strings(req.has("channels") ? req.getAsJsonArray("channels") : new JsonArray()));
                break;
            case "SUBSCR_USER_UPDATE":
                ok = users.containsKey(user);
                if (ok) {
                    List<String> channelIds = new ArrayList<>();
                    for (JsonElement element : req.has("channels") ? req.getAsJsonArray("channels") : new JsonArray()) {
                        JsonObject channel = element.getAsJsonObject();
                        channelIds.add(str(channel, "id"));
                        channels.put(str(channel, "id"), channel);
                    }
                    users.put(user, channelIds);
                }
                break;
            case "SUBSCR_USER_DELETE":
                String gone = user;
                ok = users.remove(gone) != null;
                subscriptions.values().removeIf(s -> s[0].equals(gone));
                break;
            case "SUBSCR_CREATE": {
                ok = users.containsKey(user);
                if (ok) {
                    int id = ids.getAndIncrement();
                    subscriptions.put(id, new String[]{user, "ACTIVE"});
                    res.addProperty("subscrId", id);
                }
                break;
            }
            case "SUBSCR_SEARCH": {
                JsonArray conSubscrL = new JsonArray();
                for (Map.Entry<Integer, String[]> s : subscriptions.entrySet()) {
                    if (s.getValue()[0].equals(user)) {
                        JsonObject item = new JsonObject();
                        item.addProperty("subscrId", s.getKey());
                        conSubscrL.add(item);
                    }
                }
                ok = users.containsKey(user);
                res.add("conSubscrL", conSubscrL);
                break;
            }
            case "SUBSCR_DETAILS": {
                String[] s = subscriptions.get(req.has("subscrId") ? req.get("subscrId").getAsInt() : -1);
                ok = s != null && s[0].equals(user);
                if (ok) {
                    JsonObject details = new JsonObject();
                    details.addProperty("subscrId", req.get("subscrId").getAsInt());
                    details.addProperty("status", s[1]);
                    JsonObject history = new JsonObject();
                    history.add("rtEvents", new JsonArray());
                    details.add("eventHistory", history);
                    res.add("details", details);
                }
                break;
            }
            case "SUBSCR_DELETE": {
                int id = req.has("subscrId") ? req.get("subscrId").getAsInt() : -1;
                String[] s = subscriptions.get(id);
                ok = s != null && s[0].equals(user);
                if (ok) {
                    subscriptions.remove(id);
                }
                break;
            }
            default:
                throw new ServiceError("METHOD_NA", "method not served: " + method);
        }
        if (user != null) {
            res.addProperty("userId", user);
        }
        JsonObject result = new JsonObject();
        result.addProperty("resultCode", ok ? "OK" : "FAIL");
        res.add("result", result);
        return res;
    }

    // ---- the tables a result's indexes point into ---------------------------------------------

    class Common {
        final JsonObject json = new JsonObject();
        final List<Object> locs = new ArrayList<>();
        final List<Object> prods = new ArrayList<>();

        Common() {
            json.add("locL", new JsonArray());
            json.add("prodL", new JsonArray());
            json.add("opL", new JsonArray());
        }

        int location(Stop s) {
            int i = locs.indexOf(s);
            if (i < 0) {
                locs.add(s);
                JsonObject l = new JsonObject();
                l.addProperty("lid", "A=1@O=" + s.name + "@X=" + micro(s.lon) + "@Y=" + micro(s.lat) + "@L=" + s.id + "@");
                l.addProperty("type", "S");
                l.addProperty("name", s.name);
                l.addProperty("extId", s.id);
                l.add("crd", coord(s.lat, s.lon));
                json.getAsJsonArray("locL").add(l);
                i = locs.size() - 1;
            }
            return i;
        }

        int product(Line line) {
            int i = prods.indexOf(line);
            if (i < 0) {
                prods.add(line);
                JsonObject op = new JsonObject();
                op.addProperty("name", line.operator);
                json.getAsJsonArray("opL").add(op);
                JsonObject p = new JsonObject();
                p.addProperty("name", line.name);
                p.addProperty("nameS", line.name);
                p.addProperty("number", line.name.replaceAll("\\D", ""));
                p.addProperty("pid", "L" + line.id);
                p.addProperty("cls", line.cls);
                p.addProperty("oprX", json.getAsJsonArray("opL").size() - 1);
                JsonObject ctx = new JsonObject();
                ctx.addProperty("name", line.name);
                ctx.addProperty("line", line.name);
                ctx.addProperty("lineId", line.id);
                p.add("prodCtx", ctx);
                json.getAsJsonArray("prodL").add(p);
                i = prods.size() - 1;
            }
            return i;
        }
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** Minutes of the day from HH:mm, HHmm or HHmmss (a leading day count adds 24 hours each). */
    static int minutes(String time) {
        String t = time.replace(":", "");
        if (t.length() <= 4) {
            t = t + "00";
        }
        int days = t.length() > 6 ? Integer.parseInt(t.substring(0, t.length() - 6)) : 0;
        String hms = t.substring(t.length() - 6);
        return days * 1440 + Integer.parseInt(hms.substring(0, 2)) * 60 + Integer.parseInt(hms.substring(2, 4));
    }

    /** HHmmss, with the day count in front after midnight. */
    static String time(int minutes) {
        String hms = String.format(Locale.ROOT, "%02d%02d00", (minutes % 1440) / 60, minutes % 60);
        return minutes >= 1440 ? String.format(Locale.ROOT, "%02d", minutes / 1440) + hms : hms;
    }

    static int micro(double degrees) {
        return (int) Math.round(degrees * 1e6);
    }

    static JsonObject coord(double lat, double lon) {
        JsonObject c = new JsonObject();
        c.addProperty("x", micro(lon));
        c.addProperty("y", micro(lat));
        return c;
    }

    /** Metres between two points (equirectangular, fine at city scale). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double x = Math.toRadians(lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double y = Math.toRadians(lat2 - lat1);
        return Math.sqrt(x * x + y * y) * 6371000;
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    static JsonArray array(JsonObject o, String key) {
        if (o == null || !o.has(key) || !o.get(key).isJsonArray() || o.getAsJsonArray(key).size() == 0) {
            throw new ServiceError("PARSE", "missing " + key);
        }
        return o.getAsJsonArray(key);
    }

    static List<String> strings(JsonArray a) {
        List<String> list = new ArrayList<>();
        a.forEach(e -> list.add(e.getAsString()));
        return list;
    }
}
