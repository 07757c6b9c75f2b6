/*
 * Stand-in for the hospital backend the app talks to (the real one can't be had). Plain JDK HTTP
 * server plus gson; it answers every endpoint the app calls, in the app's envelope
 * {"code":int,"message":string,"data":...} (code 0 = ok), from the data file stubs/server/data.json.
 */
package com.alleno.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Start with {@code java com.alleno.backend.HospitalServer [port] [data.json]} (port 8080 and
 * stubs/server/data.json by default), or in-process with {@link #start(int)}; port 0 picks a free
 * port, {@link #getPort()} tells which.
 */
public final class HospitalServer {
    static final Charset UTF8 = Charset.forName("UTF-8");
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** Header that carries the access token, the same one the app's TokenInterceptor sets. */
    static final String TOKEN_HEADER = "Authorization";
    static final String TOKEN_PREFIX = "Bearer ";

    private final HttpServer http;
    private final ExecutorService executor;
    private final Hospital hospital;

    private HospitalServer(HttpServer http, ExecutorService executor, Hospital hospital) {
        this.http = http;
        this.executor = executor;
        this.hospital = hospital;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = args.length > 1 ? new File(args[1]) : defaultDataFile();
        HospitalServer server = start(port, data);
        System.out.println("Hospital backend stand-in on http://127.0.0.1:" + server.getPort() + "/ (data " + data + ")");
    }

    public static HospitalServer start(int port) throws IOException {
        return start(port, defaultDataFile());
    }

    public static HospitalServer start(int port, File dataFile) throws IOException {
        JsonObject data;
        Reader reader = new InputStreamReader(new FileInputStream(dataFile), UTF8);
        try {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "hospital-server");
                t.setDaemon(true);
                return t;
            }
        });
        final HospitalServer server = new HospitalServer(http, executor, new Hospital(data));
        http.createContext("/", exchange -> server.handle(exchange));
        http.setExecutor(executor);
        http.start();
        return server;
    }

    /** stubs/server/data.json, or the file named by the system property hospital.data. */
    static File defaultDataFile() {
        return new File(System.getProperty("hospital.data", "stubs/server/data.json"));
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The last SMS code sent to this phone number and not yet used (what the SMS would say). */
    public String smsCode(String phone) {
        return hospital.smsCode(phone);
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = Request.read(exchange);
            reply = hospital.dispatch(request);
        } catch (Hospital.BadRequest e) {
            reply = Reply.fail(30001, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.envelope(500, 500, "服务器内部错误", null);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    /** One incoming request: method, path, parameters, body and the caller's token. */
    static final class Request {
        String method;
        String path;
        String baseUrl;
        String token;
        String contentType;
        byte[] body;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> form = new LinkedHashMap<>();
        final Map<String, String> pathParams = new LinkedHashMap<>();
        JsonObject user;
        private JsonElement json;

        static Request read(HttpExchange exchange) throws IOException {
            Request r = new Request();
            r.method = exchange.getRequestMethod().toUpperCase();
            String path = exchange.getRequestURI().getRawPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            r.path = path;
            String host = exchange.getRequestHeaders().getFirst("Host");
            r.baseUrl = "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort()) + "/";
            String auth = exchange.getRequestHeaders().getFirst(TOKEN_HEADER);
            if (auth != null && auth.startsWith(TOKEN_PREFIX)) {
                auth = auth.substring(TOKEN_PREFIX.length());
            }
            r.token = auth == null ? null : auth.trim();
            r.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            r.body = readAll(exchange.getRequestBody());
            parsePairs(exchange.getRequestURI().getRawQuery(), r.query);
            if (r.contentType != null && r.contentType.startsWith("application/x-www-form-urlencoded")) {
                parsePairs(new String(r.body, UTF8), r.form);
            }
            return r;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        }

        private static void parsePairs(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(decode(key), decode(value));
            }
        }

        static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        /** The JSON body; a body that is not JSON is a bad request. */
        JsonElement json() {
            if (json == null) {
                try {
                    json = JsonParser.parseString(new String(body, UTF8));
                } catch (RuntimeException e) {
                    throw new Hospital.BadRequest("请求格式错误");
                }
                if (json == null || json.isJsonNull()) {
                    throw new Hospital.BadRequest("请求内容为空");
                }
            }
            return json;
        }

        JsonObject jsonObject() {
            JsonElement e = json();
            if (!e.isJsonObject()) {
                throw new Hospital.BadRequest("请求格式错误");
            }
            return e.getAsJsonObject();
        }

        /** A parameter from the path, the query string, a form body or a JSON object body. */
        String param(String name) {
            if (pathParams.containsKey(name)) {
                return pathParams.get(name);
            }
            if (query.containsKey(name)) {
                return query.get(name);
            }
            if (form.containsKey(name)) {
                return form.get(name);
            }
            if (contentType != null && contentType.startsWith("application/json") && body.length > 0) {
                JsonElement e = json();
                if (e.isJsonObject() && e.getAsJsonObject().has(name) && !e.getAsJsonObject().get(name).isJsonNull()) {
                    JsonElement v = e.getAsJsonObject().get(name);
                    return v.isJsonPrimitive() ? v.getAsString() : v.toString();
                }
            }
            return null;
        }

        String required(String name) {
            String value = param(name);
            if (value == null || value.trim().isEmpty()) {
                throw new Hospital.BadRequest("缺少参数 " + name);
            }
            return value.trim();
        }
    }

    /** The HTTP answer: status, content type and body bytes. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply envelope(int status, int code, String message, JsonElement data) {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("message", message);
            o.add("data", data);
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(UTF8));
        }

        static Reply ok(JsonElement data) {
            return envelope(200, 0, "成功", data);
        }

        static Reply fail(int code, String message) {
            return envelope(200, code, message, null);
        }

        static Reply fail(int code, String message, JsonElement data) {
            return envelope(200, code, message, data);
        }
    }
}
