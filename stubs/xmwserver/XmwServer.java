/*
 * Stand-in for the XMW back-end server (a game's server; not rebuilt): a small HTTP server on the
 * JDK's com.sun.net.httpserver answering what the XMW SDK asks. The app reaches it as an HTTP
 * proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so the code's URLs stay as written.
 * HTTPS URLs reach it through PORT + 1 (-Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=PORT+1): that
 * port answers CONNECT and joins the client to the same handlers over TLS, with a certificate for
 * the XMW host that keytool makes once in target/xmw-tls.p12; a client trusts it through
 * -Djavax.net.ssl.trustStore=target/xmw-tls.p12 -Djavax.net.ssl.trustStorePassword=xmwstand.
 * Run: java stubs/xmwserver/XmwServer.java PORT [GAME_VERSION [FORCE]]
 * It prints each request and keeps it for a test to read.
 */
package xmwserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class XmwServer {
    /** One request as the server got it: method, path, its query and form parameters, and whether over TLS. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final boolean secure;

        Request(String method, String path, Map<String, String> params, boolean secure) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.secure = secure;
        }

        @Override
        public String toString() {
            return method + (secure ? " https " : " ") + path + " " + params;
        }
    }

    public static final String HOST = "http://rsdk.sdkvendor.example";
    private static final int APK_SIZE = 64 * 1024;
    private static final String KEYSTORE = "target/xmw-tls.p12";
    private static final String KEYSTORE_PASSWORD = "xmwstand";

    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private final HttpServer server;
    private final HttpsServer tlsServer;
    private final ServerSocket tunnel;
    private final int gameVersion;
    private final int force;

    /** Port 0 takes a free port; gameVersion is what /versions/latest offers. */
    public XmwServer(int port, int gameVersion, int force) throws IOException {
        this.gameVersion = gameVersion;
        this.force = force;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::handle);
        tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        tlsServer.setExecutor(Executors.newFixedThreadPool(4));
        tlsServer.createContext("/", this::handle);
        tunnel = new ServerSocket(port == 0 ? 0 : port + 1, 50, InetAddress.getByName("127.0.0.1"));
    }

    public int start() {
        server.start();
        tlsServer.start();
        new Thread(this::acceptTunnels).start();
        return server.getAddress().getPort();
    }

    /** The port that takes HTTPS through CONNECT. */
    public int tunnelPort() {
        return tunnel.getLocalPort();
    }

    /** The TLS context for the XMW host's certificate, which keytool makes the first time. */
    private static SSLContext tlsContext() throws IOException {
        File store = new File(KEYSTORE);
        try {
            if (!store.exists()) {
                store.getAbsoluteFile().getParentFile().mkdirs();
                String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
                String host = HOST.substring("http://".length());
                new ProcessBuilder(keytool, "-genkeypair", "-alias", "xmw", "-keyalg", "RSA", "-keysize", "2048",
                        "-validity", "3650", "-dname", "CN=" + host, "-ext", "SAN=dns:" + host, "-storetype", "PKCS12",
                        "-keystore", KEYSTORE, "-storepass", KEYSTORE_PASSWORD).inheritIO().start().waitFor();
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(KeyStore.getInstance(store, KEYSTORE_PASSWORD.toCharArray()), KEYSTORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (InterruptedException | java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private void acceptTunnels() {
        while (true) {
            try {
                Socket client = tunnel.accept();
                new Thread(() -> join(client)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers one CONNECT, then passes bytes both ways between the client and the TLS server. */
    private void join(Socket client) {
        try (Socket c = client; Socket tls = new Socket("127.0.0.1", tlsServer.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            String end = "\r\n\r\n";
            for (int matched = 0; matched < end.length(); ) {
                int ch = in.read();
                if (ch < 0) {
                    return;
                }
                matched = ch == end.charAt(matched) ? matched + 1 : (ch == '\r' ? 1 : 0);
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread up = new Thread(() -> {
                try {
                    in.transferTo(tls.getOutputStream());
                    tls.shutdownOutput();
                } catch (IOException ignored) {
                }
            });
            up.start();
            tls.getInputStream().transferTo(c.getOutputStream());
            up.join();
        } catch (IOException | InterruptedException ignored) {
        }
    }

    /** The requests so far to one path. */
    public List<Request> requestsTo(String path) {
        List<Request> found = new ArrayList<>();
        synchronized (requests) {
            for (Request request : requests) {
                if (request.path.equals(path)) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        Request request = new Request(exchange.getRequestMethod(), path, params, exchange instanceof HttpsExchange);
        System.out.println("xmw server: " + request);
        requests.add(request);

        if (path.startsWith("/download/") && path.endsWith(".apk")) {
            byte[] apk = new byte[APK_SIZE];
            for (int i = 0; i < apk.length; i++) {
                apk[i] = (byte) (i * 31 + 7);
            }
            send(exchange, 200, "application/vnd.android.package-archive", apk);
            return;
        }
        String body;
        switch (path) {
            case "/oauth2/authorize":
                body = authorize(params);
                break;
            case "/certification":
                body = status(!field(params.get("data"), "userId").isEmpty());
                break;
            case "/versions/latest":
                body = "{\"gameversion\":\"" + gameVersion + "\",\"sdkversion\":\"0\",\"force\":" + force
                        + ",\"description\":\"version " + gameVersion + "\",\"url\":\"" + HOST + "/download/game-" + gameVersion + ".apk\"}";
                break;
            case "/order":
                body = "{\"status\":\"success\",\"serial\":\"" + params.getOrDefault("serial", "") + "\"}";
                break;
            case "/fxreport":
            case "/report":
            case "/games/login_role":
            case "/games/upgrade":
            case "/api/csjAdsApi2.php":
                body = status(true);
                break;
            default:
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
        }
        send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    /** Signs in the channel player named in data: the code, id and account follow from it. */
    private String authorize(Map<String, String> params) {
        String data = params.getOrDefault("data", "");
        String sid = field(data, "sid");
        if (sid.isEmpty()) {
            return status(false);
        }
        String digest = sha256(params.getOrDefault("appid", "") + ":" + data);
        int id = Integer.parseInt(sha256(sid).substring(0, 7), 16);
        return "{\"authorization_code\":\"" + digest.substring(0, 32) + "\",\"id\":" + id
                + ",\"account\":\"" + params.getOrDefault("rsdk", "") + "_" + sid + "\",\"uid\":\"" + sid + "\"}";
    }

    private static String status(boolean success) {
        return "{\"status\":\"" + (success ? "success" : "fail") + "\"}";
    }

    /** A string field of a flat JSON object, or "". */
    private static String field(String json, String name) {
        if (json == null) {
            return "";
        }
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String sha256(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        int gameVersion = args.length > 1 ? Integer.parseInt(args[1]) : 1;
        int force = args.length > 2 ? Integer.parseInt(args[2]) : 0;
        XmwServer server = new XmwServer(port, gameVersion, force);
        System.out.println("xmw server: listening on 127.0.0.1:" + server.start() + ", HTTPS through CONNECT on "
                + server.tunnelPort() + ", game version " + gameVersion);
    }
}
