/*
 * Runs on the view's main handler 500 ms after a combo pop ends and asks the queue to stop its
 * current item.
 */
package app.lanrorel.combo;

class ComboEndRunnable implements Runnable {
    final ComboEndAnimListener listener;

    ComboEndAnimListener getListener() {
        return listener;
    }

    ComboEndRunnable(ComboEndAnimListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // 0.5s后去掉当前
        listener.startRunnable.queue.stopCurrent();
    }
}
