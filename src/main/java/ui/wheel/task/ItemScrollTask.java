/*
 * Timer task that eases the wheel by a fixed pixel distance passed to the constructor. Each run
 * moves the wheel's total scroll by a tenth of the distance still left, at least one pixel, and
 * posts code 1000 so the handler redraws. When one pixel or less remains, or a non-looping wheel
 * reaches its first or last item, it stops the timer through cancelFuture() and posts 3000, which
 * the handler turns into onItemSelected().
 */
package ui.wheel.task;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class ItemScrollTask extends TimerTask {
    /**
     * Integer.MAX_VALUE means the first run has not yet copied distance in.
     */
    private int realTotalOffset = Integer.MAX_VALUE;
    private int realOffset = 0;
    private final WheelView wheelView;
    private int distance;

    public ItemScrollTask(WheelView wheelView, int velocityY) {
        super();
        this.wheelView = wheelView;
        this.distance = velocityY;
    }

    @Override
    public final void run() {
        if (realTotalOffset == Integer.MAX_VALUE) {
            realTotalOffset = distance;
        }
        // For a distance of 25 the first step is 2 (2.5 truncated), leaving 23. Once the remainder
        // drops below 10 the tenth truncates to 0, and a single pixel is moved in the remainder's
        // direction.
        realOffset = (int) ((float) realTotalOffset * 0.1F);
        if (realOffset == 0) {
            if (realTotalOffset < 0) {
                realOffset = -1;
            } else {
                realOffset = 1;
            }
        }
        // Within one pixel the scroll ends with cancelFuture() and handler code 3000.
        if (Math.abs(realTotalOffset) <= 1) {
            wheelView.cancelFuture();
            wheelView.getHandler().sendEmptyMessage(3000);
        } else {
            wheelView.setTotalScrollY(wheelView.getTotalScrollY() + realOffset);
            if (!wheelView.isLoop()) {
                float itemHeight = wheelView.getItemHeight();
                float top = (-wheelView.getInitPosition()) * itemHeight;
                float bottom = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
                if ((double) wheelView.getTotalScrollY() <= top || (double) wheelView.getTotalScrollY() >= bottom) {
                    // The last step is undone before stopping, leaving the scroll where it was
                    // before it reached the bound.
                    wheelView.setTotalScrollY(wheelView.getTotalScrollY() - realOffset);
                    wheelView.cancelFuture();
                    wheelView.getHandler().sendEmptyMessage(3000);
                    return;
                }
            }
            wheelView.getHandler().sendEmptyMessage(1000);
            realTotalOffset -= realOffset;
        }
    }
}
