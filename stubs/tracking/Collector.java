/*
 * Stand-in for the usage-tracking collector (the URL in haf_http_tracker_urls) that cannot be had:
 * a plain HTTP server on 127.0.0.1 (port 18084 by default) that records the path of every request
 * the app's http tracker sends (base URL + screen or event name) and answers 204.
 * Start: new Collector(port).start().
 */
package tracking;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Collector {

    public final List<String> received = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public Collector(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
    }

    public Collector start() {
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
        new Collector(Integer.parseInt(System.getProperty("tracking.port", "18084"))).start();
    }
}
