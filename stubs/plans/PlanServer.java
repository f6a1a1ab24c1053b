// Stand-in for the network-plan server that can't be had here (NETWORKMAP_SERVER_URL): the index of
// network, tariff and construction plans and each plan's zipped tile archive. A small plain-Java
// HTTP server on 127.0.0.1 (port 18085 by default) that draws every plan from a data folder
// (plans.txt: groups, plans and what each shows) and the made-up network's stops and lines (the
// HCI stand-in's network.txt): the plan picture spans the whole tile pyramid (zoom 0 is one 256 px
// tile, each level doubles it), cut into "zoom/x/y.png" entries of "/plans/ID.zip"; "/plans/ID.png"
// is its zoom 0 picture, the list's preview.
package plans;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The constructor reads the network file once and starts serving at once: S lines give a stop's
 * latitude and longitude from their third and fourth fields, and L lines give a line's stop ids.
 * plans.txt, by contrast, is reread on every request. Requests are routed by path to the index, a
 * plan's archive or its zoom 0 picture; anything else gets a 404, and a RuntimeException becomes a
 * 500. Listing the index builds every plan's archive to report its byte size. Archives are then
 * cached by plan id, so a changed drawing reaches the archives only after a restart.
 */
public class PlanServer {
    public static final int DEFAULT_PORT = 18085;
    public static final String PATH = "/plans/";
    /** Zoom levels of an archive: 0 to this one. */
    public static final int MAX_ZOOM = 3;
    public static final int TILE = 256;
    private static final Color[] LINE_COLORS = {new Color(0x00843D), new Color(0xC8102E), new Color(0x0072CE), new Color(0x8E3A80)};

    public final HttpServer server;
    public final Path dataDir;
    /** Stop id to {latitude, longitude}, and line name to its stop ids, from the network file. */
    public final Map<String, double[]> stops = new LinkedHashMap<>();
    public final Map<String, List<String>> lines = new LinkedHashMap<>();
    private final Map<String, byte[]> archives = new ConcurrentHashMap<>();

    public PlanServer(int port, Path dataDir, Path network) throws IOException {
        this.dataDir = dataDir;
        for (String line : Files.readAllLines(network, StandardCharsets.UTF_8)) {
            String[] f = line.length() > 2 ? line.substring(2).split(";") : new String[0];
            if (line.startsWith("S ")) {
                stops.put(f[0], new double[]{Double.parseDouble(f[2]), Double.parseDouble(f[3])});
            } else if (line.startsWith("L ")) {
                List<String> ids = new ArrayList<>();
                for (String stop : f[4].split(",")) {
                    ids.add(stop.split(":")[0]);
                }
                lines.put(f[1], ids);
            }
        }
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
            String[] plan = path.startsWith(PATH) ? plan(path.substring(PATH.length()).replaceAll("\\.(zip|png)$", "")) : null;
            if (path.equals(PATH) || path.equals("/plans")) {
                send(exchange, 200, "application/json; charset=utf-8", index().getBytes(StandardCharsets.UTF_8));
            } else if (plan != null && path.endsWith(".zip")) {
                send(exchange, 200, "application/zip", archive(plan));
            } else if (plan != null && path.endsWith(".png")) {
                send(exchange, 200, "image/png", png(draw(plan, 0)));
            } else {
                send(exchange, 404, "text/plain", ("not found " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The index as the app reads it: groups (key, name) and plans (name, group, uri, size, ...); a
     * plan's name is its id (the app keys downloads and rows by it), its files are named by its id
     * in plans.txt.
     */
    public String index() throws IOException {
        StringBuilder groups = new StringBuilder();
        StringBuilder plans = new StringBuilder();
        String base = "http://127.0.0.1:" + getPort() + PATH;
        for (String[] r : records()) {
            if (r[0].equals("G")) {
                groups.append(groups.length() > 0 ? "," : "").append("{\"key\":").append(quote(r[1]))
                        .append(",\"name\":").append(quote(r[2])).append("}");
            } else {
                plans.append(plans.length() > 0 ? "," : "").append("{\"name\":").append(quote(r[3]))
                        .append(",\"group\":").append(quote(r[2]))
                        .append(",\"author\":").append(quote(r[4])).append(",\"validSince\":").append(quote(r[5]))
                        .append(",\"uri\":").append(quote(base + r[1] + ".zip")).append(",\"preview\":").append(quote(base + r[1] + ".png"))
                        .append(",\"size\":").append(archive(r).length).append("}");
            }
        }
        return "{\"groups\":[" + groups + "],\"plans\":[" + plans + "]}";
    }

    /** plans.txt: "G key|name" and "P id|group|title|author|valid since|drawing"; # starts a comment. */
    public List<String[]> records() throws IOException {
        List<String[]> records = new ArrayList<>();
        for (String line : Files.readAllLines(dataDir.resolve("plans.txt"), StandardCharsets.UTF_8)) {
            if (line.startsWith("G ") || line.startsWith("P ")) {
                String[] fields = line.substring(2).split("\\|");
                String[] record = new String[fields.length + 1];
                record[0] = line.substring(0, 1);
                System.arraycopy(fields, 0, record, 1, fields.length);
                records.add(record);
            }
        }
        return records;
    }

    private String[] plan(String id) throws IOException {
        for (String[] r : records()) {
            if (r[0].equals("P") && r[1].equals(id)) {
                return r;
            }
        }
        return null;
    }

    /** The plan's tiles, every level cut from its own drawing; built once per plan. */
    public byte[] archive(String[] plan) throws IOException {
        byte[] zip = archives.get(plan[1]);
        if (zip != null) {
            return zip;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (int zoom = 0; zoom <= MAX_ZOOM; zoom++) {
                BufferedImage picture = draw(plan, zoom);
                for (int x = 0; x < 1 << zoom; x++) {
                    for (int y = 0; y < 1 << zoom; y++) {
                        out.putNextEntry(new ZipEntry(zoom + "/" + x + "/" + y + ".png"));
                        out.write(png(picture.getSubimage(x * TILE, y * TILE, TILE, TILE)));
                        out.closeEntry();
                    }
                }
            }
        }
        archives.put(plan[1], bytes.toByteArray());
        return bytes.toByteArray();
    }

    /**
     * The plan at this zoom: the network's stops fitted into the square (longitudes shrunk by the
     * cosine of the latitude), the chosen lines through their stops, fare-zone rings, a closed
     * section.
     */
    public BufferedImage draw(String[] plan, int zoom) {
        int side = TILE << zoom;
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        for (double[] s : stops.values()) {
            minLat = Math.min(minLat, s[0]);
            maxLat = Math.max(maxLat, s[0]);
            minLon = Math.min(minLon, s[1]);
            maxLon = Math.max(maxLon, s[1]);
        }
        double cos = Math.cos(Math.toRadians((minLat + maxLat) / 2));
        double scale = side * 0.8 / Math.max((maxLon - minLon) * cos, maxLat - minLat);
        double left = side / 2.0 - (maxLon - minLon) * cos * scale / 2, top = side / 2.0 - (maxLat - minLat) * scale / 2;
        double finalMaxLat = maxLat, finalMinLon = minLon;
        java.util.function.Function<double[], int[]> at = s -> new int[]{
                (int) Math.round(left + (s[1] - finalMinLon) * cos * scale), (int) Math.round(top + (finalMaxLat - s[0]) * scale)};

        BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, side, side);
        float width = 2f * (1 << zoom);
        Map<String, String> drawing = new LinkedHashMap<>();
        for (String part : plan[6].split(";")) {
            drawing.put(part.substring(0, part.indexOf('=')), part.substring(part.indexOf('=') + 1));
        }
        if (drawing.containsKey("rings")) {
            int[] centre = at.apply(stops.values().iterator().next());
            g.setColor(new Color(0xF2C500));
            g.setStroke(new BasicStroke(width));
            for (String km : drawing.get("rings").split(",")) {
                int r = (int) Math.round(Double.parseDouble(km) / 111.2 * scale);
                g.drawOval(centre[0] - r, centre[1] - r, 2 * r, 2 * r);
            }
        }
        List<String> shown = Arrays.asList(drawing.getOrDefault("lines", "*").split(","));
        int index = 0;
        for (Map.Entry<String, List<String>> line : lines.entrySet()) {
            Color color = LINE_COLORS[index++ % LINE_COLORS.length];
            if (!shown.contains("*") && !shown.contains(line.getKey())) {
                continue;
            }
            g.setColor(color);
            g.setStroke(new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            int[] previous = null;
            for (String stop : line.getValue()) {
                int[] point = at.apply(stops.get(stop));
                if (previous != null) {
                    g.drawLine(previous[0], previous[1], point[0], point[1]);
                }
                previous = point;
            }
            for (String stop : line.getValue()) {
                int[] point = at.apply(stops.get(stop));
                g.setColor(Color.BLACK);
                g.fillOval(point[0] - (int) width, point[1] - (int) width, 2 * (int) width, 2 * (int) width);
            }
        }
        if (drawing.containsKey("closed")) {
            String[] ends = drawing.get("closed").split("-");
            int[] a = at.apply(stops.get(ends[0])), b = at.apply(stops.get(ends[1]));
            g.setColor(Color.RED);
            g.setStroke(new BasicStroke(width * 2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 1f, new float[]{width * 3, width * 2}, 0f));
            g.drawLine(a[0], a[1], b[0], b[1]);
        }
        g.dispose();
        return image;
    }

    public static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    public static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Arguments: [port] [data folder] [network file]; defaults 18085, stubs/plans/data, stubs/hci/network.txt. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/plans/data");
        Path network = Paths.get(args.length > 2 ? args[2] : "stubs/hci/network.txt");
        PlanServer server = new PlanServer(port, data, network);
        System.out.println("Plan stand-in on http://127.0.0.1:" + server.getPort() + PATH + ", data " + data.toAbsolutePath());
    }
}
