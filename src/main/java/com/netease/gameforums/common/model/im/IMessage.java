/*
 * The contract every IM message meets: a group key, a message type, the request method name and
 * request parameters. Optional hooks for extra string parameters and pre-send work default to
 * doing nothing.
 */
package com.netease.gameforums.common.model.im;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.other.baseadapter.AdapterItem;

import java.util.HashMap;
import java.util.List;

public interface IMessage extends AdapterItem {
    String getGroup();

    IMMessageType getMessageType();

    default void onExtRequestParamsAppend(@NonNull HashMap<String, String> params) {
    }

    String onGetRequestMethod();

    void onRequestParamsAppend(@NonNull List<Pair<String, Object>> params);

    default void preSend() {
    }
}
