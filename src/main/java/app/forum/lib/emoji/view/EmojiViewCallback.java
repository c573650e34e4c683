package app.forum.lib.emoji.view;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.NoCopySpan;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/** A span over a TextView's whole text that redraws the view when an emoji image in it changes. */
public class EmojiViewCallback implements NoCopySpan, Drawable.Callback {

    private final WeakReference<TextView> view;

    public EmojiViewCallback(TextView textView) {
        view = new WeakReference<>(textView);
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        TextView textView = view.get();
        if (textView != null) {
            textView.invalidate();
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        TextView textView = view.get();
        if (textView != null) {
            textView.postDelayed(what, when - SystemClock.uptimeMillis());
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        TextView textView = view.get();
        if (textView != null) {
            textView.removeCallbacks(what);
        }
    }
}
