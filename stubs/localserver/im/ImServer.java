/*
 * Stand-in of the app's IM chat gate, the server that SocialApi /assist/fetch_chat_gate names, on
 * loopback only, for tests and the start command (LocalServers starts it on a free port).
 * WebSocket over TLS (key stubs/localserver/im/server.p12, whose certificate the app ships as
 * assets/key.bks). Each binary frame holds one msgpack map: requests {func, args, kwargs} as the
 * app's BaseIMRequest packs them, replies {func, args, kwargs: {entityid, index, md5, parameters}}
 * as BaseIMResponse reads them, index being MapDataUtil.hashOf of the reply's name. The 2-byte
 * length framing of the app's pipeline applies to raw byte streams, not to WebSocket frames, so a
 * frame carries the map alone (a frame that starts with its own 2-byte length is read too).
 * "connect_server" logs a role in with the token the API server issued for it; "service_message"
 * calls are dispatched by the hash of their method name to the chat, friend and setting handlers
 * here and to the friend-circle handlers in Circle. Everything is kept in memory and every answer
 * is built from what was posted. A heartbeat frame goes out when a connection has been quiet for
 * 10 s, within the 15 s the client waits before it reports a drop.
 */
package localserver.im;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiPredicate;

import org.msgpack.jackson.dataformat.MessagePackFactory;

public class ImServer implements Closeable {
    public static final String KEYSTORE = "stubs/localserver/im/server.p12";
    public static final String PASSWORD = "localservers";
    /** The chat server id handed to clients in room replies; they send it back as subid. */
    static final int SUBID = 1;
    static final int CHANNELS = 20;

    interface Handler {
        void handle(Peer peer, Map data) throws Exception;
    }

    final ObjectMapper pack = new ObjectMapper(new MessagePackFactory());
    private final Map<Integer, String> names = new HashMap<>();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final BiPredicate<String, String> tokens;
    private final NioEventLoopGroup group = new NioEventLoopGroup(2);
    private final Channel server;
    private final AtomicInteger ids = new AtomicInteger();

    final Map<String, Peer> online = new ConcurrentHashMap<>();
    /** The latest user map (nm, ic, lv, pg ...) each role sent, by guid. */
    final Map<String, Map> users = new ConcurrentHashMap<>();
    private final Map<String, Set<Peer>> rooms = new ConcurrentHashMap<>();
    private final List<Map> privateMessages = new CopyOnWriteArrayList<>();
    private final Map<String, List<Map>> clubMessages = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> friends = new ConcurrentHashMap<>();
    /** Pending friend applies: target guid to (applicant guid to applicant's user map). */
    private final Map<String, Map<String, Map>> applies = new ConcurrentHashMap<>();
    private final Map<String, double[]> places = new ConcurrentHashMap<>();
    private final Map<String, Integer> teamInviteOff = new ConcurrentHashMap<>();
    final Circle circle = new Circle(this);

    /**
     * @param tokens tells whether a role token belongs to a role guid (the API server issued it)
     * @param port   the port to listen on, 0 for a free one
     */
    public ImServer(BiPredicate<String, String> tokens, int port) throws Exception {
        this.tokens = tokens;
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        X509Certificate cert = (X509Certificate) keyStore.getCertificate("local");
        // an explicit trust manager keeps the JVM's default trust from being fixed this early
        SslContext ssl = SslContextBuilder.forServer((PrivateKey) keyStore.getKey("local", PASSWORD.toCharArray()), cert)
                .trustManager(cert).build();
        registerChat();
        circle.register();
        server = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<Channel>() {
                    @Override
                    protected void initChannel(Channel ch) {
                        ch.pipeline().addLast(ssl.newHandler(ch.alloc()), new HttpServerCodec(), new HttpObjectAggregator(65536),
                                new WebSocketServerProtocolHandler("/", null, true, 65536, false, true),
                                new IdleStateHandler(0, 10, 0), new Peer());
                    }
                })
                .bind(InetAddress.getLoopbackAddress(), port).sync().channel();
    }

    public String host() {
        return "127.0.0.1";
    }

    public int port() {
        return ((InetSocketAddress) server.localAddress()).getPort();
    }

    /** The roles guid is friends with. */
    public Set<String> friendsOf(String guid) {
        return Collections.unmodifiableSet(friends.getOrDefault(guid, Collections.emptySet()));
    }

    /** The guids guid follows in the friend circle, with the time each follow began (seconds). */
    public Map<String, Long> follows(String guid) {
        return circle.follows(guid);
    }

    /** The guids that follow guid, with the time each follow began (seconds). */
    public Map<String, Long> fans(String guid) {
        return circle.fans(guid);
    }

    /** [album permission, message wall status] as the role last set them. */
    public int[] permissions(String guid) {
        return circle.permissions(guid);
    }

    @Override
    public void close() {
        server.close();
        group.shutdownGracefully();
    }

    void on(String name, Handler handler) {
        names.put(hashOf(name), name);
        handlers.put(name, handler);
    }

    static int hashOf(String name) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((name + "0").getBytes("UTF-8"));
            return ((md5[12] & 0x7F) << 24) + ((md5[13] & 0xFF) << 16) + ((md5[14] & 0xFF) << 8) + (md5[15] & 0xFF);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    int nextId() {
        return ids.incrementAndGet();
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** A 24-digit hex id in the form of the app's guids. */
    String newGuid() {
        return String.format("%08x%016x", now(), nextId());
    }

    static Map map(Object... keyValues) {
        Map map = new LinkedHashMap();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    static String str(Map map, String key) {
        Object value = map == null ? null : map.get(key);
        return value instanceof byte[] ? new String((byte[]) value) : value == null ? "" : String.valueOf(value);
    }

    static int num(Map map, String key, int defValue) {
        Object value = map == null ? null : map.get(key);
        return value instanceof Number ? ((Number) value).intValue() : defValue;
    }

    Map unpackMap(Object value) throws IOException {
        if (value instanceof Map) {
            return (Map) value;
        }
        return value instanceof byte[] && ((byte[]) value).length > 0 ? pack.readValue((byte[]) value, Map.class) : new HashMap();
    }

    Map subMap(Map map, String key) throws IOException {
        return unpackMap(map == null ? null : map.get(key));
    }

    /** Sends one reply named name to the role's connection, if it is online. */
    void send(String guid, String name, Map content) {
        Peer peer = guid == null ? null : online.get(guid);
        if (peer != null) {
            peer.send(name, content);
        }
    }

    final class Peer extends SimpleChannelInboundHandler<BinaryWebSocketFrame> {
        Channel channel;
        String guid;
        final Map<String, String> roomOfType = new ConcurrentHashMap<>();
        int since;

        void send(String name, Map content) {
            try {
                Map kwargs = map("entityid", guid == null ? "" : guid, "index", hashOf(name), "md5", "",
                        "parameters", pack.writeValueAsBytes(content));
                write(map("func", name, "args", Collections.emptyList(), "kwargs", kwargs));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        void write(Map envelope) throws IOException {
            channel.writeAndFlush(new BinaryWebSocketFrame(Unpooled.wrappedBuffer(pack.writeValueAsBytes(envelope))));
        }

        @Override
        public void channelActive(ChannelHandlerContext ctx) throws Exception {
            channel = ctx.channel();
            super.channelActive(ctx);
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            if (guid != null) {
                online.remove(guid, this);
            }
            for (String room : roomOfType.values()) {
                leave(this, room);
            }
            super.channelInactive(ctx);
        }

        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
            if (evt instanceof IdleStateEvent) {
                write(map("func", "heartbeat", "args", Collections.singletonList(now())));
            }
            super.userEventTriggered(ctx, evt);
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, BinaryWebSocketFrame frame) throws Exception {
            byte[] bytes = ByteBufUtil.getBytes(frame.content());
            if (bytes.length > 2 && ((bytes[0] & 0xFF) << 8 | bytes[1] & 0xFF) == bytes.length - 2) {
                bytes = Arrays.copyOfRange(bytes, 2, bytes.length);
            }
            Map request = pack.readValue(bytes, Map.class);
            List args = request.get("args") instanceof List ? (List) request.get("args") : Collections.emptyList();
            String func = str(request, "func");
            if (func.equals("connect_server")) {
                login(args);
            } else if (func.equals("service_message") && guid != null && args.size() > 6) {
                String name = names.get(args.get(5) instanceof Number ? ((Number) args.get(5)).intValue() : -1);
                if (name != null) {
                    handlers.get(name).handle(this, unpackMap(args.get(6)));
                }
            }
        }

        // args: connect type, device id, role guid, chat server, "default.zhushou.<token>.android"
        private void login(List args) {
            String who = args.size() > 2 ? String.valueOf(args.get(2)) : "";
            String[] auth = args.size() > 4 ? String.valueOf(args.get(4)).split("\\.") : new String[0];
            boolean valid = auth.length == 4 && tokens.test(who, auth[2]);
            if (valid) {
                guid = who;
                since = now();
                Peer old = online.put(guid, this);
                if (old != null && old != this) {
                    old.channel.close();
                }
            }
            send("LoginChatServiceCB", map("subid", SUBID, "chat_type", "",
                    "data", map("code", valid ? 0 : 1, "reason", valid ? "" : "invalid token")));
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }
    }

    private void join(Peer peer, String type, String room, Map info) {
        String old = peer.roomOfType.put(type, room);
        if (old != null && !old.equals(room)) {
            leave(peer, old);
        }
        rooms.computeIfAbsent(room, r -> ConcurrentHashMap.newKeySet()).add(peer);
        if (!info.isEmpty()) {
            users.put(peer.guid, info);
        }
    }

    private void leave(Peer peer, String room) {
        Set<Peer> members = rooms.get(room);
        if (members != null) {
            members.remove(peer);
        }
        peer.roomOfType.values().remove(room);
    }

    /** Rooms: "default" (world, channels 1..CHANNELS), "lbs" (nearby), "club_chat" (by club guid). */
    private static String roomOf(String type, String roomGuid, int channel) {
        return type.equals("club_chat") ? roomGuid : type + "-" + channel;
    }

    private static int channelOf(String room) {
        int dash = room.lastIndexOf('-');
        try {
            return dash < 0 ? 0 : Integer.parseInt(room.substring(dash + 1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void entered(Peer peer, String type, String room) {
        int channel = channelOf(room);
        peer.send("EnterChatRoomResult", map("_", Arrays.asList(type, SUBID, room, channel)));
        if (type.equals("default")) {
            peer.send("NoticeDeafultChatNum", map("msg", map("chat_type", type, "room", channel,
                    "num", rooms.getOrDefault(room, Collections.emptySet()).size())));
        }
    }

    private void registerChat() {
        on("EnterChatRoom", (peer, data) -> {
            String type = str(data, "type");
            String room = str(data, "room_guid");
            if (!type.equals("club_chat") || room.isEmpty()) {
                room = room.startsWith(type + "-") ? room : roomOf(type, room, 1);
            }
            join(peer, type, room, subMap(data, "info"));
            entered(peer, type, room);
        });
        on("SwitchChannel", (peer, data) -> {
            String type = str(data, "chat_type");
            int channel = num(data, "no", 0);
            if (type.equals("club_chat") || channel < 1 || channel > CHANNELS) {
                peer.send("EnterChatRoomFail", map("chat_type", type, "no", channel));
            } else {
                peer.send("SwitchChannelResult", map("chat_type", type, "subid", SUBID, "guid", roomOf(type, "", channel)));
            }
        });
        on("SwitchEnterRoom", (peer, data) -> {
            String type = str(data, "type");
            String room = str(data, "room_guid");
            if (channelOf(room) < 1 || channelOf(room) > CHANNELS || !room.equals(roomOf(type, "", channelOf(room)))) {
                peer.send("EnterChatRoomFail", map("chat_type", type));
                return;
            }
            leave(peer, str(data, "old_room_guid"));
            join(peer, type, room, subMap(data, "info"));
            entered(peer, type, room);
        });
        // msg: [from, to, time, false or voice key, text or [translation, seconds]]
        on("ChatToHall", (peer, data) -> {
            String room = str(data, "guid");
            String type = str(data, "chat_type");
            List msg = data.get("msg") instanceof List ? (List) data.get("msg") : Collections.emptyList();
            Set<Peer> members = rooms.getOrDefault(room, Collections.emptySet());
            if (msg.size() < 5 || !members.contains(peer) || !peer.guid.equals(String.valueOf(msg.get(0)))) {
                return;
            }
            int time = now();
            Object to = msg.get(1);
            List line = new ArrayList(Arrays.asList(peer.guid, to, time, msg.get(3), msg.get(4), null, null, null, null, null, to));
            Map info = subMap(subMap(data, "info"), "info");
            Map entry = map("chat_type", type, "info", info.isEmpty() ? users.getOrDefault(peer.guid, info) : info, "msg", line);
            for (Peer member : members) {
                if (member != peer) {
                    member.send("RecvHallMsg", map("msg_list", Collections.singletonList(entry)));
                }
            }
            if (type.equals("club_chat")) {
                Map stored = map("from_guid", peer.guid, "to_guid", room, "msg_id", nextId(), "msg_time", time);
                if (msg.get(4) instanceof List) {
                    List voice = (List) msg.get(4);
                    stored.put("chat_type", "voice");
                    stored.put("voice", map("voiceid", msg.get(3), "content", voice.isEmpty() ? "" : voice.get(0),
                            "len", voice.size() > 1 ? voice.get(1) : 0));
                } else {
                    stored.put("chat_type", "text");
                    stored.put("msg_data", msg.get(4));
                }
                clubMessages.computeIfAbsent(room, r -> new CopyOnWriteArrayList<>()).add(stored);
            }
        });
        // {msg: {from_guid, to_guid, chat_type, msg_data or voice}, options: {cb, return}, guid}
        on("SendFriendMsgV2", (peer, data) -> {
            Map msg = new LinkedHashMap(subMap(data, "msg"));
            String to = str(msg, "to_guid");
            boolean valid = peer.guid.equals(str(msg, "from_guid")) && !to.isEmpty();
            Map result = map("code", valid ? 0 : 1, "cb", str(subMap(data, "options"), "cb"));
            if (valid) {
                msg.put("msg_id", nextId());
                msg.put("msg_time", now());
                privateMessages.add(msg);
                result.put("msg_id", msg.get("msg_id"));
                result.put("msg_time", msg.get("msg_time"));
                send(to, "RecvFriendMessage", map("msg", msg));
            }
            peer.send("SendFriendMsgRes", map("data", result));
        });
        on("RequestMsgInfo", (peer, data) -> {
            int last = num(data, "msg_id", 0);
            List history = new ArrayList();
            for (Map msg : privateMessages) {
                if (peer.guid.equals(str(msg, "to_guid")) && num(msg, "msg_id", 0) > last) {
                    history.add(msg);
                }
            }
            peer.send("ReplyPlayerMsgInfo", map("history", history));
        });
        on("RequestClubMsgV2", (peer, data) -> {
            int last = num(data, "msg_id", 0);
            List result = new ArrayList();
            for (Map msg : clubMessages.getOrDefault(str(data, "club_guid"), Collections.emptyList())) {
                if (num(msg, "msg_id", 0) > last) {
                    result.add(msg);
                }
            }
            peer.send("ResponseClubMsg", map("data", result));
        });
        // {online: [guids], offline: [guids]}: answers the state each of them has now
        on("RequestIMState", (peer, data) -> {
            Map on = new LinkedHashMap();
            List off = new ArrayList();
            for (String list : new String[]{"online", "offline"}) {
                for (Object who : data.get(list) instanceof List ? (List) data.get(list) : Collections.emptyList()) {
                    Peer other = online.get(String.valueOf(who));
                    if (other != null) {
                        on.put(String.valueOf(who), "11:" + (now() - other.since));
                    } else {
                        off.add(String.valueOf(who));
                    }
                }
            }
            peer.send("RequestIMStateResult", map("on", on, "off", off));
        });
        // {player: target, stub, way, info: applicant's user map}
        on("SendFriendApplyFromMsn", (peer, data) -> {
            String target = str(data, "player");
            boolean valid = !target.isEmpty() && !target.equals(peer.guid) && !friendsOf(peer.guid).contains(target);
            if (valid) {
                Map info = subMap(data, "info");
                users.put(peer.guid, info);
                applies.computeIfAbsent(target, t -> new ConcurrentHashMap<>()).put(peer.guid, info);
                send(target, "FriendApply", map("player", peer.guid, "info", info));
            }
            peer.send("SendFriendApplyFromMsnRes", map("code", valid ? 200 : 400));
        });
        on("GetMsnFriendApply", (peer, data) ->
                peer.send("GetMsnFriendApplyRes", map("result", new LinkedHashMap(applies.getOrDefault(peer.guid, Collections.emptyMap())))));
        // {player: me, stub, friend: applicant, info: my user map}
        on("AgreeFriendApplyFromMsn", (peer, data) -> {
            String applicant = str(data, "friend");
            Map applicantInfo = applies.getOrDefault(peer.guid, Collections.emptyMap()).remove(applicant);
            if (applicantInfo != null) {
                Map info = subMap(data, "info");
                users.put(peer.guid, info);
                friends.computeIfAbsent(peer.guid, g -> ConcurrentHashMap.newKeySet()).add(applicant);
                friends.computeIfAbsent(applicant, g -> ConcurrentHashMap.newKeySet()).add(peer.guid);
                send(applicant, "AddNewFriend", map("info", info));
                peer.send("AddNewFriend", map("info", applicantInfo));
            }
            peer.send("AgreeFriendApplyFromMsnRes", map("code", applicantInfo != null ? 200 : 404));
        });
        on("RefuseFriendApplyFromMsn", (peer, data) -> {
            Map removed = applies.getOrDefault(peer.guid, Collections.emptyMap()).remove(str(data, "friend"));
            peer.send("RefuseFriendApplyFromMsnRes", map("code", removed != null ? 200 : 404));
        });
        // {player_info: packed user map, longti, lati, number}
        on("UpdateGeoInfo", (peer, data) -> {
            Object longitude = data.get("longti");
            Object latitude = data.get("lati");
            boolean valid = longitude instanceof Number && latitude instanceof Number;
            if (valid) {
                places.put(peer.guid, new double[]{((Number) longitude).doubleValue(), ((Number) latitude).doubleValue()});
                Map info = subMap(data, "player_info");
                if (!info.isEmpty()) {
                    users.put(peer.guid, info);
                }
            }
            peer.send("UpdateGeoInfoRes", map("code", valid ? 200 : 400));
        });
        // {longitude, latitude, number}: the nearest roles that told their place, nearest first
        on("GetNearbyPlayer", (peer, data) -> {
            double x = data.get("longitude") instanceof Number ? ((Number) data.get("longitude")).doubleValue() : 0;
            double y = data.get("latitude") instanceof Number ? ((Number) data.get("latitude")).doubleValue() : 0;
            List<String> near = new ArrayList<>();
            for (String who : places.keySet()) {
                if (!who.equals(peer.guid) && users.containsKey(who)) {
                    near.add(who);
                }
            }
            near.sort((a, b) -> Double.compare(distance(places.get(a), x, y), distance(places.get(b), x, y)));
            List packed = new ArrayList();
            for (String who : near.subList(0, Math.min(near.size(), Math.max(num(data, "number", 20), 0)))) {
                packed.add(pack.writeValueAsBytes(users.get(who)));
            }
            peer.send("GetNearbyPlayerRes", map("data", Collections.singletonList(packed)));
        });
        on("GetAppSettings", (peer, data) -> peer.send("GetAppSettingsRes",
                map("data", map("group_invite", teamInviteOff.getOrDefault(peer.guid, 0), "chat_limit_lv", 0))));
        on("AllowReceiveGroupInvite", (peer, data) -> {
            int state = num(data, "state", -1);
            if (state == 0 || state == 1) {
                teamInviteOff.put(peer.guid, state);
            }
            peer.send("AllowReceiveGroupInviteRes", map("code", state == 0 || state == 1 ? 200 : 400));
        });
    }

    private static double distance(double[] place, double x, double y) {
        return Math.hypot(place[0] - x, place[1] - y);
    }
}
