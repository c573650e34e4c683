package localserver.epay;

import com.netease.epay.sdk.base.util.AES;
import com.netease.epay.sdk.base.util.DigestUtil;
import com.netease.epay.sdk.base.util.SdkBase64;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loopback stand-in of the epay billing server (BuildConfig.urlPrefix, pointed here by the
 * local.epay.url setting) and of its tracking collector (local.hubble.url). A plain billing
 * stand-in: it keeps accounts, cards, orders and SMS codes from what is posted, checks passwords
 * and codes, and answers every payment unpaid; only a test's own setPaid marks an order paid.
 * Requests and answers travel as the SDK sends them: form fields sign and msg (Base64 JSON),
 * signed with the session's secret.
 */
public class EpayServer {
    private static EpayServer shared;

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final KeyPair ewalletKeys;
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Account> sessions = new ConcurrentHashMap<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String[]> bins = new ConcurrentHashMap<>();
    /** The path of each request, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** The eventId of each tracked point and the payload of each error report. */
    public final List<String> trackedEvents = new CopyOnWriteArrayList<>();
    public final List<String> errorReports = new CopyOnWriteArrayList<>();

    public static class Account {
        public String accountId;
        public String mobile;
        public String shortPwd;
        public String loginPwd;
        public String realName;
        public String identityNo;
        public String balance = "0.00";
        public final JSONArray cards = new JSONArray();
        /** Prepaid cards: status ("BIND" is usable), balance, denominationDesc, ... */
        public final JSONArray prepayCards = new JSONArray();
    }

    public static class Order {
        public String amount;
        public String goodsName;
        public volatile boolean paid;
    }

    /**
     * The one server of this process, started on first use; it points the SDK at itself.
     */
    public static synchronized EpayServer shared() throws IOException {
        if (shared == null) {
            shared = new EpayServer();
            System.setProperty("local.epay.url", shared.base() + "/sdk_api/v1/");
            System.setProperty("local.hubble.url", shared.base());
        }
        return shared;
    }

    private EpayServer() throws IOException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            ewalletKeys = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IOException(e);
        }
        bins.put("622202", new String[]{"1001", "工商银行", "debit"});
        bins.put("621483", new String[]{"5006", "招商银行", "debit"});
        bins.put("622588", new String[]{"5007", "招商银行", "credit"});
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/sdk_api/v1/", this::api);
        server.createContext("/track/s/", this::track);
        server.createContext("/ebank", this::ebank);
        server.createContext("/pacman/upload", exchange -> {
            errorReports.add(new String(read(exchange), StandardCharsets.UTF_8));
            answer(exchange, "{}");
        });
        server.start();
    }

    public String base() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /**
     * The account a host's user signs in with (its outer account id); created on first use.
     */
    public Account account(String accountId) {
        Account account = accounts.get(accountId);
        if (account == null) {
            account = new Account();
            account.accountId = accountId;
            accounts.put(accountId, account);
        }
        return account;
    }

    public Order addOrder(String orderId, String amount, String goodsName) {
        Order order = new Order();
        order.amount = amount;
        order.goodsName = goodsName;
        orders.put(orderId, order);
        return order;
    }

    /**
     * The test's own call: the order counts as paid from now on.
     */
    public void setPaid(String orderId) {
        orders.get(orderId).paid = true;
    }

    /**
     * The last SMS code sent to the phone, or null.
     */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    private void track(HttpExchange exchange) throws IOException {
        String data = exchange.getRequestURI().getRawQuery().substring("data=".length());
        try {
            JSONArray points = new JSONArray(new String(SdkBase64.decode(URLDecoder.decode(data, "utf-8")), StandardCharsets.UTF_8));
            for (int i = 0; i < points.length(); i++) {
                trackedEvents.add(points.getJSONObject(i).optString("eventId"));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        answer(exchange, "{}");
    }

    private void api(HttpExchange exchange) throws IOException {
        try {
            serve(exchange);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException, JSONException {
        String name = exchange.getRequestURI().getPath().substring("/sdk_api/v1/".length());
        requests.add(name);
        Map<String, String> form = new ConcurrentHashMap<>();
        for (String pair : new String(read(exchange), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "utf-8"));
        }
        JSONObject request = new JSONObject(new String(SdkBase64.decode(form.get("msg")), StandardCharsets.UTF_8));
        String sessionId = request.optString("sessionId");
        String signSecret = sessionId.isEmpty() ? "APP_SECRET_PLACEHOLDER" : DigestUtil.getFlexibleSecret(sessionId);
        JSONObject result;
        if (!DigestUtil.getMd5WithSecret(form.get("msg"), signSecret).equals(form.get("sign"))) {
            result = fail("-106", "签名错误");
        } else {
            try {
                result = handle(name, request, sessionId);
            } catch (Exception e) {
                result = fail("999999", "服务器内部错误 " + e);
            }
        }
        result.put("sessionId", sessionId);
        String msg = SdkBase64.encode(result.toString().getBytes(StandardCharsets.UTF_8));
        JSONObject body = new JSONObject().put("msg", msg).put("sign", DigestUtil.getMd5WithSecret(msg, DigestUtil.getFlexibleSecret(sessionId)));
        answer(exchange, body.toString());
    }

    private JSONObject handle(String name, JSONObject request, String sessionId) throws Exception {
        if ("device_regist.htm".equals(name)) {
            JSONObject login = request.optJSONObject("userCredentials");
            String accountId = login == null ? "" : login.optString("outerAccountId", login.optString("loginId"));
            if (accountId.isEmpty()) {
                return fail("010001", "请先登录");
            }
            Account account = account(accountId);
            sessions.put(sessionId, account);
            JSONObject ok = ok().put("deviceId", "dev-" + request.optString("uuid")).put("accountId", account.accountId)
                    .put("mobile", account.mobile).put("hasShortPwd", account.shortPwd != null)
                    .put("accountState", account.realName != null ? "VERIFIED" : "NATURAL");
            return request.optBoolean("isMustCookie") ? ok.put("epayCookie", "EPAY_SESS=" + DigestUtil.getMD5(sessionId)) : ok;
        }
        if ("query_config.data".equals(name) || "upload_risk_info.htm".equals(name)) {
            return ok();
        }
        Account account = sessions.get(sessionId);
        if (account == null) {
            return fail("010002", "会话已失效，请重新进入");
        }
        String key = DigestUtil.getFlexibleSecret(sessionId).substring(8, 24);
        switch (name) {
            case "get_account_info.htm":
                return ok().put("accountInfo", new JSONObject().put("hasShortPwd", account.shortPwd != null).put("mobile", account.mobile));
            case "get_prefill_mobile_phone.htm":
                return ok().put("mobilePhone", account.mobile).put("phoneType", "account");
            case "query_card_info.htm": {
                String cardNo = request.optString("cardNo");
                String[] bin = cardNo.length() < 12 ? null : bins.get(cardNo.substring(0, 6));
                if (bin == null) {
                    return fail("016003", "暂不支持该银行卡，请换一张卡");
                }
                return ok().put("bankId", bin[0]).put("bankName", bin[1]).put("cardType", bin[2]).put("accountName", account.realName);
            }
            case "send_sign_authcode.htm": {
                if (account.identityNo != null && !account.identityNo.equals(request.optString("certNo"))
                        || account.realName != null && !account.realName.equals(request.optString("cardAccountName"))) {
                    return fail("016072", "持卡人信息与账户实名信息不一致");
                }
                sendSms(request.optString("mobilePhone"));
                String quickPayId = request.optString("quickPayId");
                return ok().put("quickPayId", quickPayId.isEmpty() ? "qp" + (10000 + random.nextInt(90000)) : quickPayId)
                        .put("attach", DigestUtil.getMD5(request.optString("cardNo")));
            }
            case "sign.htm": {
                if (!checkSms(request.optString("mobilePhone"), request.optString("authCode"))) {
                    return fail("016010", "验证码错误");
                }
                String cardNo = request.optString("cardNo");
                String[] bin = bins.get(cardNo.substring(0, 6));
                account.cards.put(new JSONObject().put("quickPayId", request.optString("quickPayId")).put("bankId", bin[0])
                        .put("bankName", bin[1]).put("cardType", bin[2]).put("cardNoTail", cardNo.substring(cardNo.length() - 4))
                        .put("useable", "USEABLE"));
                account.realName = request.optString("cardAccountName");
                account.identityNo = request.optString("certNo");
                account.mobile = account.mobile != null ? account.mobile : request.optString("mobilePhone");
                if (request.has("shortPayPwd")) {
                    account.shortPwd = decrypt(request.getString("shortPayPwd"), key);
                }
                return ok().put("quickPayId", request.optString("quickPayId"));
            }
            case "send_phone_auth_code.htm":
                sendSms(request.optString("phoneNo"));
                return ok();
            case "verify_phone_auth_code.htm":
                return checkSms(request.optString("phoneNo"), request.optString("authCode")) ? ok() : fail("016010", "验证码错误");
            case "real_name_activate.htm": {
                JSONObject info = request.getJSONObject("activateInfo");
                account.realName = decrypt(info.getString("realNameEncrypt"), key);
                account.identityNo = decrypt(info.getString("identityNoEncrypt"), key);
                return ok();
            }
            case "set_short_pay_pwd.htm":
                account.shortPwd = decrypt(request.getString("shortPayPwd"), key);
                return ok();
            case "get_ewallet_public_key.htm":
                return ok().put("publicKey", SdkBase64.encode(ewalletKeys.getPublic().getEncoded()));
            case "send_pay_authcode.htm":
                sendSms(account.mobile);
                return ok();
            case "query_pay_info.htm":
            case "pay.htm":
            case "query_pay_result.htm":
                Order order = orders.get(request.optString("orderId"));
                if (order == null) {
                    return fail("060001", "订单不存在");
                }
                if ("query_pay_info.htm".equals(name)) {
                    return home(account, order);
                }
                if ("pay.htm".equals(name) && "ebank".equals(request.optString("payMethod"))) {
                    return ok().put("h5BankUrl", base() + "/ebank?bankId=" + request.optString("bankId"));
                }
                if ("pay.htm".equals(name) && !challengePassed(account, request.optJSONObject("challengeInfo"), key)) {
                    return fail("060006", "支付密码错误，请重新输入");
                }
                return order.paid ? ok().put("quickPayId", request.optString("quickPayId", null)) : fail("017000", "订单未支付");
            default:
                return fail("404404", "未知接口 " + name);
        }
    }

    private JSONObject home(Account account, Order order) throws Exception {
        boolean enough = Double.parseDouble(account.balance) >= Double.parseDouble(order.amount);
        double prepaid = 0;
        for (int i = 0; i < account.prepayCards.length(); i++) {
            JSONObject card = account.prepayCards.getJSONObject(i);
            prepaid += "BIND".equals(card.optString("status")) ? card.getDouble("balance") : 0;
        }
        JSONObject prepayInfo = account.prepayCards.length() == 0 ? null : new JSONObject().put("isUseable", prepaid > 0)
                .put("deductionAmount", String.format("%.2f", Math.min(prepaid, Double.parseDouble(order.amount))))
                .put("precardList", account.prepayCards);
        // the debit cards' banks take payments in their own online-bank pages
        JSONArray ebanks = new JSONArray();
        for (String[] bin : bins.values()) {
            if ("debit".equals(bin[2])) {
                ebanks.put(new JSONObject().put("bankId", bin[0]).put("bankName", bin[1]));
            }
        }
        return ok().put("prepayInfo", prepayInfo).put("orderAmount", order.amount).put("goodsName", order.goodsName)
                .put("hasShortPwd", account.shortPwd != null).put("accountState", account.realName != null ? "VERIFIED" : "NATURAL")
                .put("balanceInfo", new JSONObject().put("balance", account.balance).put("useable", enough ? "USEABLE" : "BALANCE_NOT_ENOUGH")
                        .put("msg", enough ? null : "余额不足"))
                .put("cardInfos", account.cards).put("ebankInfo", new JSONObject().put("ebanks", ebanks));
    }

    /**
     * A bank's online-bank page (pay.htm hands out its address): the plainest page, naming the
     * bank. It takes no payment; leaving it asks query_pay_result.htm, which answers the order as
     * this server holds it.
     */
    private void ebank(HttpExchange exchange) throws IOException {
        String bankId = String.valueOf(exchange.getRequestURI().getQuery()).replaceAll(".*bankId=([^&]*).*", "$1");
        String bankName = null;
        for (String[] bin : bins.values()) {
            bankName = bin[0].equals(bankId) ? bin[1] : bankName;
        }
        byte[] bytes = ("<!DOCTYPE html><html><head><meta charset='utf-8'><title>网银</title></head><body><p>"
                + (bankName == null ? "未知银行" : bankName + " 网银") + "</p><p>返回以查看订单的支付结果</p></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(bankName == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private boolean challengePassed(Account account, JSONObject challenge, String key) throws Exception {
        if (challenge == null) {
            return false;
        }
        switch (challenge.optString("challengeType")) {
            case "paypwd":
                return challenge.optBoolean("hasShortPwd")
                        ? account.shortPwd != null && account.shortPwd.equals(decrypt(challenge.getString("payPwd"), key))
                        : account.loginPwd != null && account.loginPwd.equals(challenge.optString("payPwd"));
            case "sms":
                return checkSms(account.mobile, challenge.optString("authCode"));
            case "ewalletpwd":
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, ewalletKeys.getPrivate());
                String pwd = new String(cipher.doFinal(SdkBase64.decode(challenge.getString("payPwd"))), StandardCharsets.UTF_8);
                return pwd.equals(account.shortPwd);
            default:
                return false;
        }
    }

    private void sendSms(String phone) {
        smsCodes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
    }

    private boolean checkSms(String phone, String code) {
        return phone != null && code.equals(smsCodes.get(phone));
    }

    private static String decrypt(String base64, String key) {
        return new String(AES.decode(SdkBase64.decode(base64), key.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("operationResp", "000000").put("detailMsg", "");
    }

    private static JSONObject fail(String code, String msg) {
        try {
            return new JSONObject().put("operationResp", code).put("detailMsg", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] read(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
