/*
 * Presents the account-choice screen reached when a scanned QR code asks to log in to a game, then
 * confirms that login for the chosen account. onCreate sets up the account store and dialog
 * helper, and initLoginView inflates the layout, binds the views and shows either the
 * stored-account view or the no-account view; a configuration change reruns initLoginView. The
 * login button and the "other" link either reuse a stored token through SignBindTask or start a
 * fresh login through AuthManager, passing authCallback. handleResult also routes a UserInfoResult
 * into that callback. The callback re-resolves the account from refreshed storage and calls
 * startAccountCheck, which ends the screen with a UserInfoResult or routes failures to dialogs.
 * selectedAccount is the state that all these paths read and replace.
 */
package com.netease.mpay.codescanner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.mpay.AccountActionHandler;
import com.netease.mpay.AuthManager;
import com.netease.mpay.AuthenticationCallback;
import com.netease.mpay.R;
import com.netease.mpay.User;
import com.netease.mpay.data.AccountSession;
import com.netease.mpay.data.util.ProtocolUtils;
import com.netease.mpay.intent.ActionRequest;
import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.AuthCallbackRequest;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.CloseResult;
import com.netease.mpay.intent.DefaultResult;
import com.netease.mpay.intent.QrScanResultRequest;
import com.netease.mpay.intent.ReLoginResult;
import com.netease.mpay.intent.UserInfoResult;
import com.netease.mpay.login.model.AccountInfo3;
import com.netease.mpay.login.model.LoginConfig;
import com.netease.mpay.login.model.LoginHelper;
import com.netease.mpay.login2.BaseLoginTask;
import com.netease.mpay.login2.RealnameVerifyTask;
import com.netease.mpay.login2.SignBindTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.response.LoginChannelList;
import com.netease.mpay.server.response.ScanCodeResponse;
import com.netease.mpay.server.response.UserInfoResponse;
import com.netease.mpay.view.widget.WelcomeBackPopup;
import com.netease.mpay.widget.AdUtils;
import com.netease.mpay.widget.AlertDialogs;
import com.netease.mpay.widget.ListWidgets;

public class ScanCodeLoginActivity extends AccountActionHandler {

    private ImageView chosenTypeLogo;
    private TextView chosenUsername;
    private LinearLayout accountContainer;
    private ListView userList;

    private Resources resources;
    private AccountSession accountStore;
    /**
     * Stored account list, reloaded from accountStore in initLoginView, showAccountView and
     * onLoginSuccess; positions in the dropdown index straight into accountList.accounts.
     */
    private LoginConfig accountList;
    /**
     * Account the login button acts on. It survives configuration changes because initLoginView
     * does not reset it, so showAccountView only looks up the current account when it is still
     * null.
     */
    private AccountInfo3 selectedAccount;


    /**
     * Dropdown of stored accounts, created lazily and recreated whenever it is not showing.
     */
    private PopupWindow userPopup;
    private AlertDialogs messageDialog;

    private Button loginButton;

    /**
     * Cleared by initLoginView when storage has no accounts; the login button then starts a full
     * login instead of using selectedAccount.
     */
    private boolean hasAccounts = true;
    private boolean pendingRefresh = false;

    private TextView titleView;

    private AuthenticationCallback authCallback = new AuthenticationCallback() {
        @Override
        public void onLoginSuccess(User user) {
            // Reload from storage so an account just written by the login flow can be found.
            accountList = accountStore.accounts().refreshConfig();
            selectedAccount = null;
            // Matches on both loginType and token; there is no break, so if several entries match,
            // the last one wins.
            for (AccountInfo3 accountInfo : accountList.accounts) {
                if (accountInfo.loginType == user.loginType && null != accountInfo.token && accountInfo.token.equals(user.token)) {
                    selectedAccount = accountInfo;
                }
            }
            // No stored entry carries the new token, so the screen ends with a ReLoginResult
            // carrying the no-user message.
            if (null == selectedAccount) {
                new ReLoginResult(activity.getResources().getString(R.string.netease_mpay__scancode_err_login_no_user), false
                ).finishActivity(activity);
            } else {
                showSelectedAccount(selectedAccount);
                // The scan response carried by the request is what the real-name check confirms
                // for this account.
                startAccountCheck(selectedAccount.accountId, ((QrScanResultRequest) request).response);
            }
        }

        @Override
        public void onLogout(String accountId) {
        }

        @Override
        public void onReachAASTimeout() {
        }

        @Override
        public void onAASLeftTime(boolean isRobot, long timeoutOrLeftTime) {

        }

        @Override
        public void onGuestBindSuccess(User user) {

        }

        @Override
        public void onDialogFinish() {

        }

        @Override
        public void onRealNameVerified() {

        }
    };

    public ScanCodeLoginActivity(FragmentActivity activity) {
        super(activity);
    }

    private void setLoginTitle() {
        super.setTitle(resources.getString(R.string.netease_mpay__login));
    }

    private class UserListClickListener extends AdUtils.DebouncedClickListener {

        @Override
        public void onSafeClick(View v) {
            showUserListPopup();
        }
    }

    @SuppressLint("InflateParams")
    private void showUserListPopup() {
        // There is no dropdown once the activity is destroyed; initLoginView also skips building
        // the account list then.
        if (isActivityDestroyed()) {
            return;
        }
        // A popup that is already showing is reused. Otherwise a new one is built as wide as the
        // account row and dropped 5 pixels below it, focusable so that touches go to it.
        if (null == userPopup || !userPopup.isShowing()) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.netease_mpay__login_popup_user_list, null);
            userPopup = new PopupWindow(layout, accountContainer.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
            userPopup.setFocusable(true);
            userPopup.setOutsideTouchable(false);
            userPopup.setBackgroundDrawable(AdUtils.getDrawable(activity.getResources(), R.drawable.netease_mpay__edit_view));
            userPopup.showAsDropDown(accountContainer, 0, 5);
        }
        // The list is rebound on every call, so it reflects the current accountList even when the
        // popup was reused.
        userList = (ListView) userPopup.getContentView().findViewById(R.id.netease_mpay__login_list);
        ListWidgets.ArrayListAdapter.ViewBinder<AccountInfo3> binder = new ListWidgets.ArrayListAdapter.ViewBinder<AccountInfo3>() {
            @Override
            public void bind(View view, AccountInfo3 item, int position) {
                bindAccountItem(view, item);
            }
        };
        new ListWidgets.LoadMoreHelper<>(activity,
                userList, accountList.accounts, R.layout.netease_mpay__login_scancode_dropdown_item, binder);
        userList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                if (null != userPopup && userPopup.isShowing()) {
                    userPopup.dismiss();
                }
                // position indexes accountList.accounts directly, matching the list given to
                // LoadMoreHelper above.
                final AccountInfo3 account = accountList.accounts.get(position);
                Handler handler = new Handler();

                // The selection is applied 60 ms later on a Handler for the calling thread, after
                // the dismiss call.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSelectedAccount(account);
                    }
                }, 60);
            }
        });
    }

    /**
     * Rebuilt on every configuration change. The layout is re-inflated and the views rebound
     * before the destroyed check. Once destroyed, accountList and hasAccounts are left as they were.
     */
    private void initLoginView() {

        activity.setContentView(R.layout.netease_mpay__login_scancode_account);
        setLoginTitle();

        bindViews();

        if (isActivityDestroyed()) {
            return;
        }

        // Read again on every rebuild, because accounts may have been added or invalidated since
        // the last one.
        accountList = accountStore.accounts().getConfig();

        // Example: a null config or zero accounts selects the no-account layout; one or more
        // accounts selects the picker. hasAccounts is only ever set false, here.
        if (null != accountList && accountList.accounts.size() >= 1) {
            showAccountView();
        } else {
            hasAccounts = false;
            showNoAccountView();
        }
    }

    private void handleLoginError(final ResponseCallback.ApiError err, final String error) {
        // AuthManager gets the first chance to handle the error, using the request without its
        // callback; onFallback runs for errors it leaves to this screen.
        AuthManager.getInstance().handleError(activity, ((QrScanResultRequest) request).withoutCallback(), err, selectedAccount, null, 6, new AuthManager.FallbackCallback() {
            @Override
            public void onFallback() {
                // A logout error means the stored token is dead: it is cleared so the next attempt
                // takes the fresh-login branch, and the user is asked before relogging.
                if (ResponseCallback.ApiError.ERR_LOGOUT == err) {
                    selectedAccount.token = null;
                    showReloginDialog(error);
                } else {
                    showErrorDialog(error);
                }
            }
        });
    }

    private void startAccountCheck(String accountId, ScanCodeResponse scanCodeResponse) {
        // Checks real-name status for this account against the scan response; the game id, user
        // type and extra data come from the launching QrScanResultRequest.
        new RealnameVerifyTask(activity, ((QrScanResultRequest) request).getGameId(), ((QrScanResultRequest) request).getUserType(), accountId, scanCodeResponse, ((QrScanResultRequest) request).extraData, new RealnameVerifyTask.RealnameVerifyCallback() {
            @Override
            public void onSuccess(String sessionId, AccountInfo3 accountInfo3) {
                // The welcome text is built from the game name in the scan response before the
                // popup is shown.
                String notice = activity.getString(R.string.netease_mpay__login_scancode_login_success_welcome_back_template, ((QrScanResultRequest) request).response.gameName);
                new WelcomeBackPopup(activity, ((QrScanResultRequest) request).getGameId(), accountInfo3.displayName, accountInfo3.loginType, ((QrScanResultRequest) request).getUserType()
                ).showWebLoginSuccess(accountInfo3.welcomeName, accountInfo3.welcomeDetail, notice);
                // Ends the screen with the session id and verified account, which the launching
                // presenter receives as its activity result.
                new UserInfoResult(sessionId, accountInfo3).finishActivity(activity);
            }

            @Override
            public void onError(ResponseCallback.ApiError err, String error) {
                handleLoginError(err, error);
            }
        }).execute();

    }

    /**
     * Must run after each setContentView, since a new inflation replaces every view and listener
     * bound here.
     */
    private void bindViews() {

        chosenTypeLogo = (ImageView) activity.findViewById(R.id.netease_mpay__login_chosen_type_logo);
        chosenUsername = (TextView) activity.findViewById(R.id.netease_mpay__login_chosen_username);
        userList = (ListView) activity.findViewById(R.id.netease_mpay__login_list);
        accountContainer = (LinearLayout) activity.findViewById(R.id.netease_mpay__login_popup_list);

        activity.findViewById(R.id.netease_mpay__login_with_other).setOnClickListener(new AdUtils.DebouncedClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // Starts a full login for a different account; authCallback receives its success.
                AuthManager.getInstance().login(activity, (((QrScanResultRequest) request).getParams()), ActionRequest.ActionType.SCAN_CODE_OTHER_LOGIN, null, null, authCallback, null);
            }
        });

        loginButton = (Button) activity.findViewById(R.id.netease_mpay__login_login);

        loginButton.setOnClickListener(new LoginButtonListener());

        titleView = (TextView) activity.findViewById(R.id.netease_mpay__login_scancode_title);
    }

    private void showSelectedAccount(final AccountInfo3 accountInfo) {
        // A null argument falls back to the first stored account when the list is not empty. This
        // is how onResume and showAccountView choose a default.
        if (null == accountInfo && accountList.accounts.size() > 0) {
            selectedAccount = accountList.accounts.get(0);
        } else {
            selectedAccount = accountInfo;
        }
        chosenUsername.setText(selectedAccount.displayName);

        // The avatar comes from the cached channel list entry for the account's loginType, not
        // from the account itself.
        LoginChannelList.fromCache(activity, ((QrScanResultRequest) request).getGameId())
                .getAccountInfo(selectedAccount.loginType)
                .loadAvatar(activity, ((QrScanResultRequest) request).getGameId(), chosenTypeLogo);
    }

    /**
     * Despite its parameter name, this compares against accountId. A null or empty argument never
     * matches, so the result is null.
     */
    private AccountInfo3 findAccountByName(String username) {
        AccountInfo3 account = null;
        for (AccountInfo3 accountInfo : accountList.accounts) {
            if (!TextUtils.isEmpty(username) && TextUtils.equals(username, accountInfo.accountId)) {
                account = accountInfo;
                break;
            }
        }
        return account;
    }

    private void showReloginDialog(String error) {
        // The dialog cannot be cancelled (last argument false). OK retries with selectedAccount,
        // whose token was just cleared; Cancel ends the screen with a DefaultResult.
        messageDialog.showDialog(error, resources.getString(R.string.netease_mpay__ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loginWithAccount(selectedAccount);
            }
        }, resources.getString(R.string.netease_mpay__cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new DefaultResult().finishActivity(activity);
            }
        }, false);
    }

    private void showErrorDialog(String error) {
        messageDialog.showAlert(error);
    }

    private class LoginButtonListener extends AdUtils.DebouncedClickListener {
        @Override
        public void onSafeClick(View v) {
            // Three cases: no stored accounts starts a full login; a selected account without a
            // token relogs it; otherwise the saved token is exchanged through SignBindTask.
            if (!hasAccounts) {
                AuthManager.getInstance().login(activity, (((QrScanResultRequest) request).getParams()), ActionRequest.ActionType.SCAN_CODE_LOGIN, null, null, authCallback, null);
            } else if (TextUtils.isEmpty(selectedAccount.token)) {
                loginWithAccount(selectedAccount);
            } else {
                new SignBindTask(activity, ((QrScanResultRequest) request).getGameId(), ((QrScanResultRequest) request).getUserType(), selectedAccount, true, new BaseLoginTask.AuthCallback() {
                    @Override
                    public void onSuccess(String sessionId, UserInfoResponse data) {
                        // The response goes to AuthManager with authCallback attached to the
                        // request.
                        AuthManager.getInstance().handleLoginResponse(activity, ((QrScanResultRequest) request).withCallback(authCallback), sessionId, data, null, null, null);
                    }

                    @Override
                    public void onFailure(final ResponseCallback.ApiError err, final String error) {
                        // The failed account is invalidated in storage for this user type before
                        // AuthManager sees the error.
                        accountStore.accounts().invalidate(selectedAccount.accountId, ((QrScanResultRequest) request).getUserType());
                        AuthManager.getInstance().handleError(activity, ((QrScanResultRequest) request).withCallback(authCallback), err, selectedAccount, null, null, new AuthManager.FallbackCallback() {
                            @Override
                            public void onFallback() {
                                // Unlike handleLoginError, a logout here clears the token and
                                // relogs at once, without a confirmation dialog.
                                if (ResponseCallback.ApiError.ERR_LOGOUT == err) {
                                    selectedAccount.token = null;
                                    loginWithAccount(selectedAccount);
                                } else {
                                    showErrorDialog(error);
                                }
                            }
                        });
                    }
                }, null
                ).execute();
            }
        }
    }

    /**
     * Hides the picker and the "other" link and relabels the button, matching the full-login
     * branch of the login button.
     */
    private void showNoAccountView() {
        accountContainer.setVisibility(View.GONE);
        loginButton.setText(R.string.netease_mpay__login_login_immediately);
        activity.findViewById(R.id.netease_mpay__login_with_other_line).setVisibility(View.GONE);
        activity.findViewById(R.id.netease_mpay__login_with_other).setVisibility(View.GONE);
        titleView.setText(resources.getString(R.string.netease_mpay__scancode_no_account));
    }

    private void showAccountView() {
        activity.findViewById(R.id.netease_mpay__login_with_other_line).setVisibility(View.VISIBLE);
        accountContainer.setVisibility(View.VISIBLE);
        accountContainer.setOnClickListener(new UserListClickListener());
        // Reloaded here as well as in initLoginView, so the dropdown and the lookup below use the
        // same list.
        accountList = accountStore.accounts().getConfig();

        // The title names both the app and the game taken from the scan response.
        String tmp = String.format(resources.getString(R.string.netease_mpay__scancode_title_game_template), ((QrScanResultRequest) request).response.appName, ((QrScanResultRequest) request).response.gameName);
        titleView.setText(tmp);

        if (null == selectedAccount) {
            // The stored current-account name is matched against accountId. If nothing matches,
            // showSelectedAccount falls back to the first account.
            selectedAccount = findAccountByName(accountList.getCurrentAccountName());
        }

        showSelectedAccount(selectedAccount);
    }

    protected QrScanResultRequest createParams(Intent intent) {
        return new QrScanResultRequest(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout is rebuilt, but selectedAccount is kept, so the same account stays chosen.
        initLoginView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resources = activity.getResources();
        // The store is scoped to the game id from the request; every account read and invalidation
        // on this screen goes through it.
        accountStore = new AccountSession(activity, ((QrScanResultRequest) request).getGameId());

        messageDialog = new AlertDialogs(activity);
        initLoginView();
    }

    void bindAccountItem(View convertView, AccountInfo3 item) {
        ImageView userLogo = (ImageView) convertView.findViewById(R.id.netease_mpay__login_input_type_logo);
        TextView username = (TextView) convertView.findViewById(R.id.netease_mpay__login_username);
        TextView type = (TextView) convertView.findViewById(R.id.netease_mpay__login_type);

        username.setText(item.displayName);
        LoginChannelList.fromCache(activity, ((QrScanResultRequest) request).getGameId())
                .getAccountInfo(item.loginType).loadAvatar(activity, ((QrScanResultRequest) request).getGameId(), userLogo);
        // The type column shows the numeric loginType as text.
        type.setText(String.valueOf(item.loginType));
    }

    @Override
    protected void handleResult(ActivityResult activityResult) {

        // Null results are ignored. A UserInfoResult from a child login feeds the same
        // onLoginSuccess path as direct logins, and a ReLoginResult only shows its reason as a
        // toast.
        if (null == activityResult || null == authCallback) {
            return;
        }

        if (activityResult instanceof UserInfoResult) {
            authCallback.onLoginSuccess(new User((UserInfoResult) activityResult));
        } else if (activityResult instanceof DefaultResult) {
            authCallback.onDialogFinish();
        } else if (activityResult instanceof ReLoginResult) {
            toast(((ReLoginResult) activityResult).reason);
        }
    }

    public void loginWithAccount(AccountInfo3 accountInfo) {
        // A null account skips this branch. SMS-based accounts on channels that support mobile
        // login restart as a mobile login, with the message that the login has expired.
        if (null!=accountInfo && LoginHelper.isLoginBySms(accountInfo) && ProtocolUtils.supportsMobileLogin(accountInfo.loginType)) {
            AuthManager.getInstance().login(activity, ((QrScanResultRequest) request).getParams(), ActionRequest.ActionType.SCAN_CODE_OTHER_LOGIN, activity.getString(R.string.netease_mpay__err_login_expired_and_login_by_mobile), null, authCallback, null);
        } else {
            // Otherwise the channel options are built from the account's loginType and its saved
            // data. The child login's result is forwarded into this presenter's onActivityResult,
            // which leads to handleResult.
            AuthManager.ChannelOptions channelOptions = new AuthManager.ChannelOptions(accountInfo.loginType, true, false).applyResponse(accountInfo);
            AuthManager.getInstance().loginWithOptions(activity, new AuthCallbackRequest(((QrScanResultRequest) request).getParams(), null, channelOptions.url, false),
                    channelOptions, 6, new AuthManager.ActivityResultCallback() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult activityResult) {
                            ScanCodeLoginActivity.this.onActivityResult(requestCode, resultCode, data, activityResult);
                        }
                    });
        }
    }

    @Override
    protected BaseRequest2 parseIntent(Intent intent) {
        return createParams(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-resolve the selected account after a pending refresh, falling back to the first one
        if (pendingRefresh && hasAccounts) {
            // Re-resolves by accountId against the list; an account no longer found becomes null.
            if (null != selectedAccount) {
                selectedAccount = findAccountByName(selectedAccount.accountId);
            }

            // With the account gone, showSelectedAccount(null) selects the first stored account.
            if (null == selectedAccount) {
                showSelectedAccount(selectedAccount);
            }
            pendingRefresh = false;
        }
    }

    @Override
    public boolean isImmersive() {
        // Answering this query also ends the flow with a CloseResult before deferring to the base
        // class.
        new CloseResult().finishActivity(activity);
        return super.isImmersive();
    }
}
