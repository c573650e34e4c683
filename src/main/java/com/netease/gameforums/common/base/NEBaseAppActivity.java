/*
 * Base activity that ties each screen to login state and to its request pipelines. While parsing
 * arguments it registers the screen with the login observers and the token-exception handler. The
 * login, logout, user and role callbacks are empty hooks for subclasses to override.
 * createTransformer sends each emitted response through a response check, the shared schedulers
 * and disposal on destroy. The loading dialog is a LoadingDialog, and the show methods change its
 * message or action only when the base's dialog is that type.
 */
package com.netease.gameforums.common.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.app.rxlife.RxLifeCycle;
import com.netease.gameforums.common.event.LiveDataBus;
import com.netease.gameforums.common.manager.TokenExceptionHandler;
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
import com.netease.gameforums.net.ResponseException;
import com.netease.gameforums.net.rx.TransformerProvider;
import com.netease.gameforums.ui.base.IntentData;
import com.netease.gameforums.ui.base.NEBaseLibActivity;

import io.reactivex.ObservableTransformer;
import shared.core.lib.common.rx.scheduler.RxSchedulers;

public abstract class NEBaseAppActivity<T extends IntentData> extends NEBaseLibActivity<T> implements LoginEventCallback,
        LogoutCallback, UserTableCallback, RoleTableCallback,TransformerProvider {
    @Override
    protected boolean onParseArguments(Bundle bundle) {
        // Binding happens before super.onParseArguments, so it runs whatever the base parse
        // returns.
        LoginObservers.bind(this);
        TokenExceptionHandler.INSTANCE.handleTokenException(this);
        return super.onParseArguments(bundle);
    }

    /**
     * Does nothing when dialog is null or another Dialog type, since instanceof is false for both.
     */
    public void showDialogMessage(String message){
        if(dialog instanceof LoadingDialog){
            ((LoadingDialog)dialog).setMessage(message);
        }
    }
    @Override
    public boolean isLoginRequired() {
        return false;
    }

    @Override
    public void onLoginEvent(@NonNull LoginEventInfo loginInfo) {
    }

    @Override
    public void onLogout() {
    }

    /**
     * Returns false for every error; subclasses override it to return true for errors they take
     * on.
     */
    public boolean handleResponseError(ResponseException e) {
        return false;
    }

    @Override
    public void onUserChanged(UserTable user) {

    }

    @Override
    public void onRoleChanged(RoleTable role) {

    }

    /**
     * Returns false, so by default back presses are not intercepted.
     */
    public boolean interceptBackPress() {
        return false;
    }

    @Override
    public <M> ObservableTransformer<M, M> createTransformer() {
        // The check runs in doOnNext before the scheduler switch, and a throw there turns the item
        // into onError. The lifecycle binding is composed last, so the DESTROY event disposes the
        // whole chain.
        return upstream -> upstream.doOnNext(new ResponseCheckConsumer<M>())
                .compose(RxSchedulers.<M>applySchedulers())
                .compose(this.<M>bindUntilEvent(RxLifeCycle.ActivityEvent.DESTROY));
    }

    /**
     * A screen's request as createTransformer runs it: an answer whose ret is not 200 reaches
     * the subscriber's onFailure as a ResponseException.
     */
    public <M> ObservableTransformer<M, M> bindToLifecycle() {
        // Delegates to createTransformer, so an override of createTransformer also changes this.
        return createTransformer();
    }

    @Override
    protected Dialog createLoadingDialog() {
        return LoadingDialog.create(this);
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // Publishes the result code and intent as one Pair for observers outside the activity.
        // setValue needs the main thread, where this callback runs.
        LiveDataBus.INSTANCE.getActivityReenterLiveData().setValue(Pair.create(resultCode, data));
    }

    /**
     * Like showDialogMessage, this is ignored unless the dialog is a LoadingDialog.
     */
    public void showDialog(String message,View.OnClickListener action){
        if(dialog instanceof LoadingDialog){
            ((LoadingDialog)dialog).setAction(message,action);
        }
    }
}
