/*
 * Toast subclass whose package-private constructor keeps creation inside this package.
 */
package com.netease.mpay.toast;

import android.content.Context;
import android.widget.Toast;

public class BaseToast extends Toast {

	BaseToast(Context context) {
		super(context);
	}
}
