/*
 * A DialogFragment base that hands out an Rx transformer built from a boolean subject, so streams
 * composed through transformer() follow the view lifecycle. The flag is pushed false on attach and
 * true when the view is destroyed. After that the subject is completed and replaced, so each new
 * view gets a fresh one. A dismiss listener can also be registered; it runs on the next dismissal
 * and is then dropped.
 */
package com.netease.cc.rx;

import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import com.netease.cc.utils.rx.BoolSubject;
import com.netease.cc.utils.rx.RxRequests;
import com.netease.cc.utils.rx.transformer.TrueFilterTransformer;
import com.netease.cc.utils.rx.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Fragment的基类,实现SchedulerProvider接口以提供RxSchedulers.SchedulerTransformer方便Rx的数据流操作.
 */
public class BaseRxDialogFragment extends DialogFragment implements SchedulerProvider {
    private BoolSubject attachedState = BoolSubject.create(false);
    private CompositeDisposable disposable;
    public DialogInterface.OnDismissListener dismissListener;

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public <T> TrueFilterTransformer<T> transformer() {
        // Reads attachedState at call time, so a stream composed before onDestroyView stays bound
        // to the old subject, while one composed afterwards binds to the replacement.
        return RxRequests.fromBoolean(attachedState.getSubject());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Marks the fragment as attached again, so the subject's latest value is false for streams
        // composed from here on.
        attachedState.push(false);
    }

    @Override
    public void onDestroyView() {
        CompositeDisposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
        // The flag is pushed before super.onDestroyView(), so streams end while the view still
        // exists; complete() then closes that subject and a fresh one is kept for the next view.
        attachedState.push(true);
        attachedState.complete();
        attachedState = BoolSubject.create(false);
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
            // Cleared after the call, so a listener fires at most once per setOnDismissListener
            // and is not kept referenced after the dialog is gone.
            dismissListener = null;
        }
    }
}
