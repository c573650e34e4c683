package localserver.mpay;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loopback stand-in of the mpay sign-in and billing service (ApiUrls' service URL, pointed here
 * by the local.mpay.url setting). A plain stand-in: a guest signs in locally with a fresh id and
 * token; every order is answered unpaid (status 1, still waiting) unless the test's own setPaid was called. The
 * SDK's form fields have blank names, so the stand-in reads none of them. Any other call is
 * answered 404 with the SDK's error form {"code", "reason"}.
 */
public class MpayServer {
    private static MpayServer shared;

    private static final Pattern ORDER_STATUS = Pattern.compile("/sdk/games/[^/]+/orders/([^/]+)\\.json");
    private static final Pattern GUEST_LOGIN = Pattern.compile("/sdk/games/[^/]+/devices/[^/]+/users/by_guest");

    private final HttpServer server;
    private final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
    /** The method and path of each request, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    /** The one server of this process, started on first use; it points the SDK at itself. */
    public static synchronized MpayServer shared() throws IOException {
        if (shared == null) {
            shared = new MpayServer();
            System.setProperty("local.mpay.url", shared.base() + "/sdk");
            System.setProperty("local.mpay.queue.url", shared.base() + "/queue");
        }
        return shared;
    }

    private MpayServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String base() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** The test's own call: the order counts as paid from now on. */
    public void setPaid(String orderId) {
        paidOrders.add(orderId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestMethod() + " " + path);
        exchange.getRequestBody().close();
        try {
            Matcher order = ORDER_STATUS.matcher(path);
            if (order.matches()) {
                boolean paid = paidOrders.contains(order.group(1));
                answer(exchange, 200, new JSONObject().put("order", new JSONObject()
                        .put("status", paid ? 4 : 1).put("reason", paid ? "paid" : "not paid")));
            } else if (GUEST_LOGIN.matcher(path).matches()) {
                String id = "guest-" + UUID.randomUUID();
                String token = UUID.randomUUID().toString();
                answer(exchange, 200, new JSONObject()
                        .put("user", new JSONObject().put("id", id).put("token", token).put("account_type", 2)));
            } else if (answerGameSettings(exchange, path) || answerPayAndRealname(exchange, path)) {
                return;
            } else {
                answer(exchange, 404, new JSONObject().put("code", 404).put("reason", "unknown call " + path));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void answer(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- mpay-b: the game's sign-in settings the SDK loads at init (LoadUserDataTask)
    private static final Pattern USER_DATA = Pattern.compile("/sdk/games/([^/]+)/user_data");
    private static final Pattern LOGIN_CHANNELS = Pattern.compile("/sdk/games/([^/]+)/login_channels");
    /** The login channels each game offers (by game id); a game not set offers guest (2) and mobile (7) login. */
    public final java.util.Map<String, int[]> loginChannels = new ConcurrentHashMap<>();

    private static final Pattern DEVICES = Pattern.compile("/sdk/games/[^/]+/devices");

    private boolean answerGameSettings(HttpExchange exchange, String path) throws IOException, JSONException {
        if (DEVICES.matcher(path).matches() && "POST".equals(exchange.getRequestMethod())) {
            // a new device: its ids and a fresh 16-byte key in hex (the SDK names the id's key blank)
            String id = UUID.randomUUID().toString();
            String key = UUID.randomUUID().toString().replace("-", "");
            answer(exchange, 200, new JSONObject().put("device", new JSONObject()
                    .put("urs_device_id", "urs-" + id).put("", id).put("key", key)));
            return true;
        }
        Matcher channels = LOGIN_CHANNELS.matcher(path);
        if (channels.matches()) {
            org.json.JSONArray list = new org.json.JSONArray();
            int[] types = loginChannels.get(channels.group(1));
            for (int type : types != null ? types : new int[]{2, 7}) {
                list.put(new JSONObject().put("type", type).put("enabled", true));
            }
            answer(exchange, 200, new JSONObject().put("channels", list));
            return true;
        }
        if (path.equals("/sdk/api/sdk/config")) {
            // the SDK's web pages are served here, so their bridge is allowed for this host
            String host = base().substring("http://".length());
            answer(exchange, 200, new JSONObject().put("webview_whitelist", new org.json.JSONArray().put(host)));
            return true;
        }
        if (USER_DATA.matcher(path).matches()) {
            // no user data and no settings of its own: the SDK keeps its defaults
            answer(exchange, 200, new JSONObject());
            return true;
        }
        return false;
    }

    // ---- mpay-b: a QR pay code for an order (QrCodePayFlow) and the real-name check (SetRealnameNativeActivity)
    private static final Pattern PAY_CODE_IMAGE = Pattern.compile("/sdk/games/[^/]+/profile/image_url");

    private boolean answerPayAndRealname(HttpExchange exchange, String path) throws IOException, JSONException {
        if (path.equals("/sdk/api/qrcode/create_external_pay")) {
            // asked again after a second
            answer(exchange, 200, new JSONObject().put("query_interval", 1).put("scanner_name", "any pay app"));
            return true;
        }
        if (PAY_CODE_IMAGE.matcher(path).matches()) {
            // the pay code as a picture: a link of this server that stands for the order
            byte[] png = qrCode(base() + "/pay/" + UUID.randomUUID());
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
            return true;
        }
        if (path.equals("/sdk/api/users/realname/verify") || path.equals("/sdk/api/users/realname/update_by_token")) {
            // a plain stand-in of the identity check: the name and number pass (the SDK names the pass flag blank)
            answer(exchange, 200, new JSONObject().put("realname_type", "id_card").put("", true));
            return true;
        }
        return false;
    }

    private static byte[] qrCode(String text) throws IOException {
        try {
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 200; x++) {
                for (int y = 0; y < 200; y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", png);
            return png.toByteArray();
        } catch (com.google.zxing.WriterException e) {
            throw new IOException(e);
        }
    }
}
