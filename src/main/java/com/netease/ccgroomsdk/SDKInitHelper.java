/*
 * Sets up the room SDK's shared services: logging, HTTP and DNS fallback, the media player, the
 * image loader, directories, crash handling and network monitoring. init does the light
 * configuration on the calling thread and runs the heavier setup as one RxRequests callable, whose
 * transformer is built from stateSubject. release unregisters the config listener and the network
 * receiver, quits the background thread and pushes true into stateSubject. A HandlerThread started
 * by init backs the postToBackground helpers, and a ConfigListener registered on the event bus
 * re-applies the log configuration whenever app config changes.
 */
package com.netease.ccgroomsdk;

import app.audio.focus.AudioFocusChangedEvent;
import app.audio.focus.AudioFocusListener;
import app.audio.focus.AudioFocusManager;
import app.storage.kv.ExternalFileKv;
import app.net.http.HttpClient2;
import app.core.base.common.http.callback.StringCallback;
import app.util.thread.UiHandler;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.cc.common.log.LogCommander;
import com.netease.cc.common.log.NativeLogWriter;
import com.netease.cc.common.log.logconfig.LogConfigBuilder;
import com.netease.cc.common.okhttp.utils.HttpDnsCache;
import com.netease.cc.common.okhttp.utils.LogSink;
import com.netease.cc.common.okhttp.utils.NetworkForceInterceptor;
import com.netease.cc.common.okhttp.utils.UserAgentInterceptor;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.common.tcp.helper.TcpResponseHandler;
import com.netease.cc.ccplayerwrapper.PlayerWrapper;
import com.netease.cc.utils.AppConfigManager;
import com.netease.cc.utils.CrashHandler;
import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.EventBusUtils;
import com.netease.cc.utils.NamedThreadFactory;
import com.netease.cc.utils.NetworkMonitor;
import com.netease.cc.utils.OnlineDataManager;
import com.netease.cc.utils.ServerUrls;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.notch.NotchCompat;
import com.netease.cc.utils.image.HeaderImageDownloader;
import com.netease.cc.utils.logupload.LogFileUploader;
import com.netease.cc.utils.network.NetworkChangeManager;
import com.netease.cc.utils.network.NetworkChangeState;
import com.netease.cc.utils.network.ValueCallback;
import com.netease.cc.utils.report.ReportBuilder;
import com.netease.cc.utils.rx.BoolSubject;
import com.netease.cc.utils.rx.RxRequests;
import com.netease.cc.utils.rx.transformer.TrueFilterTransformer;
import com.netease.cc.utils.rx.SchedulerProvider;
import com.netease.ccgroomsdk.config.AppSettings;
import com.netease.ccgroomsdk.config.ProductProfile;
import com.netease.ccgroomsdk.config.RemoteConfig;
import com.netease.ccgroomsdk.config.SdkConfig;
import com.netease.ccgroomsdk.config.UserPrefs;
import com.netease.ccgroomsdk.constants.NetConfig;
import com.netease.ccgroomsdk.constants.SdkDirectory;
import com.netease.ccgroomsdk.data.SDKInitData;
import com.netease.ccgroomsdk.ui.gift.viewmodel.GiftRealNameViewModel;
import com.netease.ccgroomsdk.tcp.TcpConnectionController;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.HttpCallback;
import tv.danmaku.ijk.media.player.PlayerUtil;

public class SDKInitHelper {

  /**
   * Null until init calls startBackgroundThread, so the post and remove helpers check it before
   * use.
   */
  private static Handler backgroundHandler;
  /**
   * Assigned by registerNetworkListener during the startup task and unregistered from the local
   * broadcast manager in release.
   */
  private static BroadcastReceiver networkReceiver;
  private static HandlerThread backgroundThread;

  /**
   * Starts false; init pushes false and release pushes true, and the startup task's transformer is
   * built from this subject.
   */
  private static BoolSubject stateSubject = BoolSubject.create(false);

  /**
   * One shared instance, so release unregisters exactly the object that init registered.
   */
  private static Object eventListener = new ConfigListener();

  /** Public: EventBus calls its subscribers by reflection, which an anonymous class does not let it do. */
  public static class ConfigListener {
    @Subscribe
    @SuppressLint("CheckResult")
    public void onEvent(AppConfigManager.ConfigUpdateEvent listener) {
      // Rebuilds the log configuration on the main thread each time a config update event arrives,
      // using the SDK manager's stored context rather than a context from the event.
      Log.v("CCGRoomSDKInitHelper","on config update");
      Observable.just(listener)
              .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
              .subscribe(new Consumer<AppConfigManager.ConfigUpdateEvent>() {
                @Override
                public void accept(AppConfigManager.ConfigUpdateEvent configUpdateEvent) {
                  initLogConfig(CCGRoomSDKMgr.mContext);
                }
              });
    }
  }


  /**
   * Registers one AudioFocusManager listener that forwards every focus change to the default
   * EventBus, so subscribers get focus events without holding a listener themselves.
   */
  private static void initEventBridge(@NonNull Context appContext) {
    AudioFocusManager.init(appContext, new AudioFocusListener() {
      @Override
      public void onFocusChanged(AudioFocusChangedEvent event) {
        EventBus.getDefault().post(event);
      }
    });
  }

  /**
   * Thin wrapper so init's startup task calls a name that reads as a step; it only triggers the
   * one-off rate refresh.
   */
  static void scheduleLogRateRefresh() {
    refreshOnlineLogRate();
  }

  static void startNetworkMonitoring() {
    registerNetworkListener();
  }

  /**
   * One named HandlerThread whose looper backs backgroundHandler; calling it again would replace
   * both fields without quitting the earlier thread.
   */
  private static void startBackgroundThread() {
    backgroundThread = new HandlerThread("CCGRoomSDKInitHelper");
    backgroundThread.start();
    backgroundHandler = new Handler(backgroundThread.getLooper());
  }

  /**
   * Disk caching is configured only when external storage is mounted and the images directory is
   * readable and writable; otherwise the loader is built without a disk cache.
   */
  private static void initImageLoader(Context context) {
    File cacheDir = null;

    if (DeviceInfo.isExternalStorageMounted()) {
      cacheDir = new File(SdkDirectory.externalDir + "/images");
      // The directory is created only when it is not already an existing directory, and a failed
      // mkdirs is logged but not fatal, since the read and write check that follows decides
      // whether it is used.
      if (!(cacheDir.isDirectory() && cacheDir.exists()) && !cacheDir.mkdirs()) {
        com.netease.cc.common.log.Log.error("TAG_APP_START", String.format("initImageLoaderConfig > failed to create dir: %s",
            cacheDir.getAbsolutePath()), false);
      }

      // confirm the cache dir can be written and read
      if (!cacheDir.canRead() || !cacheDir.canWrite()) {
        cacheDir = null;
      }
    }

    ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(context)
        .threadPriority(5);

    if (cacheDir != null) {
      // 50 * 1024 * 1024 gives a 52,428,800 byte limit; if construction throws, the warning is
      // logged and null is passed as the disk cache.
      LruDiskCache diskCache = null;
      try {
        // 50M
        diskCache = new LruDiskCache(
            cacheDir, new HashCodeFileNameGenerator(), 50 * 1024 * 1024);
      } catch (Exception e) {
        com.netease.cc.common.log.Log.warn("CCGRoomSDKInitHelper",
            "_initImageLoaderConfig() exception!", e, true);
      }

      configBuilder.diskCache(diskCache);
    }

    // LIFO processing serves the most recently queued image requests first, which favours what is
    // currently on screen when lists scroll.
    configBuilder.tasksProcessingOrder(QueueProcessingType.LIFO);
    HeaderImageDownloader imageDownloader = new HeaderImageDownloader(context);
    // Every image request carries the app version name and device id as headers through this
    // downloader.
    imageDownloader.setHeaders(DeviceInfo.getVersionName(context),DeviceInfo.getDeviceId());
    configBuilder.imageDownloader(imageDownloader);

    ImageLoaderConfiguration config = configBuilder.build();
    ImageLoader.getInstance().init(config);
    // Turns off the image library's own logging after init.
    L.writeLogs(false);
  }

  /**
   * Hands the player an adapter that routes its HTTP GETs through HttpClient2 and its file logging
   * into the common log.
   */
  private static void initPlayer(Context context) {
    // 初始化播放器
    PlayerWrapper.initialize(context, false, false, new PlayerUtil() {
      @Override
      public void httpGet(String url, HttpCallback httpCallback) {
        HttpClient2.newGetBuilder().setUrl(url).build().enqueue(new StringCallback() {
          @Override
          public void onError(Exception e, int i) {
            // A null callback is tolerated; the failure is then dropped, and on error the status
            // int is passed with the exception's toString as the body.
            if (httpCallback != null) {
              httpCallback.callback(i, e.toString());
            }
          }

          @Override
          public void onResponse(String s, int i) {
            if (httpCallback != null) {
              httpCallback.callback(i, s);
            }
          }
        });
      }
      @Override
      public void log2File(String tag, String log) {
        com.netease.cc.common.log.Log.info(tag, log, true);
      }
    });
  }

  /**
   * Uses the external SDK directory when storage is mounted and the root directory otherwise; a
   * failed mkdirs is logged and startup goes on.
   */
  private static void createAppDirectory() {
    File appDir;
    if (DeviceInfo.isExternalStorageMounted()) {
      appDir = new File(SdkDirectory.externalDir);
    } else {
      appDir = new File(SdkDirectory.rootDir);
    }
    if (!(appDir.exists() && appDir.isDirectory()) && !appDir.mkdirs()) {
      com.netease.cc.common.log.Log.error("TAG_APP_START",
          String.format("failed to create app directory: %s", appDir.getAbsolutePath()), true);
    }

  }


  protected static void init(@NonNull final Context context, boolean debugMode, String profileName, @NonNull SDKInitData initData) {
    // The key-value store is readied first, before initLogConfig and SdkConfig run, since the
    // calls that follow read settings.
    ExternalFileKv.getInstance().onApplicationCreate();
    initLogConfig(context);
    SdkConfig.getInstance().init(initData);
    CCGRoomSDKMgr.isDebug = debugMode;
    ProductProfile.setProfile(profileName);
    NetConfig.debugMode = debugMode;
    // Registered before the startup task runs, so a config update that arrives during startup
    // already re-applies the log settings.
    EventBusUtils.register(eventListener);

    // Started synchronously so posts made right after init are not dropped by the null-handler
    // check.
    startBackgroundThread();

    // 初始化错误处理器
    RxRequests.initErrorHandler();
    // Resets the state subject to false before the startup task is built from it, including when a
    // previous release left it true.
    stateSubject.push(false);
    NotchCompat.refreshStrategy();
    initEventBridge(context);

    // The steps run in order inside one callable; initOkHttp comes first so HttpClient2 holds the
    // configured client before the player adapter, which builds requests through HttpClient2, is
    // installed.
    RxRequests.fromCallable(new Callable<Void>() {
          @Override
          public Void call() {
            initOkHttp(context);
            initPlayer(context);
            // 创建本地目录
            createAppDirectory();
            NetConfig.applyDebugConfig();
            OnlineDataManager.getInstance().downloadAll();
            GiftRealNameViewModel.getInstance();
            scheduleLogRateRefresh();
            initImageLoader(context);
            // 注册全局的Crash监控
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
            // 注册网络变化的monitor
            startNetworkMonitoring();
            // Pending log uploads are posted to the UI handler with a 3 * 1000 = 3000 ms delay
            // rather than run inside startup.
            UiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogFileUploader.uploadPendingLogs();
                }
            }, 3 * 1000);
            ReportBuilder.create("init_sdk").send(context);
            return null;
          }
        },
        new SchedulerProvider() {
          @Override
          public <T> TrueFilterTransformer<T> transformer() {
            // Each subscription gets a transformer built from stateSubject's current subject.
            return RxRequests.fromBoolean(stateSubject.getSubject());
          }
        })
    .subscribe();
  }

  /**
   * Called from init and from every config update; remote settings supply the file log level, and
   * the user key suffix falls back to "0" when empty, though it is only written to the log line.
   */
  private static void initLogConfig(@NonNull Context appContext) {
    boolean openNewLog = RemoteConfig.isNewLogOpen();
    String[] logTotalRange = RemoteConfig.getNewLogTotalRange();
    int newFileLevel = RemoteConfig.getLogLevel();
    String userUid = UserPrefs.getCurrentUserKeySuffix();
    if (TextUtils.isEmpty(userUid)) {
      userUid = "0";
    }

    boolean useNewLog = false;

    LogConfigBuilder logConfigBuilder = LogConfigBuilder.create();
    logConfigBuilder.setLog2Console(false);
    logConfigBuilder.setLogTag(AppSettings.getPrefixedUuidThree());
    logConfigBuilder.setLogFilePath(SdkDirectory.logDir);
    logConfigBuilder.setFileLevel(newFileLevel);
    logConfigBuilder.setThreadFactory(new NamedThreadFactory("Log2File"));

    // The builder is fully set before configure is called: no console output, files under the SDK
    // log directory, and a thread factory named Log2File.
    LogCommander.configure(appContext, logConfigBuilder);

    // Each configured range value is written as its own log line after a header line.
    if (logTotalRange.length > 0) {
      NativeLogWriter.info("CCGRoomSDKInitHelper", "initLogConfig() lastNum:");
      for (String range : logTotalRange) {
        NativeLogWriter.info("CCGRoomSDKInitHelper", "%s, ", range);
      }
    }

    NativeLogWriter.info("CCGRoomSDKInitHelper", "initLogConfig() useNewLog:%s,userUid:%s,isOpenNewLog:%s,inLevel:%s",
        useNewLog, userUid, openNewLog, newFileLevel);
  }

  /**
   * Decides once per call, on an AsyncTask thread, whether online log reporting is on, sampling
   * against the online_log_rate setting (default 100).
   */
  private static void refreshOnlineLogRate() {
    AsyncTask.execute(new Runnable() {
      @Override
      public void run() {
        int rate = AppSettings.getSettingIntValue("online_log_rate", 100);
        if (rate >= 100) {
          AppSettings.setOnlineLogReportEnabled(true);
        } else {
          Random random = new Random();
          // nextInt(100) + 1 ranges 1..100, so with rate 30 exactly 30 of the 100 values pass,
          // giving a 30% chance; rate 0 or below never passes, and 100 or more is handled above as
          // always on.
          if (random.nextInt(100) + 1 <= rate) {
            AppSettings.setOnlineLogReportEnabled(true);
          } else {
            AppSettings.setOnlineLogReportEnabled(false);
          }
        }
      }
    });
  }

  /**
   * Safe to call before init: without a handler it does nothing.
   */
  public static void removeBackgroundCallbacks(Runnable runnable) {
    if (backgroundHandler != null) {
      backgroundHandler.removeCallbacks(runnable);
    }
  }

  private static void initOkHttp(Context context) {
    // Connect, read and write timeouts are each 20,000 ms (20 s); the user-agent and network
    // interceptors run in the order added.
    OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(20_000L, TimeUnit.MILLISECONDS)
            .readTimeout(20_000L, TimeUnit.MILLISECONDS)
            .writeTimeout(20_000L, TimeUnit.MILLISECONDS)
            .addInterceptor(new UserAgentInterceptor(context))
            .addInterceptor(new NetworkForceInterceptor())
            .build();
    // The built client is handed to HttpClient2, and the error callback is then set on
    // HttpClient2.getDefault().
    HttpClient2.getInstance(okHttpClient);

    HttpClient2.getDefault().setErrorCallback(new LogSink() {


      @Override
      public void write(int code, String url, String reason, String host, Exception e) {
        // Errors without a URL are ignored entirely: no DNS handling and no report.
        if (StringUtils.isEmptyOrNull(url)) {
          return;
        }
        // dns
        handleDnsFallback(url, host, e);
        // 上报http请求错误日志
        reportHttpError(code, url, reason, host);
      }

      /**
       * http请求失败剔除无效dns
       */
      private void handleDnsFallback(String requestUrl, String netClient, Exception e) {
        // An empty host means the request did not go through a cached IP; only then does an
        // UnknownHostException trigger a TCP lookup for the URL's host, whose reply's data object
        // is merged into HttpDnsCache.
        if (StringUtils.isEmptyOrNull(netClient)) {
          if (e != null && e instanceof UnknownHostException) {
            List<String> hostList = new ArrayList<>();
            String host = HttpDnsCache.extractHost(requestUrl);
            if (StringUtils.isNotEmpty(host)) {
              hostList.add(host);

              try {
                JsonData hostData = new JsonData();
                hostData.mJsonData.put("hosts", hostList);

                // The single host is sent in a list under "hosts"; serialization or send failures
                // are caught and logged as warnings rather than breaking the error callback.
                TcpHelper.getInstance().send("TAG_HTTP_DNS", (short) 6144, (short) 100, hostData, true, new TcpResponseHandler() {
                  @Override
                  public void onResponse(String tag, short serviceId, short cid, JsonData hostData) {
                    JSONObject hostIpsInfo = hostData.mJsonData.optJSONObject("data");
                    HttpDnsCache.getInstance().parseHostIpInfo(hostIpsInfo);
                  }
                });

                com.netease.cc.common.log.Log.info("TAG_HTTP_DNS", "httpDNS 域名解析失败 " + "host: " + host + " url: " + requestUrl, true);
              } catch (Exception er) {
                com.netease.cc.common.log.Log.warn("TAG_HTTP_DNS", "httpDNS get host ip exception!", er, true);
              }
            }
          }
        } else {// 删除指定ip
          // With a non-empty host value, the cached entry for that value and the URL's host is
          // removed so later requests stop using it.
          String delHost = HttpDnsCache.extractHost(requestUrl);
          if (StringUtils.isNotEmpty(delHost)) {
            HttpDnsCache.getInstance().removeIp(netClient, delHost);
            com.netease.cc.common.log.Log.error("TAG_HTTP_DNS", "httpDNS 移除ip：" + delHost + "host: " + netClient + " url: " + requestUrl, e, true);
          }
        }

      }

      /**
       * 上报http请求错误日志
       */
      private void reportHttpError(int code, String requestUrl, String reason, String host) {
        // The host check is guarded by isNotEmpty because any string contains the empty string,
        // which would otherwise classify every host-less failure as a report-endpoint error.
        boolean isHttpCodeError =  requestUrl.startsWith(ServerUrls.getMonitorUrl(NetConfig.errorReportPath)) || (StringUtils.isNotEmpty(host) && ServerUrls.getMonitorUrl(NetConfig.errorReportPath).contains(host)) ;
        // Failures of the error-report endpoint itself are only logged; all others are logged with
        // thread details and also sent as an http_failed report.
        if(isHttpCodeError) {
          com.netease.cc.common.log.Log.warn("qtz HttpErrorWatchDog onError is cgi_report error", String.format("url =%s host =%s status code = %s", requestUrl, host, code), true);
        }else {
          com.netease.cc.common.log.Log.warn("qtz HttpErrorWatchDog onError ", String.format(Locale.getDefault(),
                  "url =%s host =%s status code = %s  current thread = %s  thread id =%s", requestUrl, host, code, Thread.currentThread().getName(), Thread.currentThread().getId()), true);
          ReportBuilder reportBuilder = ReportBuilder.create("http_failed");
          reportBuilder.addParam("url", requestUrl);
          reportBuilder.addParam("rc", code);
          // reason is added only when it is non-empty, while url and rc are always added.
          reportBuilder.addParamIf("reason", reason, StringUtils.isNotEmpty(reason));
          reportBuilder.send(context);
        }
      }


    });
  }

  /**
   * Posts are dropped with a warning when the runnable is null or when the background thread has
   * not been started by init.
   */
  private static void postToBackgroundThread(Runnable runnable, long delayMillis) {
    // Null runnables are rejected before the handler check, so each dropped post leaves a warning
    // naming its cause.
    if (runnable == null) {
      com.netease.cc.common.log.Log.warn("CCGRoomSDKInitHelper", "postRunnableInBackgroundThread() runnable is null!");
      return;
    }
    if (backgroundHandler == null) {
      com.netease.cc.common.log.Log.warn("CCGRoomSDKInitHelper", "postRunnableInBackgroundThread() mBackgroundHandler "
          + "is null!");
      return;
    }
    // Delays are counted from the moment of posting on the background looper.
    backgroundHandler.postDelayed(runnable, delayMillis);
  }

  /**
   * Order matters: the listener is unregistered first so no config event re-runs log setup during
   * teardown, and true is pushed last, after the thread and its queued work are stopped.
   */
  protected static void release() {
    EventBusUtils.unregister(eventListener);
    LocalBroadcastManager.getInstance(CCGRoomSDKMgr.mContext).unregisterReceiver(networkReceiver);
    if (backgroundThread != null) {
      // quit drops pending messages on the looper; removeCallbacksAndMessages(null) then clears
      // anything still held by the handler.
      backgroundThread.quit();
    }
    if (backgroundHandler != null) {
      backgroundHandler.removeCallbacksAndMessages(null);
    }
    stateSubject.push(true);
  }

  private static void registerNetworkListener() {
    // Both a NetworkChangeManager callback and a NetworkMonitor receiver are registered; only the
    // receiver is kept, for release to unregister.
    NetworkChangeManager networkChangeManager= new NetworkChangeManager(CCGRoomSDKMgr.mContext);
    networkChangeManager.registerNetworkCallback();
    networkReceiver = NetworkMonitor.register(CCGRoomSDKMgr.mContext,
        new ValueCallback<NetworkChangeState>() {
          @Override
          public void onValue(NetworkChangeState networkChangeState) {
            // Only MOBILE and WIFI prompt a TCP connection check; any other state is ignored.
            if (networkChangeState == NetworkChangeState.MOBILE
                || networkChangeState == NetworkChangeState.WIFI) {
              TcpConnectionController.getInstance().checkConnectState();
              // Online data is re-downloaded only on Wi-Fi, so mobile reconnects do not repeat the
              // full download.
              if (networkChangeState == NetworkChangeState.WIFI) {
                OnlineDataManager.getInstance().downloadAll();
              }
            }
          }
        });
  }

  /**
   * A delay of 0 queues the runnable behind whatever is already pending on the background thread.
   */
  public static void postToBackground(Runnable runnable) {
    postToBackgroundThread(runnable, 0);
  }

  /**
   * Same null and not-started rules as postToBackground, with the delay in milliseconds.
   */
  public static void postToBackgroundDelayed(Runnable runnable, long delayMillis) {
    postToBackgroundThread(runnable, delayMillis);
  }


}
