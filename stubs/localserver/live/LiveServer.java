package localserver.live;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import localserver.live.LiveTcpGateway.Connection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loopback stand-in of the live-room servers behind the SDK's TCP gateway (LiveTcpGateway): the
 * services a viewer uses, all kept in memory. Sign-in (sid 2, cid 1) is a plain stand-in: any
 * account with a token gets a uid of its own. Rooms keep their members: entering (512/1 and the
 * 0x200/1 the SDK sends) joins the connection to the room (a room locked with a password answers 0x302,
 * password needed, to an enter without it or with a wrong one), leaving (512/2) drops it, and a chat
 * message (515/7) goes to every member as the chat broadcast (515/-32751). Follows (sid -24574) are
 * kept per account: the follow list (cid 1), follow or unfollow (cid 2, answered and then told to
 * the follower as the broadcast cid 23) and an account's follower count (cid 3). Phone binding
 * (sid 3) is kept per account: its state (cid 40), a verification code for a mobile (cid 26; the
 * server's text message to that phone is kept in smsTo) and the bind with that code (cid 27).
 * A room's anchor may give gift codes (offerGiftCodes): a viewer in it asking for its code
 * (-23709/6) gets one of its own, kept for the account, with the gifts of live.json's anchor_gift;
 * a room with no offer shows none.
 * Signing in on a second connection signs the first one out, telling it so (0x1800/0x14). The
 * room's other members see a viewer enter (512/-32756) and leave (512/-32753), and its viewer list
 * (516/7); a room manager's kick (kick) takes a viewer out and tells it (0x1800/0x1E).
 * A room's speaker on the mic (onMic: LiveHttpServer.registerOn puts live.json's anchors there) is
 * its mic list (517/17). Gifts are sold from the gifts of
 * the data file live.json (LiveHttpServer serves them as the SDK's gift config): each account's
 * gold balance (a plain stand-in value, 0 until a test's own setGold) is its wallet (-24519/2);
 * sending a gift (-24520/3) to the speaker takes price times count from it, or is refused with
 * 562 (not enough gold), and is broadcast to the room (-24520/4). The lives of the anchors an
 * account follows (0x1800/0x41) are paged from its follows, live where live.json's rooms are.
 */
public class LiveServer implements Closeable {

    public final LiveTcpGateway gateway = new LiveTcpGateway();
    private final Map<String, Integer> uids = new ConcurrentHashMap<>();
    private final AtomicInteger nextUid = new AtomicInteger(100001);
    private final Map<Integer, List<Connection>> rooms = new ConcurrentHashMap<>();
    private final Map<Integer, String> roomPasswords = new ConcurrentHashMap<>();
    private final Map<Integer, Set<Integer>> follows = new ConcurrentHashMap<>();
    private final Map<Integer, String> phones = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Random random = new SecureRandom();
    private final Map<Integer, Connection> signedIn = new ConcurrentHashMap<>();
    private final Map<Integer, JSONObject> giftCodeOffers = new ConcurrentHashMap<>();
    private final Map<String, String> giftCodes = new ConcurrentHashMap<>();
    private final Map<Integer, JSONObject> speakers = new ConcurrentHashMap<>();
    private final Map<Integer, JSONObject> gifts = new ConcurrentHashMap<>();
    private final Map<Integer, Long> gold = new ConcurrentHashMap<>();
    private JSONArray liveRooms;
    private volatile boolean followedLivesFail;

    public LiveServer start() throws IOException {
        JSONArray onSale = LiveHttpServer.load().optJSONArray("gifts");
        for (int i = 0; i < onSale.length(); i++) {
            gifts.put(onSale.optJSONObject(i).optInt("saleid"), onSale.optJSONObject(i));
        }
        gateway.register(2, 1, this::login);
        gateway.register(-23709, 6, this::redeemCode);
        gateway.register(0x200, 1, this::enterRoomSeen);
        gateway.register(512, 2, this::leaveRoom);
        gateway.register(515, 7, this::chat);
        gateway.register(-24574, 1, this::followList);
        gateway.register(-24574, 2, this::follow);
        gateway.register(-24574, 3, this::followerCount);
        gateway.register(3, 40, this::bindState);
        gateway.register(3, 26, this::sendSmsCode);
        gateway.register(3, 27, this::bindPhone);
        gateway.register(517, 17, this::micList);
        gateway.register(-24519, 2, this::wallet);
        gateway.register(-24520, 3, this::sendGift);
        gateway.register(516, 7, this::viewers);
        liveRooms = LiveHttpServer.load().optJSONArray("rooms");
        gateway.register(0x1800, 0x41, this::followedLives);
        gateway.start();
        return this;
    }

    private static int uidOf(Connection c) {
        Object uid = c.attributes.get("uid");
        return uid == null ? 0 : (Integer) uid;
    }

    private JSONObject login(Connection from, JSONObject request) throws JSONException {
        String urs = request.optString("urs");
        if (urs.isEmpty() || request.optString("token").isEmpty()) {
            return new JSONObject().put("result", 770);
        }
        int uid = uids.computeIfAbsent(urs, u -> nextUid.getAndIncrement());
        from.attributes.put("uid", uid);
        from.attributes.put("nick", urs);
        Connection elsewhere = signedIn.put(uid, from);
        if (elsewhere != null && elsewhere != from && elsewhere.attributes.remove("uid", uid)) {
            // signed in on another device: the earlier connection is signed out and told so
            elsewhere.push(0x1800, 0x14, new JSONObject().put("uid", uid));
        }
        return new JSONObject().put("result", 0).put("uid", String.valueOf(uid)).put("eid", "e" + uid);
    }

    private JSONObject enterRoom(Connection from, JSONObject request) throws JSONException {
        int roomId = request.optInt("roomId");
        if (roomId <= 0) {
            return new JSONObject().put("result", 1);
        }
        String password = roomPasswords.get(roomId);
        if (password != null && !password.equals(request.optString("roomPwd"))) {
            return new JSONObject().put("result", 0x302).put("pass_word", 1);
        }
        leaveRoom(from, request);
        rooms.computeIfAbsent(roomId, r -> new CopyOnWriteArrayList<>()).add(from);
        from.attributes.put("room", roomId);
        from.attributes.put("channel", request.optInt("cid"));
        return new JSONObject().put("result", 0).put("roomId", roomId).put("subcid", request.optInt("cid"))
                .put("topcid", request.optInt("cid"));
    }

    /** From now on the room lets in only who gives this password (sent as its hex MD5). */
    public void lockRoom(int roomId, String password) {
        roomPasswords.put(roomId, md5(password));
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject leaveRoom(Connection from, JSONObject request) throws JSONException {
        Object room = from.attributes.remove("room");
        if (room != null && rooms.get(room).remove(from)) {
            JSONObject left = new JSONObject().put("result", 0).put("eidList", new JSONArray().put("e" + uidOf(from)));
            for (Connection member : rooms.get(room)) {
                member.push(512, -32753, left);
            }
        }
        return null;
    }

    /** Enters the room, and the room's other members see the viewer come in (512/-32756). */
    private JSONObject enterRoomSeen(Connection from, JSONObject request) throws JSONException {
        JSONObject reply = enterRoom(from, request);
        if (reply.optInt("result") == 0) {
            JSONObject came = new JSONObject().put("result", 0).put("infoList", new JSONArray().put(viewer(from)));
            for (Connection member : roomOf(from)) {
                if (member != from) {
                    member.push(512, -32756, came);
                }
            }
        }
        return reply;
    }

    private JSONObject viewer(Connection c) throws JSONException {
        return new JSONObject().put("129", uidOf(c)).put("197", c.attributes.get("nick")).put("128", "e" + uidOf(c));
    }

    /** The viewers in the client's room (516/7). */
    private JSONObject viewers(Connection from, JSONObject request) throws JSONException {
        JSONArray users = new JSONArray();
        for (Connection member : roomOf(from)) {
            if (uidOf(member) != 0) {
                users.put(viewer(member));
            }
        }
        return new JSONObject().put("result", 0).put("users", users);
    }

    // ---- anchor gift codes (sid -23709) ----

    /**
     * From now on the anchor of a room gives its viewers gift codes for the gifts of live.json's
     * anchor_gift; push asks the SDK to open the code's dialog by itself.
     */
    public void offerGiftCodes(int roomId, boolean push) throws IOException, JSONException {
        giftCodeOffers.put(roomId, new JSONObject().put("push", push)
                .put("gifts", LiveHttpServer.load().optJSONArray("anchor_gift")));
    }

    /** The gift code of the room the client is in (-23709/6): each signed-in account gets one of its own. */
    private JSONObject redeemCode(Connection from, JSONObject request) throws JSONException {
        Object room = from.attributes.get("room");
        JSONObject offer = room == null ? null : giftCodeOffers.get(room);
        JSONObject data = new JSONObject().put("show_plugin", offer == null ? 0 : 1);
        if (offer != null) {
            data.put("show_push", offer.optBoolean("push") ? 1 : 0).put("gift_config", offer.get("gifts"));
            if (uidOf(from) != 0) {
                data.put("is_redeemed", 0).put("redeem_code", giftCodes.computeIfAbsent(room + ":" + uidOf(from),
                        k -> String.format(Locale.ROOT, "CC%08d", random.nextInt(100000000))));
            }
        }
        return new JSONObject().put("result", 0).put("data", data);
    }

    /** Kicks an account out of a room (a room manager's act): it leaves the room and is told (0x1800/0x1E). */
    public void kick(int roomId, String account, int type) throws JSONException {
        int uid = uidOf(account);
        for (Connection member : rooms.getOrDefault(roomId, new CopyOnWriteArrayList<>())) {
            if (uidOf(member) == uid) {
                leaveRoom(member, null);
                member.push(0x1800, 0x1E, new JSONObject().put("result", 0).put("type", type));
            }
        }
    }

    /** The members of the client's room, the client included. */
    List<Connection> roomOf(Connection from) {
        Object room = from.attributes.get("room");
        return room == null ? new CopyOnWriteArrayList<>() : rooms.get(room);
    }

    private JSONObject chat(Connection from, JSONObject request) throws JSONException {
        if (from.attributes.get("room") == null) {
            return new JSONObject().put("result", 1);
        }
        JSONObject message = new JSONObject().put("4", request.optString("4"))
                .put("129", String.valueOf(uidOf(from))).put("197", from.attributes.get("nick"))
                .put("5", String.valueOf(System.currentTimeMillis() / 1000));
        JSONObject broadcast = new JSONObject().put("msg", new JSONArray().put(message));
        for (Connection member : roomOf(from)) {
            member.push(515, -32751, broadcast);
        }
        return new JSONObject().put("result", 0);
    }

    private Set<Integer> followsOf(int uid) {
        return follows.computeIfAbsent(uid, u -> ConcurrentHashMap.newKeySet());
    }

    private JSONObject followList(Connection from, JSONObject request) throws JSONException {
        JSONArray list = new JSONArray();
        for (int uid : followsOf(uidOf(from))) {
            list.put(new JSONObject().put("uid", uid));
        }
        return new JSONObject().put("result", 0).put("follow_list", list);
    }

    private JSONObject follow(Connection from, JSONObject request) throws JSONException {
        int uid = request.optInt("follow_uid");
        if (uidOf(from) == 0) {
            return new JSONObject().put("result", 1).put("uid", uid).put("reason", "not login");
        }
        if (request.optInt("follow") == 1) {
            followsOf(uidOf(from)).add(uid);
        } else {
            followsOf(uidOf(from)).remove(uid);
        }
        from.push(-24574, 23, new JSONObject().put("result", 0).put("data",
                new JSONObject().put("follow_uid", uid).put("follow", request.optInt("follow"))));
        return new JSONObject().put("result", 0).put("uid", uid);
    }

    private JSONObject followerCount(Connection from, JSONObject request) throws JSONException {
        int uid = request.optInt("uid");
        int count = 0;
        for (Set<Integer> followed : follows.values()) {
            count += followed.contains(uid) ? 1 : 0;
        }
        return new JSONObject().put("result", 0).put("uid", uid).put("follower_num", count);
    }

    private JSONObject bindState(Connection from, JSONObject request) throws JSONException {
        String mobile = phones.get(uidOf(from));
        return new JSONObject().put("result", 0).put("data", new JSONObject()
                .put("mobile", mobile == null ? "" : mobile).put("mobile_bind", mobile == null ? 0 : 1));
    }

    private JSONObject sendSmsCode(Connection from, JSONObject request) throws JSONException {
        String mobile = request.optString("ctcode", "86") + request.optString("mobile");
        if (uidOf(from) == 0 || request.optString("mobile").isEmpty()) {
            return new JSONObject().put("result", 0).put("data", new JSONObject().put("rcode", 1));
        }
        smsCodes.put(mobile, String.format(Locale.ROOT, "%04d", random.nextInt(10000)));
        return new JSONObject().put("result", 0).put("data", new JSONObject().put("rcode", 0).put("last_get_time", 60));
    }

    /** The last verification code the server texted to a mobile (country code and number), or null. */
    public String smsTo(String mobile) {
        return smsCodes.get(mobile);
    }

    private JSONObject bindPhone(Connection from, JSONObject request) throws JSONException {
        String mobile = request.optString("ctcode", "86") + request.optString("mobile");
        String code = smsCodes.get(mobile);
        if (uidOf(from) == 0 || code == null || !code.equals(request.optString("vcode"))) {
            return new JSONObject().put("result", 0).put("data", new JSONObject().put("rcode", 1));
        }
        smsCodes.remove(mobile);
        phones.put(uidOf(from), request.optString("mobile"));
        return new JSONObject().put("result", 0).put("data", new JSONObject().put("rcode", 0)
                .put("mobile", request.optString("mobile")));
    }

    private int uidOf(String account) {
        return uids.computeIfAbsent(account, u -> nextUid.getAndIncrement());
    }

    /** Puts a speaker (its uid, ccid and nick) on the mic of a room. */
    void onMic(int roomId, JSONObject speaker) {
        speakers.put(roomId, speaker);
    }

    JSONObject micList(Connection from, JSONObject request) throws JSONException {
        JSONArray mic = new JSONArray();
        JSONObject speaker = speakers.get(request.optInt("roomId"));
        if (speaker != null) {
            mic.put(speaker);
        }
        return new JSONObject().put("result", 0).put("room_id", request.optInt("roomId"))
                .put("subcid", request.optInt("cid")).put("mic", mic);
    }

    /** Sets an account's gold (a plain stand-in balance: nothing is paid). */
    public void setGold(String account, long amount) {
        gold.put(uidOf(account), amount);
    }

    private JSONObject wallet(Connection from, JSONObject request) throws JSONException {
        return new JSONObject().put("result", 0).put("data",
                new JSONObject().put("generalgold", gold.getOrDefault(uidOf(from), 0L)));
    }

    private JSONObject sendGift(Connection from, JSONObject request) throws JSONException {
        int uid = uidOf(from);
        JSONObject gift = gifts.get(request.optInt("saleid"));
        int num = request.optInt("num");
        JSONObject speaker = speakers.get(from.attributes.getOrDefault("room", 0));
        if (uid == 0 || gift == null || num <= 0 || speaker == null
                || !speaker.getString("uid").equals(String.valueOf(request.optInt("toid")))) {
            return new JSONObject().put("result", 1).put("reason", "");
        }
        long cost = (long) gift.optInt("price") * num;
        synchronized (gold) {
            long balance = gold.getOrDefault(uid, 0L);
            if (balance < cost) {
                return new JSONObject().put("result", 562);
            }
            gold.put(uid, balance - cost);
        }
        JSONObject sent = new JSONObject().put("saleid", gift.optInt("saleid")).put("num", num)
                .put("fromid", uid).put("fromnick", from.attributes.get("nick"))
                .put("toid", request.optInt("toid")).put("tonick", speaker.getString("nick"));
        for (Connection member : roomOf(from)) {
            member.push(-24520, 4, sent);
        }
        return new JSONObject().put("result", 0).put("data", new JSONObject(sent.toString())
                .put("sendby", 2).put("generalgold", gold.get(uid)));
    }

    /** An account follows an anchor, as from another device (the SDK is not told). */
    public void follow(String account, int anchorUid) {
        followsOf(uidOf(account)).add(anchorUid);
    }

    /** While set, the followed anchors' lives (0x1800/0x41) are answered as failed (result 1). */
    public void failFollowedLives(boolean fail) {
        followedLivesFail = fail;
    }

    /**
     * The lives of the anchors the client follows (0x1800/0x41), by uid, a page (from 1) of size:
     * an anchor of a room of live.json is live there, the others are not live.
     */
    private JSONObject followedLives(Connection from, JSONObject request) throws JSONException {
        if (followedLivesFail || uidOf(from) == 0) {
            return new JSONObject().put("result", 1);
        }
        int size = Math.max(1, request.optInt("size", 10));
        int page = Math.max(1, request.optInt("page", 1));
        List<Integer> followed = new ArrayList<>(followsOf(uidOf(from)));
        Collections.sort(followed);
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(followed.size(), page * size); i++) {
            int uid = followed.get(i);
            JSONObject item = new JSONObject().put("anchor_id", uid).put("ccid", uid).put("live_stat", 0);
            for (Map.Entry<String, Integer> account : uids.entrySet()) {
                if (account.getValue() == uid) {
                    item.put("nickname", account.getKey());
                }
            }
            for (int r = 0; r < liveRooms.length(); r++) {
                JSONObject room = liveRooms.getJSONObject(r);
                if (room.getInt("uid") == uid) {
                    item.put("ccid", room.getInt("ccid")).put("nickname", room.getString("nickname")).put("live_stat", 1)
                            .put("title", room.getString("title")).put("live", new JSONObject()
                                    .put("roomid", room.getInt("room_id")).put("channelid", room.getInt("channel_id")));
                }
            }
            list.put(item);
        }
        return new JSONObject().put("result", 0).put("data", new JSONObject()
                .put("page_count", (followed.size() + size - 1) / size).put("follow_list", list));
    }

    @Override
    public void close() throws IOException {
        gateway.close();
    }
}
