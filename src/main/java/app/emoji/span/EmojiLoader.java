/*
 * Maps the codes "#0" to "#41" to GIF resources and turns a code into text that carries an
 * animated image span. getDrawable decodes each resource once into a wrapper kept in an LRU cache,
 * so every span for the same code shares one wrapper. buildSpan, which EmojiReplacer calls for
 * each matched code, uses that wrapper and falls back to a Glide load when decoding left it empty.
 * install gives a TextView a spannable factory, so text set on the view gets the callback span.
 */
package app.emoji.span;

import android.text.Spannable;
import android.text.SpannableString;
import android.widget.TextView;

import androidx.collection.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.drawable.AnimatedDrawableWrapper;
import app.forum.lib.emoji.EmojiDrawables;
import app.AppContext;
import app.forum.lib.emoji.view.EmojiViewCallback;
import app.glide.target.DrawableTarget;
import app.span.AnimatedImageSpan;

import java.io.IOException;
import java.util.LinkedHashMap;

public class EmojiLoader {

    /**
     * Holds at most 50 wrappers keyed by resource id; the table maps 42 codes, so every mapped
     * drawable can stay cached at once.
     */
    private static final LruCache<Integer, AnimatedDrawableWrapper> drawableCache = new LruCache<>(50);

    /**
     * Keys must equal the matched text exactly, so "#05" is not found. Each key's number is one
     * below its drawable's suffix: "#0" maps to emoji_1, "#41" to emoji_42. Insertion order is
     * kept.
     */
    public static final LinkedHashMap<String, Integer> EMOJI_CODES = new LinkedHashMap<>();

    static {
        EMOJI_CODES.put("#0", EmojiDrawables.emoji_1);
        EMOJI_CODES.put("#1", EmojiDrawables.emoji_2);
        EMOJI_CODES.put("#2", EmojiDrawables.emoji_3);
        EMOJI_CODES.put("#3", EmojiDrawables.emoji_4);
        EMOJI_CODES.put("#4", EmojiDrawables.emoji_5);
        EMOJI_CODES.put("#5", EmojiDrawables.emoji_6);
        EMOJI_CODES.put("#6", EmojiDrawables.emoji_7);
        EMOJI_CODES.put("#7", EmojiDrawables.emoji_8);
        EMOJI_CODES.put("#8", EmojiDrawables.emoji_9);
        EMOJI_CODES.put("#9", EmojiDrawables.emoji_10);
        EMOJI_CODES.put("#10", EmojiDrawables.emoji_11);
        EMOJI_CODES.put("#11", EmojiDrawables.emoji_12);
        EMOJI_CODES.put("#12", EmojiDrawables.emoji_13);
        EMOJI_CODES.put("#13", EmojiDrawables.emoji_14);
        EMOJI_CODES.put("#14", EmojiDrawables.emoji_15);
        EMOJI_CODES.put("#15", EmojiDrawables.emoji_16);
        EMOJI_CODES.put("#16", EmojiDrawables.emoji_17);
        EMOJI_CODES.put("#17", EmojiDrawables.emoji_18);
        EMOJI_CODES.put("#18", EmojiDrawables.emoji_19);
        EMOJI_CODES.put("#19", EmojiDrawables.emoji_20);
        EMOJI_CODES.put("#20", EmojiDrawables.emoji_21);
        EMOJI_CODES.put("#21", EmojiDrawables.emoji_22);
        EMOJI_CODES.put("#22", EmojiDrawables.emoji_23);
        EMOJI_CODES.put("#23", EmojiDrawables.emoji_24);
        EMOJI_CODES.put("#24", EmojiDrawables.emoji_25);
        EMOJI_CODES.put("#25", EmojiDrawables.emoji_26);
        EMOJI_CODES.put("#26", EmojiDrawables.emoji_27);
        EMOJI_CODES.put("#27", EmojiDrawables.emoji_28);
        EMOJI_CODES.put("#28", EmojiDrawables.emoji_29);
        EMOJI_CODES.put("#29", EmojiDrawables.emoji_30);
        EMOJI_CODES.put("#30", EmojiDrawables.emoji_31);
        EMOJI_CODES.put("#31", EmojiDrawables.emoji_32);
        EMOJI_CODES.put("#32", EmojiDrawables.emoji_33);
        EMOJI_CODES.put("#33", EmojiDrawables.emoji_34);
        EMOJI_CODES.put("#34", EmojiDrawables.emoji_35);
        EMOJI_CODES.put("#35", EmojiDrawables.emoji_36);
        EMOJI_CODES.put("#36", EmojiDrawables.emoji_37);
        EMOJI_CODES.put("#37", EmojiDrawables.emoji_38);
        EMOJI_CODES.put("#38", EmojiDrawables.emoji_39);
        EMOJI_CODES.put("#39", EmojiDrawables.emoji_40);
        EMOJI_CODES.put("#40", EmojiDrawables.emoji_41);
        EMOJI_CODES.put("#41", EmojiDrawables.emoji_42);
    }

    /**
     * With a null view nothing is installed and the returned loader has no effect.
     */
    private EmojiLoader(TextView textView) {
        if (textView != null) {
            textView.setSpannableFactory(new EmojiSpannableFactory(new EmojiViewCallback(textView)));
        }
    }

    public static EmojiLoader install(TextView textView) {
        return new EmojiLoader(textView);
    }

    /**
     * Looks the id up in the cache first and decodes the resource as a GIF only on a miss.
     */
    public static AnimatedDrawableWrapper getDrawable(final int resourceId) {
        AnimatedDrawableWrapper drawable = drawableCache.get(resourceId);

        if (null == drawable) {
            try {
                drawable = new AnimatedDrawableWrapper(new pl.droidsonroids.gif.GifDrawable(AppContext.getResources(), resourceId));
            } catch (IOException e) {
                e.printStackTrace();
                // On a decode failure an empty wrapper is cached instead, so later calls return it
                // without decoding again, and buildSpan then loads it through Glide.
                drawable = new AnimatedDrawableWrapper();
            }
            drawableCache.put(resourceId, drawable);
        }

        return drawable;
    }

    /**
     * A null resource id returns the code unchanged. Otherwise the span covers the whole code, so
     * for "#3" it spans offsets 0 to 2 and the result keeps the code's characters and length.
     */
    static CharSequence buildSpan(Integer res, CharSequence code) {
        if (res == null) {
            return code;
        }
        AnimatedDrawableWrapper drawable = getDrawable(res);
        if (!drawable.hasDrawable()) {
            // no drawable could be decoded directly, so load it through Glide into the wrapper
            Glide.with(AppContext.getAppContext())
                    .load(res)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(null)
                    .error(0)
                    .into(new DrawableTarget(drawable));
        }

        SpannableString spannableString = new SpannableString(code);
        // With exclusive ends, text later inserted right before or after the code is not covered
        // by the image span.
        spannableString.setSpan(new AnimatedImageSpan(drawable), 0, code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
