/*
 * Serialises toasts on the main looper. Entries wait in a queue of at most five, and the busy flag
 * keeps a single display cycle running. A cycle shows the head entry 300 ms after scheduling and
 * keeps it at the head for 5300 ms. It then drops that entry and shows the next at once, until the
 * queue empties.
 */
package com.netease.mpay.toast;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.netease.mpay.Logger;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

class ToastQueueHandler extends Handler {
	private final Toast toast;
	private volatile boolean busy;
	private volatile Queue<ToastContent> queue;

	private final static int WHAT_TOAST_SHOW = 1;
	private final static int WHAT_TOAST_NEXT = 2;
	private final static int WHAT_TOAST_CLEAR = 3;

	private final static long DELAY_MSG_TOAST_SHOW = 300;
	private final static long DISPLAY_LENGTH_SHORT = 5300;

    ToastQueueHandler(Toast target) {
        super(Looper.getMainLooper());
		toast = target;
        queue = new ArrayBlockingQueue<ToastContent>(5);
	}

	void scheduleDisplay() {
		if (!busy) {
			busy = true;
			sendEmptyMessageDelayed(WHAT_TOAST_SHOW, DELAY_MSG_TOAST_SHOW);
		}
	}

	// drops the oldest entry when the queue is full
	void enqueue(ToastContent object) {
		if (!queue.offer(object)) {
			queue.poll();
			queue.offer(object);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case WHAT_TOAST_SHOW: {
				// On an empty queue, peek returns null and the resulting exception is caught;
				// custom stays null and busy is cleared.
				ToastContent top = queue.peek();
				View custom = null;
                try {
					custom = top.getView();
				} catch (Throwable e) {
					Logger.logException(e);
				}
                if (custom != null) {
					int x = top.getXOffset();
					int y = top.getYOffset();
                int gravity;
				// Zero offsets choose the centring. Both zero centres the toast, x zero centres it
				// horizontally at the top, and y zero centres it vertically at the left. Otherwise
				// gravity is 0 with the raw offsets.
				if (y == 0 && x == 0) {
					gravity = Gravity.CENTER;
                } else if (x == 0) {
					gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                } else if (y == 0) {
					gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
				} else {
                    gravity = 0;
                }
					toast.setGravity(gravity, x, y);
					toast.setView(custom);
					toast.show();

                    // The head entry is removed only when this fires, 5300 ms later, so toasts
                    // queued meanwhile wait their turn.
                    sendEmptyMessageDelayed(WHAT_TOAST_NEXT,
                            DISPLAY_LENGTH_SHORT);
				} else {
					busy = false;
				}
			}
				break;

			case WHAT_TOAST_NEXT: {
				queue.poll();
				if (!queue.isEmpty()) {
					sendEmptyMessage(WHAT_TOAST_SHOW);
				} else {
					busy = false;
				}
			}
				break;

			case WHAT_TOAST_CLEAR: {
				busy = false;
				queue.clear();
				toast.cancel();
			}
				break;

			default:
				break;
		}
	}
}
