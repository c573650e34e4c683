/*
 * Asks a guest user to confirm real-name details before the login result is passed on. With no
 * guest info, the listener gets the user info at once. Otherwise a non-cancelable dialog offers
 * Confirm, which needs the rules toggle selected and then binds the device, and Reset, which opens
 * a web module whose callback either supplies new user info or triggers a status check. Most
 * outcomes go through a ConfirmDialogHolder that dismisses the dialog and reports the latest user
 * info to the listener.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.mpay.ActivityNavigator;
import com.netease.mpay.AppSupport;
import com.netease.mpay.R;
import com.netease.mpay.AuthManager;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.WebLinkRequest;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.task.WebLinkTask;
import com.netease.mpay.server.request.BaseAuthRequest;
import com.netease.mpay.server.response.BalanceResponse;
import com.netease.mpay.server.response.Token;
import com.netease.mpay.server.response.UserInfoResponse;
import com.netease.mpay.view.widget.ViewToggle;
import com.netease.mpay.widget.AdUtils;
import com.netease.mpay.widget.AlertDialogs;

public class RealNameConfirmHelper {

    /**
     * Receives the user info that login should continue with. This is either the original info or
     * the info parsed from a web link's access code.
     */
    public interface ConfirmListener {
        void onResult(UserInfoResponse serverParams);
    }

    /**
     * Bundles the dialog, the listener and the current user info so the async callbacks share one
     * place to finish from.
     */
    private static class ConfirmDialogHolder {
        Dialog dialog;
        ConfirmListener listener;
        UserInfoResponse userInfo;

        ConfirmDialogHolder(Dialog dialog, ConfirmListener listener, UserInfoResponse initParams) {
            this.dialog = dialog;
            this.listener = listener;
            this.userInfo = initParams;
        }

        /**
         * The dismiss happens only while the dialog is still showing, so on the Confirm path,
         * where the dialog was already closed, this call just notifies. A null listener is
         * skipped.
         */
        void dismissAndNotify() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (listener != null) {
                listener.onResult(userInfo);
            }
        }

        /**
         * A null argument keeps the earlier user info. So if access-code parsing yields null, the
         * listener still receives the original info.
         */
        void updateAndNotify(UserInfoResponse serverParams) {
            if (serverParams != null) {
                this.userInfo = serverParams;
            }
            dismissAndNotify();
        }
    }

    Activity activity;
    String gameId;
    String sessionId;
    UserInfoResponse userInfo;
    ConfirmListener listener;

    public RealNameConfirmHelper(Activity activity, String gameId,
            String sessionId, UserInfoResponse userInfo, ConfirmListener listener) {
        this.activity = activity;
        this.gameId = gameId;
        this.sessionId = sessionId;
        this.userInfo = userInfo;
        this.listener = listener;
    }

    /**
     * Opens WebLinksActivity on a fixed target, using base params built from this game's current
     * config. It is used for the service-rule link.
     */
    private void showWebLink(ServiceRuleType.WebLinkTarget type) {
        ActivityNavigator.launch(activity, ActivityNavigator.Target.WebLinksActivity,
                new WebLinkRequest(new BaseRequest2.BaseParams(gameId, sessionId,
                        AuthManager.getInstance().getConfig(gameId)), type), null, null);
    }

    /**
     * Opens the ONLINE_MODULE target for the named module. The link callback is attached through
     * setPrepayOrder, so it is that callback which later reports onLink or onNoLink.
     */
    private void showWebLinkWithTitle(String title, final WebLinkTask.LinkCallback callback) {
        ActivityNavigator.launch(activity, ActivityNavigator.Target.WebLinksActivity,
                new WebLinkRequest(
                        new BaseRequest2.BaseParams(gameId, sessionId, AuthManager.getInstance()
                                .getConfig(gameId)), ServiceRuleType.WebLinkTarget.ONLINE_MODULE)
                        .setWebLinkModule(title).setPrepayOrder(callback), null, null);
    }

    /**
     * Without a listener nothing happens: no dialog is shown and no result is delivered.
     */
    public void showRealNameDialog() {
        if (listener == null) {
            return;
        }
        // A null userInfo skips the dialog and falls through to the else branch, which passes that
        // null on to the listener.
        if (userInfo != null && userInfo.hasGuestInfo()) {
            final Dialog dialog = AppSupport.createDialog(activity, true);
            // Because the dialog is not cancelable, back and outside taps do nothing. It can only
            // close through the flows below.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.netease_mpay__confirm_realname_dialog);
            final ConfirmDialogHolder holder = new ConfirmDialogHolder(dialog, listener, userInfo);

            {
                TextView message = (TextView) dialog.findViewById(R.id.netease_mpay__alert_message);
                message.setText(userInfo.guestInfo.message);
                // ScrollingMovementMethod lets a guest message longer than the view scroll inside
                // the TextView.
                message.setMovementMethod(new ScrollingMovementMethod());
            }

            final ViewToggle toggle;
            {
                View layout = dialog.findViewById(R.id.netease_mpay__registration_detail);
                // The rule_selected view comes first. Confirm only proceeds while that view is
                // visible, meaning the rules are ticked.
                toggle = new ViewToggle(
                        layout.findViewById(R.id.netease_mpay__rule_selected),
                        layout.findViewById(R.id.netease_mpay__rule_unselected), false);
                TextView tipsView = (TextView) layout.findViewById(R.id.netease_mpay__service_rule);
                // Html.fromHtml renders markup in the rule string. Tapping the text opens the
                // mobile service rule page.
                tipsView.setText(Html.fromHtml(activity.getString(R.string.netease_mpay__service_rule)));
                tipsView.setOnClickListener(new AdUtils.DebouncedClickListener() {
                    @Override
                    protected void onSafeClick(View view) {
                        showWebLink(ServiceRuleType.WebLinkTarget.MOBILE_SERVICE_RULE);
                    }
                });
            }

            {
                Button tv = (Button) dialog.findViewById(R.id.netease_mpay__alert_positive);
                tv.setText(R.string.netease_mpay__confirm);
                tv.setOnClickListener(new AdUtils.DebouncedClickListener() {
                    @Override
                    protected void onSafeClick(View view) {
                        // With the rules unticked, a hint asks the user to agree, and the dialog
                        // stays open for another try.
                        if (toggle != null && !toggle.isFirstVisible()) {
                            AlertDialogs alertDialogs = new AlertDialogs(activity);
                            alertDialogs
                                    .showAlert(activity
                                            .getString(R.string.netease_mpay__mobile_login_means_agree_hint));
                        } else {
                            // The dialog is closed before the bind starts. That is why the holder
                            // only notifies, rather than dismissing, when the bind finishes.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // The bind uses the mobile number and account name from the user info
                            // shown in the dialog.
                            DeviceBindTask bindTask = new DeviceBindTask(activity, gameId,
                                    sessionId, userInfo.mobile, userInfo.accountName,
                                    new ResponseCallback<Token>() {

                                        @Override
                                        public void onSuccess(Token result) {
                                            // A null Token or an empty value skips the alert, and
                                            // the listener is notified immediately.
                                            String message = result != null ? result.value : null;
                                            if (!TextUtils.isEmpty(message)) {
                                                AlertDialogs alert = new AlertDialogs(activity);
                                                // If there is a message, the listener is notified
                                                // only after the user taps OK on it.
                                                alert.showMessageOrCallback(message,
                                                        activity.getString(R.string.netease_mpay__ok),
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int which) {
                                                                holder.dismissAndNotify();
                                                            }
                                                        });
                                            } else {
                                                holder.dismissAndNotify();
                                            }
                                        }

                                        @Override
                                        public void onError(ApiError error, String message) {
                                            // A failed bind still reports the unchanged user info.
                                            // The error message is not shown here.
                                            holder.dismissAndNotify();
                                        }
                                    });
                            bindTask.start();
                        }
                    }
                });
            }

            {
                Button tv = (Button) dialog.findViewById(R.id.netease_mpay__alert_negative);
                tv.setText(R.string.netease_mpay__re_set);
                tv.setOnClickListener(new AdUtils.DebouncedClickListener() {
                    @Override
                    protected void onSafeClick(View view) {
                        // Reset opens the web module named by the guest info. The dialog stays
                        // open behind it.
                        showWebLinkWithTitle(userInfo.guestInfo.module, new WebLinkTask.LinkCallback() {

                            @Override
                            public void onNoLink() {
                                // With no link returned, the real-name status is queried to decide
                                // whether to finish.
                                UserStatusTask statusTask = new UserStatusTask(activity, gameId,
                                        sessionId, UserStatusTask.StatusType.CONFIRM_REALNAME_STATUS,
                                        new UserStatusTask.StatusCallback() {

                                            // If confirmed is false, nothing is called, so the
                                            // dialog stays open and the listener waits.
                                            @Override
                                            public void onSuccess(BalanceResponse result) {
                                                // 确认实名认证状态
                                                if (result.confirmed) {
                                                    // 已经实名成功, 验证成功
                                                    holder.dismissAndNotify();
                                                }
                                            }

                                            @Override
                                            public void onError(ResponseCallback.ApiError error, String message) {
                                                // A failed status query still finishes, with the
                                                // unchanged user info.
                                                holder.dismissAndNotify();
                                            }
                                        });
                                statusTask.start();
                            }

                            @Override
                            public void onLink(String accessCode) {
                                // The access code is parsed into fresh user info, which replaces
                                // the held info before notifying.
                                holder.updateAndNotify(BaseAuthRequest.parseUserInfo(accessCode));
                            }
                        });
                    }
                });
            }
        } else {
            // Called synchronously, with no dialog, passing the user info as received.
            listener.onResult(userInfo);
        }
    }
}
