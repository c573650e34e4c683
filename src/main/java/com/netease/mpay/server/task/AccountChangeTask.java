/*
 * Blocking task that asks the user whether to continue after an account change. execute receives a
 * login count. process moves to the UI thread and shows a warning dialog with OK and Cancel
 * buttons, and the chosen button becomes the Boolean result that execute returns.
 */
package com.netease.mpay.server.task;

import android.app.Activity;
import android.content.DialogInterface;

import com.netease.mpay.R;
import com.netease.mpay.StringUtils;
import com.netease.mpay.widget.AlertDialogs;

public class AccountChangeTask extends BaseTask<Integer, Boolean> {

    public interface ConfirmCallback {
        void onResult(boolean proceed);
    }

    /**
     * When logins is null the callback gets true at once and no dialog is shown. Otherwise the
     * warning text is built from userId and the login count, and OK reports true while Cancel
     * reports false. It must be called on the UI thread because it creates a dialog.
     */
    public static void showAccountChangedDialog(final Activity activity, final String userId, Integer logins, final ConfirmCallback callback) {
        if (logins == null) {
            callback.onResult(true);
        } else {
            new AlertDialogs(activity)
                .showDialog(StringUtils.getServerString(activity, userId, R.string.netease_mpay__login_account_changed_warning, logins),
                        activity.getString(R.string.netease_mpay__ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onResult(true);
                            }
                        },
                        activity.getString(R.string.netease_mpay__cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onResult(false);
                            }
                        }, false);
        }
    }

    public AccountChangeTask(Activity activity, String userId, String gameId) {
        super(activity, userId, gameId);
    }

    @Override
    protected void process(final Integer logins) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAccountChangedDialog(activity, userId, logins, new AccountChangeTask.ConfirmCallback() {
                    @Override
                    public void onResult(boolean proceed) {
                        setResult(proceed);
                    }
                });
            }
        });
    }
}
