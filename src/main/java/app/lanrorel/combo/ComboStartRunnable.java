/*
 * Replays the combo pop on the main looper for a message posted by runCombo. It cancels the exit
 * timer, shows the new count, and starts a pop whose ComboEndAnimListener continues the sequence.
 */
package app.lanrorel.combo;

import com.netease.cc.svga.model.SvgaBannerItem;

class ComboStartRunnable implements Runnable {

    final ComboEffectView view;
    final SvgaBannerItem effect;
    final ComboEffectQueue queue;

    ComboStartRunnable(ComboEffectView view, SvgaBannerItem effect, ComboEffectQueue queue) {
        this.view = view;
        this.effect = effect;
        this.queue = queue;
    }

    @Override
    public void run() {
        view.mainHandler.removeCallbacks(view.exitRunnable);
        view.updateCombo(effect.data.combo);

        view.currentAnimator = view.createPopAnimator(view.comboCountView);
        view.currentAnimator.addListener(new ComboEndAnimListener(this));
        view.currentAnimator.start();
    }
}
