/*
 * Keeps one process-wide correction, in seconds, between the device clock and the server clock,
 * and runs repeating work on a Handler loop; the two nested helpers share no state.
 */
package com.netease.mpay.widget;

import android.os.Handler;

public class Clock {

    public static class ServerTime {
        private static long offset = 0;

        public static long getOffset() {
            return offset;
        }

        // offsets of up to 600 seconds are treated as no offset
        public static void setOffset(long offsetFromServer) {
            offset = (Math.abs(offsetFromServer) > 600) ? offsetFromServer : 0;
        }

        public static long currentServerTime() {
            // Device milliseconds are cut to whole seconds before the offset is added, e.g. 5,500
            // ms with an offset of 900 gives 5 + 900 = 905.
            return (System.currentTimeMillis() / 1000) + offset;
        }
    }

    public static abstract class PeriodicTask {

        public PeriodicTask() {
            final Runnable taskRunner[] = new Runnable[1];

            final Handler handler = new Handler();
            taskRunner[0] = new Runnable() {
                @Override
                public void run() {
                    if (!isCancelled()) {
                        onTick();
                        handler.postDelayed(taskRunner[0], getInterval());
                    }
                }
            };

            // The first tick is posted rather than run inline, so it only runs once the
            // constructing Looper thread is free, which is after the subclass constructor has
            // finished. Each tick checks isCancelled first, and once that returns true the chain
            // stops for good.
            handler.post(taskRunner[0]);
        }

        protected abstract long getInterval();

        protected abstract boolean isCancelled();

        protected abstract void onTick();
    }
}
