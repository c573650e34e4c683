/*
 * Downloads one URL into a local file with Retrofit and RxJava, asking for storage permission
 * first when the builder holds a permission-capable Activity. Builder collects the settings, and
 * start() or startSkipCheck() hands them to a new DownloadManager, whose constructor first loads
 * the shared map of finished downloads. start() checks the URL and directory, requests permission,
 * and then startDownload() does the work. It fetches and writes the body on an io thread, checks
 * the file, records url to path in the map and the record file, and reports the path or error to
 * the DownloadListener on the main thread.
 */
package com.netease.gameforums.common.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.netease.gameforums.baselib.app.permissions.PermissionHost;
import com.netease.gameforums.baselib.app.permissions.PermissionResultCallback;
import com.netease.gameforums.baselib.app.permissions.PermissionHelper;
import com.netease.gameforums.baselib.app.rxlife.RxLifeCycle;
import com.netease.gameforums.baselib.helper.fragment.FragmentLauncher;
import com.netease.gameforums.baselib.helper.fragment.LifeCycleFragment;
import com.netease.gameforums.baselib.interfaces.ResultCallback;
import com.netease.gameforums.baselib.utils.EncryUtil;
import com.netease.gameforums.baselib.utils.FileUtil;
import com.netease.gameforums.baselib.utils.gson.GsonUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.helper.AppFileHelper;
import com.netease.gameforums.common.net.api.AssistApi;
import com.netease.gameforums.net.ApiServiceBase;
import com.netease.gameforums.net.download.DownLoadErrorException;
import com.netease.gameforums.net.download.DownloadListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;

/**
 * 下载管理器
 * <p>可以通过构建者模式使用</p>
 */
public class DownloadManager {

  /**
   * Settings this download reads throughout; start() passes it to release() on a validation
   * failure, which clears its context and callback.
   */
  private Builder config;

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Mutable settings holder; the context is held weakly, so a pending download does not keep the
   * Activity reachable.
   */
  public static class Builder {
    private ResultCallback<File> fileValidator;
    private DownloadListener callback;
    private String storageDir;
    private String fileName;
    private String url;
    /**
     * Stays null for builder(), which makes isContextGone() true, so no permission request is made
     * for such downloads.
     */
    private WeakReference<Context> activityRef;
    private String serviceKey;


    Context getContext() {
      return activityRef == null ? null : activityRef.get();
    }

    boolean isContextGone() {
      return activityRef == null || activityRef.get() == null;
    }

    public Builder setUrl(String url) {
      this.url = url;
      // The name is taken from the URL only when none is set yet, so
      // setFileName("a.apk").setUrl(u) keeps "a.apk", while a later setFileName still overrides
      // the derived name.
      if (TextUtils.isEmpty(fileName)) {
        fileName = FileUtil.getFileName(url);
      }
      return this;
    }

    public Builder setFileName(String fileName) {
      this.fileName = fileName;
      return this;
    }

    public Builder setStorageDir(String storageDir) {
      this.storageDir = storageDir;
      return this;
    }

    public Builder setCallback(DownloadListener callback) {
      this.callback = callback;
      return this;
    }

    PermissionHost getPermissionHelper() {
      // Only an NEBaseAppActivity is cast to PermissionHost; any other context yields null, and
      // the request path then grants immediately.
      return activityRef != null && activityRef.get() instanceof NEBaseAppActivity
          ? ((PermissionHost) activityRef.get()) : null;
    }

    String getFilePath() {
      // Plain concatenation with no separator, so storageDir must end with one: "/sdcard/dl/" +
      // "a.apk" gives "/sdcard/dl/a.apk", but "/sdcard/dl" would give "/sdcard/dla.apk".
      return storageDir + fileName;
    }

    /**
     * After this the builder holds no listener or context, so later results cannot reach the
     * caller.
     */
    void release() {
      if (activityRef != null) {
        activityRef.clear();
      }
      callback = null;
      activityRef = null;
    }

    public Builder() {

    }

    private Builder(Context context) {
      if (context != null) {
        activityRef = new WeakReference<>(context);
      }
      // Logged on every construction, including when an Activity is passed.
      NELog.e("DownLoadManager", "不传入BaseActivity时不做权限检查，请务必自行保证权限");
    }

    /**
     * Builds the manager and runs start() right away; startSkipCheck() only builds it, so the
     * caller must call start() on the result.
     */
    public DownloadManager start() {
      return new DownloadManager(this, true);
    }

    public DownloadManager startSkipCheck() {
      return new DownloadManager(this, false);
    }
  }

  /**
   * Static url-to-local-path map shared by every manager; it stays null until the first
   * loadRecords() call fills it.
   */
  private static HashMap<String, String> successRecords;
  private static final String recordFilePath = AppFileHelper.getDownloadDir() + "downloadSuccessList.record";
  private boolean cancelled;

  private static void loadRecords() {
    // Runs only once per process because the map is non-null afterwards; a parse result of null
    // leaves the map empty, and a missing file is created empty.
    if (successRecords == null) {
      successRecords = new HashMap<>();
      File file = new File(recordFilePath);
      if (file.exists()) {
        String content = EncryUtil.decrypt(FileUtil.readFile(recordFilePath));
        HashMap<String, String> map = GsonUtil.INSTANCE.toHashMap(content, String.class, String.class);
        if (map != null) {
          successRecords.putAll(map);
        }
      } else {
        try {
          file.createNewFile();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Rewrites the whole record file with encrypted JSON on each success; a repeated url replaces
   * its earlier path.
   */
  private static void saveRecord(String url, String localPath) {
    loadRecords();
    successRecords.put(url, localPath);
    FileUtil.writeToFile(recordFilePath, EncryUtil.encrypt(GsonUtil.INSTANCE.toString(successRecords)));
  }

  private DownloadManager(Builder config, boolean startCheck) {
    loadRecords();
    this.config = config;
    if (startCheck) {
      start();
    }
  }

  public static Builder builderForActivity(Activity activity) {
    return new Builder(activity);
  }

  public void start() {
    // A null config throws, while an empty url or storageDir logs, releases the config and returns
    // without calling the listener.
    if (config == null) {
      throw new NullPointerException("下载配置类不能为空");
    }
    if (TextUtils.isEmpty(config.url)) {
      NELog.e(new DownLoadErrorException("下载链接为空，放弃操作"));
      release();
      return;
    }
    if (TextUtils.isEmpty(config.storageDir)) {
      NELog.e(new DownLoadErrorException("存储路径为空，放弃操作"));
      release();
      return;
    }

    // On denial nothing happens: the download is not started and the listener is not notified.
    requestStoragePermission(new PermissionResultCallback() {
      @Override
      public void onGranted(PermissionHelper.Permission... permission) {
        startDownload();
      }

      @Override
      public void onDenied(PermissionHelper.Permission... permission) {

      }
    });
  }

  private void requestStoragePermission(PermissionResultCallback callback) {
    // With no context, no permission host or no requester, onGranted runs synchronously, so the
    // download starts inside this start() call.
    if (config.isContextGone()) {
      if (callback != null) {
        callback.onGranted();
      }
    } else {
      if (config.getPermissionHelper() != null && config.getPermissionHelper().getPermissionRequester() != null) {
        config.getPermissionHelper().getPermissionRequester().request(
            callback, PermissionHelper.Permission.WRITE_EXTERNAL_STORAGE,
            PermissionHelper.Permission.READ_EXTERNAL_STORAGE);
      } else {
        if (callback != null) {
          callback.onGranted();
        }
      }
    }
  }

  private void release() {
    if (config != null) {
      config.release();
    }
  }

  @SuppressLint("CheckResult")
  private void startDownload() {
    NELog.e("下载链接：" + config.url + "\n存储目标：" + config.getFilePath());

    final Retrofit retrofit;
    // An empty serviceKey uses the shared default Retrofit; otherwise a service-specific instance
    // is created.
    if (TextUtils.isEmpty(config.serviceKey)) {
      retrofit = ApiClient.getRetrofit();
    } else {
      retrofit = ApiClient.getInstance().createService(config.serviceKey);
    }
    if (config.callback != null) {
      // Registers the listener with ApiServiceBase under this url; the success and error handlers
      // remove it again only when a callback exists.
      ApiServiceBase.setDownloadListener(config.url, config.callback);
    }
    Observable<String> download =
        retrofit.create(AssistApi.class)
            .downloadFile(config.url)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map(response -> {

              // Only exactly 200 is accepted, so a 206 or 304 also becomes a
              // DownLoadErrorException that carries the status code.
              if (response.code() != 200) {
                throw new DownLoadErrorException(
                    "Http request failed with status code: " + response.code(),
                    response.code());
              }

              if (cancelled) {
                return "";
              }

              String path = config.getFilePath();
              ResponseBody body = response.body();
              // A length of 0 is rejected, but -1 (unknown length) passes through and is written.
              if (body == null || body.contentLength() == 0) {
                throw new DownLoadErrorException("download body is empty", DownLoadErrorException.ERROR_BODY_EMPTY);
              }
              FileUtil.writeToFile(path, body.byteStream());

              File specFile = new File(path);
              // When the file is missing or the validator rejects it, the stream emits "", which
              // reaches onSuccess as an empty path rather than onError.
              if (specFile.exists()
                  && (config.fileValidator == null ? checkFile(specFile) : config.fileValidator.onCall(specFile))) {
                saveRecord(config.url, path);
                return specFile.getAbsolutePath();
              }
              return "";
            });
    Context context = config.getContext();
    // When the context is a FragmentActivity, the chain is bound to a helper fragment and disposed
    // on its DESTROY, after which neither handler runs.
    if (context instanceof FragmentActivity) {
      LifeCycleFragment fragment = FragmentLauncher.getOrCreate(
          (FragmentActivity) context,
          LifeCycleFragment.class,
          "LifeCycleFragment"
      );
      if (fragment != null) {
        download = download.compose(fragment.bindUntilEvent(RxLifeCycle.FragmentEvent.DESTROY));
      }
    }
    // Results are switched to the main thread so listener methods can touch UI.
    download.observeOn(AndroidSchedulers.mainThread())
        .subscribe(path -> {
                   if (cancelled) {
                     return;
                   }
                   if (config.callback != null) {
                     config.callback.onSuccess(path);
                     ApiServiceBase.removeDownloadListener(config.url);
                   }
                 }, error -> {
                   if (cancelled) {
                     return;
                   }
                   if (config.callback != null) {
                     if (error instanceof DownLoadErrorException) {
                       config.callback.onError(((DownLoadErrorException) error));
                     } else {
                       config.callback.onError(new DownLoadErrorException(error.getMessage()));
                     }
                     ApiServiceBase.removeDownloadListener(config.url);
                   }
                 }
        );
    if (cancelled) {
      return;
    }
    // onStart is called only after the subscription has been set up.
    if (config.callback != null) {
      config.callback.onStart();
    }
  }

  private boolean checkFile(File file) {
    return true;
  }
}
