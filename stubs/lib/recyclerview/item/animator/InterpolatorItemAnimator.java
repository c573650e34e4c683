/*
 * Stand-in for the RecyclerView item-animator library the code names as
 * lib.recyclerview.item.animator (no registry serves it under this name): the platform's
 * DefaultItemAnimator, run with the interpolator the caller hands in.
 */
package lib.recyclerview.item.animator;

import android.view.animation.Interpolator;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

public class InterpolatorItemAnimator extends DefaultItemAnimator {
    private final Interpolator interpolator;

    public InterpolatorItemAnimator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        boolean run = super.animateAdd(holder);
        holder.itemView.animate().setInterpolator(interpolator);
        return run;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        boolean run = super.animateRemove(holder);
        holder.itemView.animate().setInterpolator(interpolator);
        return run;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        boolean run = super.animateMove(holder, fromX, fromY, toX, toY);
        holder.itemView.animate().setInterpolator(interpolator);
        return run;
    }
}
