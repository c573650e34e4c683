/*
 * Builds a CountDownTimer that passes each tick and the finish to an optional TickCallback, and
 * hands it to LifeCycleHolder with a callback that cancels the timer in onDestroy. The timer is
 * returned without being started, so the caller must call start() on it.
 */
package util;

import android.os.CountDownTimer;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.netease.gameforums.baselib.utils.LifeCycleHolder;

public class CountDownHelper {
    public static CountDownTimer createCountDownTimer(LifecycleOwner lifecycleOwner, long millisInFuture, long countDownIntervalMs, TickCallback callback) {
        CountDownTimer countDownTimer = new CountDownTimer(millisInFuture, countDownIntervalMs) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A null callback is allowed, and the timer then counts down with no effect.
                if (callback != null) {
                    callback.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        };
        LifeCycleHolder.handle(lifecycleOwner, countDownTimer, new LifeCycleHolder.Callback<CountDownTimer>() {
            @Override
            public void onDestroy(@Nullable CountDownTimer item) {
                // The null check keeps onDestroy from failing if LifeCycleHolder passes no item.
                if (item != null) {
                    item.cancel();
                }
            }
        });
        return countDownTimer;
    }

    public interface TickCallback{
        /**
         * Receives the milliseconds still left, as CountDownTimer reports them.
         */
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
