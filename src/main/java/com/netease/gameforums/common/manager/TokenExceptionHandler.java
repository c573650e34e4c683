/*
 * Turns server token errors into blocking confirm dialogs and the follow-up navigation.
 * handleTokenException subscribes the activity to the shared token-exception live data and routes
 * each error code to one of three handlers. Each handler builds a non-cancelable dialog whose
 * positive action reopens home or reports the role state, then finishes the activity unless it
 * requires login. The singleton remembers the highest code already handled, so repeated or lower
 * codes are dropped until resetCode is called.
 */
package com.netease.gameforums.common.manager;

import app.res2.StringRes2;

import android.app.Dialog;

import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.modules.circle.HomeReopener;
import com.netease.gameforums.common.modules.circle.ResultCallbackService;
import com.netease.gameforums.common.widget.dialog.BackInterceptDialog;
import com.netease.gameforums.common.widget.dialog.CommonAlertDialog;
import com.netease.gameforums.common.widget.dialog.DismissCondition;
import com.netease.gameforums.net.entity.BaseResponseData;
import com.netease.gameforums.net.event.TokenExceptionManager;

/**
 * 处理token相关的异常
 */
public enum TokenExceptionHandler {
    INSTANCE;
    /**
     * Highest error code acted on so far; starts at 0 and only grows, except through resetCode.
     */
    private int curDialogCode;

    /**
     * Shown when the session is kicked: the positive action logs out and reopens home on the "me"
     * tab.
     */
    public void handleKickSession(final NEBaseAppActivity activity) {
        activity.dismissLoadingDialog();
        DismissCondition dismissCondition = new BackInterceptDialog() {
            // Returning true lets the dialog close after the action has run.
            @Override
            public boolean shouldDismissOnPositive() {
                activity.dismissLoadingDialog();
                LoginManager.INSTANCE.logout();
                (ModuleManager.INSTANCE.getService(HomeReopener.class)).openHomeOnMeTab(activity);
                if (!activity.isLoginRequired()) {
                    activity.finish();
                }
                return true;
            }
        };

        Dialog dialog = CommonAlertDialog.createFromResources(activity, StringRes2.token_duplicate_title, StringRes2.token_duplicate, CommonAlertDialog.DialogMode.DIALOG_MODE_CONFIRM, dismissCondition);
        // Touch-outside and back cancel are both off, so the positive button is the only way out
        // of the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        try {
            dialog.show();
        } catch (Exception ingored) {
            // If the window cannot be shown, a toast replaces the dialog and the positive action
            // runs at once, so logout and navigation still happen.
            UIHelper.toast(StringRes2.token_duplicate);
            dismissCondition.shouldDismissOnPositive();
        }
    }

    public void handleTokenException(NEBaseAppActivity activity) {
        if (activity == null) {
            return;
        }
        // The observer is bound to the activity's lifecycle, so it stops when the activity is
        // destroyed.
        TokenExceptionManager.INSTANCE.getTokenExceptionNELiveData().observe(activity, exception -> {
            // The activity gets the first chance to consume the error; if it does, curDialogCode
            // stays unchanged.
            if (activity.handleResponseError(exception)) {
                return;
            }
            int errorCode = exception.getErrorCode();
            // Only a strictly higher code passes, so a burst of the same error yields one dialog.
            if (errorCode > curDialogCode) {
                curDialogCode = errorCode;
            } else {
                return;
            }
            // Codes other than these three still raise curDialogCode but show nothing.
            switch (errorCode) {
                case BaseResponseData.UNBIND:
                    handleUnBind(activity);
                    break;
                case BaseResponseData.SESSION_TIMEOUT:
                    handleKickSession(activity);
                    break;
                case BaseResponseData.TOKEN_TIMEOUT:
                    handleTokenInvalidated(activity);
                    break;
            }
        });
    }

    /**
     * Used for an expired token: the positive action reopens home through the token-refreshing
     * entry point instead of logging out.
     */
    public void handleTokenInvalidated(final NEBaseAppActivity activity) {
        activity.dismissLoadingDialog();
        DismissCondition dismissCondition = new BackInterceptDialog() {
            @Override
            public boolean shouldDismissOnPositive() {
                activity.dismissLoadingDialog();
                (ModuleManager.INSTANCE.getService(HomeReopener.class)).openHomeRefreshingToken(activity);
                if (!activity.isLoginRequired()) {
                    activity.finish();
                }
                return true;
            }
        };

        Dialog dialog = CommonAlertDialog.createFromResources(activity, StringRes2.token_invalidated, StringRes2.token_invalidated_tips, CommonAlertDialog.DialogMode.DIALOG_MODE_CONFIRM, dismissCondition);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        try {
            dialog.show();
        } catch (Exception ingored) {
            UIHelper.toast(StringRes2.token_invalidated_tips);
            dismissCondition.shouldDismissOnPositive();
        }
    }

    /**
     * Used for an unbind error; the dialog cannot be dismissed without running the positive
     * action.
     */
    protected void handleUnBind(final NEBaseAppActivity activity) {
        activity.dismissLoadingDialog();
        DismissCondition dismissCondition = new BackInterceptDialog() {
            @Override
            public boolean shouldDismissOnPositive() {
                activity.dismissLoadingDialog();
                // The role count picks the callback, either roles left or no roles left.
                if (ToolUtil.sizeOf(RoleManager.INSTANCE.getRoles()) > 0) {
                    (ModuleManager.INSTANCE.getService(ResultCallbackService.class)).onRolesLeft(activity);
                } else {
                    (ModuleManager.INSTANCE.getService(ResultCallbackService.class)).onNoRolesLeft(activity);
                }
                if (!activity.isLoginRequired()) {
                    activity.finish();
                }
                return true;
            }
        };
        Dialog dialog = CommonAlertDialog.createFromResources(activity, StringRes2.token_unbind_title, StringRes2.token_unbind_msg, CommonAlertDialog.DialogMode.DIALOG_MODE_CONFIRM, dismissCondition);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        try {
            dialog.show();
        } catch (Exception ingored) {
            UIHelper.toast(StringRes2.token_unbind_msg);
            dismissCondition.shouldDismissOnPositive();
        }
    }

	/**
	 * Lets codes equal to or lower than the last handled one be shown again.
	 */
	public void resetCode() {
		curDialogCode = 0;
	}
}
