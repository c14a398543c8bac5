/*
 * Serves one HTTP request at a time on a daemon thread. handle logs each command in requests, with
 * its par or str value, and then answers with the forced status if one is set; otherwise answer
 * handles it, reading and changing the shared settings map, counters and texts. Notifications go
 * out on the single pusher thread, which writes each batch to all connected clients and then
 * sleeps 50 ms, so batches queued by send, setBattery, setSensorBits or command 8021 go out in
 * order and spaced apart. Unlike a real camera, it keeps no files: every photo counts as
 * PHOTO_BYTES, and the file list gives each photo that size and one fixed time. Once command 8021
 * sets poweredOff, every later request is closed with no reply, and no method here clears that
 * flag.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the four-lens camera, a device that can't be had here. It answers the HTTP
 * commands of SpSdk ("/?custom=1&cmd=N&par=..|&str=..", XML replies) from the state it keeps, and
 * pushes notifications to every client of TCP port 3333, one Function element per write.
 * A run sets its state through the public fields and setters (a lens fault, no SD card, a status
 * to answer for a command). Start it alone with: java stubs.CameraStandIn [host:port].
 */
public class CameraStandIn {
    public static final int NOTIFY_PORT = 3333;
    public static final long MIB = 1024L * 1024L;
    public static final long PHOTO_BYTES = 8 * MIB;

    /** Values of the settings list (command 3014), by command id. */
    public final Map<Integer, Integer> settings = new ConcurrentHashMap<>();
    /** A status to answer for a command instead of doing it, by command id. */
    public final Map<Integer, Integer> forcedStatus = new ConcurrentHashMap<>();
    /** Every request received, as "cmd" or "cmd=value". */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final Map<String, String> texts = new ConcurrentHashMap<>();

    public volatile long totalBytes = 32L * 1024 * MIB;
    public volatile long freeBytes = 30L * 1024 * MIB;
    public volatile int battery = 80;
    public volatile int sensorBits = 0;
    public volatile boolean cardInserted = true;
    public volatile int photos = 0;
    public volatile boolean liveView = false;
    public volatile boolean poweredOff = false;
    public volatile String config = "F4_CONFIG_141400";
    public volatile String firmware = "F4_FW_V1.2.0";
    private volatile long recordStart;

    private final HttpServer http;
    private final ServerSocket notifyServer;
    private final List<OutputStream> notifyClients = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService pusher = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "camera-notify");
        t.setDaemon(true);
        return t;
    });

    public CameraStandIn(String host, int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "camera-http");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        notifyServer = new ServerSocket();
        notifyServer.setReuseAddress(true);
        notifyServer.bind(new InetSocketAddress(host, NOTIFY_PORT));
        Thread accept = new Thread(this::acceptNotifyClients, "camera-notify-accept");
        accept.setDaemon(true);
        accept.start();
        // the battery level, every 2 s, so the app sees the camera alive
        pusher.scheduleWithFixedDelay(() -> send(8017, battery), 2, 2, TimeUnit.SECONDS);
    }

    public static void main(String[] args) throws Exception {
        String address = args.length > 0 ? args[0] : "127.0.0.1:8254";
        String[] parts = address.split(":");
        new CameraStandIn(parts[0], Integer.parseInt(parts[1]));
        System.out.println("camera stand-in on " + address + ", notifications on port " + NOTIFY_PORT);
        Thread.currentThread().join();
    }

    /** The state after a system reset. */
    public final void reset() {
        settings.clear();
        settings.put(1002, 0);
        settings.put(1007, 0);
        settings.put(1009, 0);
        settings.put(2002, 4);
        settings.put(2004, 0);
        settings.put(2005, 6);
        settings.put(2007, 1);
        settings.put(8007, 0);
        settings.put(8015, 1);
        settings.put(8022, 1);
    }

    public void stop() {
        http.stop(0);
        pusher.shutdownNow();
        try {
            notifyServer.close();
        } catch (IOException ignored) {
        }
        closeNotifyClients();
    }

    public boolean isRecording() {
        return settings.get(8015) == 2;
    }

    /** The value last sent with a command, or null if it was never sent. */
    public String lastValue(int cmd) {
        String found = null;
        for (String r : requests) {
            if (r.startsWith(cmd + "=")) {
                found = r.substring(r.indexOf('=') + 1);
            } else if (r.equals(String.valueOf(cmd))) {
                found = "";
            }
        }
        return found;
    }

    public int count(int cmd) {
        int n = 0;
        for (String r : requests) {
            if (r.equals(String.valueOf(cmd)) || r.startsWith(cmd + "=")) {
                n++;
            }
        }
        return n;
    }

    /** The camera as if recording had been started on it that many seconds ago. */
    public void setRecording(long secondsAgo) {
        recordStart = System.currentTimeMillis() - secondsAgo * 1000;
        settings.put(8015, 2);
    }

    public void setBattery(int level) {
        battery = level;
        send(8017, level);
    }

    public void setSensorBits(int bits) {
        sensorBits = bits;
        send(8028, bits);
    }

    /** Pushes one notification to every connected client. */
    public void send(int cmd, int status) {
        sendTogether(cmd, status);
    }

    /** Pushes notifications, given as cmd, status pairs, to every connected client in one write. */
    public void sendTogether(int... cmdStatus) {
        pusher.execute(() -> {
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < cmdStatus.length; i += 2) {
                text.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n<Cmd>").append(cmdStatus[i])
                        .append("</Cmd>\n<Status>").append(cmdStatus[i + 1]).append("</Status>\n</Function>\n");
            }
            byte[] message = text.toString().getBytes(StandardCharsets.UTF_8);
            for (OutputStream out : notifyClients) {
                try {
                    out.write(message);
                    out.flush();
                } catch (IOException e) {
                    notifyClients.remove(out);
                }
            }
            try {
                Thread.sleep(50); // one message per read on the other side
            } catch (InterruptedException ignored) {
            }
        });
    }

    public int notifyClientCount() {
        return notifyClients.size();
    }

    private void acceptNotifyClients() {
        while (!notifyServer.isClosed()) {
            try {
                Socket client = notifyServer.accept();
                notifyClients.add(client.getOutputStream());
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Ends every notification connection, as a camera that goes away does. */
    public void closeNotifyClients() {
        for (OutputStream out : notifyClients) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
        notifyClients.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (poweredOff) {
            exchange.close();
            return;
        }
        Map<String, String> query = new ConcurrentHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String body;
        if (!query.containsKey("cmd")) {
            body = ret(0, -256);
        } else {
            int cmd = Integer.parseInt(query.get("cmd"));
            String value = query.containsKey("par") ? query.get("par") : query.get("str");
            requests.add(value == null ? String.valueOf(cmd) : cmd + "=" + value);
            Integer forced = forcedStatus.get(cmd);
            body = forced != null ? ret(cmd, forced) : answer(cmd, query.get("par"), query.get("str"));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(int cmd, String par, String str) {
        int p = par == null ? -1 : Integer.parseInt(par);
        switch (cmd) {
            case 1001:
                return capture();
            case 2001:
                return record(p == 1);
            case 2015:
                liveView = p == 1;
                return ret(cmd, 0);
            case 2016:
                return value(cmd, isRecording() ? (System.currentTimeMillis() - recordStart) / 1000 : 0);
            case 2017:
                return ret(cmd, isRecording() ? 0 : -22);
            case 3001:
                if (isRecording()) {
                    return ret(cmd, -22);
                }
                settings.put(8015, p == 0 ? 0 : 1);
                return ret(cmd, 0);
            case 8015:
                return value(cmd, settings.get(8015));
            case 3010:
                if (!cardInserted) {
                    return ret(cmd, -26);
                }
                freeBytes = totalBytes;
                photos = 0;
                return ret(cmd, 0);
            case 3011:
                reset();
                return ret(cmd, 0);
            case 8021:
                send(3020, 6);
                poweredOff = true;
                return ret(cmd, 0);
            case 8022:
                if (p == 0) { // back to the defaults
                    settings.put(1007, 0);
                    settings.put(1009, 0);
                    settings.put(2005, 6);
                    p = 1;
                }
                settings.put(cmd, p);
                return ret(cmd, 0);
            case 3014:
                return settingList();
            case 3015:
                return fileList();
            case 3012:
                return string(cmd, firmware);
            case 8004:
                return string(cmd, config);
            case 3017:
                return value(cmd, freeBytes);
            case 8018:
                return value(cmd, totalBytes);
            case 8017:
                return value(cmd, battery);
            case 8020:
                return value(cmd, photos);
            case 1003:
                return value(cmd, freeBytes / PHOTO_BYTES);
            case 2009:
                return value(cmd, freeBytes / (10 * MIB));
            case 3024:
                return value(cmd, cardInserted ? 1 : 0);
            case 8028:
                return value(cmd, p == 1 ? (cardInserted ? 0 : 1) : sensorBits);
            case 8009:
            case 3026:
                return string(cmd, texts.getOrDefault(String.valueOf(cmd == 8009 ? 8008 : cmd), ""));
            case 3029:
                return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<LIST>\n<SSID>"
                        + texts.getOrDefault("3003", "F4-0001A") + "</SSID>\n<PASSPHRASE>"
                        + texts.getOrDefault("3004", "12345678") + "</PASSPHRASE>\n</LIST>";
            case 3016:
            case 3018:
            case 3021:
            case 4004:
            case 3013:
                return ret(cmd, 0);
            case 3003:
            case 3004:
            case 3005:
            case 3006:
            case 4003:
            case 8008:
                texts.put(String.valueOf(cmd), str == null ? "" : str);
                return ret(cmd, 0);
            default:
                if (p < 0 || cmd < 1000 || cmd > 8999) {
                    return ret(cmd, -256);
                }
                settings.put(cmd, p); // any other setting
                return ret(cmd, 0);
        }
    }

    private String capture() {
        if (!cardInserted) {
            return ret(1001, -26);
        }
        if (sensorBits != 0 || isRecording()) {
            return ret(1001, sensorBits != 0 ? -13 : -22);
        }
        if (freeBytes < PHOTO_BYTES) {
            return ret(1001, -11);
        }
        photos++;
        freeBytes -= PHOTO_BYTES;
        String name = String.format("PHOTO_%04d.JPG", photos);
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n<Cmd>1001</Cmd>\n<Status>0</Status>\n"
                + "<File>\n<NAME>" + name + "</NAME>\n<FPATH>A:\\DCIM\\" + name + "</FPATH>\n</File>\n"
                + "<FREEPICNUM>" + freeBytes / PHOTO_BYTES + "</FREEPICNUM>\n</Function>";
    }

    private String record(boolean start) {
        if (start == isRecording()) {
            return ret(2001, -22);
        }
        if (start && !cardInserted) {
            return ret(2001, -26);
        }
        if (start && sensorBits != 0) {
            return ret(2001, -13);
        }
        recordStart = System.currentTimeMillis();
        settings.put(8015, start ? 2 : 1);
        return ret(2001, 0);
    }

    private String settingList() {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n");
        for (Map.Entry<Integer, Integer> e : settings.entrySet()) {
            b.append("<Cmd>").append(e.getKey()).append("</Cmd>\n<Status>").append(e.getValue()).append("</Status>\n");
        }
        return b.append("</Function>").toString();
    }

    private String fileList() {
        List<String> files = new ArrayList<>();
        for (int i = 1; i <= photos; i++) {
            String name = String.format("PHOTO_%04d.JPG", i);
            files.add("<ALLFile><File>\n<NAME>" + name + "</NAME>\n<FPATH>A:\\DCIM\\" + name + "</FPATH>\n<SIZE>"
                    + PHOTO_BYTES + "</SIZE>\n<TIMECODE>0</TIMECODE>\n<TIME>2026/01/01 00:00:00</TIME>\n<ATTR>32</ATTR>\n</File></ALLFile>\n");
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<LIST>\n" + String.join("", files) + "</LIST>";
    }

    private static String ret(int cmd, int status) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n<Cmd>" + cmd + "</Cmd>\n<Status>" + status
                + "</Status>\n</Function>";
    }

    private static String value(int cmd, long value) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n<Cmd>" + cmd
                + "</Cmd>\n<Status>0</Status>\n<Value>" + value + "</Value>\n</Function>";
    }

    private static String string(int cmd, String text) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n<Cmd>" + cmd
                + "</Cmd>\n<Status>0</Status>\n<String>" + text + "</String>\n</Function>";
    }
}
