/*
 * Application entry point that times startup, runs the unisdk application hooks and initializes
 * the app in two stages. attachBaseContext records the start time, and onCreate sets up AppContext
 * and the SDK handler in every process. Outside the main process, onCreate then returns. The main
 * process runs the native check and the network, file, image and map modules, then hands
 * initManagers to RxUtils through AppInitCallback. initManagers publishes true on the shared init
 * observable once crash reporting and the database are set up.
 */
package com.netease.gameforums.api;

import app.AppContext;

import app.debug.release.CrashReporter;
import app.rx.RxUtils;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.netease.gameforums.baselib.helper.mapsdk.MapSDK;
import com.netease.gameforums.baselib.other.livedata.NELiveData;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.baselib.utils.loghub.LoghubConfig;
import com.netease.gameforums.baselib.utils.loghub.LoghubManager;
import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.db.manager.DBManager;
import com.netease.gameforums.common.helper.AppFileHelper;
import com.netease.gameforums.common.manager.InputChecker;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.account.ShareUserManager;
import com.netease.gameforums.common.manager.account.UserManager;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.manager.resource.GameResourceManager;
import com.netease.gameforums.live.cc.CCLive;
import com.netease.gameforums.modules.im.manager.IMManager;
import com.netease.gameforums.modules.im.manager.IMMessageDispatchManager;
import com.netease.gameforums.ndk.NDKManager;
import com.netease.gameforums.net.NetClientManager;
import com.netease.gameforums.net.NetWorkManager;
import com.netease.gameforums.ui.manager.imageloader.ImageLoadHooks;
import com.netease.gameforums.ui.widget.bigimage.WidgetImageLoader;
import com.netease.jzpajzs.R;
import com.netease.ntunisdk.base.ApplicationHandler;

public class MobaApplication extends Application {

    /**
     * Set in attachBaseContext and read at the end of onCreate. For example, a start at 1000 ms
     * and an end at 1350 ms logs 350.
     */
    long startTime;
    /**
     * Static and created lazily by getInitObservable, so any caller shares one instance.
     */
    private static NELiveData<Boolean> initObservable;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        startTime = System.currentTimeMillis();
        // Only devices below API 21 need MultiDex.install, because ART loads multiple dex files
        // natively.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            MultiDex.install(this);

        ApplicationHandler.handleOnApplicationAttachBaseContext(base, this);
    }

    private void initModules() {
        NetWorkManager.INSTANCE.init(this, Define.releaseServer, Define.sslPass);
        AppFileHelper.init();
        WidgetImageLoader.initialize(ImageLoadHooks.getInstance(ImageLoaderManager.getGlide(this), NetClientManager.INSTANCE.getImageOkHttpClient()));
        MapSDK.INSTANCE.init(this);
        registerInitCallback();
    }

    private void registerInitCallback() {
        // initManagers runs only when this callback fires, so the managers can rely on the modules
        // set up in initModules.
        RxUtils.runInBackground(new AppInitCallback(this));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);

        ApplicationHandler.handleOnApplicationOnCreate(getApplicationContext(), this);

        // 仅在主进程中初始化
        String curProcessName = ToolUtil.getProcessName(this, android.os.Process.myPid());
        // A process whose name differs from the package name stops here, so secondary processes
        // skip native, network and manager setup.
        if (!TextUtils.equals(curProcessName, getPackageName()))
            return;

        NDKManager.INSTANCE.setOnNDKErrorListener(s -> NELog.e("Application",s));
        // A failed native init only shows a toast, and startup continues with initModules.
        if(!NDKManager.INSTANCE.init(this))
            UIHelper.toast(R.string.common_piracy_tips);
        initModules();
        LoghubManager.INSTANCE
                .with(new LoghubConfig.ActivationConfig())
                .uploadLog();

        NELog.i("启动时间：" + (System.currentTimeMillis() - startTime));
    }

    public static NELiveData<Boolean> getInitObservable() {
        // Created on first request, so callers can subscribe before initManagers sets the value.
        if (initObservable == null) {
            initObservable = new NELiveData<>();
        }
        return initObservable;
    }

    public void initManagers(Void unused) {
        CrashReporter.initCrashHunter(this);
        DBManager.INSTANCE.init(this);
        // The value is set before the user, role, IM and other managers are initialized, so
        // observers can run before those managers are ready.
        MobaApplication.getInitObservable().setValue(true);
        UserManager.INSTANCE.init();
        // The refresh result goes to ImConnectCallback, which connects IM only when the role map
        // is non-empty.
        RoleManager.INSTANCE.refreshRole(ImConnectCallback.INSTANCE);
        IMManager.INSTANCE.init();
        IMMessageDispatchManager.INSTANCE.init();
        GameResourceManager.INSTANCE.init();
        ShareUserManager.INSTANCE.init();
        CCLive.INSTANCE.init();
        InputChecker.INSTANCE.init(this);
    }
}
