/*
 * Observer base that sends every error down one path. onError turns any Throwable into a
 * ResponseException and sends token and session timeout codes to TokenExceptionManager. It passes
 * other codes to onFailure and then calls onComplete. An optional loading dialog is shown in
 * onSubscribe and dismissed in onComplete on the current activity, if that activity implements
 * LoadingDialogHost; the dismissal also disposes the subscription. The chainable setters must run
 * before subscribing to affect onSubscribe.
 */
package com.netease.gameforums.net;

import app.AppContext;

import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.net.entity.BaseResponseData;
import com.netease.gameforums.net.event.TokenExceptionManager;
import com.netease.gameforums.ui.base.dialog.LoadingDialogHost;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 基础Subscriber，进行统一的错误处理
 */
@SuppressWarnings("unused")
public abstract class BaseSubscriber<T> implements Observer<T> {
    private boolean mIsShowToast = true;
    private Disposable mDisposable;
    private boolean mIsShowLoadingDialog = false;
    private boolean mCanCancelDialog;

    public BaseSubscriber() {
        this(true, false);
    }

    public BaseSubscriber(boolean showToast) {
        this(showToast, false);
    }

    public BaseSubscriber(boolean showToast, boolean showLoadingDialog) {
        mIsShowToast = showToast;
        mIsShowLoadingDialog = showLoadingDialog;
    }

    /**
     * 复写此方法返回true可不分发token异常
     */
    public boolean isInterceptTimeOut() {
        return false;
    }

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
        showLoadingDialog();
    }


    /**
     * 统一捕捉异常，不需要子类实现
     */
    @Override
    @Deprecated
    public void onError(Throwable e) {
        NELog.e(e);
        // A Throwable that is not a ResponseException keeps only its message and is tagged
        // OTHER_ERROR, with no result data.
        ResponseException resp = ( e instanceof ResponseException) ? (ResponseException) e : new ResponseException(BaseResponseData.OTHER_ERROR, e.getMessage(), null);
        int errorCode = resp.getErrorCode();
        // 666、667交由TokenExceptionManager统一处理
        if (errorCode == BaseResponseData.TOKEN_TIMEOUT || errorCode == BaseResponseData.SESSION_TIMEOUT) {
            // Subclasses that return true from isInterceptTimeOut get neither the broadcast nor
            // onFailure for these two codes.
            if (!isInterceptTimeOut()) {
                TokenExceptionManager.INSTANCE.getTokenExceptionNELiveData().post(resp);
            }
        } else {
            onFailure(resp, resp.getErrorCode(), resp.getMessage());
        }

        // Runs after both branches, so the loading dialog is dismissed and the subscription
        // disposed even on error.
        onComplete();
    }

    /**
     * 统一捕捉异常，不需要子类实现，若不想自动显示toast，可通过showToast(false)
     * onFailure 才是真正给外部子类提示的方法
     */
    public void onFailure(ResponseException e, int code, String msg) {
        if (mIsShowToast) {
            UIHelper.toast(e.getMessage());
        }
    }

    @Override
    public void onComplete() {
        dismissLoadingDialog();
    }


    @Override
    public abstract void onNext(T t);

    /**
     * 设置失败时是否显示toast
     */
    public BaseSubscriber<T> showToast(boolean showToast) {
        mIsShowToast = showToast;
        return this;
    }


    public BaseSubscriber<T> showLoadingDialog(boolean showLoadingDialog) {
        this.mIsShowLoadingDialog = showLoadingDialog;
        return this;
    }

    public BaseSubscriber<T> setCanCancelDialog(boolean canCancelDialog) {
        mCanCancelDialog = canCancelDialog;
        return this;
    }

    /**
     * 显示loading的dialog
     */
    private void showLoadingDialog() {
        // The flag is read at subscribe time, so showLoadingDialog(true) set later shows nothing
        // but still makes onComplete try to dismiss.
        if (!mIsShowLoadingDialog) {
            return;
        }
        if (AppContext.getCurrentActivity() instanceof LoadingDialogHost) {
            ((LoadingDialogHost) AppContext.getCurrentActivity()).showLoadingDialog(mCanCancelDialog);
        }
    }


    private void dismissLoadingDialog() {
        // Returning here also skips the disposal below, so subscribers without a dialog are never
        // disposed by this class.
        if (!mIsShowLoadingDialog) {
            return;
        }
        // The current activity is looked up again here and may differ from the one that showed the
        // dialog.
        if (AppContext.getCurrentActivity() instanceof LoadingDialogHost) {
            ((LoadingDialogHost) AppContext.getCurrentActivity()).dismissLoadingDialog();
        }
        //结束时取消尚未取消的订阅
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

}
