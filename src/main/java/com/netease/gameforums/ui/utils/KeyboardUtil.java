/*
 * Shows and hides the soft keyboard and watches for it opening or closing. To show it, a task is
 * posted to the EditText after a delay; the task focuses the field, asks InputMethodManager to
 * show input and puts the cursor after any text. To watch visibility, a global layout listener is
 * hung on the activity's decor view. It infers the keyboard from how far the visible window frame
 * falls short of the content height, and is removed when the LifeCycleHolder destroy callback
 * fires. adjustViewForKeyboard builds on this listener to slide a view above the keyboard.
 */
package com.netease.gameforums.ui.utils;

import app.AppContext;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.netease.gameforums.baselib.utils.ActivityUtil;
import com.netease.gameforums.baselib.utils.LifeCycleHolder;

public class KeyboardUtil {

    public static void showKeyboard(final EditText editText) {
        showKeyboardDelayed(editText, 150);
    }

    public static void showKeyboardDelayed(final EditText editText, int delay) {
        if (editText == null) return;
        // Posted to the EditText's queue, so focus and showSoftInput run on the UI thread after
        // the delay.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, 0);
                }
                if (editText.getText() != null) {
                    String editStr = editText.getText().toString();
                    if (!TextUtils.isEmpty(editStr)) {
                        // The cursor moves to the end of the text; empty text leaves the selection
                        // alone.
                        editText.setSelection(editStr.length());
                    }
                }
            }
        }, delay);
    }

    public static void hideKeyboardFromActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Hiding needs a window token, taken from the focused view; with no focused view nothing
        // is hidden.
        View view = activity.getCurrentFocus();
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // HIDE_NOT_ALWAYS keeps a keyboard that was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hideKeyboardFromView(View view) {
        // Any exception, including one from a null view, is printed and swallowed.
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the application context, so it needs no view; returns false when the service is missing
     * or the call throws.
     */
    public static boolean isKeyboardActive() {
        boolean isActive = false;
        try {
            InputMethodManager imm =
                    (InputMethodManager) AppContext.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                isActive = imm.isActive();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isActive;
    }

    public interface KeyboardListener {
        void onKeyboardVisibilityChanged(Rect visibleRect, boolean isShow);
    }

    /**
     * 监听键盘显示状态, 并改变指定View的位置
     *
     * @param view     被调整位置的View
     * @param listener 监听者
     */
    public static void adjustViewForKeyboard(View view, @Nullable KeyboardListener listener) {
        if (view == null) {
            return;
        }

        Activity activity = ActivityUtil.getActivity(view.getContext());
        if (activity == null) return;

        KeyboardUtil.addKeyboardListener(activity, new KeyboardListener() {
            private int[] location = new int[]{0, 0};

            @Override
            public void onKeyboardVisibilityChanged(Rect visibleRect, boolean isShow) {
                if (isShow) {
                    // The screen position includes the current translation, so yDiff is the
                    // remaining gap between the view's bottom and the keyboard's top. For example,
                    // a keyboard top of 1200 with a view top of 1500 and height 100 gives -400,
                    // moving the view up 400 px.
                    view.getLocationOnScreen(location);
                    final int yDiff = visibleRect.top - (location[1] + view.getHeight());

                    // Cancelling first keeps translationYBy relative to where the view actually is
                    // now.
                    view.animate().cancel();
                    view.animate().translationYBy(yDiff).setDuration(300).start();
                } else {
                    // On hide, the view returns to its laid-out position.
                    view.animate().translationY(0).setDuration(200).start();
                }

                if (listener != null) {
                    listener.onKeyboardVisibilityChanged(visibleRect, isShow);
                }
            }
        });
    }

    /**
     * 判断键盘显示与隐藏
     */
    public static void addKeyboardListener(Activity activity, KeyboardListener keyboardListener) {
        if (activity == null || keyboardListener == null) {
            return;
        }

        final View decorView = activity.getWindow().getDecorView();
        final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            boolean keyboardShown;
            int lastHeight;
            Rect visibleFrame = new Rect();
            Rect contentRect = new Rect();

            @Override
            public void onGlobalLayout() {
                View contentView = decorView.findViewById(android.R.id.content);
                decorView.getWindowVisibleDisplayFrame(visibleFrame);
                // The content view's height stands for the screen height, falling back to the
                // decor view.
                final int screenHeight = (contentView == null ? decorView : contentView).getHeight();
                // The rectangle runs from the visible frame's bottom down to that height, and this
                // area below the visible frame is taken as the keyboard area.
                contentRect.set(visibleFrame.left, visibleFrame.bottom, visibleFrame.right, screenHeight);
                // The keyboard counts as shown if that area exceeds a quarter of the height and
                // the input method is active: height 2000 with a visible bottom of 1200 gives 800
                // > 500.
                boolean tempShow = contentRect.height() > screenHeight >> 2 && isKeyboardActive();

                if (tempShow != keyboardShown || contentRect.height() != lastHeight) {
                    //状态或键盘可视区间发生变化时才通知
                    keyboardShown = tempShow;
                    lastHeight = contentRect.height();
                    keyboardListener.onKeyboardVisibilityChanged(contentRect, tempShow);
                }
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // Ties removal to the activity: the destroy callback unregisters the listener from the
        // same decor view's observer.
        LifeCycleHolder.handle(activity, layoutListener, new LifeCycleHolder.Callback<ViewTreeObserver.OnGlobalLayoutListener>() {
            @Override
            public void onDestroy(@Nullable ViewTreeObserver.OnGlobalLayoutListener data) {
                if (data == null) return;
                decorView.getViewTreeObserver().removeOnGlobalLayoutListener(data);
            }
        });
    }
}
