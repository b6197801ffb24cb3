/*
 * Stand-in server (not the real backend): one in-memory HTTP server on this machine that answers, by Host header
 * and path, for every fixed address the app names (203.0.113.41, 203.0.113.44:8888, 203.0.113.10:8888). Runs and
 * tests reach it through the JVM proxy setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=${stub.port}), so no
 * request leaves the machine. Each area of the app registers its routes in its own class; answers are computed
 * from the seed data in stubs/data and from what the app sent.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StubServer {

    /** One answer: computes the reply body from the call. */
    public interface Route {
        byte[] answer(Call call) throws Exception;
    }

    /** What the app sent. */
    public static final class Call {
        public final String host;
        public final String path;
        public final String method;
        public final Map<String, String> query;
        public final byte[] body;

        Call(String host, String path, String method, Map<String, String> query, byte[] body) {
            this.host = host;
            this.path = path;
            this.method = method;
            this.query = query;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** A query parameter, or a form field of the body. */
        public String param(String name) {
            String value = query.get(name);
            return value != null ? value : parse(text()).get(name);
        }
    }

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static HttpServer server;

    private StubServer() {
    }

    /** Registers the answer for host (as in the app's URL, with its port) and path. */
    public static void route(String host, String path, Route route) {
        ROUTES.put(host + path, route);
    }

    /** The answer registered so far for host and path, or null: lets two areas share one path. */
    public static Route routeOf(String host, String path) {
        return ROUTES.get(host + path);
    }

    /** Starts the server once in this JVM on the proxy port. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        // each area's routes, one line an area
        PocketStart.register();
        PocketHome.register();
        PocketProducts.register();
        PocketClassroom.register();
        UnicomPosition.register();
        Unicom.register();
        UnicomSales.register();
        UnicomStock.register();
        UnicomSupport.register();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.port", 18080)), 50);
        } catch (BindException alreadyRunning) {
            server = null;
            return; // another copy of this server (another test sandbox) already answers
        }
        server.createContext("/", StubServer::serve);
        server.start();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null
                ? uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "")
                : exchange.getRequestHeaders().getFirst("Host");
        byte[] body = readAll(exchange.getRequestBody());
        Call call = new Call(host, uri.getRawPath(), exchange.getRequestMethod(), parse(uri.getRawQuery()), body);
        Route route = ROUTES.get(host + uri.getRawPath());
        byte[] reply;
        int status = 200;
        if (route == null) {
            status = 404;
            reply = ("no route for " + host + uri.getRawPath()).getBytes(StandardCharsets.UTF_8);
        } else {
            try {
                reply = route.answer(call);
            } catch (Exception e) {
                status = 500;
                reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    /** Reads a seed file of stubs/data from the class path. */
    public static String data(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/" + name)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parse(String form) {
        Map<String, String> map = new LinkedHashMap<>();
        if (form == null || form.isEmpty() || form.startsWith("{")) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}
