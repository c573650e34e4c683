/*
 * A singleton Handler on the shared CommonHandlerThread looper that moves the start of downloads
 * off the caller's thread. startSync stores the context and posts message 11 carrying the list of
 * parameters. handleMessage then runs on that thread and hands a non-null list to
 * DownloadRunner.start together with the stored context. The instance also carries a session ID
 * made when it is created, and the class keeps a static map of StatCounter objects by key.
 */
package com.netease.download.dispatch;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.netease.download.core2.DownloadParams;
import com.netease.download.core2.StatCounter;
import com.netease.download.util.DownloadLog;
import com.netease.download.util.StrUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Dispatcher extends Handler {

    private static Dispatcher instance = null;
    private static Map<String, StatCounter> statCounters = new HashMap<>();
    public String sessionId = null;
    private Context context;

    private Dispatcher() {
        super(CommonHandlerThread.getInstance().getLooper());
        // TextUtils.isEmpty(null) is true, so this block runs on every construction.
        if (TextUtils.isEmpty(null)) {
            Date date = new Date();
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
            // The session ID is 14 timestamp digits followed by 9 random characters, 23 in all,
            // formatted in the default time zone.
            this.sessionId = timeStamp + StrUtil.randomString(9);
        }
    }

    public static Dispatcher getInstance() {
        if (null == instance) {
            synchronized (Dispatcher.class) {
                if (null == instance) {
                    instance = new Dispatcher();
                }
            }
        }
        return instance;
    }

    public static Map<String, StatCounter> getStatCounters() {
        return statCounters;
    }

    /**
     * The list travels as the message object; handleMessage casts it to ArrayList, so another List
     * type is copied into an ArrayList before it is sent.
     */
    public void startSync(Context context, List<DownloadParams> downloadParamsList) {
        DownloadLog.info("Dispatcher", "Dispatcher [startSyn]");
        // The context lives in a field that handleMessage reads later, so a second startSync
        // before the first message is handled replaces the context used for both lists.
        this.context = context;
        sendMessage(obtainMessage(11, downloadParamsList == null || downloadParamsList instanceof ArrayList
                ? downloadParamsList : new ArrayList<>(downloadParamsList)));

    }

    @Override
    public void handleMessage(Message message) {
        // Only what 11 is acted on.
        if (message.what == 11) {
            // The raw cast holds because startSync always sends either null or an ArrayList.
            ArrayList<DownloadParams> downloadParamsList = (ArrayList) message.obj;
            if (downloadParamsList != null) {
                com.netease.download.task.DownloadRunner.start(this.context, downloadParamsList);
            }
        }
    }

    public void stop() {
        sendEmptyMessage(10);
    }
}
