/*
 * Hosts a presenter chosen from the launching intent and forwards lifecycle, result, permission
 * and view-creation callbacks to it. onCreate builds the presenter, then parses its request and
 * applies orientation and window style before super.onCreate. If no presenter is found, a
 * placeholder with a null request is installed and the activity finishes at once. If the saved
 * state marks the activity as rebuilt, it also finishes. handlerReady gates configuration
 * forwarding. Touches away from the focused text field hide the soft keyboard.
 */
package com.netease.mpay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.view.widget.FloatEditorManager;
import com.netease.mpay.widget.AdUtils;

public class DelegateActivity extends FragmentActivity {

    /**
     * Assigned in onCreate before anything else runs, so the forwarding methods below can call it
     * without a null check.
     */
    BaseActivityPresenter handler;

    /**
     * Set after a normal create and on each focus gain, and cleared in onPause; only
     * onConfigurationChanged reads it.
     */
    private boolean handlerReady = false;

    private void applyLocale() {
        if (GlobalConfig.sdkConfig != null) {
            GlobalConfig.sdkConfig.applyTo(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On each touch-down, the focused EditText's window bounds are widened by 100 px on every
        // side that is at least 150 px from the screen edge. For a 300 px wide field at x=200 on a
        // 1080 px screen, left becomes 100 and right 600 (1080 - 500 = 580 > 150). A touch outside
        // that box hides the keyboard.
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null && v instanceof EditText) {
                int location[] = {0, 0};
                v.getLocationInWindow(location);
                //获取屏幕的宽和高
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                float eventX = event.getX();
                float eventY = event.getY();
                int left = location[0];
                if (left >= 150) {
                    left -= 100;
                }
                int top = location[1];
                if (top >= 150) {
                    top -= 100;
                }
                int right = location[0] + v.getWidth();
                if (displayMetrics.widthPixels - right > 150) {
                    right += 100;
                }
                int bottom = location[1] + v.getHeight();
                if (displayMetrics.heightPixels - bottom > 150) {
                    bottom += 100;
                }
                if (eventX < left || eventX > right || eventY < top || eventY > bottom) {
                    //点击位置不在输入框附近时 隐藏键盘
                    InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        // Any exception from the normal dispatch is logged, and the touch is reported as unhandled
        // instead of crashing the activity.
        try {
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            Logger.error(e);
            return false;
        }
    }

    @Override
    public void finish() {
        super.finish();

        AdUtils.applyFadeTransition(this);
        // The API state is refreshed here only when it is currently marked unavailable, in
        // contrast to onResume.
        if (!AuthManager.getInstance().isApiAvailable()) {
            AuthManager.getInstance().updateApiState(this, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The raw code and intent are also turned into a typed ActivityResult, so the presenter
        // receives both forms.
        handler.onActivityResult(requestCode, resultCode, data, ActivityResult.fromResult(resultCode, data));
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour and the fade run only when the presenter does not consume the
        // press.
        if (!handler.interceptBackPress()) {
            super.onBackPressed();

            AdUtils.applyFadeTransition(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyLocale();

        // Skipped before onCreate finishes and between onPause and the next focus gain.
        if (handlerReady) {
            handler.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyLocale();

        ActivityStateHelper.restoreState(this, savedInstanceState);

        handler = ActivityNavigator.Page.createHandler(this);
        // With no presenter, a placeholder is kept so the forwarding methods still have a handler
        // to call. super.onCreate must still run before finishing, as Android requires it in every
        // onCreate.
        if (handler == null) {
            handler = new BaseActivityPresenter(DelegateActivity.this) {
                @Override
                protected BaseRequest2 parseIntent(Intent intent) {
                    return null;
                }
            };
            super.onCreate(savedInstanceState);

            super.finish();
        } else {
            // The request is parsed and window styling applied before super.onCreate, so they
            // are in place before the base class restores state.
            handler.request = handler.parseIntent(getIntent());
            handler.applyOrientation();
            handler.applyWindowStyle();

            // Here onPostCreate runs before super.onCreate.
            handler.onPostCreate(savedInstanceState);

            super.onCreate(savedInstanceState);

            // A rebuilt activity is not continued: it shows a toast, finishes, and
            // handler.onCreate is never called.
            if (ActivityStateHelper.isRebuilt(savedInstanceState)) {
                Toast.makeText(this, R.string.netease_mpay__activity_rebuild, Toast.LENGTH_LONG).show();
                super.finish();
            } else {

                handlerReady = true;
                handler.onCreate(savedInstanceState);
            }
        }
    }


    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // The presenter may supply a view for any inflated tag; null falls back to the default
        // inflation.
        View v = handler.onCreateView(name, context, attrs);
        if (v == null) {
            v = super.onCreateView(name, context, attrs);
        }
        return v;
    }

    @Override
    protected void onDestroy() {
        handler.onDestroy();
        super.onDestroy();
        if (!AuthManager.getInstance().isApiAvailable()) {
            AuthManager.getInstance().updateApiState(this, true);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        handler.onDetachedFromWindow();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onNewIntent(Intent data) {
        handler.onNewIntent();

        super.onNewIntent(data);
    }

    @Override
    protected void onPause() {
        // The floating editor is released and configuration forwarding stops until focus returns.
        FloatEditorManager.getInstance().release();
        handlerReady = false;
        handler.onPause();
        super.onPause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        handler.onPostResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        handler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        applyLocale();
        super.onRestart();
        handler.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        handler.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, whatever the current state.
        AuthManager.getInstance().updateApiState(this, true);
        handler.applyWindowStyle();
        handler.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The helper writes into the same bundle that onCreate later passes to restoreState and
        // isRebuilt.
        ActivityStateHelper.saveState(outState);
        handler.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        handler.onStart();
    }

    @Override
    protected void onStop() {
        handler.onStop();
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        Logger.debug("onWindowFocusChanged:" + hasFocus);
        // Gaining focus reapplies the window style, re-enables configuration forwarding after
        // onPause cleared it, and refreshes the API state. A focus loss is only forwarded.
        if (hasFocus) {
            handler.applyWindowStyle();
            handlerReady = true;
            AuthManager.getInstance().updateApiState(this, true);
        }
        handler.onWindowFocusChanged(hasFocus);
    }

}
