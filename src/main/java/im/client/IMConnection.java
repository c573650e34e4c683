package im.client;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.gameforums.common.im.BaseIMSendResponseListener;
import com.netease.gameforums.common.model.im.IMessage;
import com.netease.gameforums.lib.im.callback.IMMessageReceiver;
import com.netease.gameforums.lib.im.callback.IMConnectCallback;

/**
 * 网络连接接口
 */
public interface IMConnection {

    void connectTo(@NonNull String ip, int port, @NonNull IMConnectCallback callback);

    /**
     * Connected once the server accepted the connection (connect state 17).
     */
    default boolean isConnected() {
        return getConnectState() == 17;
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
