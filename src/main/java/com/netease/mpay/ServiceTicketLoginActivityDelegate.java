/*
 * Runs a web sign-in page and turns the ticket it returns into a login. onCreate loads the cached
 * account entry that provides loginUrl and callbackUrl, sets a scaled background image on the
 * WebView, and loads loginUrl with a Device-Id header. Navigation is watched in
 * shouldOverrideUrlLoading: a callbackUrl hit with a non-empty "ST" parameter is submitted through
 * BattleNetLoginTask. Success reports a UserInfoResult to the request; failure either cancels or
 * offers a retry dialog. Back steps through web history before it cancels, and the progress bar
 * tracks page load.
 */
package com.netease.mpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.netease.mpay.intent.AuthCallbackRequest;
import com.netease.mpay.intent.AuthCancelResult;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.UserInfoResult;
import com.netease.mpay.login2.BaseLoginTask;
import com.netease.mpay.login2.BattleNetLoginTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.response.AccountInfo;
import com.netease.mpay.server.response.LoginChannelList;
import com.netease.mpay.server.response.UserInfoResponse;
import com.netease.mpay.widget.AlertDialogs;
import com.netease.mpay.widget.AppInfo;
import com.netease.mpay.widget.BitmapUtils;
import com.netease.mpay.widget.UrlUtils;
import com.netease.mpay.widget.webview.BaseWebViewActivity;

import java.util.HashMap;
import java.util.Map;

public class ServiceTicketLoginActivityDelegate extends BaseWebViewActivity {
    /**
     * Set in onCreate and read again on every navigation, where its callbackUrl decides which URL
     * carries the ticket.
     */
    private AccountInfo loginConfig;
    private ProgressBar progressBar;

    public ServiceTicketLoginActivityDelegate(FragmentActivity activity) {
        super(activity, R.layout.netease_mpay__login_battle_net, R.id.netease_mpay__login_web_page);
    }

    protected AuthCallbackRequest parseParams(Intent intent) {
        return new AuthCallbackRequest(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes after super.onCreate because it needs request for the game id.
        loginConfig = LoginChannelList.fromCache(activity, request.getGameId()).getAccountInfo(18);

        // Any failure while building the background is logged and ignored, so the login page still
        // loads on a plain transparent view.
        try {
            webView.setBackgroundColor(Color.TRANSPARENT);
            Resources resources = activity.getResources();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The locked-orientation check picks the landscape or portrait image. Width is the
            // screen width minus the action-bar panel dimension, and height is the full screen
            // height; for example, 1080 px wide with a 144 px dimension gives a 936 px target.
            Bitmap bitmap = BitmapUtils.decodeResourceScaled(resources, AppSupport.isScreenOrientationLocked(request.getConfig().mScreenOrientation)
                    ? R.drawable.netease_mpay__img_src_bg_battle_net_landscape
                    : R.drawable.netease_mpay__img_src_bg_battle_net_portrait,
                    displayMetrics.widthPixels - resources.getDimensionPixelSize(R.dimen.netease_mpay__action_bar_panel_height_48),
                    displayMetrics.heightPixels, true);
            // setBackground exists from API 16; older devices use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                webView.setBackground(new BitmapDrawable(resources, bitmap));
            } else {
                webView.setBackgroundDrawable(new BitmapDrawable(resources, bitmap));
            }
        } catch (Throwable e) {
            Logger.log(e);
        }

        progressBar = (ProgressBar) activity.findViewById(R.id.netease_mpay__progress);

        // The header-map overload of loadUrl exists from API 8; below that the page loads without
        // the Device-Id header.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Device-Id", AppInfo.getDeviceId(activity));
            webView.loadUrl(loginConfig.loginUrl, extraHeaders);
        } else {
            webView.loadUrl(loginConfig.loginUrl);
        }
    }

    @Override
    protected BaseRequest2 parseIntent(Intent intent) {
        return parseParams(intent);
    }

    @Override
    public void closeWindow() {
        // Closing always finishes with AuthCancelResult, whether from back press or elsewhere.
        new AuthCancelResult().finishActivity(activity);
    }

    @Override
    public boolean interceptBackPress() {
        // Back is always consumed: it steps back in web history while possible and only then
        // cancels.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            closeWindow();
        }
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar hides; any lower value shows it if hidden and sets the new progress.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // On the callback URL, take the "ST" ticket from the query and submit it
        if (!TextUtils.isEmpty(url) && UrlUtils.isUrlMatch(loginConfig.callbackUrl, url)) {
            try {
                Uri uri = Uri.parse(url);
                final String serviceTicket = uri.getQueryParameter("ST");
                // A callback URL without a ticket, or one that throws while parsing, falls through
                // to the default handling.
                if (!TextUtils.isEmpty(serviceTicket)) {
                    submitServiceTicket(serviceTicket);
                    // Returning true stops the WebView from loading the callback URL itself.
                    return true;
                }
            } catch (NullPointerException e) {
                Logger.log(e);
            } catch (UnsupportedOperationException e) {
                Logger.log(e);
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * Submits the ticket; the retry button calls this method again with the same ticket, so each
     * retry starts a new task.
     */
    private void submitServiceTicket(final String serviceTicket) {
        new BattleNetLoginTask(activity, request.getGameId(), request.getUserType(), ((AuthCallbackRequest) request).toLoginOptions(), serviceTicket, new BaseLoginTask.AuthCallback() {
            @Override
            public void onSuccess(String deviceId, UserInfoResponse response) {
                ((AuthCallbackRequest) request).showResult(activity, new UserInfoResult(deviceId, response));
            }

            @Override
            public void onFailure(ResponseCallback.ApiError error, String message) {
                // An empty failure message cancels silently; a non-empty one shows a dialog whose
                // retry resubmits and whose return cancels.
                if (TextUtils.isEmpty(message)) {
                    ((AuthCallbackRequest) request).showResult(activity, new AuthCancelResult());
                } else {
                    (new AlertDialogs(activity)).showDialog(message,
                            activity.getString(R.string.netease_mpay__retry), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    submitServiceTicket(serviceTicket);
                                }
                            }, activity.getString(R.string.netease_mpay__return), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ((AuthCallbackRequest) request).showResult(activity, new AuthCancelResult());
                                }
                            }, false);
                }
            }

        }).execute();
    }

}
