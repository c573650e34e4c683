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
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        exchange.getRequestBody().close();
        try {
            if (answerAccountLogin(exchange, path, body) || answerMobileLogin(exchange, path, body) || answerWebLogin(exchange, path, body) || answerQrLogin(exchange, path, body)
                    || answerWebPages(exchange, path, body)) {
                return;
            }
            Matcher order = ORDER_STATUS.matcher(path);
            if (order.matches()) {
                boolean paid = paidOrders.contains(order.group(1));
                answer(exchange, 200, new JSONObject().put("order", new JSONObject()
                        .put("status", paid ? 4 : 1).put("reason", paid ? "paid" : "not paid")));
            } else if (GUEST_LOGIN.matcher(path).matches()) {
                String id = "guest-" + UUID.randomUUID();
                String token = UUID.randomUUID().toString();
                answer(exchange, 200, new JSONObject()
                        .put("user", new JSONObject().put("id", id).put("token", token).put("account_type", 2).put("bind_state", 2)));
            } else if (answerGameSettings(exchange, path) || answerPayAndRealname(exchange, path, body) || answerPlaytime(exchange, path, body)) {
                return;
            } else {
                answer(exchange, 404, new JSONObject().put("code", 404).put("reason", "unknown call " + path));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void answer(HttpExchange exchange, int status, JSONObject body) throws IOException {
        JSONObject user = body.optJSONObject("user");
        if (user != null && user.has("token")) {
            users.put(user.optString("token"), user);
        }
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
    /** The seconds after which a game's guest is asked to bind (by game id); only these games let a guest bind. */
    public final java.util.Map<String, Long> guestBindAfter = new ConcurrentHashMap<>();

    private static final Pattern DEVICES = Pattern.compile("/sdk/games/[^/]+/devices");

    private boolean answerGameSettings(HttpExchange exchange, String path) throws IOException, JSONException {
        if (DEVICES.matcher(path).matches() && "POST".equals(exchange.getRequestMethod())) {
            // a new device: its ids and a fresh 16-byte key in hex (the SDK names the id's key blank)
            String id = UUID.randomUUID().toString();
            String key = UUID.randomUUID().toString().replace("-", "");
            deviceKeys.put("urs-" + id, key);
            deviceKeys.put(id, key);
            answer(exchange, 200, new JSONObject().put("device", new JSONObject()
                    .put("urs_device_id", "urs-" + id).put("", id).put("key", key)));
            return true;
        }
        Matcher channels = LOGIN_CHANNELS.matcher(path);
        if (channels.matches()) {
            org.json.JSONArray list = new org.json.JSONArray();
            int[] types = loginChannels.get(channels.group(1));
            Long bindAfter = guestBindAfter.get(channels.group(1));
            for (int type : types != null ? types : new int[]{2, 7}) {
                JSONObject channel = new JSONObject().put("type", type).put("enabled", true);
                if (Integer.valueOf(type).equals(webLoginChannels.get(channels.group(1)))) {
                    channel.put("title", "Web").put("subtitle", base() + "/web_login"); // mpayweb: its web address
                }
                if (type == 2 && bindAfter != null) {
                    channel.put("bind_enabled", true).put("valid_period", bindAfter).put("bind_period", bindAfter);
                }
                list.put(channel);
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

    // ---- mpay-a: NetEase account (URS) sign-in with a password
    private static final Pattern ACCOUNT_LOGIN = Pattern.compile("/sdk/games/[^/]+/devices/([^/]+)/users");
    /** Each registered device's key (hex), by both of its ids: the SDK encrypts a login's data with it. */
    private final java.util.Map<String, String> deviceKeys = new ConcurrentHashMap<>();
    /** The NetEase accounts (e-mail to password) that exist: only a test's own call adds one. */
    public final java.util.Map<String, String> accounts = new ConcurrentHashMap<>();
    /** The mobile number related to a NetEase account (e-mail to number), which may sign it in by code. */
    public final java.util.Map<String, String> accountMobiles = new ConcurrentHashMap<>();

    private static byte[] readAll(java.io.InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The form's values in order (the SDK names none of its fields). */
    private static List<String> formValues(String body) throws IOException {
        List<String> values = new java.util.ArrayList<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq >= 0) {
                values.add(java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    /**
     * A password login (UserRegisterRequest): the form holds the account and its data, a JSON
     * object encrypted with the device's key. An account that exists with that password signs in;
     * else the answer is the SDK's error form.
     */
    private boolean answerAccountLogin(HttpExchange exchange, String path, String body) throws IOException, JSONException {
        Matcher login = ACCOUNT_LOGIN.matcher(path);
        if (!login.matches() || !"POST".equals(exchange.getRequestMethod())) {
            return false;
        }
        String key = deviceKeys.get(login.group(1));
        List<String> values = formValues(body);
        if (key == null || values.size() < 2) {
            answer(exchange, 400, new JSONObject().put("code", 400).put("reason", "unknown device"));
            return true;
        }
        JSONObject data = new JSONObject(new String(com.netease.mpay.widget.AesUtil.decrypt(
                com.netease.mpay.widget.StringUtils.decodeBase64(values.get(1)),
                com.netease.mpay.widget.StringUtils.fromHex(key)), StandardCharsets.UTF_8));
        String name = data.optString("username");
        String password = accounts.get(name);
        if (password == null || !password.equals(data.optString("password"))) {
            answer(exchange, 400, new JSONObject().put("code", 1301).put("reason", "wrong account or password"));
            return true;
        }
        answer(exchange, 200, new JSONObject().put("user", new JSONObject()
                .put("id", "urs-" + name).put("token", UUID.randomUUID().toString())
                .put("account_type", 1).put("nickname", name)));
        return true;
    }

    // ---- mpay-a: mobile sign-in with a code sent by SMS
    /** The code sent to each mobile number (the SMS it stands in for), sent again until it is used. */
    public final java.util.Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** The one-time tickets a checked code gives, by ticket: the number they sign in. */
    private final java.util.Map<String, String> mobileTickets = new ConcurrentHashMap<>();
    /** The password each number's user set (a test may set one too). */
    public final java.util.Map<String, String> mobilePasswords = new ConcurrentHashMap<>();
    /** The number each signed-in token belongs to. */
    private final java.util.Map<String, String> mobileTokens = new ConcurrentHashMap<>();

    /** The account each guest was bound to (guest id to user id). */
    public final java.util.Map<String, String> boundGuests = new ConcurrentHashMap<>();

    /** The numbers registered by their code (the mobile2 login). */
    public final Set<String> registeredMobiles = ConcurrentHashMap.newKeySet();

    /** A fresh sign-in of the number's user; if asked, a number with no password yet must set one. */
    private JSONObject mobileUser(String mobile, boolean askPassword) throws JSONException {
        String token = UUID.randomUUID().toString();
        mobileTokens.put(token, mobile);
        return new JSONObject().put("user", new JSONObject().put("id", "mobile-" + mobile).put("token", token)
                .put("enabled", askPassword && !mobilePasswords.containsKey(mobile)));
    }

    /**
     * The mobile login: verify_flags (a number with no password must use a code), get_sms (a fresh
     * 6-digit code for the number), accounts (the number and its code give a ticket and the list of
     * the NetEase accounts related to the number; a wrong code is refused), finish (the ticket signs
     * the number's user in, or the related account it names), account (the signed-in user sets
     * the number's password) and password (the number and its password sign in, and bind the guest
     * whose id and token lead the form); and the mobile2
     * login: info (is the number registered), send_verify_sms (a code) and login_by_sms (the code
     * registers the number and signs it in); and a NetEase account's sign-in by a code sent to its
     * related number (related_mobiles, relate/get_sms, relate/verify_sms).
     */
    private boolean answerMobileLogin(HttpExchange exchange, String path, String body) throws IOException, JSONException {
        List<String> values = formValues(body);
        if (path.matches("/sdk/api/devices/[^/]+/account/verify_flags")) {
            // the number (the query's first value) signs in by code until it has a password
            String query = exchange.getRequestURI().getRawQuery();
            List<String> asked = formValues(query == null ? "" : query);
            boolean hasPassword = !asked.isEmpty() && mobilePasswords.containsKey(asked.get(0));
            answer(exchange, 200, new JSONObject().put("required", !hasPassword).put("skippable", false).put("passed", false));
        } else if (path.equals("/sdk/api/users/login/mobile/get_sms") && values.size() >= 2) {
            String code = String.format("%06d", new java.util.Random().nextInt(1000000));
            smsCodes.putIfAbsent(values.get(1), code);
            answer(exchange, 200, new JSONObject());
        } else if (path.equals("/sdk/api/users/login/mobile/accounts") && values.size() >= 4) {
            String mobile = values.get(2);
            if (!values.get(3).equals(smsCodes.get(mobile))) {
                answer(exchange, 400, new JSONObject().put("code", 1351).put("reason", "wrong SMS code"));
                return true;
            }
            smsCodes.remove(mobile);
            String ticket = UUID.randomUUID().toString();
            mobileTickets.put(ticket, mobile);
            answer(exchange, 200, new JSONObject().put("title", ticket).put("subtitle", "Pick the account to sign in with.")
                    .put("items", relatedAccounts(mobile)));
        } else if (path.equals("/sdk/api/users/login/mobile/finish")) {
            String mobile = null;
            for (String value : values) {
                if (mobile == null) {
                    mobile = mobileTickets.remove(value);
                }
            }
            if (mobile == null) {
                answer(exchange, 400, new JSONObject().put("code", 1352).put("reason", "no checked code"));
            } else if (relatedAccount(mobile, values) != null) {
                // one of the number's related accounts was picked: that account signs in
                String account = relatedAccount(mobile, values);
                answer(exchange, 200, new JSONObject().put("user", new JSONObject().put("id", "urs-" + account)
                        .put("token", UUID.randomUUID().toString()).put("account_type", 1).put("nickname", account)));
            } else {
                answer(exchange, 200, mobileUser(mobile, true));
            }
        } else if (path.matches("/sdk/games/[^/]+/urs/related_mobiles") && values.size() >= 1) {
            // [the account]: the number related to it, if any
            String mobile = accountMobiles.get(values.get(values.size() - 1));
            answer(exchange, 200, new JSONObject().put("mobiles", mobile == null ? new org.json.JSONArray() : new org.json.JSONArray().put(mobile)));
        } else if (path.equals("/sdk/api/users/login/relate/get_sms") && values.size() >= 2) {
            // [device, the related number, the account, ...]: the number's code (fresh unless one is unused)
            smsCodes.putIfAbsent(values.get(1), String.format("%06d", new java.util.Random().nextInt(1000000)));
            answer(exchange, 200, new JSONObject());
        } else if (path.equals("/sdk/api/users/login/relate/verify_sms") && values.size() >= 5) {
            // [..., the number, its code, the account, ...]: the right code signs the account in
            String account = null;
            for (String value : values) {
                if (account == null && accountMobiles.containsKey(value)) {
                    account = value;
                }
            }
            String mobile = account == null ? null : accountMobiles.get(account);
            int at = values.indexOf(mobile);
            if (at < 0 || at + 1 >= values.size() || !values.get(at + 1).equals(smsCodes.get(mobile))) {
                answer(exchange, 400, new JSONObject().put("code", 1351).put("reason", "wrong SMS code"));
                return true;
            }
            smsCodes.remove(mobile);
            answer(exchange, 200, new JSONObject().put("user", new JSONObject()
                    .put("id", "urs-" + account).put("token", UUID.randomUUID().toString())
                    .put("account_type", 1).put("nickname", account)));
        } else if (path.equals("/sdk/api/users/login/mobile2/info")) {
            // [device, number, key]: whether the number is registered; codes by SMS (1) or voice (2)
            String query = exchange.getRequestURI().getRawQuery();
            List<String> asked = formValues(query == null ? "" : query);
            boolean registered = asked.size() >= 2 && registeredMobiles.contains(asked.get(1));
            answer(exchange, 200, new JSONObject().put("registered", registered)
                    .put("reg_agreement", base() + "/agreement").put("allow_methods", new org.json.JSONArray().put(1).put(2)));
        } else if (path.equals("/sdk/api/users/login/mobile2/send_verify_sms")) {
            // [device, number, code type]: the number's code (a fresh 6-digit one unless one is still unused)
            String query = exchange.getRequestURI().getRawQuery();
            List<String> asked = formValues(query == null ? "" : query);
            if (asked.size() < 2) {
                return false;
            }
            smsCodes.putIfAbsent(asked.get(1), String.format("%06d", new java.util.Random().nextInt(1000000)));
            answer(exchange, 200, new JSONObject());
        } else if (path.equals("/sdk/api/users/login/mobile2/login_by_sms") && values.size() >= 2) {
            // [..., the number, its code]: the right code registers the number and signs it in
            String mobile = values.get(values.size() - 2);
            if (!values.get(values.size() - 1).equals(smsCodes.get(mobile))) {
                answer(exchange, 400, new JSONObject().put("code", 1351).put("reason", "wrong SMS code"));
                return true;
            }
            smsCodes.remove(mobile);
            registeredMobiles.add(mobile);
            answer(exchange, 200, mobileUser(mobile, false));
        } else if (path.equals("/sdk/api/users/login/account") && values.size() >= 3) {
            // the signed-in user of a number sets its password: [..., its token, the password, device]
            String mobile = mobileTokens.get(values.get(values.size() - 3));
            if (mobile == null) {
                answer(exchange, 400, new JSONObject().put("code", 1314).put("reason", "login expired"));
            } else {
                mobilePasswords.put(mobile, values.get(values.size() - 2));
                answer(exchange, 200, new JSONObject());
            }
        } else if (path.equals("/sdk/api/users/login/password") && values.size() >= 3) {
            // [..., the number, its password as hex MD5, device]
            String mobile = values.get(values.size() - 3);
            String password = mobilePasswords.get(mobile);
            if (password == null || !com.netease.mpay.widget.PasswordUtils.encryptPassword(password).equals(values.get(values.size() - 2))) {
                answer(exchange, 400, new JSONObject().put("code", 1301).put("reason", "wrong account or password"));
            } else {
                if (values.get(0).startsWith("guest-")) {
                    // a guest's id and token lead the form: the guest is bound to the number
                    boundGuests.put(values.get(0), "mobile-" + mobile);
                }
                answer(exchange, 200, mobileUser(mobile, true));
            }
        } else {
            return false;
        }
        return true;
    }

    /** The NetEase accounts related to the number (it may carry its area code), as the list a code's ticket offers. */
    private org.json.JSONArray relatedAccounts(String mobile) throws JSONException {
        org.json.JSONArray items = new org.json.JSONArray();
        for (java.util.Map.Entry<String, String> related : accountMobiles.entrySet()) {
            if (mobile.endsWith(related.getValue())) {
                items.put(new JSONObject().put("name", related.getKey()).put("code", 1).put("value", related.getKey()));
            }
        }
        return items;
    }

    /** The related account of the number that one of the values names, or null. */
    private String relatedAccount(String mobile, List<String> values) {
        for (String value : values) {
            String related = accountMobiles.get(value);
            if (related != null && mobile.endsWith(related)) {
                return value;
            }
        }
        return null;
    }

    // ---- mpay-b: a QR pay code for an order (QrCodePayFlow), the real-name check (SetRealnameNativeActivity), pay contracts (SignActivity), a scanned code (MpayApi.scanQrCode), an account of the device signing in again (SignBindTask)
    /** The sign types whose pay contract is signed (server-wide): only a test's own call adds one, and it clears them after. */
    public final Set<Integer> signedTypes = ConcurrentHashMap.newKeySet();

    /** The test's own call: a pay contract of this sign type counts as signed from now on. */
    public void setSigned(int signType) {
        signedTypes.add(signType);
    }

    // ---- mpay-a: web login by a code a device scanned
    /** Each scanned web login code: the token of the device's account that confirmed it, "" until then. */
    public final java.util.Map<String, String> webLogins = new ConcurrentHashMap<>();

    private boolean answerWebLogin(HttpExchange exchange, String path, String body) throws IOException, JSONException {
        if (!path.equals("/sdk/api/qrcode/confirm_login")) {
            return false;
        }
        // [the code's state, device, game, the account's token, ...]: a waiting code is signed in with the account
        List<String> values = formValues(body);
        if (values.size() < 4 || !"".equals(webLogins.get(values.get(0)))) {
            answer(exchange, 400, new JSONObject().put("code", 1400).put("reason", "the code has expired"));
        } else {
            webLogins.put(values.get(0), values.get(3));
            answer(exchange, 200, new JSONObject());
        }
        return true;
    }

    private static final Pattern DEVICE_USER = Pattern.compile("/sdk/games/[^/]+/devices/[^/]+/users/([^/]+)");
    private static final Pattern ORDER_INIT = Pattern.compile("/sdk/games/[^/]+/orders/init");
    /** The orders the game's server made, by id: each one's id, product name and price. */
    private final java.util.Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    /** The account each order was opened for (by order id), as its sign-in answered it. */
    private final java.util.Map<String, JSONObject> orderUsers = new ConcurrentHashMap<>();
    /** Each order's code (by order id): the uuid of the scan link its pay code shows. */
    public final java.util.Map<String, String> orderCodes = new ConcurrentHashMap<>();

    /** The game's server makes an order (its own call to the billing service); it is unpaid. */
    public void addOrder(String orderId, String productName, String price) throws JSONException {
        orders.put(orderId, new JSONObject().put("id", orderId).put("product_name", productName).put("rate", price).put("currency", "CNY"));
        orderCodes.putIfAbsent(orderId, UUID.randomUUID().toString());
    }

    private static final Pattern PAY_CODE_IMAGE = Pattern.compile("/sdk/games/[^/]+/profile/image_url");

    private boolean answerPayAndRealname(HttpExchange exchange, String path, String body) throws IOException, JSONException {
        if (path.equals("/sdk/api/qrcode/create_external_pay")) {
            // asked again after a second
            answer(exchange, 200, new JSONObject().put("query_interval", 1).put("scanner_name", "any pay app"));
            return true;
        }
        if (PAY_CODE_IMAGE.matcher(path).matches()) {
            // the pay code as a picture ([the order id, its product]): the scan link of the order's code
            String query = exchange.getRequestURI().getRawQuery();
            List<String> asked = formValues(query == null ? "" : query);
            String order = asked.isEmpty() ? "" : asked.get(0);
            byte[] png = qrCode(base() + "/sdk/api/qrcode/scan?uuid=" + orderCodes.computeIfAbsent(order, id -> UUID.randomUUID().toString()));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
            return true;
        }
        if (path.equals("/sdk/api/contract/sign_methods")) {
            // one way to sign a pay contract: in the partner's web page
            answer(exchange, 200, new JSONObject().put("sign_methods", new org.json.JSONArray().put(new JSONObject()
                    .put("sign_type", 1).put("sign_type_name", "Alipay").put("sign_method", 1)
                    .put("sign_method_name", "Sign in Alipay's page").put("response_type", "url").put("hot", false))));
            return true;
        }
        if (ORDER_INIT.matcher(path).matches()) {
            // [device, the account's token, the order id, ...]: the order the game's server made, kept as that account's, and its pay channels
            List<String> values = formValues(body);
            JSONObject order = values.size() < 3 ? null : orders.get(values.get(2));
            if (order == null) {
                answer(exchange, 400, new JSONObject().put("code", 1500).put("reason", "no such order"));
                return true;
            }
            if (users.containsKey(values.get(1))) {
                orderUsers.put(values.get(2), users.get(values.get(1)));
            }
            answer(exchange, 200, new JSONObject().put("order", order).put("pay_channels", new org.json.JSONArray()
                    .put(new JSONObject().put("id", "alipayqr").put("title", "Alipay QR code").put("enabled", true))
                    .put(new JSONObject().put("id", "weixinpayqr").put("title", "WeChat Pay QR code").put("enabled", true))));
            return true;
        }
        if (path.equals("/sdk/api/contract/apply") || path.equals("/sdk/api/contract/apply_and_pay")) {
            answer(exchange, 200, new JSONObject().put("sign_url", base() + "/sign/" + UUID.randomUUID()));
            return true;
        }
        if (path.equals("/sdk/api/contract/info")) {
            // the contracts signed: none unless the test's own setSigned was called; a contract takes no pay
            // itself (billing pays nothing on its own), so an order pays through its pay channels
            org.json.JSONArray signed = new org.json.JSONArray();
            for (Integer type : signedTypes) {
                signed.put(new JSONObject().put("sign_type", type).put("sign_type_name", "Alipay").put("support_realtime", false));
            }
            answer(exchange, 200, new JSONObject().put("user_sign_types", signed));
            return true;
        }
        if (path.equals("/sdk/api/qrcode/scan")) {
            // a scanned code (its uuid leads the form): an order's code asks to pay that order as the account it was opened for;
            // any other waits for a device's account as a web login, and a login code this server showed is its own state
            String scannedCode = formValues(body).isEmpty() ? "" : formValues(body).get(0);
            for (java.util.Map.Entry<String, String> order : orderCodes.entrySet()) {
                if (order.getValue().equals(scannedCode)) {
                    JSONObject user = orderUsers.get(order.getKey());
                    answer(exchange, 200, new JSONObject().put("action", "pay").put("state", scannedCode).put("order_id", order.getKey())
                            .put("game_name", "the game").put("app_name", "web").putOpt("user", user == null ? null : new JSONObject()
                                    .put("uid", user.optString("id")).put("login_type", user.optInt("account_type")).put("account", user.optString("nickname", user.optString("id")))));
                    return true;
                }
            }
            String state = qrLogins.containsKey(scannedCode) ? scannedCode : UUID.randomUUID().toString();
            webLogins.put(state, "");
            answer(exchange, 200, new JSONObject().put("action", "login").put("state", state)
                    .put("game_name", "the game").put("app_name", "web"));
            return true;
        }
        Matcher deviceUser = DEVICE_USER.matcher(path);
        if (deviceUser.matches()) {
            // an account of the device (a guest) signs in again with its token: a fresh token (the stand-in checks none)
            answer(exchange, 200, new JSONObject().put("user", new JSONObject().put("id", deviceUser.group(1))
                    .put("token", UUID.randomUUID().toString()).put("account_type", 2).put("bind_state", 2)));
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

    // ---- mpayqr: the login QR code a device shows (QrCodeLoginActivity), scanned and confirmed by another device's account
    /** Each sign-in's user, by the token it was given. */
    private final java.util.Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** Each login code shown, by its uuid: the one-time code of its confirmed login, "" until then. */
    private final java.util.Map<String, String> qrLogins = new ConcurrentHashMap<>();
    /** Each confirmed login's one-time code: the token of the account that confirmed it. */
    private final java.util.Map<String, String> qrLoginCodes = new ConcurrentHashMap<>();
    private static final Pattern QR_IMAGE_URL = Pattern.compile("/sdk/games/[^/]+/qrcode/image_url");
    private static final Pattern QR_IMAGE = Pattern.compile("/sdk/qrcode/([^/]+)\\.png");
    private static final Pattern TICKET_LOGIN = Pattern.compile("/sdk/games/[^/]+/users/login/ticket");

    /**
     * create_login (a fresh code, asked about every second), the code's picture (image_url names it;
     * it shows the link a scanner takes to /api/qrcode/scan), query (0 waiting, 1 scanned, 2
     * confirmed with a one-time code of the login) and the ticket login that the one-time code signs
     * in: the confirming account, with a token of its own.
     */
    private boolean answerQrLogin(HttpExchange exchange, String path, String body) throws IOException, JSONException {
        String query = exchange.getRequestURI().getRawQuery();
        List<String> asked = formValues(query == null ? "" : query);
        Matcher image = QR_IMAGE.matcher(path);
        if (path.equals("/sdk/api/qrcode/create_login")) {
            String uuid = UUID.randomUUID().toString();
            qrLogins.put(uuid, "");
            answer(exchange, 200, new JSONObject().put("uuid", uuid).put("query_interval", 1));
        } else if (QR_IMAGE_URL.matcher(path).matches() && !asked.isEmpty()) {
            byte[] text = (base() + "/sdk/qrcode/" + asked.get(0) + ".png").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, text.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(text);
            }
        } else if (image.matches() && qrLogins.containsKey(image.group(1))) {
            byte[] png = qrCode(base() + "/sdk/api/qrcode/scan?uuid=" + image.group(1));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        } else if (path.equals("/sdk/api/qrcode/query") && !asked.isEmpty() && qrLogins.containsKey(asked.get(0))) {
            String uuid = asked.get(0);
            String token = webLogins.get(uuid);
            JSONObject reply = new JSONObject().put("qrcode", new JSONObject().put("status", token == null ? 0 : token.isEmpty() ? 1 : 2));
            if (token != null && !token.isEmpty() && users.containsKey(token)) {
                if (qrLogins.get(uuid).isEmpty()) {
                    String code = UUID.randomUUID().toString();
                    qrLoginCodes.put(code, token);
                    qrLogins.put(uuid, code);
                }
                // the confirming device runs this SDK too: its client type is the one create_login names (3)
                reply.put("login_info", new JSONObject().put("code", qrLogins.get(uuid)).put("src_client_type", 3)
                        .put("login_channel", String.valueOf(users.get(token).optInt("account_type"))));
            }
            answer(exchange, 200, reply);
        } else if (TICKET_LOGIN.matcher(path).matches()) {
            // [..., the one-time code]: used once
            List<String> values = formValues(body);
            String token = values.isEmpty() ? null : qrLoginCodes.remove(values.get(values.size() - 1));
            if (token == null) {
                answer(exchange, 400, new JSONObject().put("code", 1400).put("reason", "the code has expired"));
            } else {
                answer(exchange, 200, new JSONObject().put("user", new JSONObject(users.get(token).toString()).put("token", UUID.randomUUID().toString())));
            }
        } else {
            return false;
        }
        return true;
    }

    // ---- mpay-b: the anti-addiction service under /aas (AntiAddictionManager's host): a role's play sessions
    /** Each role's play time left today in seconds, by role id: only a test's own call limits a role. */
    public final java.util.Map<String, Integer> playtimeLeft = new ConcurrentHashMap<>();

    /**
     * A role enters (client_enter): a limited role is told the time it has left (no timing report
     * is due before it runs out), an unlimited one that no limit applies (subcode 4); it quits
     * (client_quit) with the time it played, which is taken off what it has left.
     */
    private boolean answerPlaytime(HttpExchange exchange, String path, String body) throws IOException, JSONException {
        if (!path.equals("/aas/client_enter") && !path.equals("/aas/client_quit")) {
            return false;
        }
        JSONObject event = new JSONObject(body);
        String role = event.optString("roleid");
        Integer left = playtimeLeft.get(role);
        JSONObject reply = new JSONObject().put("code", 200).put("server_now", System.currentTimeMillis() / 1000);
        if (left == null) {
            reply.put("subcode", 4).put("msg", "no play time limit");
        } else if (path.endsWith("/client_quit")) {
            playtimeLeft.put(role, Math.max(0, left - event.optInt("online_time")));
        } else {
            reply.put("role_enter_sn", UUID.randomUUID().toString()).put("online_time_left", left)
                    .put("next_timing_time", left + 60).put("online_msg", "%@ minutes of play left today")
                    .put("msg", "Today's play time is used up");
        }
        answer(exchange, 200, reply);
        return true;
    }

    // ---- mpayweb: the web login page of a login channel with a web address, and the SDK's service web pages (WebLinksActivity)
    /** The login channel of each game (by game id) whose web address is this server's web login page. */
    public final java.util.Map<String, Integer> webLoginChannels = new ConcurrentHashMap<>();
    /** The games whose guests must confirm their real name (game id to the online module where it is set again). */
    public final java.util.Map<String, String> realnameToConfirm = new ConcurrentHashMap<>();
    /** Each guest asked to confirm its real name, by token: its id. */
    private final java.util.Map<String, String> guestsToConfirm = new ConcurrentHashMap<>();
    private static final Pattern SERVICE_PAGE = Pattern.compile("/sdk/games/([^/]+)/web/([a-z_]+)");

    /**
     * The web login page (a form of a NetEase account and its password; the right password signs
     * the account in, and the answer hands the login to the SDK through its JS bridge), a guest
     * sign-in of a game whose guests must confirm their real name (the answer names the guest and
     * the online module), that module's page (a real name set again hands the guest's login back)
     * and every other service page and link of the SDK (its name and a button that closes it).
     */
    private boolean answerWebPages(HttpExchange exchange, String path, String body) throws IOException, JSONException {
        Matcher guest = Pattern.compile("/sdk/games/([^/]+)/devices/[^/]+/users/by_guest").matcher(path);
        Matcher service = SERVICE_PAGE.matcher(path);
        String query = exchange.getRequestURI().getQuery();
        if (guest.matches() && realnameToConfirm.containsKey(guest.group(1))) {
            String id = "guest-" + UUID.randomUUID();
            String token = UUID.randomUUID().toString();
            guestsToConfirm.put(token, id);
            answer(exchange, 200, new JSONObject()
                    .put("user", new JSONObject().put("id", id).put("token", token).put("account_type", 2).put("bind_state", 2))
                    .put("guest", new JSONObject().put("id", id).put("token", token).put("module", realnameToConfirm.get(guest.group(1)))
                            .put("message", "Confirm the real name this device's guest plays under.")));
        } else if (path.equals("/web_login") && "POST".equals(exchange.getRequestMethod())) {
            java.util.Map<String, String> form = formFields(body);
            String name = form.get("account");
            if (name == null || !String.valueOf(form.get("password")).equals(accounts.get(name))) {
                page(exchange, "Sign in", "<p>Wrong account or password.</p>" + loginForm());
            } else {
                page(exchange, "Signed in", bridge("onUserLogin", new JSONObject().put("user", new JSONObject().put("id", "urs-" + name)
                        .put("token", UUID.randomUUID().toString()).put("account_type", 1).put("nickname", name))));
            }
        } else if (path.equals("/web_login")) {
            page(exchange, "Sign in", loginForm());
        } else if (service.matches() && service.group(2).equals("online_module") && "POST".equals(exchange.getRequestMethod())) {
            java.util.Map<String, String> form = formFields(body);
            String id = guestsToConfirm.remove(String.valueOf(form.get("token")));
            page(exchange, "Real name", id == null ? bridge("closeWindow", null) : bridge("onUserLogin", new JSONObject().put("user",
                    new JSONObject().put("id", id).put("token", form.get("token")).put("account_type", 2).put("realname", form.get("realname")))));
        } else if (service.matches() && service.group(2).equals("online_module")) {
            String token = query == null || !query.contains("token=") ? "" : query.replaceAll(".*token=([^&]*).*", "$1");
            page(exchange, "Real name", "<form method='post'><input type='hidden' name='token' value='" + token
                    + "'><input name='realname'><button>Set</button></form>");
        } else if (service.matches() || path.equals("/agreement")) {
            page(exchange, service.matches() ? service.group(2) : "agreement",
                    "<button onclick='" + command("closeWindow", null) + "'>Close</button>");
        } else {
            return false;
        }
        return true;
    }

    private static String loginForm() {
        return "<form method='post'><input name='account'><input name='password' type='password'><button>Sign in</button></form>";
    }

    /** Sends the SDK's JS bridge one command: the text of an alert. */
    private static String command(String method, JSONObject data) throws JSONException {
        return "alert(JSON.stringify(" + new JSONObject().put("method", method).putOpt("data", data) + "))";
    }

    /** A script that sends the bridge the command as the page loads. */
    private static String bridge(String method, JSONObject data) throws JSONException {
        return "<script>" + command(method, data) + "</script>";
    }

    private static void page(HttpExchange exchange, String title, String body) throws IOException {
        byte[] bytes = ("<!DOCTYPE html><html><head><title>" + title + "</title></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A form of this server's own pages, by field name. */
    private static java.util.Map<String, String> formFields(String body) throws IOException {
        java.util.Map<String, String> fields = new java.util.HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }
}
