/*
 * Base fragment that mirrors the app activity base. It exposes the same empty login, logout, user
 * and role hooks and the same response-checking request transformer. It differs in three ways: it
 * binds to the login observers in initData rather than during argument parsing, and it does not
 * register with the token-exception handler. Requests are tied to the view lifecycle instead of
 * the whole fragment. The loading dialog is a LoadingDialog built from the fragment's context.
 * showDialogMessage updates its text only when the base's loadingDialog field holds that type.
 */
package com.netease.gameforums.common.base;

import android.app.Dialog;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.app.rxlife.RxLifeCycle;
import com.netease.gameforums.common.manager.login.LoginObservers;
import com.netease.gameforums.common.manager.login.LogoutCallback;
import com.netease.gameforums.common.manager.login.LoginEventCallback;
import com.netease.gameforums.common.manager.login.RoleTableCallback;
import com.netease.gameforums.common.manager.login.UserTableCallback;
import com.netease.gameforums.common.model.login.LoginEventInfo;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.model.table.account.UserTable;
import com.netease.gameforums.common.net.ResponseCheckConsumer;
import com.netease.gameforums.common.widget.dialog.LoadingDialog;
import com.netease.gameforums.net.rx.TransformerProvider;
import com.netease.gameforums.ui.base.NEBaseLibFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import shared.core.lib.common.rx.scheduler.RxSchedulers;

public abstract class NEBaseAppFragment extends NEBaseLibFragment implements LoginEventCallback,
        LogoutCallback, UserTableCallback, RoleTableCallback,TransformerProvider {
    /**
     * Ignored when loadingDialog is null or not a LoadingDialog.
     */
    public void showDialogMessage(String message){
        if(loadingDialog instanceof LoadingDialog){
            ((LoadingDialog)loadingDialog).setMessage(message);
        }
    }
    @Override
    public void onLoginEvent(@NonNull LoginEventInfo loginInfo) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onUserChanged(UserTable user) {

    }

    @Override
    public void onRoleChanged(RoleTable role) {

    }

    @Override
    public <M> ObservableTransformer<M, M> createTransformer() {
        return new ObservableTransformer<M, M>() {

            @Override
            public ObservableSource<M> apply(Observable<M> upstream) {
                // Binding to DESTROY_VIEW rather than DESTROY disposes requests once the view is
                // torn down. A fragment kept without a view, for example on the back stack, then
                // receives no results for views that no longer exist.
                return upstream.doOnNext(new ResponseCheckConsumer<M>())
                        .compose(RxSchedulers.<M>applySchedulers())
                        .compose(NEBaseAppFragment.this.<M>bindUntilEvent(RxLifeCycle.FragmentEvent.DESTROY_VIEW));
            }
        };
    }

    @Override
    protected void initData() {
        // Overrides the base initData to do only the login binding. Subclasses that override this
        // must keep the binding.
        LoginObservers.bind(this);
    }

    @Override
    protected Dialog createLoadingDialog() {
        // Uses getContext(), so the dialog belongs to the hosting activity's context.
        return LoadingDialog.create(getContext());
    }
}
