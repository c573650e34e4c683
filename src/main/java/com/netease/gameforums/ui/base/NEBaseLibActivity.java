package com.netease.gameforums.ui.base;

import app.res.ids.ViewIds;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.netease.gameforums.baselib.app.permissions.PermissionHost;
import com.netease.gameforums.baselib.app.permissions.PermissionResultCallback;
import com.netease.gameforums.baselib.app.permissions.PermissionHelper;
import com.netease.gameforums.baselib.app.rxlife.LifecycleBinder;
import com.netease.gameforums.baselib.app.rxlife.LifecycleTransformer;
import com.netease.gameforums.baselib.app.rxlife.RxLifeCycle;
import com.netease.gameforums.baselib.utils.ButterKnifeUtil;
import com.netease.gameforums.ui.base.dialog.LoadingDialogHost;
import com.netease.gameforums.ui.base.view.LifecycleProvider;
import com.netease.gameforums.ui.base.view.LoadingView;
import com.netease.gameforums.ui.utils.KeyboardUtil;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.NEEmptyView;
import com.netease.gameforums.ui.widget.StatusBarViewPlaceHolder;
import com.netease.gameforums.ui.widget.titlebar.NETitleBarView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Base of every screen: reads its {@link IntentData} from the Intent, lets the screen reject it,
 * puts the screen's layout under a title bar, binds the views and hands the root to the init
 * hooks. Each lifecycle callback is published as an ActivityEvent for bindUntilEvent, and one
 * loading dialog is created on first use.
 * The hooks come under the several names the screens override (initView, initViews, setupViews,
 * onInitView, loadData, onViewCreated; validateData, isDataValid, parseIntentData,
 * checkIntentData); each screen overrides one of them.
 */
public abstract class NEBaseLibActivity<T extends IntentData> extends AppCompatActivity implements PermissionHost,
        LoadingDialogHost, LoadingView, LifecycleProvider, BaseViewContract.LifecycleView, BaseViewContract.LoadingView,
        NETitleBarView.TitleBarListener {
    protected final String TAG = getClass().getSimpleName();
    private final BehaviorSubject<RxLifeCycle.ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    protected Dialog dialog;
    protected NETitleBarView titleBar, titleBarView;
    protected NEEmptyView emptyView;
    private T intentData;
    private PermissionHelper permissionHelper;

    /**
     * What a screen may change before its views are built.
     */
    public static class ActivityConfig {
        boolean titleVisible = true;
        boolean toolbarVisible = true;
        boolean fullScreen;

        public ActivityConfig setTitleVisible(boolean titleVisible) {
            this.titleVisible = titleVisible;
            return this;
        }

        public ActivityConfig setToolbarVisible(boolean toolbarVisible) {
            this.toolbarVisible = toolbarVisible;
            return this;
        }

        public ActivityConfig setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }
    }

    /**
     * Looks of the title bar, applied after it is built.
     */
    public static class TitleBarOptions {
        Integer backgroundColor;
        boolean dividerVisible = true;

        public TitleBarOptions setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public TitleBarOptions setDividerVisible(boolean dividerVisible) {
            this.dividerVisible = dividerVisible;
            return this;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(RxLifeCycle.ActivityEvent.CREATE);
        // A screen whose data is missing or rejected closes before it builds anything.
        if (!onParseArguments(getIntent().getExtras())) {
            finish();
            return;
        }
        ActivityConfig config = new ActivityConfig();
        configure(config);
        if (config.fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        View content = LayoutInflater.from(this).inflate(getLayoutId(), null);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (config.titleVisible) {
            if (config.toolbarVisible && !config.fullScreen) {
                root.addView(new StatusBarViewPlaceHolder(this));
            }
            titleBar = titleBarView = new NETitleBarView(this);
            titleBar.setListener(this);
            root.addView(titleBar);
            TitleBarOptions options = new TitleBarOptions();
            configTitleBar(options);
            if (options.backgroundColor != null) {
                titleBar.setBackgroundColor(options.backgroundColor);
            }
        }
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        setTitleText(getTitle());
        emptyView = content.findViewById(ViewIds.id_empty_view);
        ButterKnifeUtil.bind(this, content);
        initView(content);
        initViews(content);
        setupViews(content);
        onInitView(content);
        onViewCreated(content);
        loadData(content);
    }

    /**
     * Reads the screen's IntentData from the extras and returns whether the screen may open. The
     * screen gets its own copy, as from an Intent a device has marshalled: a post it shows is not
     * the object the opening screen's list holds.
     */
    @SuppressWarnings("unchecked")
    protected boolean onParseArguments(@Nullable Bundle bundle) {
        Object data = bundle == null ? null : copy(bundle.getSerializable(IntentData.KEY));
        try {
            intentData = (T) data;
        } catch (ClassCastException e) {
            intentData = null;
        }
        return validateData(intentData) && isDataValid(intentData) && parseIntentData(intentData) && checkIntentData(intentData);
    }

    private static Object copy(Object data) {
        if (data == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(data);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            return data;
        }
    }

    public T getIntentData() {
        return intentData;
    }

    protected boolean validateData(@Nullable T data) {
        return true;
    }

    protected boolean isDataValid(@Nullable T data) {
        return true;
    }

    protected boolean parseIntentData(@Nullable T data) {
        return true;
    }

    protected boolean checkIntentData(@Nullable T data) {
        return true;
    }

    @LayoutRes
    public int getLayoutId() {
        return getLayoutResId();
    }

    @LayoutRes
    public int getLayoutResId() {
        return 0;
    }

    protected void configure(@NonNull ActivityConfig config) {
    }

    protected void configTitleBar(@NonNull TitleBarOptions titleBar) {
    }

    protected void initView(View view) {
    }

    protected void initViews(View view) {
    }

    protected void setupViews(View view) {
    }

    protected void onInitView(View view) {
    }

    protected void onViewCreated(View view) {
    }

    protected void loadData(View view) {
    }

    public boolean isLoginRequired() {
        return false;
    }

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    public void setTitleText(CharSequence title) {
        if (titleBar != null) {
            titleBar.setTitleText(title);
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        setTitleText(title);
    }

    @Override
    public void onTitleLeftClick(View leftView) {
        onBackPressed();
    }

    @Override
    public void onTitleRightClick(View rightView) {
    }

    @Override
    public void onTitleClick() {
    }

    @Override
    public void onTitleDoubleClick() {
    }

    @Override
    public boolean onTitleLongClick() {
        return false;
    }

    /**
     * Returns true when the screen consumed the back press itself.
     */
    public boolean handleBack() {
        return false;
    }

    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!handleBackPressed() && !handleBack()) {
            hideKeyboard();
            super.onBackPressed();
        }
    }

    public void hideKeyboard() {
        KeyboardUtil.hideKeyboardFromActivity(this);
    }

    public void dismissKeyboard() {
        hideKeyboard();
    }

    protected Dialog createLoadingDialog() {
        return null;
    }

    protected Dialog createProgressDialog() {
        return createLoadingDialog();
    }

    /**
     * Shows the one loading dialog, creating it on first use; safe to call from any thread.
     */
    @Override
    public void showLoadingDialog(final boolean canCancel) {
        runOnUiThread(() -> {
            if (dialog == null) {
                dialog = createProgressDialog();
            }
            if (dialog == null || isFinishing()) {
                return;
            }
            dialog.setCancelable(canCancel);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        });
    }

    public void showLoadingDialog() {
        showLoadingDialog(true);
    }

    public void showLoading(boolean canCancel) {
        showLoadingDialog(canCancel);
    }

    public void showLoading() {
        showLoadingDialog(true);
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            showLoadingDialog(false);
        } else {
            dismissLoadingDialog();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        runOnUiThread(() -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void dismissDialogIfShowing() {
        dismissLoadingDialog();
    }

    public void dismissDialog() {
        dismissLoadingDialog();
    }

    /**
     * Shows the layout's empty view in place of dataView while the list is empty.
     */
    protected void updateEmptyView(View dataView, List<?> data) {
        boolean isEmpty = data == null || data.isEmpty();
        ViewUtil.setVisibilityAll(isEmpty ? View.VISIBLE : View.GONE, emptyView);
        ViewUtil.setVisibilityAll(isEmpty ? View.GONE : View.VISIBLE, dataView);
    }

    protected void showEmptyView(View dataView, List<?> data) {
        updateEmptyView(dataView, data);
    }

    protected void updateListState(View dataView, List<?> data) {
        updateEmptyView(dataView, data);
    }

    protected void showErrorView(View dataView, List<?> data) {
        updateEmptyView(dataView, data);
    }

    @Override
    public PermissionHelper getPermissionHelper() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this);
        }
        return permissionHelper;
    }

    public PermissionHelper permissionRequester() {
        return getPermissionHelper();
    }

    public void requestPermission(PermissionResultCallback callback, PermissionHelper.Permission... permissions) {
        getPermissionHelper().request(callback, permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        getPermissionHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public final <P> LifecycleTransformer<P> bindUntilEvent(@NonNull RxLifeCycle.ActivityEvent event) {
        return RxLifeCycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public <P> LifecycleTransformer<P> bindUntilDestroyView() {
        return bindUntilEvent(RxLifeCycle.ActivityEvent.DESTROY);
    }

    @Override
    public <P> LifecycleBinder<P> bindLifecycle() {
        return bindUntilEvent(RxLifeCycle.ActivityEvent.DESTROY);
    }

    public <P> LifecycleTransformer<P> lifecycleTransformer() {
        return bindUntilEvent(RxLifeCycle.ActivityEvent.DESTROY);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(RxLifeCycle.ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(RxLifeCycle.ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(RxLifeCycle.ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(RxLifeCycle.ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(RxLifeCycle.ActivityEvent.DESTROY);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
