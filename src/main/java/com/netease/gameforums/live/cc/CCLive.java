/*
 * Wraps the CC game-room SDK as one shared instance: it initializes the SDK, routes the SDK's
 * image requests through Glide and ImageLoaderManager, logs the SDK in as the current app user,
 * and fetches live labels, banners and lists over CCHttpClient. Login runs as a chain: login()
 * schedules CCLiveLoginCallback through RxUtils.delayCallback, which reaches loginDelayed and
 * loginInternal; getToken then trades the user's token and ccToken for a CC token, and
 * CCLiveTokenCallback passes it to loginCC. reInit rebuilds the SDK and posts to refetch so that
 * observers can reload.
 */
package com.netease.gameforums.live.cc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.CCLoginCallback;
import com.netease.ccgroomsdk.data.SDKInitData;
import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.other.livedata.NELiveData;
import com.netease.gameforums.baselib.utils.TimeUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.manager.account.UserManager;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.manager.imageloader.ImageRequestBuilder;
import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.common.model.GlobalAppleInfo;
import com.netease.gameforums.common.model.table.account.UserTable;
import com.netease.gameforums.common.net.ApiClient;
import com.netease.gameforums.live.cc.api.LiveApi;
import com.netease.gameforums.live.cc.entity.LiveBanner;
import com.netease.gameforums.live.cc.entity.LiveLabelInfo;
import com.netease.gameforums.live.cc.entity.LiveListInfo;
import com.netease.gameforums.live.cc.entity.http.CCListData;
import com.netease.gameforums.live.cc.http.CCHttpClient;
import com.netease.gameforums.live.cc.http.ResponseChecker;
import com.netease.gameforums.net.BaseSubscriber;
import com.netease.gameforums.net.ResponseException;
import com.netease.gameforums.net.entity.ObjectData;
import com.netease.gameforums.ui.base.view.LifecycleProvider;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.CCGRImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import app.AppContext;
import app.rx.RxUtils;

import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;

/**
 * Single-constant enum, so the disposable, refetch and debug fields below are shared by every
 * caller of INSTANCE.
 */
public enum CCLive {
    INSTANCE,
    ;
    public static final short SCALE_TO_FILL = 1;//  填充
    public static final short SCALE_ASPECT_FIT = 2;//  适应
    public static final short SCALE_ASPECT_FILL = 3;//  填满
    public static final String VBR_STANDARD = "standard";// 标清
    public static final String VBR_HIGH = "high";// 高清
    public static final String VBR_ULTRA = "ultra";// 超清
    public static final String VBR_BLUERAY = "blueray";// 蓝光
    /**
     * CLIENT_TYPE (sent as a string), PLATFORM and APP_CHANNEL feed the SDKInitData built in
     * reInit.
     */
    public static final int CLIENT_TYPE = 1323;
    public static final String PLATFORM = "pajzs";  //平台
    public static final String APP_CHANNEL = "pajzs";
    private static final String TAG = "CCLive";
    /**
     * Created lazily by getRefetch and posted with null after each reInit; read it through
     * getRefetch, because the field stays null until that first call.
     */
    public NELiveData<Void> refetch;

    /**
     * Handle of the pending delayed login; login() hands the old handle to disposeQuietly before
     * storing the new one.
     */
    private Disposable disposable;

    /**
     * Room number that toLiveRoom substitutes, together with debugChannelId, whenever
     * CCGRoomSDKMgr.isDebug is set.
     */
    public int debugRoom = 30;//debug
    public int debugChannelId = 3760292;//debug


    /**
     * Fails fast through callback.onError with a NullPointerException when there is no current
     * user or either token is empty. Otherwise it calls loginWithCcToken on ApiClient (not
     * CCHttpClient), unbound from any lifecycle, and hands the response's getData() to the
     * callback. A null callback still sends the request but drops the result.
     */
    private void getToken(final SimpleCallback<String> callback) {
        final UserTable user = UserManager.INSTANCE.getCurUser();
        if (user == null || TextUtils.isEmpty(user.token) || TextUtils.isEmpty(user.ccToken)) {
            if (callback != null) {
                callback.onError(new NullPointerException("没有找到当前用户"));
            }
            return;
        }
        ApiClient.createService(LiveApi.class)
                .loginWithCcToken(user.token, user.ccToken)
                .compose(netTrans((LifecycleProvider) null))
                .subscribe(new BaseSubscriber<ObjectData<String>>(false) {
                    @Override
                    public void onNext(ObjectData<String> stringObjectData) {
                        if (callback != null) {
                            callback.onCall(stringObjectData.getData());
                        }
                    }

                    @Override
                    public void onFailure(ResponseException responseError, int responseCode, String responseMessage) {
                        if (callback != null) {
                            callback.onError(responseError);
                        }
                    }
                });
    }

    /**
     * Every response first passes through ResponseChecker in doOnNext and then the shared
     * schedulers; with a lifecycle the stream is also bound to it, while null leaves the request
     * running regardless of any screen.
     */
    private <M> ObservableTransformer<M, M> netTrans(final LifecycleProvider lifecycle) {
        if (lifecycle != null) {
            return oo -> oo.doOnNext(new ResponseChecker())
                    .compose(RxUtils.applySchedulers())
                    .compose(lifecycle.bindLifecycle());
        } else {
            return oo -> oo.doOnNext(new ResponseChecker())
                    .compose(RxUtils.applySchedulers());
        }
    }

    public void destroy() {
        CCGRoomSDKMgr.destroy();
    }

    /**
     * A null callback returns before any request is built; the fixed 10050 argument is the same
     * one passed by fetchLiveInfo and fetchLiveList.
     */
    public void fetchLabels(@Nullable LifecycleProvider lifecycle, final SimpleCallback<CCListData<LiveLabelInfo>> callback) {
        if (callback == null) return;
        CCHttpClient.create(LiveApi.class)
                .getLabels(10050)
                .compose(netTrans(lifecycle))
                .subscribe(new BaseSubscriber<CCListData<LiveLabelInfo>>() {
                    @Override
                    public void onNext(CCListData<LiveLabelInfo> data) {
                        callback.onCall(data);
                    }

                    @Override
                    public void onFailure(ResponseException responseError, int responseCode, String responseMessage) {
                        callback.onError(responseError);
                    }
                });
    }

    public void fetchLiveBanner(@Nullable LifecycleProvider lifecycle, final SimpleCallback<CCListData<LiveBanner>> callback) {
        if (callback == null) return;
        // The index from TimeUtil.getWeekDateIndex for the current time, less one: an index of 3
        // is sent to getHighlightBanners as 2.
        int week = TimeUtil.getWeekDateIndex(System.currentTimeMillis()) - 1;
        CCHttpClient.create(LiveApi.class)
                .getHighlightBanners(week)
                .compose(netTrans(lifecycle))
                .subscribe(new BaseSubscriber<CCListData<LiveBanner>>() {
                    @Override
                    public void onNext(CCListData<LiveBanner> data) {
                        callback.onCall(data);
                    }

                    @Override
                    public void onFailure(ResponseException responseError, int responseCode, String responseMessage) {
                        callback.onError(responseError);
                    }
                });
    }

    /**
     * Looks up one anchor by ccId and copies the first returned entry, field by field, into a
     * GlobalAppleInfo.CCLiveInfo. The request is never lifecycle-bound and there is no onFailure
     * override, so this method never calls callback.onError.
     */
    public void fetchLiveInfo(String ccId, final SimpleCallback<GlobalAppleInfo.CCLiveInfo> callback) {
        if (callback == null) return;
        CCHttpClient.create(LiveApi.class)
                .getLiveListByUids(10050, 0, ccId)
                .compose(netTrans((LifecycleProvider) null))
                .subscribe(new BaseSubscriber<CCListData<LiveListInfo>>() {
                    @Override
                    public void onNext(CCListData<LiveListInfo> data) {
                        // An empty result ends here without calling the callback, so the caller
                        // gets no reply at all for a ccId with no entry.
                        if (ToolUtil.isEmpty(data.getData())) return;
                        LiveListInfo temp = data.getData().get(0);
                        GlobalAppleInfo.CCLiveInfo ccLiveInfo = new GlobalAppleInfo.CCLiveInfo();
                        ccLiveInfo.anchorUrs = temp.anchorUrs;
                        ccLiveInfo.uid = temp.uid;
                        ccLiveInfo.ccid = temp.ccid;
                        ccLiveInfo.nickname = temp.nickname;
                        ccLiveInfo.gameHost = temp.gameHost;
                        ccLiveInfo.gameUid = temp.gameUid;
                        ccLiveInfo.head = temp.head;
                        ccLiveInfo.cover = temp.cover;
                        ccLiveInfo.roomId = temp.roomId;
                        ccLiveInfo.channelId = temp.channelId;
                        ccLiveInfo.roomNum = temp.roomNum;
                        ccLiveInfo.title = temp.title;
                        callback.onCall(ccLiveInfo);
                    }
                });

    }

    /**
     * page goes to getLiveList unchanged; success and failure map straight onto onCall and
     * onError.
     */
    public void fetchLiveList(@Nullable LifecycleProvider lifecycle, int page, final SimpleCallback<CCListData<LiveListInfo>> callback) {
        if (callback == null) return;
        CCHttpClient.create(LiveApi.class)
                .getLiveList(10050, page)
                .compose(netTrans(lifecycle))
                .subscribe(new BaseSubscriber<CCListData<LiveListInfo>>() {
                    @Override
                    public void onNext(CCListData<LiveListInfo> data) {
                        callback.onCall(data);
                    }

                    @Override
                    public void onFailure(ResponseException responseError, int responseCode, String responseMessage) {
                        callback.onError(responseError);
                    }
                });
    }

    /**
     * Creates the NELiveData on first use and returns that same object afterwards.
     */
    public NELiveData<Void> getRefetch() {
        if (refetch == null) {
            refetch = new NELiveData<>();
        }
        return refetch;
    }

    /**
     * Returns at once when the SDK reports it is initialized, so the image proxy and the three
     * LoginManager listeners are set up only by a call that finds the SDK not yet initialized.
     */
    public void init() {
        if (isReady()) {
            return;
        }
        // Initializes the SDK, which also schedules a login, before the image proxy is installed
        // on it.
        reInit(false);
        // Proxy through which the SDK loads images: loadImage goes through Glide as a Bitmap, and
        // displayImage goes through ImageLoaderManager into the given ImageView.
        CCGRoomSDKMgr.setImageLoaderProxy(new CCGRImageLoader() {
            @Override
            public void loadImage(final String uri, DisplayImageOptions options, final ImageLoadingListener imageListener) {
                // Memory caching follows the SDK options inverted, so isCacheInMemory true gives
                // skipMemoryCache(false); the placeholder and error drawables come from the same
                // options.
                RequestBuilder<Bitmap> requestOptions = Glide.with(AppContext.getAppContext())
                        .asBitmap()
                        .load(uri)
                        .skipMemoryCache(!options.isCacheInMemory())
                        .placeholder(options.getImageOnLoading(AppContext.getAppContext().getResources()))// default image
                        .error(options.getImageOnFail(AppContext.getAppContext().getResources()));//error image
                // Relays Glide's load events to the SDK listener; no View exists here, so null is
                // passed where the listener takes one, and a failure carries no reason.
                requestOptions.into(new SimpleTarget<android.graphics.Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull android.graphics.Bitmap resource, @Nullable Transition<? super android.graphics.Bitmap> transition) {
                        imageListener.onLoadingComplete(uri, null, resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        imageListener.onLoadingFailed(uri, null, null);
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        imageListener.onLoadingStarted(uri, null);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Clearing the Glide target is reported to the SDK as a cancelled load.
                        imageListener.onLoadingCancelled(uri, null);
                    }
                });
            }

            @Override
            public void displayImage(String uri, ImageView imageView, DisplayImageOptions options, ImageLoadingListener imageListener,
                                     ImageLoadingProgressListener progressListener) {
                // Only the placeholder and error images are taken from options; imageListener and
                // progressListener are not invoked on this path.
                ImageRequestBuilder option = ImageLoaderManager.INSTANCE.option();
                option.setPlaceholder(options.getImageOnLoading(AppContext.getAppContext().getResources()));
                option.setError(options.getImageOnFail(AppContext.getAppContext().getResources()));
                option.loadInto(imageView, uri);
            }

            @NonNull
            @Override
            public DiskCache getDiskCache() {
                // 不提供磁盘缓存
                return null;
            }
        });
        // reInit already called login(); this call hands that pending Disposable to disposeQuietly
        // and replaces it, leaving one delayed login scheduled.
        login();
        // Each app logout ends the CC session too.
        LoginManager.INSTANCE.registerLogoutForever(event -> logout());
        // Only a login whose info reports isAccountCreated restarts the CC session; other login
        // events leave the session as it is.
        LoginManager.INSTANCE.registerLoginForever(info -> {
            if (info.isAccountCreated()) {
                logout();
                login();
            }
        });
        // A role change always logs out and logs in again, so the next token is fetched for the
        // newly current user.
        LoginManager.INSTANCE.registerChangeRoleForever(userTable -> {
            logout();
            login();
        });
    }

    /**
     * Any exception from getInstance or getLoginState is reported as not logged in, so callers
     * treat an unusable SDK as logged out.
     */
    public boolean isCCLogin() {
        try {
            return CCGRoomSDKMgr.getInstance().getLoginState();
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isReady() {
        return CCGRoomSDKMgr.hasInitSDK();
    }

    /**
     * Does not log in directly: it schedules CCLiveLoginCallback through RxUtils.delayCallback
     * with 1000L, and a new call replaces any handle that is still pending.
     */
    public void login() {
        RxUtils.disposeQuietly(disposable);
        disposable =
                RxUtils.delayCallback(1000L, new CCLiveLoginCallback(this));
    }

    /**
     * Package-private step reached through loginDelayed; the token result goes to the shared
     * CCLiveTokenCallback.
     */
    void loginInternal() {
        getToken(CCLiveTokenCallback.INSTANCE);
    }

    public void logout() {
        CCGRoomSDKMgr.onLogoutCC();
    }

    /**
     * Calls destroy() before init, passing force through, then initializes CCHttpClient, schedules
     * a login and posts refetch. Any exception is logged and swallowed, and the steps after the
     * failing one are skipped, so refetch is not posted in that case.
     */
    public void reInit(boolean force) {
        try {
            destroy();
            SDKInitData sdkInitData = new SDKInitData()
                    .clientType(String.valueOf(CLIENT_TYPE))//客户端类型
                    .platform(PLATFORM)//平台
                    .appChannel(APP_CHANNEL)
                    .isKeepVideoPlayingInBackgroundSettingState(false);//退出session后,音视频是否继续播放
            CCGRoomSDKMgr.init(AppContext.getAppContext(),
                    new CCLoginCallback() {

                        @Override
                        public void onLoginCallBack(@Nullable Activity activity, boolean hasPermission, int code, String msg) {
                            NELog.i(TAG, "ccliveLogin", activity, hasPermission, code, msg);
                            if (hasPermission) {
                                // With permission, only code -2 triggers another login; without
                                // permission the code and message are only logged.
                                if (code == -2) {
                                    login();
                                }
                            } else {
                                NELog.i(TAG, code, msg);
                            }
                        }

                        @Override
                        public void onUnLoginNotify(@Nullable Activity activity) {
                            NELog.i(TAG, "直播未登录", activity);
                            // Schedules a login only when the SDK does not already report a
                            // logged-in state.
                            if (!isCCLogin()) {
                                login();
                            }
                        }

                        /** 已登出,你被踢了 */
                        @Override
                        public void onBeLogoutNotify(@Nullable Activity activity) {

                        }
                    },
                    force,
                    sdkInitData);
            CCHttpClient.init();
            login();
            // The payload type is Void, so null is the only value; observers use the post itself
            // as the signal to reload.
            getRefetch().post(null);
        } catch (Exception e) {
            NELog.e(e);
        }
    }

    /**
     * When the SDK is in debug mode the arguments are replaced by debugRoom and debugChannelId. A
     * missing login only gets scheduled here, and the room opens immediately regardless, with 0 as
     * the last argument.
     */
    public void toLiveRoom(Context context, int roomNum, int channelId) {
        if (CCGRoomSDKMgr.isDebug) {
            roomNum = debugRoom;
            channelId = debugChannelId;
        }
        if (!isCCLogin()) {
            login();
        }
        CCGRoomSDKMgr
                .getInstance().onOpenGameRoom(
                context,
                roomNum,
                channelId,
                0);
    }

    /**
     * aLong is ignored; this is the entry point CCLiveLoginCallback uses to start the token
     * request.
     */
    public void loginDelayed(Long aLong) {
        loginInternal();
    }

    /**
     * Static end of the login chain: it does nothing when the SDK instance is null, there is no
     * current user or the token is empty. Otherwise it logs the account and passes it with the
     * token to onLoginCC.
     */
    static void loginCC(String token) {
        CCGRoomSDKMgr sdk = CCGRoomSDKMgr.getInstance();
        if (sdk != null) {
            final UserTable user = UserManager.INSTANCE.getCurUser();
            if (user != null && !TextUtils.isEmpty(token)) {
                NELog.i(TAG, user.account);
                sdk.onLoginCC(user.account, token);
            }
        }
    }
}
