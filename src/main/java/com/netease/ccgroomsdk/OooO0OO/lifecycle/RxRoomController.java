package com.netease.ccgroomsdk.OooO0OO.lifecycle;

import com.netease.cc.utils.rx.BoolSubject;
import com.netease.cc.utils.rx.RxRequests;
import com.netease.cc.utils.rx.SchedulerProvider;
import com.netease.cc.utils.rx.transformer.Transformer;
import com.netease.ccgroomsdk.activity.fragment.CCGRoomFragment;

import io.reactivex.OooOo00.OooO00o;
import io.reactivex.OooOo00.OooO0O0;

/**
 * 需要使用Rx的房间Controller
 */

public class RxRoomController extends BaseRoomController implements SchedulerProvider {
    /**
     * Starts false; pushing true ends every stream bound through bindToLifecycle.
     */
    private BoolSubject loadingState = BoolSubject.create(false);
    private OooO00o disposables;

    @Override
    public <T> Transformer<T> bindToLifecycle() {
        return RxRequests.fromBoolean(loadingState.getSubject());
    }

    @Override
    public void detachFragment(CCGRoomFragment f) {
        super.detachFragment(f);
        // Pushing false on detach leaves bound streams running; only release() pushes true.
        loadingState.push(false);
    }

    @Override
    protected void release() {
        // Disposables are created lazily, so a controller that never added one has nothing to
        // cancel.
        if (disposables != null) {
            disposables.OooO00o();
        }
        // Disposables are cleared before the lifecycle subject fires, then subclass cleanup runs
        // through super.release().
        loadingState.push(true);
        super.release();
    }

    /**
     * disposable会在release()时取消
     */
    public void addDisposable(OooO0O0 disposable) {
        if (disposable == null) {
            return;
        }
        if (disposables == null) {
            disposables = new OooO00o();
        }
        disposables.OooO0O0(disposable);
    }
}
