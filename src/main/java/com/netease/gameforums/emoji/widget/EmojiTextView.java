/*
 * A TextView that passes every text through an EmojiReplacer and stores the result as spannable,
 * so the emoji spans it produces are kept. Construction also calls EmojiLoader.install on the
 * view.
 */
package com.netease.gameforums.emoji.widget;

import app.emoji.span.EmojiLoader;
import app.emoji.span.EmojiProcessor;
import app.emoji.span.EmojiReplacer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class EmojiTextView extends AppCompatTextView {
    private EmojiProcessor processor = new EmojiReplacer();

    public EmojiTextView(Context context) {
        this(context, null);
    }

    public EmojiTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiTextView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initEmoji();
    }

    private void initEmoji() {
        EmojiLoader.install(this);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Field initializers run only after the superclass constructor, which can call setText, so
        // processor is still null then and the text is set unprocessed.
        if (processor == null) {
            super.setText(text, type);
        } else {
            text = processor.process(text);
            // The requested buffer type is overridden with SPANNABLE so the processed spans
            // survive.
            super.setText(text, TextView.BufferType.SPANNABLE);
        }
    }
}
