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

    void connect(@NonNull String ip, int port, @NonNull IMConnectCallback callback);

    boolean isConnected();

    /**
     * Returns whether the message was accepted for sending.
     */
    boolean send(IMessage imMessage);

    /**
     * The listener may be null when no send result is needed.
     */
    boolean send(IMessage imMessage, @Nullable BaseIMSendResponseListener listener);

    void addMessageReceiver(IMMessageReceiver imMessageReceiver);

    /**
     * Status codes are defined by the implementation.
     */
    int getStatus();

    void close();

    boolean isClosed();
}
