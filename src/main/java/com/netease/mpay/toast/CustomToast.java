/*
 * Shows a toast by adding its view straight into the current activity's window through
 * WindowManager; show() never calls the system Toast.show(). ToastWindowHandler runs on the main
 * looper and tracks whether the view is attached. It posts timed messages keyed by the activity's
 * ActivityTracker key. A what=1 message polls every 500 ms and moves the view if another activity
 * has become current. A what=2 message removes the view. cancel() removes the view from whichever
 * activity is current at that moment.
 */
package com.netease.mpay.toast;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.netease.mpay.Logger;
import com.netease.mpay.widget.ActivityTracker;

public class CustomToast extends BaseToast {

	private final ToastWindowHandler handler;

	CustomToast(Context context) {
		super(context);
		this.handler = new ToastWindowHandler(this, context);
	}

	@Override
	public void cancel() {
		super.cancel();
		// Removal targets the activity that is current now and the toast's own view; removeToast
		// clears the showing flag even when removal fails.
		if (handler != null) {
			handler.removeToast(ActivityTracker.getInstance().getCurrentKey(),
					null);
		}
	}

    @Override
	public void show() {
        if (handler != null) {
            handler.showToast(true);
        }
	}

	private static class ToastWindowHandler extends Handler {

		private final Toast toast;
		private final String packageName;
		private boolean showing;

		ToastWindowHandler(Toast toast, Context context) {
			super(Looper.getMainLooper());
			this.toast = toast;
			packageName = context.getPackageName();
		}

		void removeToast(int activityKey, Object refered) {
			try {
                Activity activity = ActivityTracker.getInstance()
                        .getActivity(activityKey);
                if (activity != null && !activity.isFinishing()) {
                    View target;
                    // msg.obj carries the view that was actually added; without a View there, the
                    // toast's current view is used.
                    if (refered == null || !(refered instanceof View)) {
                        target = toast.getView();
                    } else {
                        target = (View) refered;
                    }
                    activity.getWindowManager().removeView(target);
                }

			} catch (NullPointerException e) {
				Logger.logException(e);
			} catch (IllegalArgumentException e) {
				Logger.logException(e);
			} catch (Throwable e) {
				Logger.logException(e);
			}
			// Reset unconditionally, even after a caught failure, so the next showToast will try
			// to add the view again.
			showing = false;
		}

        void showToast(boolean animation) {
			// Prevents adding the same view twice; a show() while the view is attached does
			// nothing.
			if (!showing) {
				final int addViewFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_FULLSCREEN;

				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
				lp.format = PixelFormat.TRANSLUCENT;
				lp.windowAnimations = android.R.style.Animation_Toast;
				lp.flags = addViewFlags;
                lp.packageName = packageName;
				lp.gravity = toast.getGravity();
				lp.x = toast.getXOffset();
				lp.y = toast.getYOffset();

				try {
					Activity activity = ActivityTracker.getInstance()
							.getCurrentActivity();
					if (activity != null && !activity.isFinishing()) {
						View target = toast.getView();
						activity.getWindowManager().addView(target, lp);
						showing = true;

                        Message msg = Message.obtain();
                        // With animation, a 500 ms polling chain starts, with arg2 counting
                        // elapsed time. Without it (used after a move), a single removal fires
                        // after 5000 ms.
                        if (animation) {
						msg.what = 1;
						msg.arg1 = ActivityTracker.getInstance().keyOf(activity);
                            msg.arg2 = 500;
						msg.obj = target;
                            sendMessageDelayed(msg, 500);
                        } else {

                            msg.what = 2;
                            msg.arg1 = ActivityTracker.getInstance().keyOf(activity);
							msg.obj = target;
                            sendMessageDelayed(msg, 5000);
						}
					}
				} catch (NullPointerException e) {
					Logger.logException(e);
				} catch (IllegalStateException e) {
					Logger.logException(e);
				} catch (WindowManager.BadTokenException e) {
					Logger.logException(e);
				} catch (Throwable e) {
					Logger.logException(e);
				}
			}
		}

		@Override
		public void handleMessage(Message msg) {
			int activityKey = msg.arg1;
			switch (msg.what) {
				case 1: {
					int activeKey = ActivityTracker.getInstance()
							.getCurrentKey();
					// The current activity changed. The view in msg.obj is detached from the old
					// activity and shown on the new one. showToast(false) then gives it a fresh
					// 5000 ms with no further polling.
					if (activeKey != activityKey) {
						removeToast(activityKey, msg.obj);
						showToast(false);
					} else {

                        int alreadyDelayed = msg.arg2;
                        Message next = Message.obtain();
                        // Polling continues in 500 ms steps while under 5000 ms. For example, arg2
                        // runs 500, 1000 … 4500, and the message carrying 5000 schedules removal
                        // after 5000 - 5000 = 0 ms, so the view stays about 5 s in total.
                        if (alreadyDelayed < 5000) {
                            next.what = 1;
                            next.arg1 = activityKey;
                            next.arg2 = alreadyDelayed + 500;
								next.obj = msg.obj;
								sendMessageDelayed(next, 500);
							} else {

								next.what = 2;
								next.arg1 = activityKey;
								next.obj = msg.obj;
								sendMessageDelayed(next, 5000 - alreadyDelayed);
							}
					}
					}
					break;

				case 2:
					removeToast(activityKey, msg.obj);
					break;

				default:
					break;
			}
		}

	}
}
