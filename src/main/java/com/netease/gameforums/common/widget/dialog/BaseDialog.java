/*
 * Provides the base for the app's dialogs. In onCreate, a subclass builds its content view once,
 * binds it, receives the current mode through onModeChanged, and the window is sized once (80% of
 * screen width, wrap-content height, centered by default). The mode is an int from DialogMode;
 * setDialogMode calls onModeChanged only when the value actually changes. The positive and
 * negative dismiss helpers consult an optional DismissCondition, and without one they dismiss
 * whenever the dialog is showing.
 */
package com.netease.gameforums.common.widget.dialog;

import app.res.common.values.StyleRes2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.netease.gameforums.baselib.other.WeakHandler;
import com.netease.gameforums.baselib.utils.UIHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description:所有Dialog的基类
 */
public abstract class BaseDialog<L extends DismissCondition> extends Dialog {
    /**
     * Starts at DIALOG_MODE_DEFAULT until a constructor or setter changes it.
     */
    private int dialogMode = DialogMode.DIALOG_MODE_DEFAULT;

    private L dismissCondition;
    private String TAG = getClass().getSimpleName();

    private View contentView;//Dialog根布局

    private boolean layoutApplied;

    public BaseDialog setDialogMode(@DialogMode int newMode) {
        applyDialogMode(newMode, true);
        return this;
    }

    /**
     * With immediatelyUpdate false, only the value is recorded; this is meant for use before views
     * exist, because onCreate applies the stored mode after bindViews.
     */
    protected BaseDialog applyDialogMode(@DialogMode int newMode, boolean immediatelyUpdate) {
        boolean changed = (dialogMode != newMode);
        dialogMode = newMode;

        // Setting the same mode again triggers no callback.
        if (changed && immediatelyUpdate) {
            onModeChanged(newMode);
        }

        return this;
    }

    /**
     * With a condition set, the dialog is dismissed only if the condition returns true. The
     * isShowing check means calls on a dialog that is not on screen do nothing.
     */
    protected void dismissOnPositive() {
        if (dismissCondition != null) {
            if (dismissCondition.shouldDismissOnPositive() && isShowing()) {
                dismiss();
            }
        } else if (isShowing()) {
            dismiss();
        }
    }

    protected void dismissOnNegative() {
        if (dismissCondition != null) {
            if (dismissCondition.shouldDismissOnNegative() && isShowing()) {
                dismiss();
            }
        } else if (isShowing()) {
            dismiss();
        }
    }

    /**
     * May return null, in which case onCreate skips binding, setContentView and window sizing.
     */
    protected abstract View createContentView(@NonNull LayoutInflater inflater);

    protected abstract void onModeChanged(@DialogMode int mode);

    protected abstract void bindViews(@NonNull View root);

    public BaseDialog setDismissCondition(L condition) {
        dismissCondition = condition;
        return this;
    }

    private WeakHandler handler = new WeakHandler();

    protected BaseDialog(@NonNull Context context) {
        this(context, StyleRes2.BaseDialog);
    }

    protected BaseDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
    }


    protected int getDialogWidth() {
        // For example, a 1080 px wide screen gives round(864.0) = 864 px.
        return Math.round(UIHelper.getScreenWidth() * 0.8f);
    }

    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view is cached, so if onCreate runs again it reuses the same tree and bindViews sees
        // views that are already bound.
        if (contentView == null) {
            contentView = createContentView(LayoutInflater.from(getContext()));
        }

        if (contentView == null) {
            return;
        }

        bindViews(contentView);
        // Runs after bindViews, so subclasses can change the visibility of views they have just
        // looked up.
        onModeChanged(dialogMode);

        setContentView(contentView);

        Window window = getWindow();
        if (null == window) {
            return;
        }

        // The flag limits width, height and gravity to one application per instance, even if
        // onCreate runs again.
        if (!layoutApplied) {
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = getDialogWidth();
            wl.height = getDialogHeight();

            wl.gravity = getDialogGravity();
            window.setAttributes(wl);

            layoutApplied = true;
        }
    }

    /**
     * Source retention means only lint checks these values; at runtime any int can be passed, and
     * subclass switches see it unmatched.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DialogMode.DIALOG_MODE_DEFAULT, DialogMode.DIALOG_MODE_CONFIRM, DialogMode.DIALOG_MODE_CANCEL})
    public @interface DialogMode {
        int DIALOG_MODE_DEFAULT = 0x12;
        int DIALOG_MODE_CONFIRM = 0x10;
        int DIALOG_MODE_CANCEL = 0x11;
    }
}
