/*
 * Drives a payment that continues in an external link. Subclasses start the flow and pass a
 * key/value response to handleLinkPayResponse, where the key is a start URL and the value is a
 * regular expression for the URL to open. A start URL that does not match is first loaded in the
 * embedded web view behind a spinner, until shouldOverrideUrlLoading sees a matching redirect. A
 * matching URL goes to a throttled action that opens it and ends the screen with a start result.
 * Window focus, resume and stop drive that action, and errors, back presses and the return button
 * move the FlowController between panels.
 */
package com.netease.mpay;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.PayResult;
import com.netease.mpay.intent.PrepayOrderRequest;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.response.KeyValueResponse;
import com.netease.mpay.widget.AdUtils;
import com.netease.mpay.widget.AlertDialogs;
import com.netease.mpay.widget.SpinnerDialog;
import com.netease.mpay.widget.webview.BaseWebViewActivity;

public abstract class BaseLinkPayActivity extends BaseWebViewActivity {

    /**
     * Built anew by each handleLinkPayResponse call that has a key. It is null until then, so the
     * lifecycle hooks skip it.
     */
    protected AdUtils.ThrottledAction callback;
    protected FlowController controller;
    /**
     * Kept so shouldOverrideUrlLoading can test later redirects against its value pattern. It is
     * set only after a non-empty key.
     */
    private KeyValueResponse linkPayResponse;

    /**
     * Created only while a non-matching start URL loads. check dismisses it once a URL is handed
     * on.
     */
    private SpinnerDialog loadingDialog;

    public BaseLinkPayActivity(FragmentActivity activity) {
        super(activity, R.layout.netease_mpay__channel_link_pay, R.id.netease_mpay__link_pay_webview);
    }

    /**
     * Overridable hook behind createRequest. The result must stay a PrepayOrderRequest because
     * onCreate casts request to it.
     */
    protected PrepayOrderRequest parseIntent(Intent intent) {
        return new PrepayOrderRequest(intent);
    }

    abstract void startPayFlow();

    abstract String getPluginTipsText();

    /**
     * Gate read in check: when it is false, the URL is not opened and check returns false.
     */
    abstract boolean isLinkPayEnabled();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // Created after super.onCreate and before startPayFlow, because the error and response
        // paths that follow call it.
        controller = new FlowController(activity);

        Button copyLinkButton = (Button) activity.findViewById(R.id.netease_mpay__link_pay_return);
        copyLinkButton.setText(R.string.netease_mpay__return);
        copyLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuitConfirm();
            }
        });

        TextView tips = (TextView) activity.findViewById(R.id.netease_mpay__link_pay_plugin_tips_plugin);
        if (tips != null) {
            tips.setText(getPluginTipsText());
        }

        // The prepay channel's name is the title, as the other pay screens set it; request must
        // be a PrepayOrderRequest, as createRequest returns, or this cast fails.
        super.setTitle(((PrepayOrderRequest) request).getPrepayChannelName());

        startPayFlow();
    }

    /**
     * Picks the dialog by error. An expired login ignores text, offers only OK and goes to the
     * fourth panel. ERR_RETRY offers retry, which reruns startPayFlow, or cancel, which goes to
     * the second panel. Any other error shows text and goes to the second panel after OK.
     */
    protected void showError(ResponseCallback.ApiError error, String text) {
        if (error.isLoginExpired()) {
            getToastWidget().showMessageOrCallback(activity.getString(R.string.netease_mpay__err_login_expired_and_login_again),
                    activity.getString(R.string.netease_mpay__ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            controller.showFourthPanel();
                        }
                    });
        } else if (ResponseCallback.ApiError.ERR_RETRY == error) {
            getToastWidget().showDialog(text,
                    activity.getString(R.string.netease_mpay__retry),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startPayFlow();
                        }
                    },
                    activity.getString(R.string.netease_mpay__cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            controller.showSecondPanel();
                        }
                    }, false);
        } else {
            getToastWidget().showMessageWithListener(text, activity.getString(R.string.netease_mpay__ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            controller.showSecondPanel();
                        }
                    });
        }
    }

    protected void handleLinkPayResponse(KeyValueResponse response) {
        // With no start URL there is nothing to open, so the flow falls back to the second panel
        // and callback keeps its previous value.
        if (response == null || TextUtils.isEmpty(response.key)) {
            controller.showSecondPanel();
            return;
        }

        callback = new AdUtils.ThrottledAction<String>() {

            @Override
            public void onExecute() {
                // The pay went on in the opened link: the screen ends with the start result.
                new PayResult.PayStartResult().finishActivity(activity);
            }

            @Override
            public boolean check(String args) {
                Window window = activity.getWindow();
                if (window != null) {
                    // Clears fullscreen. setFlags writes only the bits in the FLAG_FULLSCREEN
                    // mask, and FLAG_FORCE_NOT_FULLSCREEN has none of them, so that bit ends up
                    // off.
                    window.setFlags(
                            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                activity.findViewById(R.id.netease_mpay__link_pay_layout).setVisibility(View.VISIBLE);
                // Short-circuit evaluation: when link pay is disabled, openUrl is never called.
                return isLinkPayEnabled() && AdUtils.openUrl(activity, args);
            }
        };

        linkPayResponse = response;

        // The start URL does not match the expected pattern yet: load it in the web view
        // and wait for a matching redirect in shouldOverrideUrlLoading.
        if (!TextUtils.isEmpty(linkPayResponse.value)
                && !linkPayResponse.key.matches(linkPayResponse.value)) {
            // The spinner can be cancelled, but not by touching outside it. Cancelling it sends
            // the flow to the third panel.
            loadingDialog = SpinnerDialog.create(activity, true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    controller.showThirdPanel();
                }
            });
            loadingDialog.show();
            webView.loadUrl(linkPayResponse.key);
            return;
        }

        // Either the key already matches or no pattern was given, such as an empty value, so the
        // key is started directly without the web view.
        callback.start(response.key);
    }

    /**
     * Left empty, so the title set in onCreate is not changed through this hook.
     */
    @Override
    public void changeNavigationTitle(String title) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (callback != null) {
            // Readiness tracks window focus. While callback is null, as before any response, focus
            // changes are ignored.
            callback.setReady(hasFocus);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (callback != null) {
            // Resume marks the action complete and onStop cancels it.
            callback.complete();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (callback != null) {
            callback.cancel();
        }
    }

    @Override
    public boolean interceptBackPress() {
        // Back is always consumed and replaced by the quit confirmation.
        showQuitConfirm();
        return true;
    }

    @Override
    public boolean isImmersive() {
        // Behaves like interceptBackPress: the base result is discarded, the quit confirmation is
        // shown and true is returned.
        super.isImmersive();
        showQuitConfirm();
        return true;
    }

    private void showQuitConfirm() {
        // Once the activity is destroyed nothing is shown, so back presses are still consumed
        // with no dialog.
        if (!isActivityDestroyed()) {
            AlertDialogs alertDialogs = new AlertDialogs(activity);

            String msg = activity.getString(R.string.netease_mpay__mpay_trade_quit_tip),
                    n = activity.getString(R.string.netease_mpay__continue),
                    p = activity.getString(R.string.netease_mpay__return);
            // Continue moves the flow to the third panel. Return passes a null listener, so this
            // code adds no action to it.
            alertDialogs.showDialog(msg, n, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    controller.showThirdPanel();
                }
            }, p, null, true);
        }
    }

    @Override
    protected BaseRequest2 createRequest(Intent intent) {
        return parseIntent(intent);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // URLs matching the response's pattern are handed to the callback instead of being loaded
        if (!TextUtils.isEmpty(url)
                && url.matches(linkPayResponse.value)) {
            if (callback != null) {
                callback.start(url);
            }
            // Returning true keeps the web view from loading the matched URL itself.
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
