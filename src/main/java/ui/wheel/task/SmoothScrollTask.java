/*
 * Timer task that plays out a fling. Each run moves the wheel's total scroll by a hundredth of the
 * current velocity, posts code 1000 for a redraw, and brings the velocity 20 closer to zero; a
 * positive velocity lowers the total scroll. When the speed falls to 20 or below, it stops the
 * timer with cancelFuture() and posts 2000, which the handler answers with smoothScroll(FLING). On
 * a non-looping wheel the scroll is held between the first and last item.
 */
package ui.wheel.task;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class SmoothScrollTask extends TimerTask {
    // Integer.MAX_VALUE marks that the velocity has not been taken from initialVelocity yet
    private float velocity = Integer.MAX_VALUE;
    private final WheelView wheelView;
    private final float initialVelocity;

    public SmoothScrollTask(WheelView wheelView, float velocity) {
        super();
        this.wheelView = wheelView;
        this.initialVelocity = velocity;
    }

    @Override
    public final void run() {
        if (velocity == Integer.MAX_VALUE) {
            // limit the starting velocity to +/-2000
            velocity = Math.abs(initialVelocity) > 2000F ? (initialVelocity > 0.0F ? 2000F : -2000F) : initialVelocity;
        }
        // A speed within ±20 ends the fling: the wheel gets cancelFuture() and the handler gets code
        // 2000.
        if (Math.abs(velocity) >= 0.0F && Math.abs(velocity) <= 20F) {
            wheelView.cancelFuture();
            wheelView.getHandler().sendEmptyMessage(2000);
            return;
        }
        // A velocity of 1500 moves 15 pixels this run and 14 the next (1480 / 100); the cast
        // truncates toward zero.
        int velocityY = (int) (velocity / 100F);
        wheelView.setTotalScrollY(wheelView.getTotalScrollY() - velocityY);
        if (!wheelView.isLoop()) {
            float initialDelta = wheelView.getItemHeight();
            float topDelta = (-wheelView.getInitPosition()) * initialDelta;
            float bottomDelta = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * initialDelta;
            double deltaY = initialDelta * 0.25;
            // Within a quarter item of either end, that end's limit becomes the position before
            // this step, so any step further toward it is caught below and undone.
            if ((double) wheelView.getTotalScrollY() - deltaY < topDelta) {
                topDelta = wheelView.getTotalScrollY() + velocityY;
            } else if ((double) wheelView.getTotalScrollY() + deltaY > bottomDelta) {
                bottomDelta = wheelView.getTotalScrollY() + velocityY;
            }
            // bounce back once the wheel is scrolled past its first or last item
            if (wheelView.getTotalScrollY() <= topDelta) {
                // The ±40 drops to ±20 later in this run, so the next run ends the fling at once.
                velocity = 40.0F;
                wheelView.setTotalScrollY((int) topDelta);
            } else if (wheelView.getTotalScrollY() >= bottomDelta) {
                wheelView.setTotalScrollY((int) bottomDelta);
                velocity = -40.0F;
            }
        }
        if (velocity < 0.0F) {
            velocity += 20F;
        } else {
            velocity -= 20F;
        }
        wheelView.getHandler().sendEmptyMessage(1000);
    }
}
