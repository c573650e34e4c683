package com.netease.gameforums.baselib.helper.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.netease.gameforums.baselib.app.rxlife.LifecycleTransformer;
import com.netease.gameforums.baselib.app.rxlife.RxLifeCycle;

import io.reactivex.subjects.BehaviorSubject;

/**
 * 无界面 Fragment，用于把数据流绑定到所在 Activity 的生命周期
 */
public class LifeCycleFragment extends Fragment {
    private final BehaviorSubject<RxLifeCycle.FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull RxLifeCycle.FragmentEvent event) {
        return RxLifeCycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        lifecycleSubject.onNext(RxLifeCycle.FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(RxLifeCycle.FragmentEvent.CREATE);
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(RxLifeCycle.FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(RxLifeCycle.FragmentEvent.DETACH);
        super.onDetach();
    }
}
