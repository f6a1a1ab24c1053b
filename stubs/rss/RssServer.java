// Stand-in for the news servers that can't be had here: RSS_CHANNEL_LIST_URL (the channel list) and
// each channel's RSS 2.0 feed. A small plain-Java HTTP server on 127.0.0.1 (port 18082 by default)
// that builds both from a data folder: channels.txt lists the channels, <id>.txt holds the items
// of channel <id>; a channel without such a file has no feed (404). It also serves the COVID notice
// (URL_COVID_WEBVIEW, the page covid.html) and its publish date (URL_COVID_TIMESTAMP, the time that
// file was last changed), and the global info message (URL_GLOBAL_MESSAGE, from globalmessage.txt,
// one object of title and text per language; an empty body when the file holds no message).
package rss;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class RssServer {
    public static final int DEFAULT_PORT = 18082;
    public static final String LIST_PATH = "/rss/channels";
    public static final String FEED_PATH = "/rss/feed/";
    public static final String COVID_TIMESTAMP_PATH = "/covid/timestamp";
    public static final String COVID_NOTICE_PATH = "/covid/notice";
    public static final String GLOBAL_MESSAGE_PATH = "/globalmessage";

    public final HttpServer server;
    public final Path dataDir;

    /**
     * Starts serving dataDir on 127.0.0.1:port: the channel list at /rss/channels, each feed at
     * /rss/feed/ID.
     */
    public RssServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith(FEED_PATH)) {
                String id = path.substring(FEED_PATH.length());
                Path items = dataDir.resolve(id + ".txt");
                if (!id.matches("[A-Za-z0-9_-]+") || !Files.exists(items)) {
                    send(exchange, 404, "text/plain", "no feed " + id);
                } else {
                    send(exchange, 200, "application/rss+xml; charset=utf-8", feed(id, items));
                }
            } else if (path.equals(COVID_TIMESTAMP_PATH)) {
                Instant changed = Files.getLastModifiedTime(dataDir.resolve("covid.html")).toInstant();
                send(exchange, 200, "application/json; charset=utf-8",
                        "{\"publishDate\":" + quote(changed.truncatedTo(ChronoUnit.MINUTES).toString().replace("Z", ":00.000Z")) + "}");
            } else if (path.equals(COVID_NOTICE_PATH)) {
                send(exchange, 200, "text/html; charset=utf-8", Files.readString(dataDir.resolve("covid.html")));
            } else if (path.equals(GLOBAL_MESSAGE_PATH)) {
                send(exchange, 200, "application/json; charset=utf-8", globalMessage());
            } else if (path.equals(LIST_PATH)) {
                send(exchange, 200, "application/json; charset=utf-8", channelList());
            } else {
                send(exchange, 404, "text/plain", "not found " + path);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    /** channels.txt: one channel a line, "id|name|description|link"; # starts a comment. */
    public String channelList() throws IOException {
        StringBuilder json = new StringBuilder("{\"channels\":[");
        int count = 0;
        for (String[] c : records(dataDir.resolve("channels.txt"), 4)) {
            json.append(count++ > 0 ? "," : "").append("{\"id\":").append(quote(c[0]))
                    .append(",\"name\":").append(quote(c[1]))
                    .append(",\"description\":").append(quote(c[2]))
                    .append(",\"link\":").append(quote(c[3]))
                    .append(",\"url\":").append(quote("http://127.0.0.1:" + getPort() + FEED_PATH + c[0]))
                    .append(",\"subscribable\":true}");
        }
        return json.append("]}").toString();
    }

    /** globalmessage.txt: one language a line, "language|title|text". */
    public String globalMessage() throws IOException {
        StringBuilder json = new StringBuilder();
        for (String[] m : records(dataDir.resolve("globalmessage.txt"), 3)) {
            json.append(json.length() == 0 ? "{" : ",").append(quote(m[0]))
                    .append(":{\"title\":").append(quote(m[1])).append(",\"text\":").append(quote(m[2])).append("}");
        }
        return json.length() == 0 ? "" : json.append("}").toString();
    }

    /** ID.txt: one item a line, "guid|title|published (ISO local time, UTC)|link|description (HTML)". */
    public String feed(String id, Path items) throws IOException {
        String name = id;
        for (String[] c : records(dataDir.resolve("channels.txt"), 4)) {
            if (c[0].equals(id)) {
                name = c[1];
            }
        }
        SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        rfc822.setTimeZone(TimeZone.getTimeZone("UTC"));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>");
        xml.append("<title>").append(escape(name)).append("</title>");
        for (String[] item : records(items, 5)) {
            Date published = Date.from(LocalDateTime.parse(item[2]).toInstant(ZoneOffset.UTC));
            xml.append("<item><guid>").append(escape(item[0])).append("</guid>")
                    .append("<title>").append(escape(item[1])).append("</title>")
                    .append("<pubDate>").append(rfc822.format(published)).append("</pubDate>")
                    .append("<link>").append(escape(item[3])).append("</link>")
                    .append("<description>").append(escape(item[4])).append("</description></item>");
        }
        return xml.append("</channel></rss>\n").toString();
    }

    public static List<String[]> records(Path file, int fields) throws IOException {
        List<String[]> records = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                records.add(line.split("\\|", fields));
            }
        }
        return records;
    }

    public static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Arguments: [port] [data folder]; defaults 18082 and stubs/rss/data. Runs until stopped. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/rss/data");
        RssServer server = new RssServer(port, data);
        System.out.println("RSS stand-in on http://127.0.0.1:" + server.getPort() + LIST_PATH + ", data " + data.toAbsolutePath());
    }
}
