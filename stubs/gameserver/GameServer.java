/*
 * Stand-in for the game's login and order server, which can't be had here: a small HTTP server on
 * loopback. The app's fixed URLs reach it through the JVM's http.proxyHost / http.proxyPort.
 * POST /user/login exchanges a channel session id (form field "sid") for the game's user;
 * any other path creates an order from the form field "payment" (GemPayment.payMentInfo).
 * Answers are {errno, errmsg, data} envelopes with string fields.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class GameServer {
    private final HttpServer server;
    private final AtomicLong orders = new AtomicLong();

    /**
     * Listens on a free loopback port.
     */
    public GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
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
