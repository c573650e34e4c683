/*
 * Static versions of the listener interface's four default methods, each taking the listener as
 * its first argument, ignoring it, and returning the same fixed values.
 */
package com.netease.gameforums.common.im;

final public class BaseIMSendResponseListenerDefaults {
	public static long $default$getTimeOut(BaseIMSendResponseListener $this) {
		return 5000L;
	}

	public static boolean $default$callInMainThread(BaseIMSendResponseListener $this) {
		return true;
	}

	public static boolean $default$isDestroy(BaseIMSendResponseListener $this) {
		return false;
	}

	public static void $default$onError(BaseIMSendResponseListener $this, Throwable throwable) {
	}
}
