/*
 * A collection of static Android UI helpers: version-checked resource lookups, window and system
 * UI flags, soft keyboard hiding, input filters, HTML links routed to a listener, and intent
 * launching that returns false on failure instead of throwing. Most helpers stand alone. openUrl
 * and openAppSettings both go through startActivitySafely. The nested ThrottledAction,
 * DebouncedClickListener and EditorActionHandler classes carry small amounts of per-instance state
 * for handling click and editor events.
 */
package com.netease.mpay.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.AuthManager;
import com.netease.mpay.Logger;
import com.netease.mpay.view.widget.PressedColorDrawable;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

public class AdUtils {

    /**
     * getIdentifier returns 0 when the system has no dimen with that name, and in that case, or on
     * any exception, the caller's default is returned unchanged.
     */
    public static int getStatusBarHeight(Context context, int defaultHeight) {
        try {
            Resources res = context.getResources();
            int result = res.getIdentifier("status_bar_height", "dimen", "android");

            if (result > 0) {
                defaultHeight = res.getDimensionPixelSize(result);
            }
        } catch (Throwable ignored) {
        }
        return defaultHeight;
    }

    @SuppressWarnings("deprecation")
    public static int getColor(Resources res, int id) {
        // API 23 added the theme-aware overload; passing null gives the same result as the older
        // call.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? res.getColor(id, null)
                : res.getColor(id);
    }

    private static Spanned fromHtml(String html) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(html,
                Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html);
    }

    /**
     * A view that is not a ViewStub is taken as already inflated and returned as is; a stub is
     * replaced in its parent by its layout, and the new view is returned.
     */
    public static View inflateViewStub(Activity context, View viewStub) {
        View result = viewStub;
        if (result != null && result instanceof ViewStub) {
            ViewStub stub = (ViewStub) result;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // From API 16 the stub inflates with the activity's own LayoutInflater rather than
                // one taken from the stub's context.
                stub.setLayoutInflater(context.getLayoutInflater());
            }
            result = stub.inflate();
        }
        return result;
    }

    public static void applyFadeTransition(Activity context) {
        if (context == null) {
            return;
        }
        context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void setNotFocusable(Window window) {
        if (window != null) {
            // While this flag is set, the window does not take key input focus; clearNotFocusable
            // removes it.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    public static void addAsciiOnlyFilter(EditText editText) {
        if (editText == null) {
            return;
        }

        // Replaces any filters already on the field. The filter rejects a whole insertion if the
        // UTF-8 byte count differs from the char count, so "é" (one char, two bytes) makes the
        // entire pasted or typed text become "".
        editText.setFilters(new InputFilter[]{new InputFilter() {

            private boolean hasMultiByteChars(String text) {
                boolean result = false;
                try {
                    int bytesLength = text.getBytes("UTF-8").length;
                    if (bytesLength != text.length())
                        result = true;
                } catch (UnsupportedEncodingException e) {
                    Logger.logException(e);
                }
                return result;
            }

            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned localDest, int localStart,
                                       int localEnd) {
                String currentPasteText = source.toString();
                return hasMultiByteChars(currentPasteText) ? "" : source;
            }
        }});
    }

    /**
     * Changing the transformation method can move the cursor, so afterwards the cursor is put back
     * at the end of a non-empty text; an empty field is left alone.
     */
    public static void togglePasswordVisibility(EditText editText, boolean visible, View imgShow, View imgHide) {
        if (visible) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            editText.setSelection(editText.getText().toString().length());
            imgShow.setVisibility(View.VISIBLE);
            imgHide.setVisibility(View.GONE);
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            imgShow.setVisibility(View.GONE);
            imgHide.setVisibility(View.VISIBLE);
        }
        String pwd = editText.getText().toString();
        int selection = TextUtils.isEmpty(pwd) ? 0 : pwd.length();
        if (selection > 0) {
            editText.setSelection(selection);
        }
    }

    public static void setImageOrRoundedBackground(ImageView imgView, Drawable drawable,
                                                   boolean isRounderBackground) {
        if (imgView == null || drawable == null) {
            return;
        }

        // In the rounded case the drawable becomes the view's background, wrapped in
        // PressedColorDrawable, after the old background resource is cleared; otherwise it is set
        // as the image.
        if (isRounderBackground) {
            imgView.setBackgroundResource(0);
            PressedColorDrawable pressedColorDrawable = new PressedColorDrawable(drawable);
            // setBackground exists only from API 16, and older versions fall back to the
            // deprecated setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                imgView.setBackground(pressedColorDrawable);
            } else {
                imgView.setBackgroundDrawable(pressedColorDrawable);
            }
        } else {
            imgView.setImageDrawable(drawable);
        }
    }

    /**
     * Swaps every URLSpan from the parsed HTML for a UrlClickSpan over the same range with the
     * same flags, so taps reach the listener instead of the default link handling; empty HTML
     * leaves the view untouched.
     */
    public static void setHtmlTextWithLinks(TextView view, String content,
                                            OnUrlClickListener listener) {
        Spanned spanned = fromHtml(content);
        if (!TextUtils.isEmpty(spanned)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
            URLSpan[] spans = builder.getSpans(0, spanned.length(), URLSpan.class);
            if (spans != null) {
                for (URLSpan span : spans) {
                    if (span != null) {
                        builder.setSpan(new UrlClickSpan(span, listener),
                                builder.getSpanStart(span),
                                builder.getSpanEnd(span), builder.getSpanFlags(span));
                        builder.removeSpan(span);
                    }
                }
            }
            view.setText(builder);
            // Without LinkMovementMethod the TextView would not pass taps on to the clickable
            // spans.
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Returns what the input method manager reports for the hide request, or false if it throws.
     * The callback is held weakly, so a pending receiver does not keep it alive, and it fires for
     * any result code on the thread whose Handler was created here.
     */
    public static boolean hideSoftInputWithCallback(Activity activity, final OnHideCallback callback) {
        final WeakReference<OnHideCallback> callbackRef = new WeakReference<>(callback);
        boolean result = false;
        InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            try {
                result = imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(),
                        0, new ResultReceiver(new Handler()) {
                            @Override
                            protected void onReceiveResult(int resultCode, Bundle result) {
                                super.onReceiveResult(resultCode, result);
                                OnHideCallback delayedCallback = callbackRef == null ? null : callbackRef.get();
                                if (delayedCallback != null) {
                                    delayedCallback.onHidden();
                                }
                            }
                        });
            } catch (Exception e) {
                // ignore it.
            }
        }
        return result;
    }

    /**
     * Carries the original link target and passes it to the listener on tap; a span with an empty
     * URL, or no listener, makes the tap do nothing.
     */
    private static class UrlClickSpan extends ClickableSpan {

        private URLSpan span;
        private OnUrlClickListener listener;

        UrlClickSpan(URLSpan span, OnUrlClickListener listener) {
            this.span = span;
            this.listener = listener;
        }

        @Override
        public void onClick(@NonNull View widget) {
            String url = span == null ? null : span.getURL();
            if (!TextUtils.isEmpty(url) && listener != null) {
                listener.onUrlClick(url);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // Keeps the link styling set by super but turns off the underline.
            ds.setUnderlineText(false);
        }
    }

    /**
     * State 0 is new, 1 is started and waiting, 2 is armed, and 3 is executed. A start whose check
     * fails executes at once. When the check passes, the action arms after 500 ms, or earlier
     * through cancel() or setReady(false), and then runs once on the next complete() or
     * setReady(true). For example, complete() at 200 ms does nothing, while complete() at 600 ms
     * runs onExecute and a second call does nothing.
     */
    public static abstract class ThrottledAction<T> {
        private int state = 0;

        public ThrottledAction() {

        }

        private void resetIfPending() {
            // The lock is the class object, so every ThrottledAction instance shares one lock for
            // these transitions.
            synchronized (ThrottledAction.class) {
                if (1 == state) {
                    state = 2;
                }
            }
        }

        private void completeIfReady() {
            boolean execute = false;
            synchronized (ThrottledAction.class) {
                if (2 == state) {
                    execute = true;
                    state = 3;
                }
            }
            // onExecute runs outside the lock, after state is already 3, so a concurrent
            // complete() cannot run it a second time.
            if (execute) {
                onExecute();
            }
        }

        public abstract void onExecute();

        public void setReady(boolean ready) {
            if (ready) {
                completeIfReady();
            } else {
                resetIfPending();
            }
        }

        public abstract boolean check(T param);

        public void complete() {
            completeIfReady();
        }

        public void start(T param) {
            state = 1;
            boolean ready = check(param);
            if (ready) {
                // Handler() binds to the calling thread's Looper, so start must be called on a
                // thread that has one, such as the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (1 == state) {
                            state = 2;
                        }
                    }

                }, 500);
            } else {
                state = 3;
                onExecute();
            }
        }

        public void cancel() {
            resetIfPending();
        }
    }

    /**
     * Treats GO, NEXT, SEND and DONE as a click on the listener and consumes those actions, even
     * with no listener; other actions return false and get the default handling.
     */
    public static class EditorActionHandler implements TextView.OnEditorActionListener {

        View.OnClickListener listener;

        public EditorActionHandler(View.OnClickListener listener) {
            this.listener = listener;
        }

        /**
         * Lets the caller fire the same listener directly, for example from a button.
         */
        public void notifyClick(TextView view) {
            if (listener != null) {
                listener.onClick(view);
            }
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean result = false;
            if (actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_NEXT
                    || actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_DONE) {
                if (listener != null) {
                    listener.onClick(v);
                }
                result = true;
            }
            return result;
        }
    }

    public interface OnHideCallback {
        void onHidden();
    }

    public interface OnUrlClickListener {
        void onUrlClick(String url);
    }

    public static boolean setButtonEnabled(Button button, boolean enabled) {
        if (button == null) {
            return false;
        }
        button.setEnabled(enabled);
        return true;
    }

    /**
     * Drops a click if AuthManager reports the API unavailable, if it comes within 1000 ms of the
     * last accepted click, or if the view is null or its activity is finishing. elapsedRealtime is
     * unaffected by wall-clock changes. Example: accepted at 5000 ms, a click at 5800 is dropped
     * and one at 6000 is accepted.
     */
    public static abstract class DebouncedClickListener implements View.OnClickListener {
        private long lastClickTime = 0;

        protected abstract void onSafeClick(View v);

        private boolean isViewFinishing(View v) {
            boolean finishing = true;
            if (v != null) {
                Context context = v.getContext();
                // A context that is not an Activity counts as not finishing.
                finishing = context instanceof Activity && ((Activity) context).isFinishing();
            }
            return finishing;
        }

        @Override
        public void onClick(View v) {
            if (!AuthManager.getInstance().isApiAvailable()) {
                return;
            }
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            if (isViewFinishing(v)) {
                Logger.log("invalid click, it's finishing");
                return;
            }
            // Only accepted clicks reset the 1000 ms window, so rapid dropped clicks do not extend
            // it.
            lastClickTime = SystemClock.elapsedRealtime();
            onSafeClick(v);
        }
    }

    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(Resources res, int id) {
        // The theme-aware overload is used from API 22.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 ? res.getDrawable(id)
                : res.getDrawable(id, null);
    }

    @SuppressWarnings("deprecation")
    public static ColorStateList getColorStateList(Resources res, int id) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? res.getColorStateList(id, null)
                : res.getColorStateList(id);
    }

    public static void hideSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static void clearNotFocusable(Window window) {
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    public static boolean isPasswordVisible(EditText editText) {
        // Any other transformation method, including none, counts as visible.
        return !(editText.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @SuppressWarnings("deprecation")
    public static void setImmersiveMode(Window window) {
        if (window != null) {
            try {
                View decorView = window.getDecorView();
                // API 12 through 18 get a single fixed visibility value; all other levels get the
                // full set of immersive fullscreen flags, replacing the flags already set.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB
                        && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    decorView.setSystemUiVisibility(8);
                } else {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            } catch (Throwable ignored) {
                Logger.logException(ignored);
            }
        }
    }

    /**
     * Null counts as destroyed. A finishing activity also counts, and from API 17 isDestroyed() is
     * checked as well.
     */
    public static boolean isActivityDestroyed(Activity activity) {
        boolean destroyed = true;
        if (activity != null) {
            destroyed = activity.isFinishing();
            if (!destroyed && 17 <= Build.VERSION.SDK_INT) {
                destroyed = activity.isDestroyed();
            }
        }
        return destroyed;
    }

    public static void setImmersiveFlags(Window window) {
        try {
            View decorView = window.getDecorView();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Unlike setImmersiveMode, this ORs onto the current flags so existing bits
                // survive, and below API 19 it does nothing. A null window fails inside the try
                // and is only logged.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } catch (Throwable ignored) {
            Logger.logException(ignored);
        }
    }

    public static void clearFullscreen(Activity activity) {
        try {
            Window window = activity.getWindow();
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Throwable ignored) {
            Logger.logException(ignored);
        }
    }

    /**
     * do/while(false) serves as a breakable block: null input, or an unresolved intent when
     * needResolve is set, exits with false; true means startActivity returned without throwing.
     */
    public static boolean startActivitySafely(Context context, @Nullable Intent i, boolean needResolve) {
        boolean result = false;
        do {
            if (context == null || i == null) {
                break;
            }
            if (needResolve) {
                // MATCH_DEFAULT_ONLY limits the check to activities that accept the default
                // category, which is what startActivity needs for an implicit intent.
                if (context.getPackageManager().resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                    break;
                }
            }
            try {
                context.startActivity(i);
                result = true;
            } catch (ActivityNotFoundException e) {
                Logger.logException(e);
            } catch (Exception e) {
                Logger.logException(e);
            }
        } while (false);
        return result;
    }

    /**
     * A null url fails inside Uri.parse and is logged, so the method returns false rather than
     * throwing.
     */
    public static boolean openUrl(Activity activity, String url) {
        boolean result = false;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            intent.setData(Uri.parse(url));
            result = startActivitySafely(activity, intent, true);
        } catch (NullPointerException e) {
            Logger.logException(e);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return result;
    }

    /**
     * Compares the display's width and height, so a square display counts as portrait, and any
     * failure defaults to landscape.
     */
    public static boolean isLandscape(Context context) {
        boolean isLandscape = true;
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            isLandscape = size.x > size.y;

        } catch (Throwable e) {
            Logger.logException(e);
        }
        return isLandscape;
    }

    public static boolean openAppSettings(Activity activity) {
        boolean result;

        try {
            Intent appSettingsIntent = new Intent();
            appSettingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Builds a "package:<own package>" URI so the settings screen opens on this app's
            // details page.
            appSettingsIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));

            result = AdUtils.startActivitySafely(activity, appSettingsIntent, true);
        } catch (Throwable ignored) {
            Logger.logException(ignored);
            result = false;
        }

        return result;
    }
}
