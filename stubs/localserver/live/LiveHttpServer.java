package localserver.live;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loopback stand-in of the live service's HTTP side, from its data file stubs/localserver/live/live.json
 * (labels, live rooms with their anchors and stream qualities, phone country codes). It serves
 * the app's live lists (the CC root, local.cc.root: /v1/gamelivelist/live by label, live_uids,
 * label, jzpaj_highlight) and the SDK's API (local.cc.sdk.url): its remote settings /v1/mobileconfig/config
 * (the data file's config entries), online strings, phone country codes and the gift config of the gifts on
 * sale (/v1/mobileconfig/strings, ctcode, gift; LiveServer sells those gifts over TCP),
 * the monitor's error and debug reports (taken, and dropped), an anchor's videos (highlights:
 * /v1/videoquery/anchor_video_list, the data file's videos, each a clip /vod/{videoid} as long as its duration),
 * the live rooms like an anchor's (/v1/mgameassist/room/sametypelist: the other rooms), the room's activity page /act/m/daily/plugin/ (a plain page), an anchor's mobile play address
 * /video_play_url_mobile/{ccid}?vbr= answers the stream address of that quality, the qualities the
 * room offers and the one chosen; /stream/{channel}/{vbr} is the live stream (endless, of unknown length).
 * The SDK's gateway address request /mlbs/getmoblink answers the gateway the setting GATEWAY names (the
 * start command's, or a test's). Other paths answer 404. The rooms' anchors are on the mic of their
 * channel over the TCP gateway too: registerOn(live) puts them on the live server's mic (sid 517, cid 17), and
 * tells the client asking for it the anchor's video (6144/16).
 */
public class LiveHttpServer implements Closeable {
    public static final String DATA = "stubs/localserver/live/live.json";
    /** The setting that holds the address (host:port) of the TCP gateway the SDK is sent to. */
    public static final String GATEWAY = "localserver.live.gateway";

    private final JSONObject data;
    private final HttpServer server;

    public LiveHttpServer(int port) throws IOException {
        data = load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "live-http");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    static JSONObject load() throws IOException {
        try {
            return new JSONObject(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            if (path.startsWith("/stream/")) {
                stream(exchange, path);
                return;
            }
            if (path.startsWith("/vod/")) {
                vod(exchange, path.substring("/vod/".length()));
                return;
            }
            if (path.equals("/act/m/daily/plugin/")) {
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                answer(exchange, 200, ("<html><body>Room " + query.get("room_id") + " activities</body></html>")
                        .getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject body;
            if (path.equals("/v1/gamelivelist/live")) {
                body = list(rooms(Integer.parseInt(query.getOrDefault("labelid", "0")), null));
            } else if (path.equals("/v1/gamelivelist/live_uids")) {
                body = list(rooms(0, query.getOrDefault("uids", "")));
            } else if (path.equals("/v1/gamelivelist/label")) {
                body = list(data.getJSONArray("labels"));
            } else if (path.equals("/v1/gamelivelist/jzpaj_highlight")) {
                body = list(rooms(0, null));
            } else if (path.startsWith("/video_play_url_mobile/")) {
                body = playUrl(base, path.substring("/video_play_url_mobile/".length()), query.get("vbr"));
                if (body == null) {
                    answer(exchange, 404, new byte[0]);
                    return;
                }
            } else if (path.equals("/mlbs/getmoblink") && System.getProperty(GATEWAY) != null) {
                body = new JSONObject().put("code", 0).put("data", new JSONArray().put(System.getProperty(GATEWAY)))
                        .put("ipinfo", "");
            } else if (path.equals("/v1/mobileconfig/config")) {
                body = new JSONObject().put("config", new JSONObject().put("data", data.getJSONArray("config")));
            } else if (path.equals("/v1/mobileconfig/strings")) {
                body = new JSONObject().put("data", new JSONObject().put("list", data.getJSONArray("strings")));
            } else if (path.equals("/error/report") || path.equals("/debug/report")) {
                body = new JSONObject().put("code", "ok");
            } else if (path.equals("/v1/mobileconfig/gift")) {
                body = new JSONObject().put("conf", data.getJSONArray("gifts")).put("coopgame_gift", new JSONObject())
                        .put("version", "1");
            } else if (path.equals("/v1/mobileconfig/ctcode")) {
                body = new JSONObject().put("data", data.getJSONArray("ctcodes"));
            } else if (path.equals("/v1/videoquery/anchor_video_list")) {
                body = anchorVideos(base, query);
            } else if (path.equals("/v1/mgameassist/room/sametypelist")) {
                body = sameTypeLives(query);
            } else {
                answer(exchange, 404, new byte[0]);
                return;
            }
            answer(exchange, 200, body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException | RuntimeException e) {
            answer(exchange, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JSONObject list(JSONArray items) throws JSONException {
        return new JSONObject().put("code", "ok").put("total", items.length()).put("data", items);
    }

    /** The live rooms of a label (0: all), or those whose anchor's ccid is one of the comma-separated uids. */
    private JSONArray rooms(int label, String uids) throws JSONException {
        JSONArray rooms = data.getJSONArray("rooms");
        JSONArray found = new JSONArray();
        for (int i = 0; i < rooms.length(); i++) {
            JSONObject room = rooms.getJSONObject(i);
            boolean labelled = label == 0 || room.getJSONArray("labels").toString().matches(".*\\b" + label + "\\b.*");
            boolean named = uids == null || ("," + uids + ",").contains("," + room.getInt("ccid") + ",");
            if (labelled && named) {
                found.put(room);
            }
        }
        return found;
    }

    /** The room whose field (channel_id or ccid) has the value, or null. */
    private static JSONObject roomBy(JSONObject data, String field, String value) throws JSONException {
        JSONArray rooms = data.getJSONArray("rooms");
        for (int i = 0; i < rooms.length(); i++) {
            if (String.valueOf(rooms.getJSONObject(i).getInt(field)).equals(value)) {
                return rooms.getJSONObject(i);
            }
        }
        return null;
    }

    /** An anchor's stream of the quality asked for, if the room offers it, else of its first quality; null: no such anchor. */
    private JSONObject playUrl(String base, String ccid, String vbr) throws JSONException {
        JSONObject room = roomBy(data, "ccid", ccid);
        if (room == null) {
            return null;
        }
        JSONArray qualities = room.getJSONArray("vbr");
        String chosen = qualities.getString(0);
        for (int i = 0; i < qualities.length(); i++) {
            if (qualities.getString(i).equals(vbr)) {
                chosen = vbr;
            }
        }
        return new JSONObject().put("code", "ok").put("status", 0).put("ccid", room.getInt("ccid"))
                .put("videourl", base + "/stream/" + room.getInt("channel_id") + "/" + chosen)
                .put("vbrList", qualities).put("vbrSel", chosen);
    }

    /** A live stream: it goes on until the player hangs up. */
    private void stream(HttpExchange exchange, String path) throws IOException {
        String[] parts = path.split("/");
        JSONObject room;
        try {
            room = parts.length == 4 ? roomBy(data, "channel_id", parts[2]) : null;
        } catch (JSONException e) {
            room = null;
        }
        if (room == null || !room.optJSONArray("vbr").toString().contains("\"" + parts[3] + "\"")) {
            answer(exchange, 404, new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "video/x-flv");
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            byte[] chunk = new byte[4096];
            while (true) {
                out.write(chunk);
                out.flush();
                Thread.sleep(200);
            }
        } catch (IOException | InterruptedException e) {
            // the player stopped
        }
    }

    /** An anchor's (uid) videos, page_size of them from page (counted from 0), each played from /vod/{videoid}. */
    private JSONObject anchorVideos(String base, Map<String, String> query) throws JSONException {
        int size = Integer.parseInt(query.getOrDefault("page_size", "10"));
        int skip = Integer.parseInt(query.getOrDefault("page", "0")) * size;
        JSONArray videos = data.getJSONArray("videos");
        JSONArray found = new JSONArray();
        for (int i = 0; i < videos.length() && found.length() < size; i++) {
            JSONObject video = videos.getJSONObject(i);
            if (String.valueOf(video.getInt("uid")).equals(query.get("uid")) && skip-- <= 0) {
                found.put(new JSONObject(video.toString()).put("default_flv", base + "/vod/" + video.getString("videoid")));
            }
        }
        return new JSONObject().put("code", "OK").put("data", new JSONObject().put("videos", found));
    }

    /** A video's clip: as long as its duration (mm:ss) at 1 Mbit/s (125 000 bytes a second). */
    private void vod(HttpExchange exchange, String videoId) throws IOException, JSONException {
        JSONObject video = null;
        for (int i = 0; i < data.getJSONArray("videos").length(); i++) {
            if (data.getJSONArray("videos").getJSONObject(i).getString("videoid").equals(videoId)) {
                video = data.getJSONArray("videos").getJSONObject(i);
            }
        }
        if (video == null) {
            answer(exchange, 404, new byte[0]);
            return;
        }
        String[] duration = video.getString("duration").split(":");
        long length = (Long.parseLong(duration[0]) * 60 + Long.parseLong(duration[1])) * 125_000L;
        exchange.getResponseHeaders().set("Content-Type", "video/x-flv");
        exchange.sendResponseHeaders(200, length);
        try (OutputStream out = exchange.getResponseBody()) {
            byte[] chunk = new byte[4096];
            for (long sent = 0; sent < length; sent += chunk.length) {
                out.write(chunk, 0, (int) Math.min(chunk.length, length - sent));
            }
        } catch (IOException e) {
            // the player stopped reading
        }
    }

    /** Live rooms like the anchor's (anchor_ccid): here every other room, at most size of them. */
    private JSONObject sameTypeLives(Map<String, String> query) throws JSONException {
        JSONArray rooms = data.getJSONArray("rooms");
        JSONArray lives = new JSONArray();
        int size = Integer.parseInt(query.getOrDefault("size", "4"));
        for (int i = 0; i < rooms.length() && lives.length() < size; i++) {
            if (!String.valueOf(rooms.getJSONObject(i).getInt("ccid")).equals(query.get("anchor_ccid"))) {
                lives.put(rooms.getJSONObject(i));
            }
        }
        return new JSONObject().put("code", "OK").put("data", new JSONObject().put("lives", lives));
    }

    /**
     * The anchor of each room is on the mic of the room's channel: the live server's speaker list (517/17)
     * names the anchor, and the asking client is told the anchor's video (6144/16: live, with its mobile
     * play address on this server, local.cc.sdk.url).
     */
    public static void registerOn(LiveServer live) throws IOException, JSONException {
        final JSONObject data = load();
        JSONArray rooms = data.getJSONArray("rooms");
        for (int i = 0; i < rooms.length(); i++) {
            JSONObject room = rooms.getJSONObject(i);
            live.onMic(room.getInt("room_id"), new JSONObject().put("uid", String.valueOf(room.getInt("uid")))
                    .put("ccid", String.valueOf(room.getInt("ccid"))).put("nick", room.getString("nickname")));
        }
        live.gateway.register(517, 17, (from, request) -> {
            JSONObject room = roomBy(data, "channel_id", String.valueOf(request.optInt("cid")));
            if (room != null && room.getInt("room_id") == request.optInt("roomId")) {
                from.push(6144, 16, new JSONObject().put("result", 0).put("status", 0)
                        .put("ccid", String.valueOf(room.getInt("ccid"))).put("videotitle", room.getString("title"))
                        .put("mobileurl", System.getProperty("local.cc.sdk.url") + "/video_play_url_mobile/" + room.getInt("ccid")));
            }
            return live.micList(from, request);
        });
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static void answer(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        if (!exchange.getResponseHeaders().containsKey("Content-Type")) {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
