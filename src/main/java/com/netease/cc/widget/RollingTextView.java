/*
 * Shows a line of text as a horizontal row of TextSwitchers, one per character, so that each
 * character can roll to a new value on its own. updateText walks every index of the old and new
 * text. It hands each new character to updateSwitcher, which reuses the switcher already at that
 * index or appends a new one from createSwitcher. Indexes past the new length are blanked and set
 * to GONE but stay in the list for later reuse. Each switcher's tag holds the character it now
 * shows, and only switchers whose tag differs get new text, animated or not as the caller asks.
 */
package com.netease.cc.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.netease.ccgroomsdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 此控件设计思路如下：
 * 由若干TextSwitcher（简称ts）组成一行TextView，根据所要展示的文本长度来控制ts个数。参照后续文本的变化情况，尽量复用ts。文本变短时的多余ts使其隐藏，
 * 变长时创建新的ts加入布局。
 */
public class RollingTextView extends LinearLayout {

    // 当前正在展示的文本
    private CharSequence currentText = "";
    // 要显示的文本
    private CharSequence targetText = "";

    // 文本字号（像素）
    private float textSize;
    private int textColor;
    /**
     * Animation resources loaded into every switcher made by createSwitcher; defaults come from
     * the library's rolling in/out animations.
     */
    private int inAnimRes;
    private int outAnimRes;

    /**
     * Index i holds the switcher for character i; the list only grows, and entries at or past the
     * current text length are GONE.
     */
    private List<TextSwitcher> switchers;

    public RollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public RollingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    @SuppressLint("CustomViewStyleable")
    private void readAttributes(Context context, AttributeSet attrs) {
        // The default size of 12 is taken as pixels, matching the COMPLEX_UNIT_PX unit used in
        // makeView.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ccgroomsdk__RollingTextView);
        CharSequence text;
        try {
            text = a.getText(R.styleable.ccgroomsdk__RollingTextView_ccgroomsdk__txt);
            textSize = a.getDimension(R.styleable.ccgroomsdk__RollingTextView_ccgroomsdk__txtSize, 12);
            textColor = a.getColor(R.styleable.ccgroomsdk__RollingTextView_ccgroomsdk__txtColor, Color.WHITE);
            inAnimRes = a.getResourceId(R.styleable.ccgroomsdk__RollingTextView_ccgroomsdk__inAnim, R.anim.ccgroomsdk__anim_rolling_text_in);
            outAnimRes = a.getResourceId(R.styleable.ccgroomsdk__RollingTextView_ccgroomsdk__outAnim, R.anim.ccgroomsdk__anim_rolling_text_out);
        } finally {
            // Recycled in finally so the TypedArray is released even if a lookup throws.
            a.recycle();
        }

        setOrientation(LinearLayout.HORIZONTAL);
        // Must exist before updateText runs, because updateSwitcher reads and grows this list.
        switchers = new ArrayList<>();
        if (text != null && text.length() > 0) {
            // Initial XML text is shown at once (pushNumber false), with no roll-in animation at
            // inflation.
            updateText(text, false);
        }
    }

    public void setText(CharSequence text) {
        // Public updates always animate the characters that change.
        updateText(text, true);
    }

    /**
     * pushNumber true rolls changed characters with the in/out animations; false swaps them
     * instantly; null is treated as empty text.
     */
    public void updateText(CharSequence text, boolean pushNumber) {
        CharSequence newText = text;
        if (newText == null) {
            newText = "";
        }

        targetText = newText;
        // Returning early on equal text leaves every switcher untouched, so repeated calls with
        // the same value do not replay animations.
        if (currentText.equals(targetText)) {
            return;
        }

        final int oldLen = currentText.length();
        final int newLen = targetText.length();
        // Covers both lengths: "123" to "45" gives count 3, so indexes 0 and 1 are updated and
        // index 2 is hidden.
        final int count = Math.max(oldLen, newLen);
        Log.i("RollingTextView", "setText(" + text + ") oldText:" + currentText + ", oldLen:" + oldLen
                + ", newText:" + targetText + ", newLen:" + newLen
                + ", list:" + switchers.size() + ", id:" + getId());

        for (int i = 0; i < count; i++) {
            if (i < newLen) {
                //更新或添加ts
                char ch = targetText.charAt(i);
                updateSwitcher(i, ch, pushNumber);
            } else {
                //隐藏多余的ts
                TextSwitcher ts = switchers.get(i);
                // Within this branch i is below the old length, so a switcher already exists at i.
                if (ts != null) {
                    ts.setCurrentText("");
                    // The '\b' tag marks the slot as empty, so when this index is reused it
                    // differs from any shown character and new text is always applied.
                    ts.setTag('\b');
                    if (ts.getVisibility() == View.VISIBLE) {
                        ts.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Updated only after all switchers match, so the next call diffs against what is on
        // screen.
        currentText = newText;
    }

    /**
     * Because updateText visits indexes in order and every index below the old length already has
     * a switcher, a missing switcher is always at index == size and is appended at the end.
     */
    private void updateSwitcher(int index, char newChar, boolean pushNumber) {
        if (index < switchers.size()) {
            //复用ts
            TextSwitcher ts = switchers.get(index);
            // Every switcher gets a char tag when created, so this cast does not meet an untagged
            // switcher.
            char oldChar = (char) ts.getTag();
            // Only changed characters roll: "128" to "129" animates index 2 alone, while indexes 0
            // and 1 just stay visible.
            if(newChar!=oldChar){
                applyText(ts, String.valueOf(newChar), pushNumber);
                ts.setTag(newChar);
            }

            if (ts.getVisibility() != View.VISIBLE) {
                ts.setVisibility(View.VISIBLE);
            }
            Log.i("RollingTextView", "addTextSwitcher(" + (index) + ", " + newChar + ") reuse TextSwitcher tag:" + ts.getTag() + ", list:" + switchers.size() + ", id:" + getId());
        } else {
            //添加新ts
            TextSwitcher ts = createSwitcher();
            applyText(ts, String.valueOf(newChar), pushNumber);
            ts.setTag(newChar);
            // The view and the list use the same index so child order matches character order.
            addView(ts, index);
            switchers.add(index, ts);
            Log.i("RollingTextView", "addTextSwitcher(" + (index) + ", " + newChar + ") add TextSwitcher  list:" + switchers.size());
        }
    }

    private TextSwitcher createSwitcher() {
        // The application context is used for the switcher, its TextViews and its animations.
        final Context context = getContext().getApplicationContext();
        TextSwitcher ts = new TextSwitcher(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The factory builds each TextView the switcher flips between, all styled with this view's
        // size and colour.
        ts.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                TextView tv = new TextView(context);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tv.setTextColor(textColor);
                tv.setIncludeFontPadding(false);
                // Centres each character inside the switcher's frame so in and out text overlap
                // during the roll.
                lp.gravity = Gravity.CENTER;
                tv.setLayoutParams(lp);
                return tv;
            }
        });
        ts.setLayoutParams(layoutParams);
        // Each switcher gets its own loaded Animation objects.
        ts.setInAnimation(AnimationUtils.loadAnimation(context, inAnimRes));
        ts.setOutAnimation(AnimationUtils.loadAnimation(context, outAnimRes));

        return ts;
    }

    /**
     * setText plays the out animation on the shown view and the in animation on the other;
     * setCurrentText replaces the text without animating; a null target is ignored.
     */
    private void applyText(TextSwitcher target, CharSequence textToApply, boolean setTextWithAnim) {
        if (target == null) {
            return;
        }
        if (setTextWithAnim) {
            target.setText(textToApply);
        } else {
            target.setCurrentText(textToApply);
        }
    }
}
