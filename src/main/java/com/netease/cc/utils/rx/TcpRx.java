/*
 * Turns TcpHelper broadcast listening into an Observable. request builds a tag from the command
 * pair and the current time. On subscription it registers a handler that emits each response's
 * JSON. Disposing the subscription cancels that tag for the same cmd and sub. The shown handler
 * only calls onNext, so the stream never completes by itself and subscribers must dispose it.
 */
package com.netease.cc.utils.rx;

import androidx.annotation.NonNull;

import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.common.tcp.helper.TcpResponseHandler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class TcpRx {

    private static void cancelOnDispose(final ObservableEmitter<JSONObject> em, final String tag, final short cmdId, final short sid) {

        em.setDisposable(new Disposable() {
            @Override
            public void dispose() {
                TcpHelper.getInstance().cancelSingleTag(cmdId, sid, tag);
            }

            @Override
            public boolean isDisposed() {
                return em.isDisposed();
            }
        });
    }

    public static String tagOf(short cmd, short sub) {
        // Masking with 0xFFFF prints a short as unsigned. For example, (short) -1 with sub 2 gives
        // "65535_2".
        return (cmd & 0xFFFF) + "_" + (sub & 0xFFFF);
    }

    @NonNull
    private static String buildTag(short cmd, short sub) {
        // The millisecond timestamp keeps tags from separate request calls apart, so cancelling
        // one listener does not touch another.
        return TcpRx.tagOf(cmd, sub) + "_" + System.currentTimeMillis();
    }

    public static Observable<JSONObject> request(final short cmd, final short sub) {

        // The tag is built once per request call, not once per subscription, so resubscribing the
        // same Observable reuses it.
        final String tag = buildTag(cmd, sub);
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(final ObservableEmitter<JSONObject> em) {
                TcpHelper.getInstance().recvBroadcast(tag, cmd, sub, true, new TcpResponseHandler() {
                    @Override
                    public void onResponse(String tag, short cmdId, short sid, JsonData jsonData) {
                        em.onNext(jsonData.mJsonData);
                    }
                });

                cancelOnDispose(em, tag, cmd, sub);
            }
        });
    }

}
