/*
 * Keeps the app's single IM connection. connectTo stores the server address and listener, then
 * reconnectIfNeeded hands ReconnectTask to the task executor. That task builds a fresh Netty
 * bootstrap and connects over plain TCP, or over WebSocket when the host starts with "ws". The
 * channel field doubles as the open/closed flag, and the reconnecting flag keeps a second
 * reconnect loop from starting. connectState moves through values set by onConnecting,
 * onConnectSuccess, onDisconnect and onConnectError, and each of these notifies the listener,
 * posting to the main thread when the listener asks for that. Outgoing messages pass
 * sendQueueElement's checks, are registered with MessageSendQueue and are then written to the
 * channel.
 */
package com.netease.gameforums.lib.im.client;

import app.rx.RxUtils;
import app.lib.shared.im.core.ImStrings;
import app.config.TimeoutConfig;
import im.client.IMConnection;
import im.logging.NELogger;
import im.logging.NELoggerFactory;
import im.logging.TaskExecutor;
import app.im.router.WebSocketHeaderFixHandshaker;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.im.BaseIMSendResponseListener;
import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.common.model.im.BaseMessage;
import com.netease.gameforums.common.model.im.IMessage;
import com.netease.gameforums.lib.im.callback.IMConnectCallback;
import com.netease.gameforums.lib.im.callback.IMMessageReceiver;
import com.netease.gameforums.lib.im.exceptions.IMConnectException;
import com.netease.gameforums.lib.im.entity.response.LoginResponseMessage;
import com.netease.gameforums.lib.im.exceptions.IMMessageException;
import com.netease.gameforums.net.NetWorkManager;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.http.DefaultHttpHeaders;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketVersion;
import io.netty.util.internal.logging.InternalLoggerFactory;

import java.net.URI;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * IM客户端链接类，链接并发送和接收数据
 */
enum IMClient implements IMConnection {
    INSTANCE;

    /**
     * Empty until connectTo stores it; it may carry a scheme, and a "ws" prefix selects the
     * WebSocket path in connect().
     */
    private String serverHost;

    private int serverPort;
    /**
     * Rebuilt on every connect attempt by createBootstrapChannel; close() shuts down its event
     * loop group and nulls it.
     */
    private Bootstrap bootstrap;
    /**
     * Null means closed for isClosed(). ReconnectTask.tryConnect writes it on the executor thread,
     * and closeChannel and close clear it.
     */
    private volatile Channel channel;
    private IMConnectCallback connectListener;
    /**
     * Supplies the retry count and the no-network wait in ms, plus the heartbeat interval that
     * also serves as the connect timeout.
     */
    private TimeoutConfig reconnectConfig = new TimeoutConfig();

    /**
     * Set to 16 by onConnecting, 17 by onConnectSuccess, 18 by onDisconnect and close, and 19 by
     * onConnectError and connectWithBackoff; connectTo reads 16 and 17 to skip repeat requests.
     */
    private volatile int connectState;

    protected TaskExecutor taskExecutor = new TaskExecutor();

    /**
     * Counts attempts since the last success; connectWithBackoff reads and bumps it, while
     * onConnectSuccess and connectTo reset it to 0.
     */
    private AtomicInteger reconnectCount = new AtomicInteger(0);
    private ReconnectTask reconnectTask = new ReconnectTask();

    /**
     * 是否正在重连
     */
    private AtomicBoolean reconnecting = new AtomicBoolean(false);

    /**
     * Nulls the channel even when close throws, so isClosed() reports true afterwards and a
     * reconnect is allowed to start. A channel closed on purpose loses first the handlers that take
     * its end for a dropped connection: their reconnect to its address would race the next connect.
     */
    private void closeChannel() {
        try {
            if (channel != null) {
                ImClientPipelineInitializer.removeHandlers(channel, "Heart", "WebSocket");
                channel.close();
                // Only the channel's own event loop is shut down here; close() goes on to shut
                // down the bootstrap's whole group.
                channel.eventLoop()
                       .shutdownGracefully();
            }
            // The receive buffer is closed together with the channel; onConnectSuccess and
            // connectTo call init on it again.
            MessageReceiveBuffer.INSTANCE.close();
        } catch (Exception e) {
            e.printStackTrace();
            NELog.e("IMClient", "关闭channel出错，reason:" + e.getMessage());
        } finally {
            channel = null;
        }
    }

    /**
     * 建立新的socket连接
     */
    private synchronized Channel createBootstrapChannel() throws Exception {
        // Connecting blocks on sync() and sleeps, so it is refused on the main thread. Error code
        // 20 is reported and null returned, which tryConnect treats as no channel and loops again.
        if (ToolUtil.isMainThread()) {
            onConnectError(new IMConnectException(
                    StringUtil.getString(ImStrings.im_invalidate_main_thread),
                    20));
            return null;
        }
        try {
            // Each attempt discards the previous bootstrap, closing its resolver and shutting down
            // its event loops, so repeated attempts don't keep old groups alive. The finally nulls
            // it even if shutdown throws.
            if (bootstrap != null) {
                bootstrap.config()
                         .resolver()
                         .close();
                bootstrap.config()
                         .group()
                         .shutdownGracefully();
            }
        } finally {
            bootstrap = null;
        }
        bootstrap = new Bootstrap();
        //设置循环
        bootstrap.group(new NioEventLoopGroup(4)); //4个EventLoop
        bootstrap.channel(NioSocketChannel.class);
        bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
        bootstrap.option(ChannelOption.TCP_NODELAY, true);
        bootstrap.option(ChannelOption.SO_REUSEADDR, true);
        bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, reconnectConfig.getHeartbeatInterval());
        bootstrap.handler(new ImClientPipelineInitializer());

        // connect() may return null (empty host) or throw; either result goes back to tryConnect.
        return connect();
    }

    public void reconnectIfNeeded() {
        // Does nothing while a reconnect runs or while the receive buffer reports
        // LOGIN_DISCONNECT. Callers are connectTo, sendQueueElement on a closed channel, and
        // onConnectError for code 18.
        if (reconnecting.get() || !isLoggedIn()) {
            return;
        }

        try {
            // Closing first matters: ReconnectTask runs only while isClosed() is true. A closed
            // client is left as it is: close() would stop a reconnect that has just been started.
            if (!isClosed()) {
                close();
            }
            taskExecutor.execute(reconnectTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        // With no channel a reconnect may still be under way: it is stopped and its state dropped,
        // but close() on an already closed client fires no disconnect callback.
        if (isClosed()) {
            taskExecutor.shutdownExecutor();
            connectState = 18;
            return;
        }
        // Tears down the channel, the bootstrap group and the executor, each guarded so that one
        // failure does not skip the rest, and then reports the disconnect.
        closeChannel();

        try {
            if (bootstrap != null) {
                bootstrap.config()
                         .group()
                         .shutdownGracefully();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (taskExecutor != null) {
                taskExecutor.shutdownExecutor();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            channel = null;
            bootstrap = null;
        }

        // Reached only when a channel existed, so listeners hear onDisConnect only for a
        // connection that was open.
        onDisconnect();
    }

    @Override
    public boolean isClosed() {
        return channel == null;
    }

    @Override
    public int getConnectState() {
        return connectState;
    }

    /**
     * 连接操作
     *
     * @throws Exception 异常
     */
    protected Channel connect() throws Exception {
        // With no address, error code 17 is reported and null returned without throwing.
        if (TextUtils.isEmpty(serverHost)) {
            onConnectError(new IMConnectException(
                    StringUtil.getString(ImStrings.im_no_server), 17));
            return null;
        }

        // State 16 is set before the network wait, so connectTo for the same address is ignored
        // while this thread waits.
        onConnecting(serverHost, serverPort);

        // Blocks this thread until the network is up, reporting error 16 and sleeping getTimeout()
        // ms on each pass. For example, with a 3000 ms timeout and 10 s offline, checks at 0, 3, 6
        // and 9 s report four errors before the check at 12 s passes.
        while (!NetWorkManager.INSTANCE.isNetworkAvailable()) {
            NELog.e("IMClient",
                    "无网络连接，等待" + reconnectConfig.getTimeout() + "ms后再尝试");
            onConnectError(new IMConnectException(
                    StringUtil.getString(ImStrings.im_network_disable),
                    16));
            SystemClock.sleep(reconnectConfig.getTimeout());
        }

        NELog.i("IMClient", "正在连接", serverHost, serverPort);

        Channel channel;
        try {
            // A host beginning with "ws" (either ws or wss) takes the WebSocket path, which also
            // does the handshake; any other host gets a raw TCP connect.
            if (serverHost.startsWith("ws")) {
                channel = connectWebSocket(serverHost, serverPort);
            } else {
                channel = bootstrap.connect(serverHost, serverPort)
                                   .sync()
                                   .channel();
            }
        } catch (Exception e) {
            NELog.e("IMClient", "无法连接", serverHost, serverPort);
            NELog.e(e);
            e.printStackTrace();
            // Rethrown so that tryConnect's catch retries. The local variable shadows the field,
            // which tryConnect assigns from the return value.
            throw e;
        }
        NELog.i("IMClient", "连接成功", serverHost, serverPort);
        return channel;
    }

    /**
     * 连接成功回调
     *
     */
    void onConnectSuccess() {
        connectState = 17;
        // Resetting the count means a later drop starts again with an immediate attempt. The
        // receive buffer that closeChannel closed is set up again.
        reconnectCount.set(0);
        MessageReceiveBuffer.INSTANCE.init();

        if (connectListener != null) {
            if (connectListener.callInMainThread() && !ToolUtil.isMainThread()) {
                RxUtils.runOnMainThread(new ConnectSuccessCallback(IMClient.this));
            } else {
                connectListener.onSuccess();
            }
        }
    }

    /**
     * 断开连接回调
     */
    void onDisconnect() {
        // State is set before any listener call, so a listener reading getConnectState() sees 18.
        connectState = 18;

        if (connectListener == null) {
            return;
        }
        if (connectListener.callInMainThread() && !ToolUtil.isMainThread()) {
            RxUtils.runOnMainThread(new DisconnectedCallback(IMClient.this));
            return;
        }

        connectListener.onDisConnect();
    }

    /**
     * Public re-entry points like this one simply rerun the matching handler and ignore their Void
     * parameter.
     */
    public void onDisconnectedCallback(Void param) {
        onDisconnect();
    }

    @Override
    public void connectTo(@NonNull String serverHost, int serverPort,
                          @NonNull IMConnectCallback connectListener) {
        // Only the host is checked here.
        if (TextUtils.isEmpty(serverHost)) {
            NELog.e("IMClient", "服务器地址或者connectListener不能为空");
            return;
        }

        // True only for the same host and port as before. A connect in progress (16) or a live
        // connection (17) is then left alone. Any other state, or a change of host or port, falls
        // through to a full restart.
        if (!(!TextUtils.equals(this.serverHost, serverHost) || this.serverPort != serverPort)) {
            if (this.connectState == 16) {
                NELog.e("IMClient", "该地址正在连接中，请等待", this.serverHost, serverPort);
                return;
            }

            if (this.connectState == 17) {
                NELog.e("IMClient", "该地址已经连接成功，无需再连接", this.serverHost, serverPort);
                return;
            }
        }

        NELog.i("IMClient", "IMInit");
        // Routes Netty's internal logging through the app logger before any channel is built.
        NELogger.logMethod = NELog.LogMethod.e;
        InternalLoggerFactory.setDefaultFactory(NELoggerFactory.INSTANCE);
        MessageReceiveBuffer.INSTANCE.init();
        // Drops any current connection before the new address and listener are stored, so
        // onDisConnect goes to the previous listener.
        close();

        // Clears retry state so the new address starts with fresh attempts and reconnectIfNeeded
        // is not blocked by a flag left over from earlier.
        reconnectCount.set(0);
        reconnecting.set(false);

        this.serverHost = serverHost;
        this.serverPort = serverPort;
        this.connectListener = connectListener;
        reconnectIfNeeded();
    }

    /**
     * 添加消息到待发送列表
     *
     * @param imessage 消息
     * @return 是否保存成功
     */
    @Override
    public boolean saveMessage(IMessage imessage) {
        // Only a BaseMessage can be stored. One with saveToDB false counts as saved without
        // touching the queue.
        if (!(imessage instanceof BaseMessage)) {
            return false;
        }

        BaseMessage message = (BaseMessage) imessage;
        if (!message.saveToDB) {
            return true;
        }

        return MessageSendQueue.INSTANCE.saveMessage(message);
    }

    /**
     * 发送消息
     *
     * @param imessage    消息
     * @param sendCallback 发送结果回调
     */
    @Override
    public boolean sendMessage(IMessage imessage,
                               @Nullable BaseIMSendResponseListener sendCallback) {
        MessageSendQueue.QueueElement element = new MessageSendQueue.QueueElement(imessage, sendCallback);
        return sendQueueElement(element);
    }

    /**
     * 将队列中的消息发送
     *
     * @param element 队列元素
     * @return 是否发送成功
     */
    boolean sendQueueElement(MessageSendQueue.QueueElement element) {
        if (element == null) {
            NELog.e("IMClient", ":: QueueElement null", element);
            return false;
        }

        // A started element is refused silently; every later rejection calls element.fail, so the
        // send callback hears about it.
        if (element.started) {
            NELog.e("IMClient", "已经在发送");
            return false;
        }

        // LOGIN_DISCONNECT fails the send before the channel is even looked at.
        if (!isLoggedIn()) {
            NELog.e("IMClient", "::服务器主动断连");
            element.fail(
                    new IMMessageException(StringUtil.getString(ImStrings.im_channel_close)));
            return false;
        }

        if (isClosed()) {
            NELog.e("IMClient", ":: 通道已关闭");
            // After being kicked off by another login, no reconnect is tried. Otherwise a
            // reconnect starts, but this message still fails and has to be sent again.
            if (MessageReceiveBuffer.INSTANCE.loginStatus == LoginResponseMessage.LOGIN_DUPLICATE) {
                element.fail(
                        new IMMessageException(StringUtil.getString(ImStrings.im_account_offline)));
                NELog.e("IMClient", "已下线");
            } else {
                reconnectIfNeeded();
                element.fail(
                        new IMMessageException(StringUtil.getString(ImStrings.im_send_closed)));
                NELog.e("IMClient", "重连");
            }
            return false;
        }

        IMessage message = element.message;
        if (message == null) {
            NELog.e("IMClient", ":: 发送消息为空", message);
            element.fail(new IMMessageException(StringUtil.getString(ImStrings.im_send_empty)));
            return false;
        }

        // Message types other than BaseMessage skip this check, so they can go out before login
        // succeeds.
        if (MessageReceiveBuffer.INSTANCE.loginStatus != LoginResponseMessage.LOGIN_SUCCESS
                && element.message instanceof BaseMessage) {
            NELog.e("IMClient", ":: 未登录，不能发消息哦");
            element.fail(new IMMessageException(StringUtil.getString(ImStrings.im_logout)));
            return false;
        }

        // The element is written and its timeout started only when the queue accepts it; otherwise
        // it is cancelled.
        boolean success = MessageSendQueue.INSTANCE.send(element);
        if (success) {
            channel.writeAndFlush(element.message);
            element.startTimeout();
            return true;
        }

        element.cancel();
        return false;
    }

    @Override
    public void registerReceiver(IMMessageReceiver receiver) {
        MessageDispatcher.INSTANCE.addReceiver(receiver);
    }

    @Override
    public boolean isLoggedIn() {
        // Any status other than LOGIN_DISCONNECT counts, LOGIN_DUPLICATE included.
        return MessageReceiveBuffer.INSTANCE.loginStatus != LoginResponseMessage.LOGIN_DISCONNECT;
    }

    /**
     * 连接WebSocket
     *
     * @return the channel client support
     * @throws Exception exception when connecting
     */
    private Channel connectWebSocket(String imServerHost, Integer port) throws Exception {
        // The host string already carries the scheme. The port is appended after a colon, and the
        // URI is parsed back into host and port for the TCP connect.
        final URI uri = URI.create(imServerHost + ":" + port);
        final WebSocketClientHandshaker handshaker =
                new WebSocketHeaderFixHandshaker(uri,
                        WebSocketVersion.V13, null, true,
                        new DefaultHttpHeaders(), 64 * 1024, true, true);
        ChannelFuture future = bootstrap.connect(uri.getHost(), uri.getPort()).sync();

        Channel ch = future.channel();
        // The handler named "WebSocket" gets the handshaker before the upgrade request is sent,
        // because it finishes the handshake when the response arrives.
        WebSocketClientHandler handler = (WebSocketClientHandler) ch.pipeline()
                                                                    .get("WebSocket");
        handler.setHandshaker(handshaker);
        handshaker.handshake(ch);
        // Blocks until WebSocketClientHandler completes or fails the promise. A failure is
        // rethrown here, so connect() fails.
        handler.getHandshakeFuture()
               .sync();

        return ch;
    }

    /**
     * 分发消息列表
     *
     */
    protected void dispatchMessages(Pair<String, List<IMessage>> items) {
        MessageDispatcher.INSTANCE.dispatch(items);
    }

    void onConnecting(String serverHost, int serverPort) {
        // State 16 is set even when the listener call is posted to the main thread.
        connectState = 16;

        if (connectListener == null) {
            return;
        }

        if (connectListener.callInMainThread() && !ToolUtil.isMainThread()) {
            RxUtils.runOnMainThread(new ConnectingCallback(IMClient.this, serverHost, serverPort));
            return;
        }

        connectListener.onConnecting(serverHost, serverPort);
    }

    public void onConnectingCallback(String serverHost, int serverPort, Void param) {
        onConnecting(serverHost, serverPort);
    }

    public void onConnectSuccessCallback(Void param) {
        onConnectSuccess();
    }

    /**
     * 连接错误
     *
     * @param exception 错误提示标识
     */
    void onConnectError(IMConnectException exception) {
        // State 19 is set even when the listener call is posted to the main thread.
        connectState = 19;

        if (connectListener == null) {
            return;
        }

        if (connectListener.callInMainThread() && !ToolUtil.isMainThread()) {
            RxUtils.runOnMainThread(new ConnectErrorCallback(IMClient.this, exception));
            return;
        }

        connectListener.onError(exception);
        // Code 18 starts a reconnect only when the listener was called on this thread; the posted
        // path returns before this check.
        if (exception.getErrorCode() == 18) {
            reconnectIfNeeded();
        }
    }

    public void onConnectErrorCallback(IMConnectException exception, Void param) {
        onConnectError(exception);
    }

    /**
     * Runs on the task executor. The guard makes extra submissions no-ops while a channel exists
     * or while another run holds the flag.
     */
    private class ReconnectTask implements Runnable {
        @Override
        public void run() {
            if (!isClosed() || reconnecting.get()) {
                return;
            }
            // The flag is set before the login checks, and each early exit clears it with
            // markReconnectDone(true).
            markReconnecting(true);

            NELog.i("IMClient", "当前重连线程：" + Thread.currentThread()
                                                      .getName());

            //登录才允许重连
            if (!LoginManager.INSTANCE
                    .isAppLogin()) {
                NELog.e("IMClient", "用户未登录或退出登录，放弃重连");
                markReconnectDone(true);
                return;
            }

            //顶号退出，无需重连
            if (MessageReceiveBuffer.INSTANCE.loginStatus == LoginResponseMessage.LOGIN_DUPLICATE) {
                NELog.i("IMClient", "顶号退出，无需重连");
                markReconnectDone(true);
                return;
            }
            tryConnect();
        }

        private void tryConnect() {
            // Loops until a channel is obtained or an InterruptedException arrives; a null result
            // just starts another pass.
            while (true) {
                NELog.i("IMClient", "尝试连接");
                // try to recover it
                try {
                    channel = connectWithBackoff();
                } catch (Exception e) {
                    // InterruptedException is the signal to stop retrying; any other failure
                    // retries straight away in this loop.
                    if (e instanceof InterruptedException) {
                        markReconnectDone(true);
                        NELog.e("IMClient", "主动断掉线程，交给外部处理");
                        return;
                    }
                    continue;
                }
                if (channel != null) {
                    // Frame handlers are added only once the connect has succeeded, and before the
                    // listeners are told.
                    markReconnectDone(false);
                    ImClientPipelineInitializer.addFrameHandlers(channel);
                    onConnectSuccess();
                    NELog.i("IMClient", "连接成功");
                    return;
                }
            }
        }

        /**
         * With force, the flag is always cleared. Otherwise the compare-and-set only turns true
         * into false, so the call has no effect when the flag is already clear; markReconnecting
         * mirrors this.
         */
        void markReconnectDone(boolean force) {
            if (force) {
                reconnecting.set(false);
            } else {
                reconnecting.compareAndSet(true, false);
            }
        }

        void markReconnecting(boolean force) {
            if (force) {
                reconnecting.set(true);
            } else {
                reconnecting.compareAndSet(false, true);
            }
        }

        Channel connectWithBackoff() throws Exception {
            // getAndIncrement returns the count before this attempt. Attempt 0 connects at once,
            // and attempts 1 through retryCount-1 wait 5 s first. With retryCount 3, attempts 0, 1
            // and 2 run, then tries 3 resets the count. Without LOGIN_SUCCESS that ends the loop
            // with error 21; otherwise it connects at once and the cycle repeats.
            int tries = reconnectCount.getAndIncrement();

            NELog.i("IMClient", "重连检查", tries);
            if (tries >= reconnectConfig.getRetryCount()) {

                reconnectCount.set(0);
                // 超过重连最大限制，则判断是否登录，登录直接重连，未登录重新拉取
                if (MessageReceiveBuffer.INSTANCE.loginStatus != LoginResponseMessage.LOGIN_SUCCESS) {
                    connectState = 19;

                    markReconnectDone(true);
                    NELog.i("IMClient", "超过重连最大限制，因没登录过，重新拉取连接地址");
                    onConnectError(new IMConnectException("连接失败",
                                                          21));
                    // This InterruptedException only signals tryConnect to stop; no thread is
                    // interrupted.
                    throw new InterruptedException();
                }
                
                NELog.i("IMClient", "超过重连最大限制，因登录过，直接重连");
            } else if (tries > 0) { // 第一次直接连接
                NELog.e("IMClient", "等待5秒后再次重连");
                SystemClock.sleep(5000L);
            }

            return createBootstrapChannel();
        }

    }
}
