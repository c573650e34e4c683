/*
 * Adds a lifecycle flag and a bag of RxJava subscriptions to the plugin base. onCreate pushes
 * false to the flag. onDestroy disposes the collected subscriptions and pushes true. transformer()
 * builds the TrueFilterTransformer this class supplies as a SchedulerProvider from the flag's
 * subject.
 */
package com.netease.ccgroomsdk.plugin.base;

import androidx.annotation.CallSuper;

import com.netease.cc.utils.rx.BoolSubject;
import com.netease.cc.utils.rx.RxRequests;
import com.netease.cc.utils.rx.transformer.TrueFilterTransformer;
import com.netease.cc.utils.rx.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class RoomRxPlugin extends RoomPluginBase implements SchedulerProvider {

    //是否是退出房间的标记
    private BoolSubject lifecycleState = BoolSubject.create(false);

    private CompositeDisposable disposables;

    /**
     * Subclasses must call super so the lifecycle flag returns to false after onCreate.
     */
    @CallSuper
    @Override
    public void onCreate() {
        super.onCreate();
        //正常状态
        lifecycleState.push(false);
    }

    /**
     * Collected subscriptions are disposed before the flag is pushed true. If addDisposable was
     * never called, the bag is null and only the flag changes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
        // 表示在OnDestroy的时候
        lifecycleState.push(true);
    }

    @Override
    public <T> TrueFilterTransformer<T> transformer() {
        return RxRequests.fromBoolean(lifecycleState.getSubject());
    }


    /**
     * Once onDestroy has disposed the CompositeDisposable, RxJava disposes any newly added item
     * immediately instead of holding it.
     */
    protected void addDisposable(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }
}
