package unionserver;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicLong;

import fi.iki.elonen.NanoWSD;

/**
 * Stand-in for the union server, which can't be had here; not the real server. A small working
 * replacement with its state in memory and its ids, codes, tokens and UC key generated. Every
 * answer is {"ret":1,"msg":"success","content":...} or {"ret":0,"msg":"why"}. A request that
 * carries "sign" must be signed with the app's key. UC's own server is out of reach, so any UC
 * session id counts as a UC account of its own.
 * <p>
 * Run: mvn -q exec:java, which reads the port (from SERVER_URL), APP_ID and APP_KEY from
 * example/src/main/assets/sdk_config.xml.
 */
public class UnionServer extends NanoWSD {

    private final String appId;
    private final String appKey;
    /**
     * The key UC pay signs are made with.
     */
    private final String ucKey = newCode();
    private final AtomicLong lastId = new AtomicLong(10000);
    private final Map<String, String> accountOfSession = new ConcurrentHashMap<>();
    private final Map<String, String> userOfAccount = new ConcurrentHashMap<>();
    private final Map<String, String> userOfCode = new ConcurrentHashMap<>();
    private final Map<String, String> userOfToken = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private final Map<String, String> roleOfUser = new ConcurrentHashMap<>();
    private final Set<WebSocket> sockets = new CopyOnWriteArraySet<>();
    private final Gson gson = new Gson();

    public UnionServer(int port, String appId, String appKey) {
        super(port);
        this.appId = appId;
        this.appKey = appKey;
    }

    /**
     * A server for a game's sdk_config.xml: its SERVER_URL's port, APP_ID and APP_KEY.
     */
    public static UnionServer fromConfig(String path) throws IOException {
        Properties config = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            config.loadFromXML(in);
        }
        return new UnionServer(URI.create(config.getProperty("SERVER_URL")).getPort(),
                config.getProperty("APP_ID"), config.getProperty("APP_KEY"));
    }

    public static void main(String[] args) throws IOException {
        UnionServer server = fromConfig(args[0]);
        server.start(0, false);
        System.out.println("union server stand-in listening on port " + server.getListeningPort());
    }

    /**
     * The role last reported for a union user, as JSON, or null.
     */
    public String role(String unionUserId) {
        return roleOfUser.get(unionUserId);
    }

    @Override
    protected Response serveHttp(IHTTPSession session) {
        Map<String, String> params = new HashMap<>();
        try {
            session.parseBody(new HashMap<String, String>());
        } catch (IOException | ResponseException e) {
            return refuse("bad request");
        }
        for (Map.Entry<String, List<String>> param : session.getParameters().entrySet()) {
            params.put(param.getKey(), param.getValue().get(0));
        }
        if (params.containsKey("sign") && !(appId.equals(params.get("app_id")) && params.get("sign").equals(sign(params)))) {
            return refuse("bad sign");
        }
        String noticeUrl = "http://" + session.getHeaders().get("host") + "/uc/notice";
        switch (session.getUri()) {
            case "/user/login":
                return login(params);
            case "/user/verify":
                return verify(params);
            case "/pay/switch":
                return user(params) == null ? refuse("invalid token") : ok(Map.of("channel_pay", true));
            case "/pay/order":
                return order(params, noticeUrl);
            case "/uc/pay_sign":
                return paySign(params, noticeUrl);
            case "/role/report":
                return reportRole(params);
            case "/uc/notice":
                return notice(params);
            default:
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
        }
    }

    /**
     * UC session id → a new authorize_code for the union user of its UC account.
     */
    private Response login(Map<String, String> params) {
        String session = params.get("session_id");
        if (session == null || session.isEmpty()) {
            return refuse("no session_id");
        }
        String account = accountOfSession.computeIfAbsent(session, s -> newId());
        String user = userOfAccount.computeIfAbsent(account, a -> newId());
        String code = newCode();
        userOfCode.put(code, user);
        return ok(Map.of("authorize_code", code, "game_user_id", user, "extra", Map.of("account_id", account)));
    }

    /**
     * The game server's second login: a once-only authorize_code → a token for its user.
     */
    private Response verify(Map<String, String> params) {
        String user = userOfCode.remove(params.getOrDefault("authorize_code", ""));
        if (user == null) {
            return refuse("invalid authorize_code");
        }
        String token = newCode();
        userOfToken.put(token, user);
        return ok(Map.of("loginInfo", Map.of("token", token, "uid", user)));
    }

    private String user(Map<String, String> params) {
        return userOfToken.get(params.getOrDefault("access_token", ""));
    }

    private Response order(Map<String, String> params, String noticeUrl) {
        String user = user(params);
        if (user == null) {
            return refuse("invalid token");
        }
        String orderSn = newId();
        Map<String, String> order = new ConcurrentHashMap<>(params);
        order.put("union_user_id", user);
        order.put("status", "unpaid");
        orders.put(orderSn, order);
        return ok(Map.of("order_sn", orderSn, "callback_url", noticeUrl,
                "order_info", Map.of("order_sn", orderSn, "callback", noticeUrl)));
    }

    /**
     * Signs a UC payment of an order; what the request lacks comes from the order.
     */
    private Response paySign(Map<String, String> params, String noticeUrl) {
        String orderSn = params.getOrDefault("cpOrderId", "");
        Map<String, String> order = orders.get(orderSn);
        if (order == null) {
            return refuse("unknown order");
        }
        Map<String, String> pay = new TreeMap<>();
        pay.put("accountId", params.getOrDefault("accountId", accountOf(order.get("union_user_id"))));
        pay.put("amount", params.getOrDefault("amount", String.valueOf(Integer.parseInt(order.get("totle_change")) / 100)));
        pay.put("callbackInfo", params.getOrDefault("callbackInfo", order.get("app_id")));
        pay.put("cpOrderId", orderSn);
        pay.put("notifyUrl", params.getOrDefault("notifyUrl", noticeUrl));
        String sign = md5(join(pay) + ucKey);
        pay.put("signType", "MD5");
        pay.put("sign", sign);
        return ok(pay);
    }

    private String accountOf(String user) {
        for (Map.Entry<String, String> entry : userOfAccount.entrySet()) {
            if (entry.getValue().equals(user)) {
                return entry.getKey();
            }
        }
        return "";
    }

    private Response reportRole(Map<String, String> params) {
        String user = user(params);
        if (user == null) {
            return refuse("invalid token");
        }
        Map<String, String> role = new TreeMap<>();
        for (String key : new String[]{"role_id", "role_name", "role_level", "server_id", "server_name", "action"}) {
            role.put(key, params.get(key));
        }
        roleOfUser.put(user, gson.toJson(role));
        return ok(role);
    }

    /**
     * UC's payment notice: the order is paid, and every open socket hears of it.
     */
    private Response notice(Map<String, String> params) {
        String orderSn = params.getOrDefault("cpOrderId", "");
        Map<String, String> order = orders.get(orderSn);
        if (order == null) {
            return refuse("unknown order");
        }
        order.put("status", "paid");
        String message = gson.toJson(Map.of("order_sn", orderSn, "out_trade_no", order.getOrDefault("out_trade_no", ""),
                "status", "paid"));
        for (WebSocket socket : sockets) {
            try {
                socket.send(message);
            } catch (IOException e) {
                sockets.remove(socket);
            }
        }
        return ok(Map.of("order_sn", orderSn));
    }

    @Override
    protected WebSocket openWebSocket(IHTTPSession handshake) {
        return new WebSocket(handshake) {
            @Override
            protected void onOpen() {
                sockets.add(this);
            }

            @Override
            protected void onClose(WebSocketFrame.CloseCode code, String reason, boolean initiatedByRemote) {
                sockets.remove(this);
            }

            @Override
            protected void onMessage(WebSocketFrame message) {
            }

            @Override
            protected void onPong(WebSocketFrame pong) {
            }

            @Override
            protected void onException(IOException exception) {
                sockets.remove(this);
            }
        };
    }

    private String sign(Map<String, String> params) {
        Map<String, String> signed = new TreeMap<>(params);
        signed.remove("sign");
        return md5(join(signed) + appKey);
    }

    private static String join(Map<String, String> sorted) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        return text.toString();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String newId() {
        return String.valueOf(lastId.incrementAndGet());
    }

    private static String newCode() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private Response ok(Object content) {
        return json(Map.of("ret", 1, "msg", "success", "content", content));
    }

    private Response refuse(String why) {
        return json(Map.of("ret", 0, "msg", why));
    }

    private Response json(Map<String, Object> answer) {
        return newFixedLengthResponse(Response.Status.OK, "application/json", gson.toJson(answer));
    }
}
