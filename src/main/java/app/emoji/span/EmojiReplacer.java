/*
 * Scans text for "#" followed by one or two digits and replaces each code listed in EmojiLoader's
 * table with the span-bearing copy from buildSpan. A SpannableStringBuilder input is edited in
 * place. Other input is copied only on the first match, so text with no match is returned as
 * given.
 */
package app.emoji.span;

import android.text.SpannableStringBuilder;

import com.netease.gameforums.baselib.utils.log.NELog;

import app.span.DrawableMarker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiReplacer implements EmojiProcessor {
    /**
     * Digits match greedily: "#123" yields "#12", and "#42" matches but is skipped, having no
     * table entry.
     */
    private static final Pattern EMOJI_PATTERN = Pattern.compile("#([0-9]{1,2})");

    @Override
    public CharSequence process(CharSequence charSequence) {
        Matcher matcher = EMOJI_PATTERN.matcher(charSequence);
        SpannableStringBuilder ssb = charSequence instanceof SpannableStringBuilder ? (SpannableStringBuilder) charSequence : null;
        // Each replacement has the matched code's length, so later match offsets still line up
        // with the builder.
        while (matcher.find()) {
            if (ssb == null) {
                ssb = new SpannableStringBuilder(charSequence);
            }
            ssb.removeSpan(DrawableMarker.class);
            final String emojiCode = matcher.group();
            if (EmojiLoader.EMOJI_CODES.containsKey(emojiCode)) {
                NELog.i("DefaultEmojiLoader",emojiCode,EmojiLoader.EMOJI_CODES.get(emojiCode));
                final int s = matcher.start();
                final int e = matcher.end();
                if (s >= 0 && e >= 0 && e >= s) {
                    ssb.replace(s, e, EmojiLoader.buildSpan(EmojiLoader.EMOJI_CODES.get(emojiCode), emojiCode));
                }
            }
        }
        return ssb != null ? ssb : charSequence;
    }
}
