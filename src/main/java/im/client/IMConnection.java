package im.client;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.gameforums.common.im.BaseIMSendResponseListener;
import com.netease.gameforums.common.model.im.IMessage;
import com.netease.gameforums.lib.im.callback.IMMessageReceiver;
import com.netease.gameforums.lib.im.callback.IMConnectCallback;
import com.netease.gameforums.net.NetWorkManager;

/**
 * 网络连接接口
 */
public interface IMConnection {

    void connectTo(@NonNull String ip, int port, @NonNull IMConnectCallback callback);

    /**
     * Whether the device has a network to connect over (IMManager fetches the gate only then).
     */
    default boolean isNetworkAvailable() {
        return NetWorkManager.INSTANCE.isNetworkAvailable();
    }

    /**
     * Returns whether the message was accepted for sending.
     */
    default boolean send(IMessage imMessage) {
        return sendMessage(imMessage, null);
    }

    /**
     * The listener may be null when no send result is needed.
     */
    boolean sendMessage(IMessage imMessage, @Nullable BaseIMSendResponseListener listener);

    /**
     * Stores a message to be sent in the IM database; returns whether it was stored.
     */
    boolean saveMessage(IMessage imMessage);

    void registerReceiver(IMMessageReceiver imMessageReceiver);

    boolean isLoggedIn();

    /**
     * Status codes are defined by the implementation.
     */
    int getConnectState();

    void close();

    boolean isClosed();
}
