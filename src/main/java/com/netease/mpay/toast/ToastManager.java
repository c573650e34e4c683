/*
 * Feeds toasts into one process-wide queue handler. The first context given creates that handler
 * and its CustomToast, and later contexts are ignored.
 */
package com.netease.mpay.toast;

import android.content.Context;

public class ToastManager {

	private static ToastQueueHandler queueHandler = null;

	public ToastManager(Context context) {
		if (queueHandler == null) {
			queueHandler = new ToastQueueHandler(new CustomToast(context));
		}
	}

	public void show(ToastContent toastContent) {
		if (queueHandler != null) {
			queueHandler.enqueue(toastContent);
			queueHandler.scheduleDisplay();
		}
	}

}
