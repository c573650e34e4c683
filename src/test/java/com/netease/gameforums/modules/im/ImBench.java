package com.netease.gameforums.modules.im;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.netease.gameforums.baselib.helper.mapsdk.MapSDK;
import com.netease.gameforums.baselib.utils.msgpack.MsgPackUtil;
import com.netease.gameforums.common.manager.account.UserManager;
import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.common.model.im.IMServerInfo;
import com.netease.gameforums.common.model.im.IMessage;
import com.netease.gameforums.common.model.login.LoginInfo;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.net.ApiClient;
import com.netease.gameforums.common.net.RequestSigner;
import com.netease.gameforums.common.net.api.AccountApi;
import com.netease.gameforums.common.net.api.SocialApi;
import com.netease.gameforums.lib.im.client.IMConnectionProvider;
import com.netease.gameforums.lib.im.entity.BaseIMRequest;
import com.netease.gameforums.lib.im.entity.request.LoginMessage;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.im.manager.IMManager;
import com.netease.gameforums.modules.im.manager.IMMessageDispatchManager;

import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import app.im.router.SslHandlerFactory;
import app.im.router.WebSocketHeaderFixHandshaker;
import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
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

/**
 * The IM module's bench: the app started as MobaApplication starts it (the IM managers included),
 * the player "Lantern" signed in, so that IMManager connects to the IM stand-in and enters the
 * rooms, and another player's device. The app holds one IM client a process, so the device is a
 * WebSocket connection of its own that sends the app's requests, built and encoded while its
 * player is the current role. The IM managers stay registered for the sandbox's life, so the IM
 * module's tests run in a sandbox of their own (native graphics), apart from tests that drive the IM
 * client by hand.
 */
public final class ImBench {
    private static boolean managersStarted;
    /** Sign-ins that needed a second connect. */
    public static int fallbacks;

    public RoleTable me;
    public RoleTable other;
    public final List<Map> deviceReceived = new CopyOnWriteArrayList<>();
    private Channel device;
    private NioEventLoopGroup deviceLoop;

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < deadline && !done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Signs the app in as Lantern (code 100001) and the device in as the player of otherCode. */
    public ImBench(String otherCode) throws Exception {
        this("100001", otherCode);
    }

    /** Signs the app in as the player of myCode (friends made by other tests stay: pick a pair they leave apart). */
    public ImBench(String myCode, String otherCode) throws Exception {
        MapSDK.INSTANCE.init(AppStart.start());
        if (!managersStarted) {
            managersStarted = true;
            IMManager.INSTANCE.init();
            IMMessageDispatchManager.INSTANCE.init();
        }
        other = role("modim-" + otherCode, otherCode);
        String account = myCode.equals("100001") ? "modim" : "modim-me-" + myCode;
        LoginInfo login = login(account, myCode);
        login.uniAccount = account;
        // what the home tabs do with a signed-in account: IMManager connects on the login that follows
        UserManager.INSTANCE.onLoginSuccess(login);
        me = UserManager.INSTANCE.getCurUser().getCurRole();
        try {
            idleUntil(() -> IMMessageDispatchManager.INSTANCE.getChatRoomResponse("default") != null);
        } catch (AssertionError slow) {
            // a busy machine can outlast the client's own retries: connect again, as a server change does
            fallbacks++;
            IMManager.INSTANCE.reconnect(true);
            idleUntil(() -> IMMessageDispatchManager.INSTANCE.getChatRoomResponse("default") != null);
        }
        connectDevice();
    }

    private static LoginInfo login(String account, String code) {
        AccountApi api = ApiClient.createService(AccountApi.class);
        LoginInfo login = api.loginApp(RequestSigner.newParams().put("sdkuid", account).toRequestBody()).blockingFirst().getData();
        if (login.bindRoleInfoMaps == null || login.bindRoleInfoMaps.isEmpty()) {
            api.bindPlayer2(RequestSigner.newParams().put("code", code).put("token", login.token).toRequestBody()).blockingFirst();
            login = api.loginApp(RequestSigner.newParams().put("sdkuid", account).toRequestBody()).blockingFirst().getData();
        }
        return login;
    }

    private static RoleTable role(String account, String code) {
        Map.Entry<String, LoginInfo.BindRoleDetailInfo> bind = login(account, code).bindRoleInfoMaps.entrySet().iterator().next();
        RoleTable role = bind.getValue().friendInfo.toRoleTable();
        role.guid = bind.getKey();
        role.token = bind.getValue().token;
        role.originIMUserMap = ApiClient.createService(AccountApi.class).fetchChatInfo(role.token).blockingFirst().getData();
        return role;
    }

    private void connectDevice() throws Exception {
        IMServerInfo gate = ApiClient.createService(SocialApi.class).fetchChatGate().blockingFirst().getData();
        Pair<String, Integer> address = gate.gate();
        URI uri = URI.create(address.first + ":" + address.second);
        deviceLoop = new NioEventLoopGroup(1);
        WebSocketClientProtocolHandler webSocket = new WebSocketClientProtocolHandler(new WebSocketHeaderFixHandshaker(uri,
                WebSocketVersion.V13, null, true, new DefaultHttpHeaders(), 65536, true, true));
        AtomicBoolean open = new AtomicBoolean();
        device = new Bootstrap().group(deviceLoop).channel(NioSocketChannel.class).handler(new ChannelInitializer<Channel>() {
            @Override
            protected void initChannel(Channel ch) {
                ch.pipeline().addLast(SslHandlerFactory.createHandler(ch), new HttpClientCodec(), new HttpObjectAggregator(65536),
                        webSocket, new SimpleChannelInboundHandler<BinaryWebSocketFrame>() {
                            @Override
                            protected void channelRead0(ChannelHandlerContext ctx, BinaryWebSocketFrame frame) {
                                deviceReceived.add(MsgPackUtil.toMap(ByteBufUtil.getBytes(frame.content())));
                            }

                            @Override
                            public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
                                open.compareAndSet(false, evt == WebSocketClientProtocolHandler.ClientHandshakeStateEvent.HANDSHAKE_COMPLETE);
                                super.userEventTriggered(ctx, evt);
                            }
                        });
            }
        }).connect(uri.getHost(), uri.getPort()).sync().channel();
        idleUntil(open::get);
        send(() -> {
            LoginMessage login = new LoginMessage();
            login.chatServer = gate.room();
            return login;
        });
        idleUntil(() -> deviceGot("LoginChatServiceCB") != null);
    }

    /**
     * Builds and encodes a request with the device's player as the current role meanwhile, then
     * sends it. The app's IM threads read the current role too (a received message's room), so the
     * role is put back before the frame leaves: the server's relay to the app can't meet it swapped.
     */
    public void send(Supplier<IMessage> request) throws Exception {
        // the app's role object, which the sign-in may have replaced since, is the one put back
        RoleTable mine = UserManager.INSTANCE.getCurUser().getCurRole();
        UserManager.INSTANCE.getCurUser().setCurRole(other);
        BaseIMRequest encoder = BaseIMRequest.obtain();
        byte[] frame;
        try {
            frame = encoder.encode(request.get());
        } finally {
            UserManager.INSTANCE.getCurUser().setCurRole(mine);
            encoder.release();
        }
        device.writeAndFlush(new BinaryWebSocketFrame(Unpooled.wrappedBuffer(frame))).sync();
    }

    /** The parameters of the last reply of that name the device got, or null. */
    public Map deviceGot(String name) {
        Map found = null;
        for (Map frame : deviceReceived) {
            if (name.equals(frame.get("func"))) {
                found = MsgPackUtil.toMap((byte[]) ((Map) frame.get("kwargs")).get("parameters"));
            }
        }
        return found;
    }

    /** Taps the row of a list (an AdapterView: the contacts' expandable list) that shows the text. */
    public static void clickListRow(View root, CharSequence text) {
        AdapterView<?> list = adapterView(root);
        if (AppStart.findText(list, text) == null) {
            list.setSelection(list.getCount() - 1);
            AppStart.idle();
        }
        View row = AppStart.findText(list, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        AppStart.idle();
    }

    private static AdapterView<?> adapterView(View view) {
        if (view instanceof AdapterView) {
            return (AdapterView<?>) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdapterView<?> found = adapterView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Signs the app out (so that its dropped connection is not reconnected) and drops both connections. */
    public void close() throws Exception {
        LoginManager.INSTANCE.onLogoutCallback();
        IMConnectionProvider.getConnection().close();
        device.close().sync();
        deviceLoop.shutdownGracefully();
    }
}
