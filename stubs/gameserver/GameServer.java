/*
 * Stand-in for the game's login and order server, which can't be had here: a small HTTPS server on
 * loopback, with a key made by the JDK's keytool for the app's fixed hosts. The app's fixed https
 * URLs reach it through the JVM's https.proxyHost / https.proxyPort: a CONNECT tunnel in front of
 * it. The client trusts it through getSslContext().
 * POST /user/login exchanges a channel session id (form field "sid") for the game's user;
 * any other path creates an order from the form field "payment" (GemPayment.payMentInfo).
 * Answers are {errno, errmsg, data} envelopes with string fields.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class GameServer {
    private static final String HOSTS = "dns:passport.vendor.example,dns:pay.vendor.example";
    private static final char[] PASSWORD = "gameserver".toCharArray();
    private static SSLContext sslContext;

    private final HttpsServer server;
    private final ServerSocket tunnel;
    private final AtomicLong orders = new AtomicLong();

    /**
     * Listens on free loopback ports: the HTTPS server and the tunnel in front of it.
     */
    public GameServer() throws IOException {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(getSslContext()));
        server.createContext("/", this::handle);
        server.start();
        tunnel = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::accept, "GameServer tunnel");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * The tunnel's port, for https.proxyPort.
     */
    public int getPort() {
        return tunnel.getLocalPort();
    }

    public void stop() {
        try {
            tunnel.close();
        } catch (IOException ignored) {
        }
        server.stop(0);
    }

    /**
     * The server's key, and trust in it for a client: made once per JVM by keytool.
     */
    public static synchronized SSLContext getSslContext() throws IOException {
        if (sslContext == null) {
            File store = File.createTempFile("gameserver", ".p12");
            store.delete();
            store.deleteOnExit();
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "2", "-alias", "gameserver", "-dname", "CN=passport.vendor.example",
                    "-ext", "SAN=" + HOSTS, "-storetype", "PKCS12", "-keystore", store.getPath(),
                    "-storepass", new String(PASSWORD)).redirectErrorStream(true).start();
            String output = read(process.getInputStream());
            try {
                if (process.waitFor() != 0) {
                    throw new IOException("keytool failed: " + output);
                }
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(store)) {
                    keys.load(in, PASSWORD);
                }
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagers.init(keys, PASSWORD);
                TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagers.init(keys);
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
                sslContext = context;
            } catch (GeneralSecurityException | InterruptedException e) {
                throw new IOException(e);
            }
        }
        return sslContext;
    }

    /**
     * Each client asks "CONNECT host:443"; once answered, its bytes and the HTTPS server's are
     * copied both ways.
     */
    private void accept() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                String head = readHead(client.getInputStream());
                if (!head.startsWith("CONNECT ")) {
                    client.close();
                    continue;
                }
                Socket target = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                copy(client, target);
                copy(target, client);
            } catch (IOException e) {
                // The tunnel was closed, or one client went away.
            }
        }
    }

    private static String readHead(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        int c;
        while (head.indexOf("\r\n\r\n") < 0 && (c = in.read()) != -1) {
            head.append((char) c);
        }
        return head.toString();
    }

    private static void copy(Socket from, Socket to) {
        Thread thread = new Thread(() -> {
            try {
                from.getInputStream().transferTo(to.getOutputStream());
            } catch (IOException ignored) {
            } finally {
                try {
                    from.close();
                    to.close();
                } catch (IOException ignored) {
                }
            }
        }, "GameServer tunnel copy");
        thread.setDaemon(true);
        thread.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try {
            Map<String, String> form = parseForm(read(exchange.getRequestBody()), true);
            JSONObject answer = exchange.getRequestURI().getPath().endsWith("/user/login")
                    ? login(form.get("sid")) : order(parseForm(form.get("payment"), false));
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject login(String sid) throws JSONException {
        if (sid == null || sid.isEmpty()) {
            return envelope(1, "missing sid", new JSONObject());
        }
        String digest = md5(sid);
        JSONObject user = new JSONObject();
        user.put("uid", String.valueOf(new BigInteger(digest.substring(0, 8), 16)));
        user.put("nickname", "uc_" + digest.substring(8, 16));
        user.put("gamegs_token", md5(digest + sid));
        user.put("expire_time", String.valueOf(System.currentTimeMillis() / 1000 + 86400));
        return envelope(0, "ok", user);
    }

    private JSONObject order(Map<String, String> payment) throws JSONException {
        String amount = payment.get("amountByCent");
        String gameOrderID = payment.get("gameOrderID");
        if (isBlank(amount) || isBlank(gameOrderID)) {
            return envelope(2, "missing amount or game order id", new JSONObject());
        }
        String orderId = System.currentTimeMillis() + "" + orders.incrementAndGet();
        JSONObject order = new JSONObject();
        order.put("orderId", orderId);
        order.put("sign", md5(orderId + amount + gameOrderID + payment.get("uid")));
        order.put("submit_time", String.valueOf(System.currentTimeMillis() / 1000));
        return envelope(0, "ok", order);
    }

    private static boolean isBlank(String value) {
        return value == null || value.isEmpty() || "null".equals(value);
    }

    private static JSONObject envelope(int errno, String errmsg, JSONObject data) throws JSONException {
        return new JSONObject().put("errno", errno).put("errmsg", errmsg).put("data", data);
    }

    /**
     * "key=value&..." pairs; the payment's own pairs come unencoded inside the decoded form field.
     */
    private static Map<String, String> parseForm(String form, boolean encoded) {
        Map<String, String> values = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                values.put(encoded ? URLDecoder.decode(key, StandardCharsets.UTF_8) : key,
                        encoded ? URLDecoder.decode(value, StandardCharsets.UTF_8) : value);
            }
        }
        return values;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
