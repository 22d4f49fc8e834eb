// Stand-in for the app's REST server (the one behind app/api/ApiService.java), which can't be had:
// a small server on the JDK's own HTTP server, on 127.0.0.1 only, keeping its state in memory. This
// file is the HTTP side: routing, request parsing, the media store (uploads, S3-style PUTs) and the
// push outbox (fcm/send). The endpoints themselves are in People.java and Posts.java over Store.java.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.imageio.ImageIO;

public final class BackendServer {

    /** Ends a request early: {status:"0", message} with this HTTP code (200 for a refusal callers read, e.g. an unknown user). */
    static final class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One API request: its path arguments, and the query, form and multipart fields in one map. */
    static final class Req {
        final List<String> args = new ArrayList<>();
        final Map<String, String> fields = new HashMap<>();

        String arg(int i) {
            return args.get(i);
        }

        int argInt(int i) {
            return toInt(args.get(i));
        }

        boolean has(String name) {
            return fields.containsKey(name);
        }

        String s(String name) {
            return fields.getOrDefault(name, "");
        }

        int i(String name) {
            return toInt(s(name));
        }

        static int toInt(String s) {
            try {
                return Integer.parseInt(s.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    private record Route(String method, String[] pattern, Function<Req, JsonElement> handler) {
    }

    private final List<Route> routes = new ArrayList<>();
    private final Map<String, List<JsonElement>> outbox = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService executor;
    private final Path mediaRoot;
    private final String url;
    private final Store store;
    private int uploads;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        mediaRoot = Files.createTempDirectory("backend-media");
        store = new Store(url);
        // The seed's music tracks are served as one silent MP3 frame each, so a picked track downloads,
        // and each catalogue image (stickers, album art) as a small PNG of a solid colour of its own.
        for (JsonElement track : store.catalogue("music")) {
            byte[] frame = new byte[417];
            frame[0] = (byte) 0xFF;
            frame[1] = (byte) 0xFB;
            frame[2] = (byte) 0x90;
            Files.write(mediaFile(track.getAsJsonObject().get("media_url").getAsString()), frame);
        }
        Set<String> images = new LinkedHashSet<>();
        for (String list : List.of("profileStickers", "coverStickers", "albums", "music")) {
            for (JsonElement item : store.catalogue(list)) {
                images.add(item.isJsonPrimitive() ? item.getAsString() : item.getAsJsonObject().get("image_url").getAsString());
            }
        }
        int[] pixels = new int[64 * 64];
        int n = 0;
        for (String image : images) {
            Arrays.fill(pixels, Color.HSBtoRGB(n++ / (float) images.size(), 0.7f, 0.85f));
            BufferedImage png = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            png.setRGB(0, 0, 64, 64, pixels, 0, 64);
            ImageIO.write(png, "png", mediaFile(image).toFile());
        }
        People.routes(this, store);
        Posts.routes(this, store);
        on("POST", "fcm/send", this::push);
        on("GET", "fcm/messages", this::pushed);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on the port (0 = a free one). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    /** The base URL the app's ApiClient takes, "http://127.0.0.1:<port>/". */
    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The file behind one of this server's media URLs, its folder made. */
    private Path mediaFile(String mediaUrl) throws IOException {
        Path file = mediaRoot.resolve(mediaUrl.substring((url + "media/").length()));
        Files.createDirectories(file.getParent());
        return file;
    }

    /** Adds an endpoint; "*" in the path pattern matches one segment, which becomes an argument. */
    void on(String method, String path, Function<Req, JsonElement> handler) {
        routes.add(new Route(method, path.split("/", -1), handler));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath().substring(1);
            byte[] body = ex.getRequestBody().readAllBytes();
            String[] segs = path.split("/", -1);
            for (Route route : routes) {
                Req req = match(route, method, segs);
                if (req != null) {
                    JsonElement answer;
                    int code = 200;
                    try {
                        synchronized (store) {
                            parseFields(req, ex, body);
                            answer = route.handler.apply(req);
                        }
                    } catch (HttpError e) {
                        code = e.code;
                        answer = Store.answer(false, e.getMessage());
                    }
                    sendJson(ex, code, answer);
                    return;
                }
            }
            String key = path.startsWith("media/") ? path.substring("media/".length()) : path;
            Path file = mediaRoot.resolve(decode(key)).normalize();
            if (!file.startsWith(mediaRoot) || file.equals(mediaRoot)) {
                sendJson(ex, 404, Store.answer(false, "Not found"));
            } else if (method.equals("PUT")) {
                // S3 checks the request's signature and each chunk's signature before storing.
                // This stub checks neither: it only strips the chunk framing and stores whatever
                // bytes arrive under the key.
                byte[] content = isAwsChunked(ex) ? unchunk(body) : body;
                Files.createDirectories(file.getParent());
                Files.write(file, content);
                ex.getResponseHeaders().set("ETag", "\"" + md5(content) + "\"");
                ex.sendResponseHeaders(200, -1);
            } else if (method.equals("GET") && Files.isRegularFile(file)) {
                String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
                send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
            } else {
                sendJson(ex, 404, Store.answer(false, "Not found: " + method + " /" + path));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, Store.answer(false, String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static Req match(Route route, String method, String[] segs) {
        if (!route.method.equals(method) || route.pattern.length != segs.length) {
            return null;
        }
        Req req = new Req();
        for (int i = 0; i < segs.length; i++) {
            if (route.pattern[i].equals("*")) {
                req.args.add(decode(segs[i]));
            } else if (!route.pattern[i].equals(segs[i])) {
                return null;
            }
        }
        return req;
    }

    private void parseFields(Req req, HttpExchange ex, byte[] body) throws IOException {
        parseForm(req.fields, ex.getRequestURI().getRawQuery());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(req.fields, new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/")) {
            parseMultipart(req.fields, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (body.length > 0) {
            req.fields.put("", new String(body, StandardCharsets.UTF_8));
        }
    }

    private static void parseForm(Map<String, String> fields, String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            fields.put(decodeForm(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decodeForm(pair.substring(eq + 1)));
        }
    }

    /** Text parts become fields; a file part is stored under media/uploads/ and its field is its URL. */
    private void parseMultipart(Map<String, String> fields, byte[] body, String boundary) throws IOException {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (name == null) {
                continue;
            }
            if (fileName != null && !fileName.isEmpty()) {
                String key = "uploads/" + (++uploads) + "-" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
                Path file = mediaRoot.resolve(key);
                Files.createDirectories(file.getParent());
                Files.write(file, bytes);
                fields.put(name, url + "media/" + key);
            } else {
                fields.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String headerParam(String headers, String param) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + param + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    /** fcm/send: keeps the message (the Sender JSON as posted) for its "to" token. */
    private JsonElement push(Req req) {
        // FCM's legacy send endpoint also returns multicast_id, canonical_ids and a per-message
        // results array, and it delivers the message to the device. This stub returns only the
        // success and failure counts, and it delivers nothing: it keeps the message until
        // fcm/messages fetches it.
        JsonObject answer = new JsonObject();
        JsonObject message = JsonParser.parseString(req.s("").isEmpty() ? "{}" : req.s("")).getAsJsonObject();
        String to = message.has("to") && !message.get("to").isJsonNull() ? message.get("to").getAsString() : "";
        if (!to.isEmpty()) {
            outbox.computeIfAbsent(to, t -> new ArrayList<>()).add(message);
        }
        answer.addProperty("success", to.isEmpty() ? 0 : 1);
        answer.addProperty("failure", to.isEmpty() ? 1 : 0);
        return answer;
    }

    /** fcm/messages?token=: hands over and forgets the messages kept for the token. */
    private JsonElement pushed(Req req) {
        JsonArray messages = new JsonArray();
        List<JsonElement> kept = outbox.remove(req.s("token"));
        if (kept != null) {
            kept.forEach(messages::add);
        }
        return messages;
    }

    private static boolean isAwsChunked(HttpExchange ex) {
        String sha = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
        String encoding = ex.getRequestHeaders().getFirst("Content-Encoding");
        return (sha != null && sha.startsWith("STREAMING-")) || (encoding != null && encoding.contains("aws-chunked"));
    }

    /** Strips S3's signed chunk framing ("<hex size>;chunk-signature=...\r\n<data>\r\n" ... "0;...") off a body. */
    private static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        int pos = 0;
        while (pos < all.length()) {
            int eol = all.indexOf("\r\n", pos);
            String sizeField = all.substring(pos, eol);
            int size = Integer.parseInt(sizeField.split(";")[0].trim(), 16);
            if (size == 0) {
                break;
            }
            out.write(body, eol + 2, size);
            pos = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static String md5(byte[] content) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void sendJson(HttpExchange ex, int code, JsonElement answer) throws IOException {
        send(ex, code, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static String decodeForm(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
