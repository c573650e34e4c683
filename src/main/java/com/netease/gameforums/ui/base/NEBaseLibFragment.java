/*
 * Base fragment that inflates its layout once, caches it, binds ButterKnife and the shared title
 * bar, status bar placeholder and empty view, then calls the subclass hooks initView and initData.
 * Each lifecycle override publishes a FragmentEvent to a BehaviorSubject, which bindUntilEvent and
 * bindLifecycle turn into transformers that end at a chosen event. One lazily created loading
 * dialog is shown and dismissed under a bit flag in dialogState, and work off the main thread is
 * posted through DialogShowCallback and DialogDismissCallback. It also keeps the attached Context,
 * builds a PermissionHelper on demand and offers back-navigation and empty-state helpers.
 */
package com.netease.gameforums.ui.base;

import app.rx.RxUtils;
import app.res.ids.ViewIds;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.netease.gameforums.baselib.app.permissions.PermissionHost;
import com.netease.gameforums.baselib.app.permissions.PermissionHelper;
import com.netease.gameforums.baselib.app.rxlife.LifecycleBinder;
import com.netease.gameforums.baselib.app.rxlife.LifecycleTransformer;
import com.netease.gameforums.baselib.app.rxlife.RxLifeCycle;
import com.netease.gameforums.baselib.interfaces.Clearable;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.ui.base.view.LifecycleProvider;
import com.netease.gameforums.ui.utils.KeyboardUtil;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.NEEmptyView;
import com.netease.gameforums.ui.widget.StatusBarViewPlaceHolder;
import com.netease.gameforums.ui.widget.titlebar.NETitleBarView;

import java.util.List;

public abstract class NEBaseLibFragment extends Fragment implements Clearable, PermissionHost, NETitleBarView.TitleBarListener, BaseViewContract.LifecycleView, BaseViewContract.LoadingView,
        LifecycleProvider {
    /**
     * Simple name of the concrete subclass, because getClass() is resolved at runtime.
     */
    protected final String logTag;
    /**
     * A BehaviorSubject replays its latest event, so a subscriber added mid-lifecycle still sees
     * the current state.
     */
    private final io.reactivex.subjects.BehaviorSubject<RxLifeCycle.FragmentEvent> lifecycleSubject;
    protected final DialogState dialogState;
    /**
     * Null until the first showLoadingDialog, and it stays null unless a subclass overrides
     * createLoadingDialog.
     */
    protected Dialog loadingDialog;
    /**
     * Stored in onAttach and cleared in onDestroy, so getContext keeps answering until then.
     */
    private Context attachedContext;
    private PermissionHelper permissionHelper;
    private Unbinder unbinder;
    protected View rootView;
    protected StatusBarViewPlaceHolder statusBarPlaceHolder;
    protected NETitleBarView titleBarView;
    protected NEEmptyView emptyView;

    public NEBaseLibFragment() {
        this.logTag = getClass().getSimpleName();
        this.lifecycleSubject = io.reactivex.subjects.BehaviorSubject.create();
        this.dialogState = new DialogState();
    }

    /**
     * Called from onCreate with getArguments(), which is null when no arguments were set.
     */
    protected void onParseArguments(@Nullable Bundle arguments) {
    }

    @LayoutRes
    public abstract int getLayoutId();

    public final NEBaseLibFragment asFragment() {
        return this;
    }

    public final <P> LifecycleTransformer<P> bindUntilEvent(@NonNull RxLifeCycle.FragmentEvent fragmentEvent) {
        return RxLifeCycle.bindUntilEvent(lifecycleSubject, fragmentEvent);
    }

    protected abstract void initView(View rootView);

    @Override
    public <P> LifecycleTransformer<P> bindUntilDestroyView() {
        return bindUntilEvent(RxLifeCycle.FragmentEvent.DESTROY_VIEW);
    }

    @Override
    public <P> LifecycleBinder<P> bindLifecycle() {
        return bindUntilDestroyView();
    }

    @Override
    public void dismissDialogIfShowing() {
        // Both the on-screen check and the SHOWING bit must hold; a dialog the user cancelled
        // still has SHOWING set but is skipped here.
        if (loadingDialog != null && loadingDialog.isShowing()){
            if ((dialogState.flags & DialogState.SHOWING) != 0) {
                // The bit is cleared at once, even when the dismiss is only posted, so a
                // showLoadingDialog in between is not blocked.
                dialogState.flags &= ~DialogState.SHOWING;

                if (ToolUtil.isMainThread()) {
                    loadingDialog.dismiss();
                } else {
                    RxUtils.runOnMainThread(new DialogDismissCallback(NEBaseLibFragment.this));
                }
            }
        }
    }

    @Override
    public PermissionHelper getPermissionHelper() {
        // Built on first use, including from onRequestPermissionsResult.
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this);
        }
        return permissionHelper;
    }

    protected void finishActivity() {
        KeyboardUtil.hideKeyboardFromActivity(getActivity());
        // getActivity() returns null once the fragment is detached; the catch keeps that from
        // crashing.
        try {
            getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final View getRootView() {
        return this.rootView;
    }

    /**
     * Returns true only when a back-stack entry was popped; if the stack is empty the Activity is
     * finished, and any exception also yields false.
     */
    protected boolean handleBack() {
        KeyboardUtil.hideKeyboardFromActivity(getActivity());
        boolean hasPopToBack = false;

        try {
            if (getParentFragmentManager().getBackStackEntryCount() > 0) {
                getParentFragmentManager().popBackStack();
                hasPopToBack = true;
            } else {
                getActivity().finish();
            }
        } catch (Exception ignored) {
        }

        return hasPopToBack;
    }

    @Override
    @Nullable
    public Context getContext() {
        // Prefers the Context saved in onAttach, falling back to Fragment.getContext().
        return this.attachedContext != null ? this.attachedContext : super.getContext();
    }

    protected void initData() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // ATTACH is emitted before attachedContext is stored.
        this.lifecycleSubject.onNext(RxLifeCycle.FragmentEvent.ATTACH);
        this.attachedContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.lifecycleSubject.onNext(RxLifeCycle.FragmentEvent.CREATE);
        onParseArguments(getArguments());
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and bound only once per rootView, so initView and initData do not
        // rerun when the view is recreated from the back stack.
        if (this.rootView == null) {
            NELog.d("openFragment", "\u5f53\u524d\u6253\u5f00fragment\uff1a " + NELog.wrapLocation(this.getClass(), 1));
            this.rootView = inflater.inflate(this.getLayoutId(), container, false);
            this.unbinder = ButterKnife.bind(this, this.rootView);
            // Shared views are looked up before initView so subclasses can use titleBarView and
            // emptyView there.
            this.bindViews(this.rootView);
            this.initView(this.rootView);
            this.initData();
        }

        // INITED is set on every onCreateView, including when the cached view is reused.
        this.dialogState.flags |= DialogState.INITED;

        // The root view is cached, so detach it from any previous parent before returning it
        return ViewUtil.removeFromParent(this.rootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.lifecycleSubject.onNext(RxLifeCycle.FragmentEvent.DESTROY);
        if (this.unbinder != null) {
            this.unbinder.unbind();
            this.unbinder = null;
        }

        // Runs after unbinding so a dialog still visible at destruction is closed.
        this.dismissDialogIfShowing();
        this.attachedContext = null;
        // Dropping the cached view means a later onCreateView inflates and binds afresh.
        this.rootView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.lifecycleSubject.onNext(RxLifeCycle.FragmentEvent.DESTROY_VIEW);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.lifecycleSubject.onNext(RxLifeCycle.FragmentEvent.DETACH);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.lifecycleSubject.onNext(RxLifeCycle.FragmentEvent.PAUSE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        getPermissionHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.lifecycleSubject.onNext(RxLifeCycle.FragmentEvent.RESUME);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.lifecycleSubject.onNext(RxLifeCycle.FragmentEvent.START);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.lifecycleSubject.onNext(RxLifeCycle.FragmentEvent.STOP);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.lifecycleSubject.onNext(RxLifeCycle.FragmentEvent.CREATE_VIEW);
        // Covers a fragment whose onAttach did not store a Context.
        if (this.attachedContext == null) {
            this.attachedContext = this.requireContext();
        }

    }

    /**
     * Any of the three views may be null when the layout lacks its id; only a found title bar gets
     * this fragment as listener, which routes its clicks to the onTitle hooks.
     */
    private void bindViews(View rootView) {
        if (rootView == null) {
            return;
        }

        this.titleBarView = rootView.findViewById(ViewIds.title_bar_view);
        this.statusBarPlaceHolder = rootView.findViewById(ViewIds.statusbar_placeholder);
        this.emptyView = rootView.findViewById(ViewIds.id_empty_view);

        if (this.titleBarView != null) {
            this.titleBarView.setListener(this);
        }
    }

    protected void updateEmptyState(View dataView, List<?> data) {
        updateEmptyState(dataView, data, this.emptyView);
    }

    @Override
    public void showLoadingDialog(boolean canCancel) {
        // SHOWING is set even if no dialog can be created, so while it stays set later calls
        // return early here unless the dialog exists and is no longer on screen.
        if ((dialogState.flags & DialogState.SHOWING) != 0
                && (this.loadingDialog == null || this.loadingDialog.isShowing())) return;

        // SHOWING is set before creation, so it stays set even when createLoadingDialog yields
        // null.
        dialogState.flags |= DialogState.SHOWING;

        if (this.loadingDialog == null) {
            this.loadingDialog = this.createLoadingDialog();
        }

        if (this.loadingDialog != null) {
            this.loadingDialog.setCancelable(canCancel);
        }

        // Example: flags 0 on the first call becomes 0x100 and the dialog is shown; a second call
        // while on screen returns early; after the user cancels it, isShowing is false and the
        // next call shows it again.
        if (this.loadingDialog == null || this.loadingDialog.isShowing()) return;

        if (ToolUtil.isMainThread()) {
            this.loadingDialog.show();
        } else {
            // Posted through DialogShowCallback, which later calls onDialogShow.
            RxUtils.runOnMainThread(new DialogShowCallback(NEBaseLibFragment.this));
        }
    }

    /**
     * The default returns null, so showLoadingDialog only sets the flag until a subclass supplies
     * a dialog.
     */
    protected Dialog createLoadingDialog() {
        return null;
    }

    @Override
    public void clearMemory() {

    }

    /**
     * When ToolUtil.isEmpty reports the list empty, emptyView becomes VISIBLE and dataView GONE;
     * otherwise the reverse.
     */
    protected void updateEmptyState(View dataView, List<?> data, View emptyView) {
        boolean isEmpty = ToolUtil.isEmpty(data);
        ViewUtil.setVisibilityAll(isEmpty? View.VISIBLE: View.GONE, emptyView);
        ViewUtil.setVisibilityAll(isEmpty? View.GONE: View.VISIBLE, dataView);
    }

    @Override
    public void onTitleLeftClick(View leftView) {

    }

    @Override
    public void onTitleRightClick(View rightView) {

    }

    public CharSequence getTitleText() {
        return null;
    }

    @Override
    public void onTitleDoubleClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public boolean onTitleLongClick() {
        return false;
    }

    /**
     * Target of DialogShowCallback; it is posted only after showLoadingDialog found loadingDialog
     * non-null, and the argument is ignored.
     */
    public void onDialogShow(Object __) {
        this.loadingDialog.show();
    }

    /**
     * Target of DialogDismissCallback, posted only when dismissDialogIfShowing found loadingDialog
     * non-null; the argument is ignored.
     */
    public void dismissLoadingDialog(Object __) {
        this.loadingDialog.dismiss();
    }

    /**
     * Separate bits in one int: INITED is 0x01 and SHOWING is 0x100, so flags 0x101 means both are
     * set.
     */
    private class DialogState {
        static final int INITED = 0x01;
        static final int SHOWING = 0x01 << 8;

        int flags = 0;
    }
}
