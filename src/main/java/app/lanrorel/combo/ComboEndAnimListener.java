/*
 * Ends one combo pop. When the pop animation started by ComboStartRunnable finishes, it schedules
 * ComboEndRunnable half a second later to stop the queue's current item. When at most one item
 * remains queued, it also posts the view's exit timer again, using the delay from
 * computeExitDelay.
 */
package app.lanrorel.combo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.netease.cc.common.log.Log;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;

class ComboEndAnimListener extends AnimatorListenerAdapter {
    final ComboStartRunnable startRunnable;

    ComboEndAnimListener(ComboStartRunnable startRunnable) {
        this.startRunnable = startRunnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        startRunnable.view.mainHandler.postDelayed(new ComboEndRunnable(this), 500);
        if (startRunnable.queue.hasAtMostOne()) {
            // 连击结束, 移除ExitRunnable, 然后根据已经消耗的时间重新发送
            startRunnable.view.mainHandler.removeCallbacks(startRunnable.view.exitRunnable);
            startRunnable.view.mainHandler.postDelayed(startRunnable.view.exitRunnable, startRunnable.view.computeExitDelay(startRunnable.effect));
            if (CCGRoomSDKMgr.isDebug) {
                Log.debug("LanroRelMeffect", "continues run, post ExitRunnable, delay:" + startRunnable.view.computeExitDelay(startRunnable.effect));
            }
        }
    }
}
