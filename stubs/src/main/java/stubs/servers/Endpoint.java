/*
 * Shared part of the replacement servers for the hosts the app calls (praytime.info,
 * api.foursquare.com, programs.example, competition.example): the switch that makes a server answer
 * 500 like a failing host, reading query strings and request bodies, and writing JSON replies.
 */
package stubs.servers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class Endpoint {

    /** Largest request body read (an upload of a few minutes of AAC is far below this). */
    static final int MAX_BODY = 32 * 1024 * 1024;

    private volatile boolean failing;
    private final AtomicInteger failures = new AtomicInteger();

    /** While on, every request to this server is answered 500. */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    /** The next request to this server (only that one) is answered 500. */
    public void failNext() {
        failures.incrementAndGet();
    }

    /** Forgets the data given to the server and turns failing off. */
    public void reset() {
        failing = false;
        failures.set(0);
        clear();
    }

    protected abstract void clear();

    private boolean shouldFail() {
        if (failing)
            return true;
        while (true) {
            int n = failures.get();
            if (n <= 0)
                return false;
            if (failures.compareAndSet(n, n - 1))
                return true;
        }
    }

    /** A request the server refuses with 400 and this message. */
    static class BadRequest extends Exception {
        private static final long serialVersionUID = 1L;

        final JsonElement body;

        BadRequest(String message) {
            this(message, error(message));
        }

        BadRequest(String message, JsonElement body) {
            super(message);
            this.body = body;
        }
    }

    interface Route {
        void serve(HttpExchange exchange) throws Exception;
    }

    /**
     * Wraps a route: the path (exactly, with or without a final slash, or as a prefix), then the
     * method (GET also takes HEAD), then the failing switch, then 400 for a bad request and 500 for
     * anything else that goes wrong.
     */
    HttpHandler handler(final String method, final String path, final boolean prefix, final Route route) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    String requestPath = exchange.getRequestURI().getPath();
                    String bare = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
                    String requestMethod = exchange.getRequestMethod();
                    if (prefix ? !requestPath.startsWith(path)
                            : !requestPath.equals(bare) && !requestPath.equals(bare + "/")) {
                        sendJson(exchange, 404, error("not found: " + requestPath));
                    } else if (!requestMethod.equalsIgnoreCase(method)
                            && !(method.equals("GET") && requestMethod.equalsIgnoreCase("HEAD"))) {
                        exchange.getResponseHeaders().set("Allow", method);
                        sendJson(exchange, 405, error("method not allowed"));
                    } else if (shouldFail()) {
                        sendJson(exchange, 500, error("server error"));
                    } else {
                        route.serve(exchange);
                    }
                } catch (BadRequest e) {
                    sendJson(exchange, 400, e.body);
                } catch (Exception e) {
                    sendJson(exchange, 500, error(String.valueOf(e)));
                } finally {
                    exchange.close();
                }
            }
        };
    }

    static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    static Map<String, String> query(HttpExchange exchange) {
        return parseForm(exchange.getRequestURI().getRawQuery());
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null)
            return params;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String required(Map<String, String> params, String name) throws BadRequest {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty())
            throw new BadRequest("missing parameter: " + name);
        return value.trim();
    }

    static int intParam(Map<String, String> params, String name, Integer byDefault) throws BadRequest {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) {
            if (byDefault == null)
                throw new BadRequest("missing parameter: " + name);
            return byDefault;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new BadRequest("not a whole number: " + name + "=" + value);
        }
    }

    static double doubleParam(String name, String value) throws BadRequest {
        try {
            double d = Double.parseDouble(value.trim());
            if (Double.isNaN(d) || Double.isInfinite(d))
                throw new NumberFormatException();
            return d;
        } catch (NumberFormatException e) {
            throw new BadRequest("not a number: " + name + "=" + value);
        }
    }

    static byte[] readBody(HttpExchange exchange) throws IOException, BadRequest {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            if (out.size() > MAX_BODY)
                throw new BadRequest("request body too large");
        }
        return out.toByteArray();
    }

    static void sendJson(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        boolean head = exchange.getRequestMethod().equalsIgnoreCase("HEAD");
        exchange.sendResponseHeaders(status, head ? -1 : (body.length == 0 ? -1 : body.length));
        if (!head && body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.flush();
        }
    }
}
