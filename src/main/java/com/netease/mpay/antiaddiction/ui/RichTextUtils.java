package com.netease.mpay.antiaddiction.ui;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Texts from the server with links in them (HTML anchors). A link to a web address opens as a
 * URL; any other link is the text's action (for example "go to real-name verification").
 */
public class RichTextUtils {
    /** What a tap on the text or on one of its links does; each caller overrides what it needs. */
    public interface LinkClickListener {
        default void onTextClick() {
        }

        default void onLinkClick(String href) {
        }

        default void onUrlClick(String url) {
        }

        default void onActionClick() {
        }
    }

    /** A text view and the listener of taps on it. */
    public static class LinkTextHandler {
        final TextView textView;
        final LinkClickListener listener;

        public LinkTextHandler(TextView textView, LinkClickListener listener) {
            this.textView = textView;
            this.listener = listener;
        }
    }

    @SuppressWarnings("deprecation")
    public static Spanned parse(String text) {
        return Html.fromHtml(text == null ? "" : text);
    }

    public static void apply(Spanned text, TextView textView) {
        applyTo(text, new LinkTextHandler(textView, null));
    }

    public static void bind(Spanned text, TextView textView) {
        apply(text, textView);
    }

    public static void apply(Spanned text, LinkTextHandler handler) {
        applyTo(text, handler);
    }

    /** Shows the text with each link tappable; taps go to the handler's listener. */
    public static void applyTo(Spanned text, final LinkTextHandler handler) {
        SpannableStringBuilder shown = new SpannableStringBuilder(text);
        for (final URLSpan link : shown.getSpans(0, shown.length(), URLSpan.class)) {
            int start = shown.getSpanStart(link);
            int end = shown.getSpanEnd(link);
            shown.removeSpan(link);
            shown.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (handler.listener == null) {
                        return;
                    }
                    String href = link.getURL();
                    handler.listener.onLinkClick(href);
                    if (href.startsWith("http://") || href.startsWith("https://")) {
                        handler.listener.onUrlClick(href);
                    } else {
                        handler.listener.onActionClick();
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        handler.textView.setText(shown);
        handler.textView.setMovementMethod(LinkMovementMethod.getInstance());
        handler.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler.listener != null) {
                    handler.listener.onTextClick();
                }
            }
        });
    }
}
