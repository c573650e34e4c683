package com.netease.mpay;

/**
 * Callback of the age check: the age info on success, else a code (1 network, 2 network,
 * 3 generic, 4 cancel, 5 server, 6 device not supported) and a message.
 */
public interface RealnameDetectAgeCallback {
    void onResult(String info);

    void onError(int code, String message);
}
