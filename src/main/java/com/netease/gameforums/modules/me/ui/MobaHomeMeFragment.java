/*
 * Shows the user's home tab in one of two states, each inflated lazily from a ViewStub: a
 * logged-in view run by LoginViewManager and a logged-out view run by UnLoginViewManager. initView
 * inflates only the stub that matches the current login state; the other manager is created when
 * its stub first inflates. Login events drive the switch: action 1 stores the login info in the
 * background, 5 fetches game resources and then calls showLoginView, and errors or onLogout show
 * the logged-out stub. viewManagerPair keeps both managers, so bringing one forward cancels
 * loading in the other.
 */
package com.netease.gameforums.modules.me.ui;

import app.rx.RxUtils;
import app.base.common.res.values.LayoutIds;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2;
import com.netease.gameforums.baselib.utils.MutablePair;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.manager.account.UserManager;
import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.common.manager.resource.GameResourceFetcher;
import com.netease.gameforums.common.model.login.LoginEventInfo;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.modules.fragment.BaseHomeFragment;
import com.netease.gameforums.modules.me.ui.viewmanager.LoginViewManager;
import com.netease.gameforums.modules.me.ui.viewmanager.LoginStateListener;
import com.netease.gameforums.modules.me.ui.viewmanager.UnLoginViewManager;
import com.netease.gameforums.ui.utils.ViewUtil;

public class MobaHomeMeFragment extends BaseHomeFragment {

    @BindView(R.id.stub_login)
    ViewStub loginViewStub;
    @BindView(R.id.stub_unlogin)
    ViewStub unLoginViewStub;

    private LoginViewManager loginViewManager;
    private UnLoginViewManager unLoginViewManager;
    private MutablePair<LoginStateListener, LoginStateListener> viewManagerPair;

    @Override
    public void onLoginEvent(@NonNull LoginEventInfo event) {
        switch (event.actionCode) {
            case 1:
                // A login action without loginInfo counts as failed: the error is shown and the
                // session is logged out instead of opening the dialog.
                if (event.loginInfo == null) {
                    UIHelper.toast(event.errorMessage);
                    LoginManager.INSTANCE.logout();
                    break;
                }
                showLoadingDialog(true);
                // onLoginSuccess runs off the main thread; if it throws, onError logs out. The
                // loading dialog shown above is closed by a later event 4, 5 or error, not here.
                RxUtils.runInBackground(new ResultCallback2<Void>() {
                    @Override
                    public void onCall(Void ignored) {
                        UserManager.INSTANCE.onLoginSuccess(event.loginInfo);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LoginManager.INSTANCE.logout();
                    }
                });
                break;

            case 4:
                dismissDialogIfShowing();
                break;

            case 5:
                dismissDialogIfShowing();
                GameResourceFetcher.fetchResources(this, new FragmentRefreshCallback(this));
                break;
            default:
                // Other action codes are ignored unless the event reports an error.
                if (event.isError()) {
                    dismissDialogIfShowing();
                    LoginManager.INSTANCE.logout();
                    UIHelper.toast(event.errorMessage);
                }
        }
    }

    @Override
    public void onLogout() {
        ViewUtil.setVisibilityAll(View.GONE, loginViewStub);
        // Android's ViewStub inflates itself the first time it is made visible, so this can
        // trigger the inflate listener from initView and create unLoginViewManager before
        // releaseViewManager runs.
        ViewUtil.setVisibilityAll(View.VISIBLE, unLoginViewStub);
        releaseViewManager(unLoginViewManager);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_moba_home_me;
    }

    @Override
    protected void initView(View view) {
        // The listeners are set before the inflate() calls below so the first inflation already
        // creates a manager; the null checks stop a second inflate from replacing it.
        loginViewStub.setOnInflateListener((stub, inflated) -> {
            if (loginViewManager == null) {
                loginViewManager = new LoginViewManager(inflated, this);
                loginViewManager.updateLoginState();

                // Whichever stub inflates first creates the pair with the other slot null; the
                // second stub fills its own slot later.
                if (viewManagerPair == null) {
                    viewManagerPair = MutablePair.create(loginViewManager, null);
                } else {
                    viewManagerPair.first = loginViewManager;
                }
            }
        });
        unLoginViewStub.setOnInflateListener((stub, inflated) -> {
            if (unLoginViewManager == null) {
                unLoginViewManager = new UnLoginViewManager(inflated, this);
                unLoginViewManager.updateLoginState();

                if (viewManagerPair == null) {
                    viewManagerPair = MutablePair.create(null, unLoginViewManager);
                } else {
                    viewManagerPair.second = unLoginViewManager;
                }
            }
        });

        if (LoginManager.INSTANCE.isAppLogin()) {
            loginViewStub.inflate();
        } else {
            unLoginViewStub.inflate();
        }
    }

    @Override
    public void onDestroy() {
        // Both managers clear their memory before the fields are nulled and super.onDestroy runs.
        if (loginViewManager != null) {
            loginViewManager.clearMemory();
        }
        if (unLoginViewManager != null) {
            unLoginViewManager.clearMemory();
        }
        loginViewManager = null;
        unLoginViewManager = null;
        super.onDestroy();
    }


    public void showLoginView(Void aVoid) {
        ViewUtil.setVisibilityAll(View.GONE, unLoginViewStub);
        ViewUtil.setVisibilityAll(View.VISIBLE, loginViewStub);
        releaseViewManager(loginViewManager);
    }

    /**
     * Despite the name, nothing is freed: the given manager refreshes its state and the opposite
     * manager stops loading. Example: with both stubs inflated, showLoginView calls
     * loginViewManager.updateLoginState, then, since it is pair.first and pair.second is set,
     * unLoginViewManager.cancelLoading. A null manager or pair does nothing.
     */
    private void releaseViewManager(LoginStateListener viewManager) {
        if (!(viewManager != null && viewManagerPair != null)) {
            return;
        }
        viewManager.updateLoginState();
        if (viewManager == viewManagerPair.first && viewManagerPair.second != null) {
            viewManagerPair.second.cancelLoading();
        }
        if (viewManager == viewManagerPair.second && viewManagerPair.first != null) {
            viewManagerPair.first.cancelLoading();
        }
    }

    @Override
    public void onRoleChanged(RoleTable role) {
        super.onRoleChanged(role);
        // A null role is handled as a logout; any other role replays action 5, which closes the
        // dialog and reloads resources before showing the logged-in view.
        if (role == null) {
            onLogout();
        } else {
            onLoginEvent(new LoginEventInfo(5));
        }
    }
}
