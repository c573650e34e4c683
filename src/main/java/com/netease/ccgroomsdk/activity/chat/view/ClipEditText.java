/*
 * Chat text input that keeps emotion images whole through the clipboard. onTextContextMenuItem
 * takes over cut, copy and paste: selection ends are pushed past any ImageSpan they fall inside.
 * Pasted text has [emts] tags swapped for emotion tags, and tag tokens are then turned into
 * ImageSpans. The back key and double taps are reported to the listeners. setMaxLength installs
 * the length filter, which can shorten a paste and so affects where paste places the cursor.
 */
package com.netease.ccgroomsdk.activity.chat.view;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatEditText;

import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.emotion.model.Emotion;
import com.netease.ccgroomsdk.activity.emotion.model.EmotionManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClipEditText extends AppCompatEditText {

    /**
     * Matches a bracketed name such as [smile], non-greedily so each pair stands alone, or #
     * followed by three digits; flag 2 is Pattern.CASE_INSENSITIVE.
     */
    private static final Pattern EMOTION_PATTERN = Pattern.compile("\\[([\\s\\S]*?)\\]|#[0-9]{3}", 2);
    /**
     * Captures the text between [emts] and [/emts]; replaceEmtsTags uses the last space-separated
     * word of it as the emotion key.
     */
    private static final Pattern EMTS_PATTERN = Pattern.compile("\\[emts\\]([\\s\\S]*?)\\[\\/emts\\]", Pattern.CASE_INSENSITIVE);
    /**
     * Integer.MAX_VALUE only means no limit was set; no filter is installed until setMaxLength is
     * called.
     */
    private int maxLength = Integer.MAX_VALUE;
    private ActionListener actionListener;
    private HideSoftInputListener hideSoftInputListener = null;

    /**
     * Counts touch-down events within the double-tap timeout, so two taps in quick succession reach 2. It
     * returns false so the normal editing handling still runs.
     */
    class DoubleTapListener implements View.OnTouchListener {
        int clickCount = 0;
        long lastDownTime = 0;

        @Override
        @SuppressLint({"ClickableViewAccessibility"})
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
                return false;
            }
            // A down event that comes later than the double-tap timeout after the previous one
            // restarts the count, so only two quick taps fire onDoubleTap.
            if (event.getEventTime() - this.lastDownTime > ViewConfiguration.getDoubleTapTimeout()) {
                this.clickCount = 0;
            }
            this.lastDownTime = event.getEventTime();
            this.clickCount++;
            if (this.clickCount == 2) {
                this.clickCount = 0;
                if (actionListener != null) {
                    actionListener.onDoubleTap();
                }
            }
            return false;
        }
    }

    public interface ActionListener {
        void onDoubleTap();

        void onBackKey();
    }

    public interface HideSoftInputListener {
        void onHideSoftInput();
    }

    public ClipEditText(Context context) {
        super(context);
    }

    public ClipEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Handled before the input method sees the key, so listeners hear back even while the
        // keyboard is open. There is no action check, so both the down and the up event of one
        // press reach them.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (hideSoftInputListener != null) {
                hideSoftInputListener.onHideSoftInput();
            }
            if (actionListener != null) {
                actionListener.onBackKey();
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public int getMaxLength() {
        return maxLength;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Without focus the range is the whole text. With focus it is the selection, ordered and
        // clamped to 0 because either end may be -1 or reversed.
        int end = getText().length();
        int min = 0;
        int temp;
        if (isFocused()) {
            int selectionStart = getSelectionStart();
            int selectionEnd = getSelectionEnd();
            min = Math.max(0, Math.min(selectionStart, selectionEnd));
            end = Math.max(0, Math.max(selectionStart, selectionEnd));
        }

        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        Editable editText = getEditableText();

        switch (id) {
            case android.R.id.cut:
                if (clipboard != null) {
                    // Extending the end keeps an emotion whole: with the selection at 0..5 and an
                    // ImageSpan over 2..9, text 0..9 is cut.
                    temp = getSpanEndAt(end);
                    String cutText = editText.subSequence(min, temp).toString();
                    editText.delete(min, temp);
                    clipboard.setText(cutText);
                }

                onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_BACK));

                return true;
            case android.R.id.copy:
                if (clipboard != null) {
                    temp = getSpanEndAt(end);
                    clipboard.setText(editText.subSequence(min, temp).toString());
                }

                onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_BACK));

                return true;
            case android.R.id.paste:
                String content = "";
                if (clipboard != null && clipboard.getText() != null) {
                    content = clipboard.getText().toString();
                }

                // Spans in the replaced range are removed first, and the end is extended over a
                // partly covered span, so no image is left on text that is gone.
                if (min != end) {
                    ImageSpan[] spans = editText.getSpans(min, end, ImageSpan.class);
                    end = getSpanEndAt(end);
                    for (ImageSpan span : spans) {
                        editText.removeSpan(span);
                    }
                }

                content = replaceEmtsTags(content);

                if (min == end) {
                    editText.insert(min, buildEmotionText(getContext(), content));
                } else {
                    editText.replace(min, end, buildEmotionText(getContext(), content));
                }

                // The cursor goes after the pasted text, clamped because the length filter can
                // shorten the insertion. With maxLength 10, 8 characters and the cursor at 8, a
                // 5-character paste keeps 2 characters and temp 13 becomes 10.
                temp = min + content.length();
                setSelection(temp > editText.length() ? editText.length() : temp);

                onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_BACK));

                return true;
            default:
                return super.onTextContextMenuItem(id);
        }
    }

    /**
     * Each call installs a new DoubleTapListener, replacing any touch listener set earlier on the
     * view.
     */
    public void setListen(ActionListener listen) {
        actionListener = listen;
        setOnTouchListener(new DoubleTapListener());
    }

    public void setMaxLength(int length) {
        maxLength = length;
        setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(length)});
    }

    public void setOnHideSoftInputListener(HideSoftInputListener listener) {
        this.hideSoftInputListener = listener;
    }

    private static String replaceEmtsTags(String content) {
        Matcher matcher = EMTS_PATTERN.matcher(content);
        while (matcher.find()) {
            // Only the last word counts, so "[emts]a b smile[/emts]" looks up "smile"; unknown
            // keys leave the tag text in place. The matcher scans the original string while
            // replacements go into content.
            String[] parts = matcher.group(1).split(" ");
            String emtsEmotion = parts[parts.length - 1];
            if (EmotionManager.getInstance().getEmotionMap().containsKey(emtsEmotion)) {
                Emotion emotion = EmotionManager.getInstance().getEmotionMap().get(emtsEmotion);
                content = content.replace(matcher.group(), emotion.tag);
            }
        }
        return content;
    }

    private static SpannableStringBuilder buildEmotionText(Context context, String content) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        Matcher matcher = EMOTION_PATTERN.matcher(content);

        while (matcher.find()) {
            String emotionName = matcher.group();
            // Brackets are stripped so [smile] is looked up as smile, while #123 is looked up as
            // is; tokens with no emotion stay plain text.
            if (emotionName.contains("[") && emotionName.contains("]")) {
                emotionName = emotionName.substring(1, emotionName.length() - 1);
            }
            Emotion emotion = EmotionManager.getInstance().getEmotion(emotionName);
            if (emotion != null) {
                Drawable drawable = EmotionManager.getInstance().createPngDrawable(emotion);
                // Width and height both use the chat_smily_height dimension, giving square images.
                drawable.setBounds(0, 0, (int) context.getResources().getDimension(R.dimen.chat_smily_height),
                        (int) context.getResources().getDimension(R.dimen.chat_smily_height));
                spannableStringBuilder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
                        matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Returns the end of the first ImageSpan found at position end, or end unchanged when there is
     * none.
     */
    private int getSpanEndAt(int end) {
        Editable editText = getEditableText();
        ImageSpan[] spans = editText.getSpans(end, end, ImageSpan.class);
        if (spans.length > 0) {
            end = editText.getSpanEnd(spans[0]);
        }
        return end;
    }
}
