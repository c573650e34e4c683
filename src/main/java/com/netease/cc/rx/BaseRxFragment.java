/*
 * A plain Fragment base with the same transformer() hook as the dialog variant, driven by a
 * boolean subject that is pushed false on attach and true when the view is destroyed. Here the
 * subject is never completed or replaced, so a later onAttach pushes false into the same instance.
 */
package com.netease.cc.rx;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.netease.cc.utils.rx.BoolSubject;
import com.netease.cc.utils.rx.RxRequests;
import com.netease.cc.utils.rx.transformer.TrueFilterTransformer;
import com.netease.cc.utils.rx.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Fragment的基类,实现SchedulerProvider接口以提供RxSchedulers.SchedulerTransformer方便Rx的数据流操作.
 */
public class BaseRxFragment extends Fragment implements SchedulerProvider {
    private BoolSubject attachedState = BoolSubject.create(false);
    private CompositeDisposable disposable;

    @Override
    public <T> TrueFilterTransformer<T> transformer() {
        return RxRequests.fromBoolean(attachedState.getSubject());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachedState.push(false);
    }

    @Override
    public void onDestroyView() {
        // Unlike the dialog base, super runs first and the flag is pushed only afterwards.
        super.onDestroyView();
        if (disposable != null) {
            disposable.dispose();
        }
        attachedState.push(true);
    }
}
