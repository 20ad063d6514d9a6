// Stand-in for the app's outside servers: one JDK com.sun.net.httpserver server on localhost that does the
// work of the backends the code names (dynamic configuration, account, purchase validation, event,
// performance and heartbeat intake, media files). The code calls fixed https hosts; the test JVM's proxy
// setting (https.proxyHost/https.proxyPort, set in pom.xml and by start()) sends every one of them here, and
// the stub's certificate (stubs/backend/tls.p12, made with keytool) is the trust store.
// Tests: StubBackend.start() / stop(); standalone: java -cp target/test-classes stubbackend.StubBackend
package stubbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class StubBackend {

    /** One request the stub has received (tests read these to see what the app sent). */
    public static final class Request {
        public final String method, host, path, query, body;
        public final Map<String, List<String>> headers;

        Request(String method, String host, String path, String query, Map<String, List<String>> headers, String body) {
            this.method = method; this.host = host; this.path = path; this.query = query; this.headers = headers; this.body = body;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet())
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) return e.getValue().get(0);
            return null;
        }

        @Override public String toString() { return method + " https://" + host + path + (query == null ? "" : "?" + query); }
    }

    /** A route's work: reads the request, answers through the exchange. */
    public interface Route { void handle(Request request, HttpExchange exchange) throws IOException; }

    public static final File DATA = new File(System.getProperty("stub.data", "stubs/backend/data"));
    private static final String TLS_STORE = System.getProperty("stub.tls", "stubs/backend/tls.p12");
    private static final char[] TLS_PASS = "stubpass".toCharArray();

    private static StubBackend running;

    private final HttpServer server;
    private final ServerSocket proxy;
    private final SSLContext tls;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-backend"); t.setDaemon(true); return t; });
    private final List<Request> received = Collections.synchronizedList(new ArrayList<>());
    private final AccountServer accounts;

    private StubBackend() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new java.io.FileInputStream(TLS_STORE)) { ks.load(in, TLS_PASS); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, TLS_PASS);
        tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(pool);
        proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        DynamicConfigurationServer.install(this);
        accounts = AccountServer.install(this);
        PurchaseValidationServer.install(this);
        IntakeServer.install(this);
        MediaServer.install(this);
        server.start();
        pool.execute(this::acceptProxy);
    }

    /**
     * Starts the stub (once per JVM) and applies the setting: this JVM's http and https proxy is the stub, so every
     * backend host the code names is answered here.
     */
    public static synchronized StubBackend start() {
        if (running != null) return running;
        androidCallbacks();
        try {
            running = new StubBackend();
        } catch (Exception e) {
            throw new IllegalStateException("stub backend did not start", e);
        }
        String port = String.valueOf(running.proxy.getLocalPort());
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        System.setProperty("javax.net.ssl.trustStore", new File(TLS_STORE).getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(TLS_PASS));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return running;
    }

    /**
     * Retrofit hands results to the main thread only when the VM is Android's ("Dalvik"); under Robolectric the
     * JVM's name would have it call back on OkHttp's threads, where the app's toasts cannot show. OkHttp's platform
     * is fixed first under the real name, then Retrofit's under Android's, as on a device. TestFlowApp calls this
     * before the app builds its clients at start; later calls change nothing.
     */
    public static void androidCallbacks() {
        String vm = System.getProperty("java.vm.name");
        ClassLoader loader = StubBackend.class.getClassLoader();
        try {
            Class.forName("okhttp3.internal.platform.Platform", true, loader);
            System.setProperty("java.vm.name", "Dalvik");
            Class.forName("retrofit2.Platform", true, loader);
        } catch (ClassNotFoundException none) {
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    public static synchronized void stop() {
        if (running == null) return;
        running.server.stop(0);
        try { running.proxy.close(); } catch (IOException ignored) { }
        running.pool.shutdownNow();
        running = null;
    }

    /** Port of the proxy (the setting's https.proxyPort). */
    public int proxyPort() { return proxy.getLocalPort(); }

    /** Port of the plain HTTP server itself (http://127.0.0.1:port/path reaches the routes directly). */
    public int port() { return server.getAddress().getPort(); }

    /** Ends every access token handed out so far, as their lifetime passing would (calls with one get 401). */
    public void expireAccessTokens() { accounts.expireAccessTokens(); }

    /** Requests received so far whose path starts with the prefix. */
    public List<Request> received(String pathPrefix) {
        List<Request> out = new ArrayList<>();
        synchronized (received) { for (Request r : received) if (r.path.startsWith(pathPrefix)) out.add(r); }
        return out;
    }

    /** Adds (or replaces) the route for a path prefix. */
    public synchronized void route(String pathPrefix, Route route) {
        try { server.removeContext(pathPrefix); } catch (IllegalArgumentException none) { }
        server.createContext(pathPrefix, exchange -> {
            try (exchange) {
                Request request = read(exchange);
                received.add(request);
                route.handle(request, exchange);
            } catch (RuntimeException e) {
                reply(exchange, 500, "text/plain", String.valueOf(e));
            }
        });
    }

    private static Request read(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) host = "localhost";
        int colon = host.indexOf(':');
        if (colon > 0) host = host.substring(0, colon);
        byte[] body = exchange.getRequestBody().readAllBytes();
        return new Request(exchange.getRequestMethod(), host, exchange.getRequestURI().getPath(),
                exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(), new String(body, StandardCharsets.UTF_8));
    }

    public static void reply(HttpExchange exchange, int code, String type, String body) throws IOException {
        reply(exchange, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    public static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (code == 204 || body.length == 0) {
            exchange.sendResponseHeaders(code, -1);
            return;
        }
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
    }

    public static void json(HttpExchange exchange, int code, String json) throws IOException {
        reply(exchange, code, "application/json; charset=utf-8", json);
    }

    // The proxy: "CONNECT host:443" is answered, the tunnel's TLS is ended with the stub's certificate and the
    // plain bytes go to the HTTP server; a plain proxied request (GET http://host/...) goes there as it is.
    private void acceptProxy() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                pool.execute(() -> tunnel(client));
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void tunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            byte[] head = readHead(in);
            String first = new String(head, StandardCharsets.ISO_8859_1);
            Socket downstream = client;
            byte[] replay = head;
            if (first.startsWith("CONNECT ")) {
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                client.getOutputStream().flush();
                SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(client, "localhost", client.getPort(), true);
                ssl.setUseClientMode(false);
                ssl.startHandshake();
                downstream = ssl;
                replay = new byte[0];
            }
            Socket upstream = new Socket(InetAddress.getLoopbackAddress(), port());
            upstream.getOutputStream().write(replay);
            Socket down = downstream;
            pool.execute(() -> pipe(upstream, down));
            pipe(down, upstream);
        } catch (IOException e) {
            try { client.close(); } catch (IOException ignored) { }
        }
    }

    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b, state = 0;
        while (state < 4 && (b = in.read()) != -1) {
            head.write(b);
            state = (b == '\r' && (state == 0 || state == 2)) || (b == '\n' && (state == 1 || state == 3)) ? state + 1 : 0;
        }
        return head.toByteArray();
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buffer = new byte[16384];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buffer)) != -1) { out.write(buffer, 0, n); out.flush(); }
        } catch (IOException ignored) {
        } finally {
            try { from.close(); } catch (IOException ignored) { }
            try { to.close(); } catch (IOException ignored) { }
        }
    }

    public static void main(String[] args) throws Exception {
        StubBackend stub = start();
        System.out.println("stub backend: routes at http://127.0.0.1:" + stub.port() + "/, proxy at 127.0.0.1:" + stub.proxyPort());
        System.out.println("point a JVM at it: -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + stub.proxyPort()
                + " -Djavax.net.ssl.trustStore=" + new File(TLS_STORE).getAbsolutePath()
                + " -Djavax.net.ssl.trustStorePassword=stubpass -Djavax.net.ssl.trustStoreType=PKCS12");
        Thread.currentThread().join();
    }
}
