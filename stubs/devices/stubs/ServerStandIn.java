/*
 * Serves one request at a time. handle merges the query and body form fields, with the body
 * winning when both share a name, and takes the action from the last path segment. Paths ending in
 * version.xml or .html are answered even while failCode is set. Every other path gets failCode
 * when it is non-null; otherwise answer handles it. The upload signature is only the hex hash code
 * of the file name, and each page is just a title and heading naming it.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app server, which can't be had here. The app reaches it through the setting
 * server.address, with the original host as the first part of the path. It keeps what it is sent
 * (format events, feedback, collections) and answers from that in the server's JSON
 * ({"code":1,"msg":..,"data":..}; code 1 is success), and serves the app's version information
 * and its pages. A run sets its state through the public fields.
 * Start it alone with: java stubs.ServerStandIn [host:port].
 */
public class ServerStandIn {
    /** Format events received: number and time of each. */
    public final List<Map<String, String>> formatEvents = new CopyOnWriteArrayList<>();
    public final List<String> feedback = new CopyOnWriteArrayList<>();
    /** Collections by id, with their names. */
    public final Map<Long, String> collections = new ConcurrentHashMap<>();
    /** Firmware name to its version, path, info and time. */
    public final Map<String, String[]> firmwares = new ConcurrentHashMap<>();
    /** A code other than 1 to answer every call with, or null. */
    public volatile Integer failCode;
    public volatile int versionCode = 1;
    public volatile String versionName = "1.0.0";
    public volatile boolean forceUpdate;

    private final HttpServer http;

    public ServerStandIn(String host, int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "server-http");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public static void main(String[] args) throws Exception {
        String address = args.length > 0 ? args[0] : "127.0.0.1:8255";
        String[] parts = address.split(":");
        new ServerStandIn(parts[0], Integer.parseInt(parts[1]));
        System.out.println("server stand-in on " + address);
        Thread.currentThread().join();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
        form.putAll(parse(read(exchange.getRequestBody())));
        String action = path.substring(path.lastIndexOf('/') + 1);
        if (path.endsWith("version.xml")) {
            reply(exchange, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<version><versionCode>" + versionCode
                    + "</versionCode><versionName>" + versionName + "</versionName><url>http://"
                    + exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort()
                    + "/download/app.apk</url><force>" + forceUpdate + "</force><description>Version "
                    + versionName + "</description></version>");
        } else if (path.endsWith(".html")) {
            reply(exchange, "text/html", "<html><head><title>" + action + "</title></head><body><h1>" + action
                    + "</h1></body></html>");
        } else if (failCode != null) {
            reply(exchange, "application/json", json(failCode, "refused by the server", null));
        } else {
            reply(exchange, "application/json", answer(action, form));
        }
    }

    private String answer(String action, Map<String, String> form) {
        switch (action) {
            case "setCameraFormat": {
                Map<String, String> event = new HashMap<>();
                event.put("number", form.get("number"));
                event.put("time", form.get("time"));
                formatEvents.add(event);
                return json(1, "ok", null);
            }
            case "feedback": {
                String content = form.get("content");
                if (content == null || content.trim().isEmpty()) {
                    return json(0, "empty feedback", null);
                }
                feedback.add(content);
                return json(1, "ok", null);
            }
            case "check_collection_exsits":
                return collections.containsKey(Long.parseLong(form.get("id"))) ? json(1, "exists", null)
                        : json(0, "no such collection", null);
            case "delete_collection":
                return collections.remove(Long.parseLong(form.get("id"))) != null ? json(1, "deleted", null)
                        : json(0, "no such collection", null);
            case "set_collection_name": {
                long id = Long.parseLong(form.get("id"));
                if (!collections.containsKey(id)) {
                    return json(0, "no such collection", null);
                }
                collections.put(id, form.get("name"));
                return json(1, "renamed", null);
            }
            case "get_video_sign": {
                String file = form.get("filename");
                if (file == null || file.isEmpty()) {
                    return json(0, "no file name", null);
                }
                return json(1, "ok", "{\"signature\":\"" + Integer.toHexString(file.hashCode())
                        + "\",\"uploadPath\":\"/upload/" + quote(file) + "\"}");
            }
            case "get_firmware_by_appversion": {
                StringBuilder data = new StringBuilder("{");
                for (Map.Entry<String, String[]> fw : firmwares.entrySet()) {
                    String[] v = fw.getValue();
                    if (data.length() > 1) {
                        data.append(',');
                    }
                    data.append('"').append(quote(fw.getKey())).append("\":{\"version\":\"").append(quote(v[0]))
                            .append("\",\"path\":\"").append(quote(v[1])).append("\",\"info\":\"").append(quote(v[2]))
                            .append("\",\"time\":\"").append(quote(v[3])).append("\"}");
                }
                return json(1, "ok", data.append('}').toString());
            }
            default:
                return json(0, "unknown action " + action, null);
        }
    }

    private static String json(int code, String msg, String data) {
        return "{\"code\":" + code + ",\"msg\":\"" + quote(msg) + "\"" + (data == null ? "" : ",\"data\":" + data) + "}";
    }

    private static String quote(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static Map<String, String> parse(String encoded) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return values;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void reply(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
