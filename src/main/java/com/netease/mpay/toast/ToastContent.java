/*
 * Supplies the view and x/y offsets that ToastQueueHandler shows as one toast.
 */
package com.netease.mpay.toast;

import android.view.View;

public interface ToastContent {

	int getXOffset();

	int getYOffset();

	View getView();
}
