/*
 * Adds Rx cleanup to the room controller lifecycle. A boolean subject starts false and is pushed
 * true on release(). transformer() builds stream transformers from that subject, and disposables
 * registered with addDisposable() are disposed on release().
 */
package com.netease.ccgroomsdk.OooO0OO.lifecycle;

import com.netease.cc.utils.rx.BoolSubject;
import com.netease.cc.utils.rx.RxRequests;
import com.netease.cc.utils.rx.SchedulerProvider;
import com.netease.cc.utils.rx.transformer.TrueFilterTransformer;
import com.netease.ccgroomsdk.activity.fragment.CCGRoomFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 需要使用Rx的房间Controller
 */

public class RxRoomController extends BaseRoomController implements SchedulerProvider {
    private BoolSubject loadingState = BoolSubject.create(false);
    private CompositeDisposable disposables;

    @Override
    public <T> TrueFilterTransformer<T> transformer() {
        return RxRequests.fromBoolean(loadingState.getSubject());
    }

    @Override
    public void attachFragment(CCGRoomFragment f) {
        super.attachFragment(f);
        // Pushing false on attach leaves bound streams running; only release() pushes true.
        loadingState.push(false);
    }

    @Override
    protected void release() {
        // disposables is created lazily, so it stays null if nothing was ever added. In RxJava, a
        // disposed CompositeDisposable disposes anything added to it later.
        if (disposables != null) {
            disposables.dispose();
        }
        loadingState.push(true);
        super.release();
    }

    /**
     * disposable会在release()时取消
     */
    public void addDisposable(Disposable disposable) {
        // Null disposables are ignored instead of being added.
        if (disposable == null) {
            return;
        }
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }
}
