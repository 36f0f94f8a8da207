package com.ralrirex.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * Stand-in for the SDK's game server (not the real one). It answers the HTTP paths that
 * ReqMsgUtil builds (GET query or POST form, routed on the path) with the fields the SDK's beans
 * read, keeps accounts, phone codes and orders in memory, serves the small pages the config links
 * to, and runs the pay-result socket (/pay/order/socket_connect) and the connect socket
 * (/sdk/socket_connect) on a Java-WebSocket server. Everything listens on 127.0.0.1. Tests steer
 * it through its public members: config, paySwitch, channelLoginFails, lastCode, markPaid, and
 * read what it got: requests, pings, acks, errorReports.
 */
public class StubServer {
    /** One request the server got: its path and its query/form params. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        @Override
        public String toString() {
            return path + " " + params;
        }
    }

    static final class User {
        String username, password, uid, imei, phone = "", idCard = "", name = "";
    }

    static final class Order {
        String id, username, amount;
        boolean paid, firstPay;
    }

    /** Settings answered by /sdk/config (the fields of ConfigBean.Config); tests may change them. */
    public final Map<String, String> config = new ConcurrentHashMap<>();
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    public final List<String> pings = new CopyOnWriteArrayList<>();
    public final List<String> acks = new CopyOnWriteArrayList<>();
    public final List<String> errorReports = new CopyOnWriteArrayList<>();
    /** The "bool" of /sdk/yapsw: true sends channel payments to the SDK's own pay panel. */
    public volatile boolean paySwitch;
    /** Makes /game/combine_sdk/login refuse the channel user. */
    public volatile boolean channelLoginFails;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final List<String> verifiedPhones = new ArrayList<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final byte[] updateBytes = new byte[4096];
    private final byte[] png;
    private final HttpServer http;
    private final Sockets sockets = new Sockets();
    private final CountDownLatch socketsStarted = new CountDownLatch(1);
    private int counter = 1000;
    public final int port;

    private StubServer(int port) throws IOException {
        this.port = port;
        for (int i = 0; i < updateBytes.length; i++) {
            updateBytes[i] = (byte) ("TFZ-UPDATE-APK-".charAt(i % 15));
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, ((x / 8 + y / 8) % 2 == 0 ? Color.BLACK : Color.WHITE).getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        png = out.toByteArray();
        String base = "http://127.0.0.1:" + port;
        String[][] defaults = {{"login_swift", "1"}, {"buoy", "1"}, {"update_switch", "0"}, {"update_url", base + "/update.apk"},
                {"update_content", "A new version is ready."}, {"update_imei", ""}, {"gm_phone", "4000000000"}, {"gm_qq", "10000"},
                {"gm_qq_group_key", "stubgroupkey"}, {"gm_url", base + "/gm"}, {"game_url", base + "/game"}, {"download_url", base + "/update.apk"},
                {"red_bag_url", base + "/redbag"}, {"guide_url", base + "/strategy"}, {"wechat_mp", "tfz_stub_mp"},
                {"wechat_mp_img", base + "/wechat.png"}, {"wechat_appid", ""}, {"user_protocol_url", base + "/error_page/agreement.html"},
                {"privacy_protocol_url", base + "/error_page/agreement.html"}, {"bind_cellphone", "0"}, {"bind_cellphone_money", "0"},
                {"bind_cellphone_frequency", "0"}, {"force_adult_verify", "0"}, {"adult_verify", "0"}, {"native", "1"},
                {"notice", "Welcome to the stand-in server."}, {"register_method", "1"}, {"channel_callback", "false"},
                {"examining", "0"}, {"backup_app_url", ""}, {"kid_online_time", "0"}, {"kid_ban_time", "0"}};
        for (String[] kv : defaults) {
            config.put(kv[0], kv[1]);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
                }
            }
        });
    }

    public static StubServer start(int port) throws IOException, InterruptedException {
        StubServer server = new StubServer(port);
        server.http.start();
        server.sockets.start();
        if (!server.socketsStarted.await(10, TimeUnit.SECONDS)) {
            throw new IOException("websocket server did not start");
        }
        return server;
    }

    public void stop() {
        http.stop(0);
        try {
            sockets.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public int wsPort() {
        return sockets.getPort();
    }

    /** The last code made for this phone (printed when made), or null. */
    public String lastCode(String phone) {
        return codes.get(phone);
    }

    public byte[] updateBytes() {
        return updateBytes.clone();
    }

    /** Marks an order paid and pushes its order_notify to the owner's open pay sockets. */
    public synchronized void markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        boolean paidBefore = false;
        for (Order o : orders.values()) {
            paidBefore |= o.paid && o.username.equals(order.username);
        }
        order.firstPay = !paidBefore;
        order.paid = true;
        for (WebSocket conn : sockets.getConnections()) {
            if (order.username.equals(payUser(conn))) {
                conn.send(gson.toJson(orderNotify(order)));
            }
        }
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            params.putAll(parse(new String(readAll(ex.getRequestBody()), "UTF-8")));
        }
        requests.add(new Request(path, params));
        String query = ex.getRequestURI().getQuery() == null ? "" : ex.getRequestURI().getQuery();
        if (path.equals("/wechat.png")) {
            reply(ex, 200, "image/png", png);
        } else if (path.equals("/update.apk")) {
            reply(ex, 200, "application/vnd.android.package-archive", updateBytes);
        } else if (path.equals("/cashier") || path.equals("/error_page/agreement.html") || path.startsWith("/gift")
                || path.startsWith("/game_gift/") || path.equals("/redbag") || path.equals("/strategy") || path.equals("/gm")
                || path.equals("/game")) {
            String text = "<html><body><h1>Stand-in page " + path + "</h1><p>" + query.replace("&", "&amp;").replace("<", "&lt;")
                    + "</p></body></html>";
            reply(ex, 200, "text/html; charset=utf-8", text.getBytes("UTF-8"));
        } else {
            Map<String, Object> answer = answer(path, params, ex);
            if (answer == null) {
                reply(ex, 404, "application/json", gson.toJson(fail("unknown path " + path)).getBytes("UTF-8"));
            } else {
                reply(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes("UTF-8"));
            }
        }
    }

    private Map<String, Object> answer(String path, Map<String, String> params, HttpExchange ex) {
        User user = sessionUser(ex);
        String phone = value(params, "username");
        switch (path) {
            case "/sdk/config":
                return ok("config", new LinkedHashMap<>(config));
            case "/sdk/device_active":
            case "/sdk/enter_game":
            case "/sdk/filter_data":
            case "/user/red_bag/get_red_bag_api":
                return ok();
            case "/register":
                if (value(params, "username").isEmpty() || value(params, "password").isEmpty()) {
                    return fail("username and password are required");
                }
                if (users.containsKey(params.get("username"))) {
                    return fail("account already exists");
                }
                newUser(params.get("username"), params.get("password"), value(params, "device_imei"));
                return ok();
            case "/login":
                User known = users.get(value(params, "username"));
                if (known == null) {
                    return fail("no such account");
                }
                return known.password.equals(value(params, "password")) ? login(known, ex) : fail("wrong password");
            case "/login/openid/!/type/cellphone":
                if ("1".equals(params.get("send_captcha"))) {
                    return sendCode(phone);
                }
                if (!value(params, "captcha").equals(codes.get(phone))) {
                    return fail("wrong code");
                }
                User owner = byPhone(phone);
                if (owner == null) {
                    owner = newUser(phone, "", value(params, "device_imei"));
                    owner.phone = phone;
                }
                return login(owner, ex);
            case "/user/center/cellphone":
                if (user == null) {
                    return fail("not logged in");
                }
                if (value(params, "captcha").isEmpty()) {
                    return sendCode(value(params, "phone"));
                }
                if (!params.get("captcha").equals(codes.get(value(params, "phone")))) {
                    return fail("wrong code");
                }
                user.phone = params.get("phone");
                return ok();
            case "/user/center/edit_pass":
                if (user == null) {
                    return fail("not logged in");
                }
                if (!user.password.equals(value(params, "old_password")) || value(params, "password").isEmpty()) {
                    return fail("wrong password");
                }
                user.password = params.get("password");
                return ok();
            case "/user/center/certification":
                if (user == null) {
                    return fail("not logged in");
                }
                if (value(params, "name").isEmpty() || value(params, "id_card").isEmpty()) {
                    return fail("name and id card are required");
                }
                user.name = params.get("name");
                user.idCard = params.get("id_card");
                return ok("adult", adult(user.idCard));
            case "/user/center/get_pass":
                User forgot = byPhone(phone);
                if (forgot == null) {
                    return fail("no account with this phone");
                }
                if (!value(params, "password").isEmpty()) {
                    if (!verifiedPhones.contains(phone) && !value(params, "captcha").equals(codes.get(phone))) {
                        return fail("wrong code");
                    }
                    verifiedPhones.remove(phone);
                    forgot.password = params.get("password");
                    return ok("username", forgot.username);
                }
                if (!value(params, "captcha").isEmpty()) {
                    if (!params.get("captcha").equals(codes.get(phone))) {
                        return fail("wrong code");
                    }
                    verifiedPhones.add(phone);
                    return ok("username", forgot.username);
                }
                return sendCode(phone);
            case "/sdk/imei":
                String imei = params.containsKey("imei") ? params.get("imei") : value(params, "device_imei");
                List<Map<String, String>> items = new ArrayList<>();
                for (User u : users.values()) {
                    if (imei.equals(u.imei)) {
                        Map<String, String> item = new LinkedHashMap<>();
                        item.put("username", u.username);
                        item.put("password", "");
                        items.add(item);
                    }
                }
                return ok("items", items);
            case "/game/combine_sdk/login":
                if (channelLoginFails) {
                    return fail("channel login failed");
                }
                String channelUser = "channel_user";
                try {
                    JsonObject data = JsonParser.parseString(value(params, "data")).getAsJsonObject();
                    for (String key : Arrays.asList("username", "uid", "user_id", "channel_uid")) {
                        if (data.has(key)) {
                            channelUser = data.get(key).getAsString();
                            break;
                        }
                    }
                } catch (RuntimeException ignored) {
                    // no channel data: the fixed user name stays
                }
                String name = value(params, "cp") + "_" + channelUser;
                User channel = users.containsKey(name) ? users.get(name) : newUser(name, "", value(params, "device_imei"));
                return login(channel, ex);
            case "/game/combine_sdk/pay":
                return ok("order_id", newOrder(params).id);
            case "/pay/order/submit":
                Order order = newOrder(params);
                Map<String, Object> submitted = ok("order_id", order.id);
                submitted.put("pay_url", "http://127.0.0.1:" + port + "/cashier?order_id=" + order.id);
                return submitted;
            case "/sdk/yapsw":
                return ok("bool", paySwitch);
            case "/pay/order/sdk_query":
                Order latest = user == null ? null : latestOrder(user.username);
                Map<String, Object> result = ok();
                if (latest != null) {
                    result.putAll(orderNotify(latest));
                }
                return result;
            case "/form/item/submit/model/sdk_error":
                errorReports.add(value(params, "data"));
                return ok();
            default:
                if (path.startsWith("/game/center/hplay/game_id/")) {
                    return ok("url", "http://127.0.0.1:" + port + "/game");
                }
                return null;
        }
    }

    private User newUser(String username, String password, String imei) {
        User u = new User();
        u.username = username;
        u.password = password;
        u.imei = imei;
        u.uid = String.valueOf(++counter);
        users.put(username, u);
        return u;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return users.get(phone);
    }

    private User sessionUser(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("session_id") && sessions.containsKey(kv[1])) {
                    return users.get(sessions.get(kv[1]));
                }
            }
        }
        return null;
    }

    private Map<String, Object> sendCode(String phone) {
        if (phone.isEmpty()) {
            return fail("phone is required");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone, code);
        System.out.println("[StubServer] code for " + phone + ": " + code);
        return ok();
    }

    private Map<String, Object> login(User u, HttpExchange ex) {
        String session = "s" + (++counter);
        sessions.put(session, u.username);
        ex.getResponseHeaders().add("Set-Cookie", "session_id=" + session + "; Path=/");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String adultVerify = config.containsKey("adult_verify") ? config.get("adult_verify") : "0";
        BigDecimal payAmount = BigDecimal.ZERO;
        int payTimes = 0;
        for (Order o : orders.values()) {
            if (o.paid && o.username.equals(u.username)) {
                payAmount = payAmount.add(new BigDecimal(o.amount));
                payTimes++;
            }
        }
        Map<String, Object> user = new LinkedHashMap<>();
        String[][] fields = {{"uid", u.uid}, {"username", u.username}, {"token", "token-" + u.uid + "-" + session},
                {"session_id", session}, {"timestamp", timestamp}, {"ws_port", String.valueOf(wsPort())}, {"adult_verify", adultVerify},
                {"pay_amount", payAmount.toPlainString()}, {"pay_times", String.valueOf(payTimes)}, {"phone", u.phone}, {"bind_phone", u.phone.isEmpty() ? "0" : "1"},
                {"id_card", u.idCard}, {"name", u.name}, {"adult", adult(u.idCard)}, {"openid", ""}};
        for (String[] kv : fields) {
            user.put(kv[0], kv[1]);
        }
        Map<String, Object> answer = ok("user", user);
        answer.put("timestamp", timestamp);
        answer.put("session_id", session);
        answer.put("adult_verify", adultVerify);
        return answer;
    }

    /** "1" when the id card's birth date (digits 7 to 14, yyyymmdd) is 18 or more years ago, else "0" (also for none). */
    private static String adult(String idCard) {
        try {
            LocalDate born = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return born.plusYears(18).isAfter(LocalDate.now()) ? "0" : "1";
        } catch (RuntimeException e) {
            return "0";
        }
    }

    private Order newOrder(Map<String, String> params) {
        Order order = new Order();
        order.id = "T" + (++counter);
        order.username = value(params, "username");
        order.amount = params.containsKey("amount") ? params.get("amount") : "0";
        orders.put(order.id, order);
        return order;
    }

    private Order latestOrder(String username) {
        Order latest = null;
        for (Order o : orders.values()) {
            if (o.username.equals(username)) {
                latest = o;
            }
        }
        return latest;
    }

    private Map<String, Object> orderNotify(Order order) {
        Map<String, Object> notify = new LinkedHashMap<>();
        notify.put("event", "order_notify");
        notify.put("result", order.paid ? "1" : "0");
        notify.put("order_id", order.id);
        notify.put("username", order.username);
        notify.put("amount", order.amount);
        notify.put("callback_amount", order.paid ? order.amount : "0");
        notify.put("first_pay", order.firstPay);
        notify.put("ACK", "ack-" + order.id);
        return notify;
    }

    private String payUser(WebSocket conn) {
        String resource = conn.getAttachment();
        if (resource == null || !resource.startsWith("/pay/order/socket_connect")) {
            return null;
        }
        Map<String, String> query = parse(resource.contains("?") ? resource.substring(resource.indexOf('?') + 1) : "");
        return sessions.get(value(query, "session_id"));
    }

    private static Map<String, Object> ok() {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 0);
        answer.put("msg", "");
        return answer;
    }

    private static Map<String, Object> ok(String key, Object value) {
        Map<String, Object> answer = ok();
        answer.put(key, value);
        return answer;
    }

    private static Map<String, Object> fail(String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 1);
        answer.put("msg", msg);
        return answer;
    }

    private static String value(Map<String, String> params, String key) {
        return params.containsKey(key) && params.get(key) != null ? params.get(key) : "";
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        try {
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** The two sockets: pay results (order_notify, ACKs back) and the SDK's connect socket (pings). */
    private final class Sockets extends WebSocketServer {
        Sockets() {
            super(new InetSocketAddress("127.0.0.1", 0));
            setReuseAddr(true);
        }

        @Override
        public void onStart() {
            socketsStarted.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            conn.setAttachment(handshake.getResourceDescriptor());
            synchronized (StubServer.this) {
                String username = payUser(conn);
                Order latest = username == null ? null : latestOrder(username);
                if (latest != null && latest.paid && !acks.contains("ack-" + latest.id)) {
                    conn.send(gson.toJson(orderNotify(latest)));
                }
            }
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            if (conn.<String>getAttachment().startsWith("/sdk/socket_connect")) {
                pings.add(message);
                return;
            }
            try {
                JsonObject json = JsonParser.parseString(message).getAsJsonObject();
                if (json.has("ACK")) {
                    acks.add(json.get("ACK").getAsString());
                }
            } catch (RuntimeException e) {
                System.out.println("[StubServer] pay socket got " + message);
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18350;
        StubServer server = start(port);
        System.out.println("[StubServer] http://127.0.0.1:" + port + "/ ws port " + server.wsPort() + " (Ctrl-C stops it)");
        Thread.sleep(Long.MAX_VALUE);
    }
}
