/*
 * Stand-in of the app's HTTP API server (Retrofit on ServerUrl: AccountApi, AssistApi, PlayerApi,
 * SearchApi, SocialApi, VersionManager.UpdateApi, LiveApi, GameApi, MeApi, NewsApi), of its image
 * API and photo upload, and of the voice server (upload, translation, download), on loopback only,
 * for tests and the start command (LocalServers starts it on a free port).
 * /assist/* requests must carry the signature RequestSigner adds: the MD5 of the
 * sorted query parameters (name and value) followed by the key local.sign.key, the setting the
 * NDKManager stand-in hands the app; a request that fails it gets {"ret": 402}, and a request with
 * a token this server did not issue gets {"ret": 666}, the shapes the client's ResponseCheckConsumer
 * and BaseSubscriber handle. Answers have the client's ObjectData/ListData shape {"ret": 200, "data"}.
 * It keeps what is posted (accounts and their tokens, role bindings, upload tokens, photos, voices,
 * searches) and answers from that, from the IM stand-in's friends and follows, and from its data
 * file stubs/localserver/api/data.json (players with their bind codes, combat results, news,
 * esports, version, and the game resource tables that /assist/fetch_game_proto zips). Sign-in
 * itself is a stand-in: any platform session is taken as it comes. The
 * voice server recognises no speech: a voice's translation is a marker text.
 */
package localserver.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import localserver.im.ImServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ApiServer implements Closeable {
    public static final String DATA = "stubs/localserver/api/data.json";

    static class Account {
        final String id;
        String token;
        String ccToken;
        /** role guid to bind time (seconds) */
        final Map<String, Long> roles = new ConcurrentHashMap<>();

        Account(String id) {
            this.id = id;
        }
    }

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject data;
    private final Map<String, JsonObject> players = new LinkedHashMap<>();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Account> accountTokens = new ConcurrentHashMap<>();
    /** role token to role guid, and each role's token */
    private final Map<String, String> roleTokens = new ConcurrentHashMap<>();
    private final Map<String, String> tokenOfRole = new ConcurrentHashMap<>();
    private final Map<String, String> ccSessions = new ConcurrentHashMap<>();
    private final Map<String, String> uploadTokens = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, byte[]> voices = new ConcurrentHashMap<>();
    private final Map<String, Integer> searches = new ConcurrentHashMap<>();
    private volatile ImServer im;

    /** @param port the port to listen on, 0 for a free one */
    public ApiServer(int port) throws IOException {
        try (Reader reader = new FileReader(DATA)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement player : data.getAsJsonArray("players")) {
            players.put(player.getAsJsonObject().get("guid").getAsString(), player.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** The API's base URL, for local.api.url (local.image.url is url() + "image", local.voice.url is url()). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The IM stand-in whose gate /assist/fetch_chat_gate names and whose friends and follows this server reports. */
    public void setIm(ImServer im) {
        this.im = im;
    }

    /** Whether token is the role token this server issued for the role guid. */
    public boolean isRoleToken(String guid, String token) {
        return guid != null && guid.equals(roleTokens.get(token));
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> params = new TreeMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.putIfAbsent(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /** RequestSigner's rule: md5(name1 value1 name2 value2 ... key), names sorted, signature left out. */
    static boolean signed(Map<String, String> params) {
        StringBuilder linker = new StringBuilder();
        for (Map.Entry<String, String> param : new TreeMap<>(params).entrySet()) {
            if (!param.getKey().equals("signature")) {
                linker.append(param.getKey()).append(param.getValue());
            }
        }
        linker.append(System.getProperty("local.sign.key", ""));
        return md5(linker.toString().getBytes(StandardCharsets.UTF_8)).equals(params.get("signature"));
    }

    private static byte[] body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, Object> result(int ret, String msg, Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("ret", ret);
        if (msg != null) {
            result.put("msg", msg);
        }
        result.put("data", data);
        return result;
    }

    private static Map<String, Object> ok(Object data) {
        return result(200, null, data);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = query(exchange);
            if (path.equals("/assist/fetch_game_proto") && signed(params)) {
                answer(exchange, 200, "application/zip", proto(params.getOrDefault("proto", "")));
            } else if (path.startsWith("/assist/")) {
                Map<String, Object> result = signed(params) ? api(path, params, exchange)
                        : result(402, "signature check failed", null);
                answer(exchange, 200, "application/json; charset=utf-8", gson.toJson(result).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/image") || path.equals("/image/")) {
                answer(exchange, 200, "application/json", gson.toJson(image(params)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                answer(exchange, 200, "application/octet-stream", files.get(path.substring(7)));
            } else if (path.endsWith("/file/new/") && exchange.getRequestMethod().equals("POST")) {
                photoUpload(exchange);
            } else if (path.equals("/upload") || path.equals("/get_translation") || path.equals("/getfile")) {
                voice(exchange, path, params);
            } else {
                answer(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            answer(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The resource tables named in proto ("UnitProto|SkinProto|..."), as one JSON entry of a zip. */
    private byte[] proto(String names) throws IOException {
        JsonObject tables = new JsonObject();
        for (String name : names.split("\\|")) {
            JsonElement table = data.getAsJsonObject("game_proto").get(name);
            if (table != null) {
                tables.add(name, table);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("proto.json"));
            zip.write(gson.toJson(tables).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private String role(Map<String, String> params) {
        return roleTokens.get(params.getOrDefault("token", ""));
    }

    private Account account(String token) {
        return token == null ? null : accountTokens.get(token);
    }

    private Map<String, Object> api(String path, Map<String, String> params, HttpExchange exchange) throws IOException {
        String me = role(params);
        switch (path) {
            case "/assist/login_app":
                return login(jsonBody(exchange));
            case "/assist/bind_player2":
                return bind(jsonBody(exchange));
            case "/assist/bind_info": {
                Account account = account(params.get("token"));
                if (account == null) {
                    return result(666, "token expired", null);
                }
                Map<String, String> tokens = new LinkedHashMap<>();
                for (String guid : account.roles.keySet()) {
                    tokens.put(guid, tokenOfRole.get(guid));
                }
                return ok(tokens);
            }
            case "/assist/cc_login": {
                Account account = account(params.get("token"));
                if (account == null || !account.ccToken.equals(params.get("cc_token"))) {
                    return result(666, "token expired", null);
                }
                String session = newToken();
                ccSessions.put(session, account.id);
                return ok(session);
            }
            case "/assist/app_info": {
                JsonObject info = data.getAsJsonObject("app_info").deepCopy();
                info.addProperty("time", System.currentTimeMillis() / 1000);
                return ok(info);
            }
            case "/assist/update_info":
                return ok(data.get("update_info"));
            case "/assist/filepicker_token": {
                if (me == null && account(params.get("account_token")) == null) {
                    return result(666, "token expired", null);
                }
                String token = newToken();
                uploadTokens.put(token, me != null ? me : account(params.get("account_token")).id);
                return ok(Collections.singletonMap("token", token));
            }
            case "/assist/fetch_chat_gate":
                return ok(chatGate());
            case "/assist/all_categories":
                return ok(data.get("news_categories"));
            case "/assist/category_news":
                return ok(categoryNews(params.getOrDefault("category", "")));
            case "/assist/search_news":
                return ok(searchNews(params.getOrDefault("search", "").trim()));
            case "/assist/hot_search": {
                List<String> hot = new ArrayList<>(searches.keySet());
                hot.sort((a, b) -> searches.get(b) - searches.get(a));
                for (JsonElement word : data.getAsJsonArray("hot_search")) {
                    if (!hot.contains(word.getAsString())) {
                        hot.add(word.getAsString());
                    }
                }
                return ok(hot.subList(0, Math.min(hot.size(), 10)));
            }
            case "/assist/custom_url":
                return esports(params);
            case "/assist/opl_news": {
                JsonArray all = data.getAsJsonArray("opl_news");
                int start = Math.max(parseInt(params.get("start")), 0);
                List<JsonElement> page = new ArrayList<>();
                for (int i = start; i < Math.min(all.size(), start + 10); i++) {
                    page.add(all.get(i));
                }
                Map<String, Object> news = new LinkedHashMap<>();
                news.put("succ", true);
                news.put("result", page);
                return ok(news);
            }
            case "/assist/fetch_combat_result": {
                JsonElement result = data.getAsJsonObject("combat_results").get(params.getOrDefault("map_guid", ""));
                return result == null ? result(404, "no such game", null) : ok(result);
            }
            case "/assist/fetch_weibo_auth": {
                int[] permissions = im == null ? new int[2] : im.permissions(params.getOrDefault("guid", ""));
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("album_permission", permissions[0]);
                info.put("wall_status", permissions[1]);
                return ok(Collections.singletonMap("personal_info", info));
            }
            default:
                break;
        }
        // the rest answer for the role whose token the request carries
        if (me == null) {
            return result(666, "token expired", null);
        }
        switch (path) {
            case "/assist/fetch_player_data":
                return ok(roleData(me));
            case "/assist/fetch_chat_info":
                return ok(userMap(me));
            case "/assist/fetch_player_combat":
                return ok(players.get(me).get("recent_combats"));
            case "/assist/fetch_club_members": {
                List<Map<String, Object>> members = new ArrayList<>();
                String club = clubOf(me);
                for (String guid : players.keySet()) {
                    if (!guid.equals(me) && club != null && club.equals(clubOf(guid))) {
                        members.add(userMap(guid));
                    }
                }
                return ok(members);
            }
            case "/assist/fetch_recommend_relations": {
                List<Map<String, Object>> others = new ArrayList<>();
                for (String guid : players.keySet()) {
                    if (!guid.equals(me) && (im == null || !im.follows(me).containsKey(guid))) {
                        others.add(userMap(guid));
                    }
                }
                return ok(others);
            }
            case "/assist/fetch_weibo_relation": {
                Map<String, Object> relations = new LinkedHashMap<>();
                relations.put("follows", fansList(im == null ? Collections.emptyMap() : im.follows(me), "follow_guid", "follow_info"));
                relations.put("fans", fansList(im == null ? Collections.emptyMap() : im.fans(me), "fan_guid", "fans_info"));
                return ok(relations);
            }
            case "/assist/fetch_game_friends": {
                Map<String, Object> friends = new LinkedHashMap<>();
                friends.put("guid", me);
                friends.put("friend_info", friendInfo(me));
                return ok(friends);
            }
            default:
                return result(404, "no such api", null);
        }
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private JsonObject jsonBody(HttpExchange exchange) throws IOException {
        JsonElement body = JsonParser.parseString(new String(body(exchange), StandardCharsets.UTF_8));
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** {sdkuid, udid, sessionid, ...}: the platform account, by sdkuid or else by udid, gets a new account token. */
    private Map<String, Object> login(JsonObject body) {
        String id = string(body, "sdkuid").isEmpty() ? string(body, "udid") : string(body, "sdkuid");
        if (id.isEmpty()) {
            return result(401, "no account", null);
        }
        Account account = accounts.computeIfAbsent(id, Account::new);
        synchronized (account) {
            if (account.token != null) {
                accountTokens.remove(account.token);
            }
            account.token = newToken();
            account.ccToken = newToken();
            accountTokens.put(account.token, account);
        }
        Map<String, Object> binds = new LinkedHashMap<>();
        for (Map.Entry<String, Long> role : account.roles.entrySet()) {
            Map<String, Object> bind = new LinkedHashMap<>();
            bind.put("token", tokenOfRole.get(role.getKey()));
            bind.put("bind_time", role.getValue());
            bind.put("info", userMap(role.getKey()));
            binds.put(role.getKey(), bind);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("account_token", account.token);
        info.put("cc_token", account.ccToken);
        info.put("bind_info", binds);
        return ok(info);
    }

    /** {code, token}: binds the role whose bind code the game showed to the account; answers the role token. */
    private Map<String, Object> bind(JsonObject body) {
        Account account = account(string(body, "token"));
        if (account == null) {
            return result(666, "token expired", null);
        }
        String code = string(body, "code");
        for (JsonObject player : players.values()) {
            if (string(player, "code").equals(code)) {
                String guid = string(player, "guid");
                if (account.roles.putIfAbsent(guid, System.currentTimeMillis() / 1000) != null) {
                    return result(400, "role already bound", null);
                }
                String token = tokenOfRole.computeIfAbsent(guid, g -> newToken());
                roleTokens.put(token, guid);
                return ok(Collections.singletonMap("token", token));
            }
        }
        return result(404, "no role with this code", null);
    }

    private Map<String, Object> chatGate() {
        Map<String, Object> gate = new LinkedHashMap<>();
        gate.put("chat", Collections.singletonList("chat1"));
        gate.put("gate", im == null ? Collections.emptyMap()
                : Collections.singletonMap("1", Arrays.asList(im.host(), String.valueOf(im.port()))));
        return gate;
    }

    private String clubOf(String guid) {
        JsonObject club = players.get(guid).getAsJsonObject("club");
        return club == null ? null : string(club, "guid");
    }

    /** The role as the IM user map (FriendInfo's short keys). */
    private Map<String, Object> userMap(String guid) {
        JsonObject player = players.get(guid);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("pg", guid);
        user.put("rg", player.get("role_guid").getAsLong());
        user.put("nm", string(player, "name"));
        user.put("ic", string(player, "icon"));
        user.put("lv", player.get("level").getAsInt());
        user.put("rk", player.get("rank_level").getAsInt());
        user.put("gr", player.get("gender").getAsInt());
        user.put("fm", player.get("frame").getAsInt());
        user.put("hs", 1);
        if (clubOf(guid) != null) {
            Map<String, Object> club = new LinkedHashMap<>();
            club.put("guid", clubOf(guid));
            club.put("club_name", string(player.getAsJsonObject("club"), "name"));
            user.put("club", club);
        }
        return user;
    }

    private Map<String, Object> friendInfo(String guid) {
        Map<String, Object> friends = new LinkedHashMap<>();
        for (String friend : im == null ? Collections.<String>emptySet() : im.friendsOf(guid)) {
            if (players.containsKey(friend)) {
                friends.put(friend, userMap(friend));
            }
        }
        return friends;
    }

    /** The role in RoleTable's shape, with its token, friends and follow counts. */
    private JsonObject roleData(String guid) {
        JsonObject role = players.get(guid).deepCopy();
        role.remove("code");
        role.addProperty("token", tokenOfRole.get(guid));
        for (Account account : accounts.values()) {
            if (account.roles.containsKey(guid)) {
                role.addProperty("accountId", account.id);
            }
        }
        role.add("friend_info", gson.toJsonTree(friendInfo(guid)));
        JsonObject relations = new JsonObject();
        relations.addProperty("fans_num", im == null ? 0 : im.fans(guid).size());
        relations.addProperty("follow_num", im == null ? 0 : im.follows(guid).size());
        role.add("weibo_relations", relations);
        return role;
    }

    private List<Map<String, Object>> fansList(Map<String, Long> relation, String guidKey, String infoKey) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Long> entry : relation.entrySet()) {
            JsonObject player = players.get(entry.getKey());
            if (player == null) {
                continue;
            }
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("name", string(player, "name"));
            user.put("icon", string(player, "icon"));
            user.put("frame", player.get("frame").getAsInt());
            Map<String, Object> fans = new LinkedHashMap<>();
            fans.put(guidKey, entry.getKey());
            fans.put(infoKey, user);
            fans.put("create_time", entry.getValue() * 1000); // the app reads milliseconds
            list.add(fans);
        }
        return list;
    }

    private Map<String, List<JsonObject>> categoryNews(String category) {
        Map<String, List<JsonObject>> news = new LinkedHashMap<>();
        for (String part : new String[]{"top", "banner", "posts"}) {
            news.put(part, new ArrayList<>());
        }
        for (JsonElement item : data.getAsJsonArray("news")) {
            JsonObject detail = item.getAsJsonObject();
            if (string(detail, "category").equals(category)) {
                String part = detail.get("is_top").getAsBoolean() ? "top" : detail.get("is_banner").getAsBoolean() ? "banner" : "posts";
                news.get(part).add(detail);
            }
        }
        return news;
    }

    private List<JsonObject> searchNews(String keyword) {
        List<JsonObject> found = new ArrayList<>();
        if (keyword.isEmpty()) {
            return found;
        }
        searches.merge(keyword, 1, Integer::sum);
        for (JsonElement item : data.getAsJsonArray("news")) {
            JsonObject news = item.getAsJsonObject();
            if (string(news, "title").toLowerCase().contains(keyword.toLowerCase())
                    || string(news, "excerpt").toLowerCase().contains(keyword.toLowerCase())) {
                JsonObject result = news.deepCopy();
                result.add("link", news.get("url"));
                found.add(result);
            }
        }
        return found;
    }

    /** resource=...: the rows of that esports table matching every other query value the row has, as JSON text. */
    private Map<String, Object> esports(Map<String, String> params) {
        JsonArray table = data.getAsJsonObject("esports").getAsJsonArray(params.getOrDefault("resource", ""));
        if (table == null) {
            return result(404, "no such resource", null);
        }
        List<JsonElement> rows = new ArrayList<>();
        for (JsonElement row : table) {
            boolean match = true;
            for (Map.Entry<String, String> param : params.entrySet()) {
                JsonElement value = row.getAsJsonObject().get(param.getKey());
                match &= value == null || value.getAsString().equals(param.getValue());
            }
            if (match) {
                rows.add(row);
            }
        }
        int offset = Math.max(parseInt(params.get("offset")), 0);
        int limit = params.containsKey("limit") ? parseInt(params.get("limit")) : rows.size();
        rows = rows.subList(Math.min(offset, rows.size()), Math.min(rows.size(), offset + Math.max(limit, 0)));
        Map<String, Object> wrapper = new LinkedHashMap<>();
        wrapper.put("status", 200);
        wrapper.put("success", true);
        wrapper.put("data", rows);
        return ok(gson.toJson(wrapper));
    }

    /** The image API: every held photo by its path, or with ?path= the URL of one. */
    private Map<String, Object> image(Map<String, String> params) {
        Map<String, Object> result = new LinkedHashMap<>();
        String path = params.get("path");
        if (path == null) {
            Map<String, String> paths = new TreeMap<>();
            for (String name : files.keySet()) {
                paths.put(name, url() + "files/" + name);
            }
            result.put("path_dict", paths);
        } else if (files.containsKey(path)) {
            result.put("url", url() + "files/" + path);
        }
        boolean success = path == null || files.containsKey(path);
        result.put("status", success);
        result.put("success", success);
        return result;
    }

    /** FileUploader's upload: the raw file (and a trailing CRLF), authorised by a filepicker token. */
    private void photoUpload(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        byte[] bytes = body(exchange);
        if (token == null || !uploadTokens.containsKey(token)) {
            answer(exchange, 401, "text/plain", new byte[0]);
            return;
        }
        int length = bytes.length >= 2 && bytes[bytes.length - 2] == '\r' && bytes[bytes.length - 1] == '\n' ? bytes.length - 2 : bytes.length;
        String name = newToken();
        files.put(name, Arrays.copyOf(bytes, length));
        answer(exchange, 200, "application/json", gson.toJson(Collections.singletonMap("url", url() + "files/" + name))
                .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The voice server: /upload?md5= with a multipart "voice_data" file answers "0\n<key>" when the
     * MD5 matches; /get_translation?key= answers "0\n<text>"; /getfile?key= answers "0 " and the file.
     * While the setting localserver.voice.refuse is "true" (a test's own call sets it), it refuses
     * every upload, as a voice server that takes none.
     */
    private void voice(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
        byte[] reply;
        if (path.equals("/upload") && Boolean.getBoolean("localserver.voice.refuse")) {
            body(exchange);
            reply = "1\nuploads refused".getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/upload")) {
            byte[] voice = part(body(exchange), exchange.getRequestHeaders().getFirst("Content-Type"), "voice_data");
            if (voice != null && md5(voice).equals(params.get("md5"))) {
                String key = newToken();
                voices.put(key, voice);
                reply = ("0\n" + key).getBytes(StandardCharsets.UTF_8);
            } else {
                reply = "1\nfile does not match its md5".getBytes(StandardCharsets.UTF_8);
            }
        } else if (!voices.containsKey(params.getOrDefault("key", ""))) {
            reply = (path.equals("/getfile") ? "1 " : "1\nno such voice").getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/get_translation")) {
            reply = "0\n(voice)".getBytes(StandardCharsets.UTF_8);
        } else {
            byte[] voice = voices.get(params.get("key"));
            reply = Arrays.copyOf("0 ".getBytes(StandardCharsets.UTF_8), 2 + voice.length);
            System.arraycopy(voice, 0, reply, 2, voice.length);
        }
        answer(exchange, 200, "application/octet-stream", reply);
    }

    /** The content of the multipart/form-data part named name, or null. */
    static byte[] part(byte[] body, String contentType, String name) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] boundary = ("\r\n--" + contentType.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int header = text.indexOf("name=\"" + name + "\"");
        int start = header < 0 ? -1 : text.indexOf("\r\n\r\n", header);
        int end = start < 0 ? -1 : text.indexOf(new String(boundary, StandardCharsets.ISO_8859_1), start);
        return end < 0 ? null : Arrays.copyOfRange(body, start + 4, end);
    }
}
