/*
 * Forwards each fling's vertical velocity to the wheel's scrollBy and reports the gesture as
 * consumed. The horizontal velocity and both motion events are ignored.
 */
package ui.wheel.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.contrarywind.view.WheelView;

/**
 * 处理滑动手势
 */

public final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final WheelView wheelView;

    public FlingGestureListener(WheelView wheelView) {
        super();
        this.wheelView = wheelView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        wheelView.scrollBy(velocityY);
        return true;
    }
}
