package app.emoji.span;

import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

/**
 * Every Spannable it creates starts with the given no-copy callback span, which then spreads over
 * all the text appended to it.
 */
public class EmojiSpannableFactory extends Spannable.Factory {
    private NoCopySpan span;

    public EmojiSpannableFactory(NoCopySpan callback) {
        span = callback;
    }

    @Override
    public Spannable newSpannable(CharSequence source) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        // highest priority, inclusive on both ends so the span covers the appended text
        ssb.setSpan(span, 0, 0, 0xff0012);

        ssb.append(source);
        return ssb;
    }
}
