/*
 * Shows a numeric keypad that slides up into place and passes each key press to a single
 * KeyBoardListener. initView inflates the keypad and makes this view the click listener of itself
 * and of the keys in four rows, so every press arrives in onClick. show and hide share the shown
 * and animating flags and each runs a 300 ms translationY animation. onSizeChanged moves the view
 * down by its own height the first time it gets a height, so it starts out of sight.
 */
package com.netease.gameforums.ui.widget.keyboard;

import app.res.gen.forum.ids.LayoutIds;
import app.res.ids.ViewIds;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.gameforums.baselib.utils.StringUtil;

public class SimpleNumberInputKeyBoardView extends LinearLayout implements View.OnClickListener {


    /**
     * Stays true until the first non-zero height reaches onSizeChanged, so later size changes
     * leave the translation alone.
     */
    boolean firstLayout = true;
    /**
     * True while a show or hide animation runs. Both methods return early while it is set, so a
     * call made mid-animation is dropped, not queued.
     */
    boolean animating;
    boolean shown;
    KeyBoardListener listener;

    public SimpleNumberInputKeyBoardView(Context context) {
        this(context, null);
    }

    public SimpleNumberInputKeyBoardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public SimpleNumberInputKeyBoardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, LayoutIds.widget_simple_num_keyboard, this);
        // With a listener on the root, the keypad background also takes clicks. onClick ignores
        // them because the root is not a TextView.
        setOnClickListener(this);

        LinearLayout layoutRow1 = findViewById(ViewIds.layout_row_1);
        LinearLayout layoutRow2 = findViewById(ViewIds.layout_row_2);
        LinearLayout layoutRow3 = findViewById(ViewIds.layout_row_3);
        LinearLayout layoutRow4 = findViewById(ViewIds.layout_row_4);
        setupListener(layoutRow1, layoutRow2, layoutRow3, layoutRow4);

    }

    public void show() {
        if (animating) {
            return;
        }
        if (shown) {
            return;
        }
        shown = true;
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        // The end listener below clears itself because animate() returns the same animator each
        // time, and a stale listener would fire again on a later animation.
        animate().cancel();
        animate().translationY(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                shown = true;
                animate().setListener(null);
                animating = false;
            }
        }).start();
        animating = true;
    }

    public void hide() {
        if (animating) {
            return;
        }
        if (!shown) {
            return;
        }
        shown = false;
        animate().cancel();
        // Slides down by the current height, the same offset onSizeChanged uses for the hidden
        // position, then turns GONE when the animation finishes.
        animate().translationY(getHeight()).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
                animate().setListener(null);
                animating = false;
            }
        }).start();
        animating = true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.tv_del) {
            if (listener != null) {
                listener.onDelete();
            }
        } else if (v.getId() == ViewIds.tv_ok) {
            if (listener != null) {
                listener.onConfirm();
            }
        } else {
            // Any other key sends its label: a key showing "7" calls onInput("7"). Non-text views,
            // and keys whose text StringUtil.noEmpty rejects, send nothing.
            if (!(v instanceof TextView)) {
                return;
            }
            String value = ((TextView) v).getText().toString();
            if (!StringUtil.noEmpty(value)) {
                return;
            }
            if (listener != null) {
                listener.onInput(value);
            }
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Start hidden below the bottom edge until show() is called
        if (h > 0 && firstLayout) {
            firstLayout = false;
            setTranslationY(h);
        }
    }

    /**
     * Only direct children of each container get the listener; a key nested deeper inside a row
     * gets none.
     */
    void setupListener(ViewGroup... containers) {

        for (ViewGroup container : containers) {
            for (int i = 0; i < container.getChildCount(); i++) {
                container.getChildAt(i).setOnClickListener(this);
            }
        }
    }

    /**
     * Returns this so it can be chained after construction; a null listener silences all three
     * callbacks.
     */
    public SimpleNumberInputKeyBoardView setListener(KeyBoardListener listener) {
        this.listener = listener;
        return this;
    }

    public interface KeyBoardListener {

        void onInput(String value);

        void onDelete();

        void onConfirm();
    }


}
