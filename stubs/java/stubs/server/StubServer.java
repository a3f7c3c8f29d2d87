// Stand-in for the app's servers (config server config.example, image server img.example, the
// backend.example vote and exit-content endpoints): one HTTPS server on 127.0.0.1:443 that answers
// from what it holds (the wallpaper ids, the exit status), generates the images and records votes.
// The key store comes from the system properties stubs.keystore (PKCS12) and stubs.keystorePassword.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Every request goes through one handler that chooses the answer by URI path alone, ignoring the
 * host, the query and any method but HEAD. The setters write volatile fields that the next request
 * reads, so a caller can change the answers while the server runs. Generated images are cached
 * under their id, or "exit", and the cache is never cleared. Calling stop more than once closes
 * the server and its threads only the first time.
 */
public final class StubServer {
    public static final String IMAGE_SERVER = "https://img.example/";
    /** Robolectric may load this class once per sandbox; the port is shared, so a newer start stops the older server. */
    private static final String STOPPER_KEY = "stubs.server.stopper";
    private static final Pattern IMAGE_PATH = Pattern.compile("/(thumb|share|set|download)/(\\d+)\\.jpg");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private static StubServer running;

    private final HttpsServer server;
    private final ExecutorService executor;
    private final List<String> votes = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private volatile List<Integer> newIds = List.of();
    private volatile List<Integer> topIds = List.of();
    private volatile String exitStatus = "ok";
    private volatile boolean failing;
    private volatile String breakSeconds = "30";
    private final Runnable stopper = this::stop;
    private final AtomicBoolean stopped = new AtomicBoolean();

    private StubServer() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Object other = System.getProperties().get(STOPPER_KEY);
        if (other instanceof Runnable) {
            ((Runnable) other).run();
        }
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        System.getProperties().put(STOPPER_KEY, stopper);
    }

    /** Starts the server, or returns the one already running. */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                running = new StubServer();
            } catch (Exception e) {
                throw new IllegalStateException("Cannot start the stub server", e);
            }
        }
        return running;
    }

    public void stop() {
        synchronized (StubServer.class) {
            if (running == this) {
                running = null;
            }
        }
        System.getProperties().remove(STOPPER_KEY, stopper);
        if (stopped.compareAndSet(false, true)) {
            server.stop(0);
            executor.shutdownNow();
        }
    }

    /** The request URIs of the vote.php calls received, oldest first. */
    public List<String> votes() {
        return new ArrayList<>(votes);
    }

    public void setWallpapers(List<Integer> newIds, List<Integer> topIds) {
        this.newIds = List.copyOf(newIds);
        this.topIds = List.copyOf(topIds);
    }

    /** "ok" serves the exit content, "brak" says there is none. */
    public void setExitStatus(String status) {
        this.exitStatus = status;
    }

    /** The config's break between ads, in seconds as text; null leaves it out. */
    public void setBreak(String seconds) {
        this.breakSeconds = seconds;
    }

    /** When true the config answers HTTP 500. */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("stubs.keystore");
        String password = System.getProperty("stubs.keystorePassword", "");
        if (path == null) {
            throw new IllegalStateException("System property stubs.keystore is not set");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            keyStore.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Matcher image = IMAGE_PATH.matcher(path);
            if (path.equals("/config.php")) {
                if (failing) {
                    send(exchange, 500, "text/plain", "error".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json", configJson().getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/vote.php")) {
                votes.add(exchange.getRequestURI().toString());
                send(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/android/powiadomienie_wyjdz.php") || path.equals("/android/powiadomienie_start.php")) {
                send(exchange, 200, "application/json", exitJson().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/exit.png")) {
                send(exchange, 200, "image/png", images.computeIfAbsent("exit", k -> image(0x3366CC, "png")));
            } else if (image.matches() && holds(Integer.parseInt(image.group(2)))) {
                int id = Integer.parseInt(image.group(2));
                send(exchange, 200, "image/jpeg", images.computeIfAbsent("id" + id, k -> image(colour(id), "jpg")));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private boolean holds(int id) {
        return newIds.contains(id) || topIds.contains(id);
    }

    private String configJson() {
        return "{\"serwer_obrazkow\":\"" + IMAGE_SERVER + "\",\"reklama_full_co_ile\":5,\"reklama_przed_czas\":1000,"
                + "\"reklama_full_opcja_pokaz\":\"1,0\",\"pobieranie\":true,"
                + (breakSeconds == null ? "" : "\"reklama_full_opcja_przerwa_sekund\":\"" + breakSeconds + "\",")
                + "\"newWallpapers\":" + idsJson(newIds) + ",\"topWallpapers\":" + idsJson(topIds) + "}";
    }

    private static String idsJson(List<Integer> ids) {
        StringBuilder json = new StringBuilder("[");
        for (Integer id : ids) {
            json.append(json.length() > 1 ? "," : "").append("{\"id\":").append(id).append('}');
        }
        return json.append(']').toString();
    }

    private String exitJson() {
        if (!"ok".equals(exitStatus)) {
            return "{\"status\":\"" + exitStatus + "\"}";
        }
        return "{\"status\":\"ok\",\"images\":\"" + IMAGE_SERVER + "exit.png\",\"link\":\"https://example.org/\","
                + "\"shop\":null,\"category\":null}";
    }

    /** A solid colour per id, so different wallpapers give different images. */
    private static int colour(int id) {
        return Color.HSBtoRGB((id * 0.618034f) % 1f, 0.6f, 0.9f) & 0xFFFFFF;
    }

    private static byte[] image(int rgb, String format) {
        BufferedImage img = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Sends the body, or the part a single "Range: bytes=a-b" asks for; HEAD gets the headers only. */
    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        int from = 0;
        int to = body.length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = range == null || code != 200 ? null : RANGE.matcher(range.trim());
        if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            if (m.group(1).isEmpty()) {
                from = Math.max(0, body.length - Integer.parseInt(m.group(2)));
            } else {
                from = Integer.parseInt(m.group(1));
                if (!m.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(m.group(2)));
            }
            if (from >= body.length || from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            code = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        }
        if (type.startsWith("image/")) {
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        }
        int length = to - from + 1;
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
            exchange.sendResponseHeaders(code, -1);
            return;
        }
        exchange.sendResponseHeaders(code, length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body, from, length);
        }
    }

    /** Runs the server alone: {@code StubServer [new ids, e.g. 1,2,3] [top ids]}. */
    public static void main(String[] args) throws InterruptedException {
        StubServer server = start();
        server.setWallpapers(ids(args, 0), ids(args, 1));
        System.out.println("Stub server on https://127.0.0.1:443/");
        Thread.currentThread().join();
    }

    private static List<Integer> ids(String[] args, int index) {
        Set<Integer> ids = new LinkedHashSet<>();
        if (args.length > index && !args[index].isEmpty()) {
            Arrays.stream(args[index].split(",")).map(String::trim).map(Integer::valueOf).forEach(ids::add);
        }
        return new ArrayList<>(ids);
    }
}
