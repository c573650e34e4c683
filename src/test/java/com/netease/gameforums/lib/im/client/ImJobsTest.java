package com.netease.gameforums.lib.im.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.netease.gameforums.baselib.utils.msgpack.MsgPackUtil;
import com.netease.gameforums.common.event.LiveDataBus;
import com.netease.gameforums.common.im.BaseIMSendResponseListener;
import com.netease.gameforums.common.im.request.friend.AddFriendRequest;
import com.netease.gameforums.common.im.request.friend.AgreeFriendApplyRequest;
import com.netease.gameforums.common.im.response.friend.AgreeFriendApplyResponse;
import com.netease.gameforums.common.im.response.friendcircle.CircleDetailResponse;
import com.netease.gameforums.common.im.response.friendcircle.EnterChatRoomResponse;
import com.netease.gameforums.common.im.response.friendcircle.OwnCircleListResponse;
import com.netease.gameforums.common.im.response.friendcircle.PublishCircleResponse;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.account.UserManager;
import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.friendcircle.CircleEquipInfo;
import com.netease.gameforums.common.model.friendcircle.CirclePhotoInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.im.IMServerInfo;
import com.netease.gameforums.common.model.im.IMessage;
import com.netease.gameforums.common.model.im.RoomTextMessage;
import com.netease.gameforums.common.model.im.TextMessage;
import com.netease.gameforums.common.model.login.LoginInfo;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.net.ApiClient;
import com.netease.gameforums.common.net.RequestSigner;
import com.netease.gameforums.common.net.api.AccountApi;
import com.netease.gameforums.common.net.api.SocialApi;
import com.netease.gameforums.lib.im.callback.IMConnectCallback;
import com.netease.gameforums.lib.im.callback.IMMessageReceiver;
import com.netease.gameforums.lib.im.entity.request.LoginMessage;
import com.netease.gameforums.lib.im.entity.request.circle.CircleDetailRequest;
import com.netease.gameforums.lib.im.entity.request.circle.CircleLikeRequest;
import com.netease.gameforums.lib.im.entity.request.circle.CommentCircleRequest;
import com.netease.gameforums.lib.im.entity.request.circle.MyTimeLineCircleRequest;
import com.netease.gameforums.lib.im.entity.request.circle.PublishCircleRequest;
import com.netease.gameforums.lib.im.entity.response.LoginResponseMessage;
import com.netease.gameforums.lib.im.entity.response.SendResultMessage;
import com.netease.gameforums.lib.im.exceptions.IMConnectException;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.im.entity.request.chatroom.FirstEnterRoomRequest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.im.router.SslHandlerFactory;
import app.im.router.WebSocketHeaderFixHandshaker;
import app.im.router.WebSocketMessageEncoder;
import im.client.IMConnection;
import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBufUtil;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.http.DefaultHttpHeaders;
import io.netty.handler.codec.http.HttpClientCodec;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketClientProtocolHandler;
import io.netty.handler.codec.http.websocketx.WebSocketVersion;
import util.MapDataUtil;

/**
 * The IM jobs between two players, through the app's IM client (IMConnectionProvider's connection,
 * its pipeline, MessageRouter's decoders and the receive buffer) against the IM stand-in. The app
 * holds one client a process, so the second player is another device: a WebSocket connection that
 * sends the app's own requests, encoded by the app's encoder while that player is the current role.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImJobsTest {
    /** What the app's client hands its receivers (they stay registered for the process). */
    private static final List<Pair<String, List<IMessage>>> received = new CopyOnWriteArrayList<>();
    private static final IMMessageReceiver RECEIVER = new IMMessageReceiver() {
        @Override
        public void onMessagesReceived(Pair<String, List<IMessage>> data) {
            received.add(data);
        }
    };
    private static final List<Map> deviceReceived = new CopyOnWriteArrayList<>();
    // The app's client, its signed-in roles and the other device stay for this class's tests, as the
    // client does for the app's process: it drops a second login of a role, and a connection
    // closed under it reconnects.
    private static IMConnection connection;
    private static RoleTable me;
    private static RoleTable other;
    private static Channel device;

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out; the client got " + received + ", the other device " + deviceReceived, done.getAsBoolean());
    }

    /** One account with two bound roles (codes of the API stand-in's data file), signed in as the app does. */
    private static void signIn() {
        AccountApi api = ApiClient.createService(AccountApi.class);
        LoginInfo login = api.loginApp(RequestSigner.newParams().put("sdkuid", "im-jobs").toRequestBody()).blockingFirst().getData();
        for (String code : new String[]{"100001", "100002"}) {
            api.bindPlayer2(RequestSigner.newParams().put("code", code).put("token", login.token).toRequestBody()).blockingFirst();
        }
        login = api.loginApp(RequestSigner.newParams().put("sdkuid", "im-jobs").toRequestBody()).blockingFirst().getData();
        login.uniAccount = "im-jobs";
        UserManager.INSTANCE.onLoginSuccess(login);
        // the role refresh that the sign-in starts picks the current role when it ends
        shadowOf(Looper.getMainLooper()).idle();
        for (RoleTable role : UserManager.INSTANCE.getCurUser().myRoles()) {
            role.setOriginIMUserMap(api.fetchChatInfo(role.token).blockingFirst().getData());
            if (role.guid.endsWith("201")) {
                me = role;
            } else {
                other = role;
            }
        }
        UserManager.INSTANCE.getCurUser().setCurRole(me);
    }

    @Before
    public void connect() throws Exception {
        AppStart.start();
        received.clear();
        deviceReceived.clear();
        if (connection != null) {
            return;
        }
        signIn();
        // one client a process: a test before this one may have left it connected
        IMConnectionProvider.getConnection().close();
        IMServerInfo gate = ApiClient.createService(SocialApi.class).fetchChatGate().blockingFirst().getData();
        Pair<String, Integer> address = gate.gate();
        connection = IMConnectionProvider.getConnection();
        connection.registerReceiver(RECEIVER);
        connection.connectTo(address.first, address.second, new IMConnectCallback() {
            @Override
            public void onConnecting(@NonNull String url, int retries) {
            }

            @Override
            public void onError(IMConnectException e) {
            }

            @Override
            public void onDisConnect() {
            }

            @Override
            public void onSuccess() {
                LoginMessage login = new LoginMessage();
                login.chatServer = gate.room();
                connection.send(login);
            }

            @Override
            public boolean callInMainThread() {
                return false;
            }
        });
        idleUntil(() -> find(IMMessageType.LOGIN.toString(), LoginResponseMessage.class) != null);
        assertEquals(LoginResponseMessage.LOGIN_SUCCESS, find(IMMessageType.LOGIN.toString(), LoginResponseMessage.class).status);

        connectDevice(URI.create(address.first + ":" + address.second));
        LoginMessage login = new LoginMessage();
        login.chatServer = gate.room();
        sendFromDevice(login);
        idleUntil(() -> deviceGot("LoginChatServiceCB") != null);
    }

    /** Signs out first, as the app does, so that the client does not reconnect once it is closed. */
    @AfterClass
    public static void disconnect() throws Exception {
        if (connection != null) {
            LoginManager.INSTANCE.onLogoutCallback();
            connection.close();
            device.close().sync();
            connection = null;
        }
    }

    private static void connectDevice(URI uri) throws Exception {
        WebSocketClientProtocolHandler webSocket = new WebSocketClientProtocolHandler(new WebSocketHeaderFixHandshaker(uri,
                WebSocketVersion.V13, null, true, new DefaultHttpHeaders(), 65536, true, true));
        AtomicReference<Boolean> open = new AtomicReference<>(false);
        device = new Bootstrap().group(new NioEventLoopGroup(1)).channel(NioSocketChannel.class).handler(new ChannelInitializer<Channel>() {
            @Override
            protected void initChannel(Channel ch) {
                ch.pipeline().addLast(SslHandlerFactory.createHandler(ch), new HttpClientCodec(), new HttpObjectAggregator(65536),
                        webSocket, new WebSocketMessageEncoder(), new SimpleChannelInboundHandler<BinaryWebSocketFrame>() {
                            @Override
                            protected void channelRead0(ChannelHandlerContext ctx, BinaryWebSocketFrame frame) {
                                deviceReceived.add(MsgPackUtil.toMap(ByteBufUtil.getBytes(frame.content())));
                            }

                            @Override
                            public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
                                if (evt == WebSocketClientProtocolHandler.ClientHandshakeStateEvent.HANDSHAKE_COMPLETE) {
                                    open.set(true);
                                }
                                super.userEventTriggered(ctx, evt);
                            }
                        });
            }
        }).connect(uri.getHost(), uri.getPort()).sync().channel();
        idleUntil(open::get);
    }

    /** Encodes and sends the message on the other device, with its player as the current role meanwhile. */
    private static void sendFromDevice(IMessage message) throws Exception {
        UserManager.INSTANCE.getCurUser().setCurRole(other);
        try {
            device.writeAndFlush(message).sync();
        } finally {
            UserManager.INSTANCE.getCurUser().setCurRole(me);
        }
    }

    private static Map deviceGot(String name) {
        for (Map frame : deviceReceived) {
            if (name.equals(frame.get("func"))) {
                return frame;
            }
        }
        return null;
    }

    private static <T> T find(String group, Class<T> type) {
        for (Pair<String, List<IMessage>> batch : received) {
            for (IMessage message : batch.second) {
                if (group.equals(batch.first) && type.isInstance(message)) {
                    return type.cast(message);
                }
            }
        }
        return null;
    }

    /** Waits for the reply the request binds to, as the app's screens do. */
    static class Reply<T> implements BaseIMSendResponseListener<T> {
        final IMMessageType type;
        final AtomicReference<Object> result = new AtomicReference<>();

        Reply(IMMessageType type) {
            this.type = type;
        }

        @Override
        public void onResponse(@NonNull T response) {
            result.set(response);
        }

        @Override
        public void onError(Throwable throwable) {
            result.set(throwable);
        }

        @Override
        public IMMessageType onBindReceiveMessageType() {
            return type;
        }

        @Override
        public boolean isMatch(Object message) {
            return true;
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        }

        T await() throws InterruptedException {
            idleUntil(() -> result.get() != null);
            if (result.get() instanceof Throwable) {
                throw new AssertionError(result.get());
            }
            return (T) result.get();
        }
    }

    private static TextMessage text(RoleTable from, RoleTable to, String content) {
        TextMessage message = new TextMessage();
        message.fromId = from.guid;
        message.toId = to.guid;
        message.content = content;
        return message;
    }

    @Test
    public void aPrivateMessageReachesTheOtherPlayerAndTheSenderGetsItsSendResult() throws Exception {
        // a text message names its sender itself; the current role stays ours, which files it under the sender
        device.writeAndFlush(text(other, me, "see you in game")).sync();
        idleUntil(() -> find(other.guid, TextMessage.class) != null);
        assertEquals("see you in game", find(other.guid, TextMessage.class).content);

        Reply<SendResultMessage> sent = new Reply<>(IMMessageType.SENDRESULT);
        assertTrue(connection.sendMessage(text(me, other, "on my way"), sent));
        assertTrue(sent.await().success);
        idleUntil(() -> deviceGot("RecvFriendMessage") != null);
        Map message = (Map) MsgPackUtil.toMap((byte[]) ((Map) deviceGot("RecvFriendMessage").get("kwargs")).get("parameters")).get("msg");
        assertEquals(me.guid, message.get("from_guid"));
        assertEquals("on my way", message.get("msg_data"));
    }

    @Test
    public void aFriendApplyReachesThePlayerAndAgreeingMakesThemFriends() throws Exception {
        List<RoleTable> applicants = new CopyOnWriteArrayList<>();
        LiveDataBus.INSTANCE.getReceiveFriendAddLiveData().observeForever(applicants::add);
        sendFromDevice(new AddFriendRequest(me.guid, other.hallStub));
        idleUntil(() -> !applicants.isEmpty());
        assertEquals(other.guid, applicants.get(0).guid);
        assertEquals(other.nickName, applicants.get(0).nickName);

        assertFalse(RoleManager.INSTANCE.hasFriend(other.guid));
        Reply<AgreeFriendApplyResponse> agreed = new Reply<>(IMMessageType.FRIEND_AGREE_APPLY);
        connection.sendMessage(new AgreeFriendApplyRequest(other.guid), agreed);
        assertTrue(agreed.await().getResult());
        idleUntil(() -> RoleManager.INSTANCE.hasFriend(other.guid));
        idleUntil(() -> deviceGot("AddNewFriend") != null);
    }

    @Test
    public void aCirclePostIsPublishedShowsInTheTimelineAndGetsALikeAndAComment() throws Exception {
        CirclePhotoInfo post = new CirclePhotoInfo();
        post.content = "first clear tonight";
        Reply<PublishCircleResponse> published = new Reply<>(IMMessageType.PUBLISH_CIRCLE);
        connection.sendMessage(new PublishCircleRequest(post), published);
        BaseCircleInfo mine = published.await().response;
        assertEquals("first clear tonight", mine.content);

        MyTimeLineCircleRequest page = new MyTimeLineCircleRequest();
        page.setPage(0);
        Reply<OwnCircleListResponse> timeline = new Reply<>(IMMessageType.CIRCLE_TIMELINE);
        connection.sendMessage(page, timeline);
        assertEquals(mine.circleGuid, timeline.await().response.get(0).circleGuid);

        sendFromDevice(new CircleLikeRequest(mine));
        sendFromDevice(new CommentCircleRequest(mine, "well played"));
        idleUntil(() -> deviceGot("PinlunWeiboInfoReply") != null);
        Reply<CircleDetailResponse> detail = new Reply<>(IMMessageType.CIRCLE_DETAIL);
        connection.sendMessage(new CircleDetailRequest(mine.circleGuid), detail);
        BaseCircleInfo shown = detail.await().response;
        assertEquals(1, shown.startCount);
        assertEquals(1, shown.commentCount);
    }

    @Test
    public void aPostCarriesNoAttachmentOfThePostPublishedBeforeIt() throws Exception {
        CircleEquipInfo build = new CircleEquipInfo();
        build.schemeName = "tank build";
        sendFromDevice(new PublishCircleRequest(build));
        idleUntil(() -> deviceGot("SendWeiboInfoReply") != null);
        deviceReceived.clear();
        CirclePhotoInfo post = new CirclePhotoInfo();
        post.content = "no items this time";
        sendFromDevice(new PublishCircleRequest(post));
        idleUntil(() -> deviceGot("SendWeiboInfoReply") != null);
        Map reply = MsgPackUtil.toMap((byte[]) ((Map) deviceGot("SendWeiboInfoReply").get("kwargs")).get("parameters"));
        assertEquals("no items this time", MapDataUtil.getMap(reply, "weibo_info").get("content"));
        assertNull(MapDataUtil.getMap(reply, "weibo_info").get("equip"));
    }

    @Test
    public void aRoomMessageFromOnePlayerReachesTheOtherInTheSameRoom() throws Exception {
        FirstEnterRoomRequest enter = new FirstEnterRoomRequest();
        enter.roomType = "default";
        Reply<EnterChatRoomResponse> entered = new Reply<>(IMMessageType.ENTER_CHAT_ROOM);
        connection.sendMessage(enter, entered);
        EnterChatRoomResponse room = entered.await();
        sendFromDevice(enter);
        idleUntil(() -> deviceGot("EnterChatRoomResult") != null);

        RoomTextMessage message = new RoomTextMessage(room.subId, "default", room.roomGuid);
        message.fromId = other.guid;
        message.content = "anyone for a ranked game?";
        message.time = System.currentTimeMillis();
        sendFromDevice(message);
        idleUntil(() -> find("default", TextMessage.class) != null);
        TextMessage shown = find("default", TextMessage.class);
        assertEquals("anyone for a ranked game?", shown.content);
        assertEquals(other.nickName, shown.fromRole.nickName);
    }
}
