/*
 * Callback contract for waiting on a reply to an IM send: the listener names the response message
 * type it expects, tests incoming messages with isMatch, and then receives either the typed
 * response or an error.
 */
package com.netease.gameforums.common.im;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleEventObserver;

import com.netease.gameforums.common.model.im.IMMessageType;

/**
 * 基础的消息回调接口
 *
 * @param <T> {@link #onBindReceiveMessageType()} 所对应的消息响应实体
 */
public interface BaseIMSendResponseListener<T> extends LifecycleEventObserver {

	default boolean isDestroy() {
		return false;
	}

	default void onError(Throwable throwable) {}

	void onResponse(@NonNull T response);

	IMMessageType onBindReceiveMessageType();

	boolean isMatch(Object message);

	/**
	 * The timeout defaults to 5000, and callbacks default to the main thread; override either to
	 * change it.
	 */
	default long getTimeOut() {
		return 5000L;
	}

	default boolean callInMainThread() {
		return true;
	}
}
