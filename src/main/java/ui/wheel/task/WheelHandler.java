/*
 * Runs on the looper of the thread that built it, turning the scroll tasks' message codes into
 * calls on the wheel. Code 1000 redraws, 2000 passes a slowed fling to smoothScroll, and 3000
 * reports the selected item.
 */
package ui.wheel.task;

import android.os.Handler;
import android.os.Message;

import com.contrarywind.view.WheelView;

public final class WheelHandler extends Handler {

    private final WheelView wheelView;

    public WheelHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {

        // message codes posted by SmoothScrollTask and ItemScrollTask
        switch (msg.what) {
            case 1000:
                wheelView.invalidate();
                break;
            case 2000:
                // Sent once a fling has slowed to a speed of 20 or below.
                wheelView.smoothScroll(WheelView.ACTION.FLING);
                break;
            case 3000:
                // Sent by ItemScrollTask when its remaining distance is used up or an edge stops
                // it.
                wheelView.onItemSelected();
                break;
        }
    }

}
