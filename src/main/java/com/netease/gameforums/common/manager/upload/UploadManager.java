/*
 * Runs file uploads and reports their outcome through UploadCallback. Photo uploads first fetch a
 * token from AssistApi, then run a background task that drives FileUploader. Several photos are
 * sent one after another by a recursive chain that collects URLs and scales progress to their
 * combined size. Voice uploads post the file as multipart to UploadApi, then exchange the returned
 * key for a ModuleConfig through toTranslate. Every result goes through the call* helpers, which
 * ignore null callbacks and repost themselves through task objects and the dispatch* methods when
 * not on the main thread.
 */
package com.netease.gameforums.common.manager.upload;

import app.AppContext;
import app.rx.RxUtils;
import app.upload.FileUploader;
import app.lib.upload.client.UploadListener;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.netease.gameforums.baselib.utils.FileUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.api.define.ServerUrl;
import com.netease.gameforums.common.model.common.SingleStringResponse;
import com.netease.gameforums.common.modules.ModuleConfig;
import com.netease.gameforums.common.net.ApiClient;
import com.netease.gameforums.common.net.ResponseCheckConsumer;
import com.netease.gameforums.common.net.RetryWithDelay;
import com.netease.gameforums.common.net.api.AssistApi;
import com.netease.gameforums.net.BaseSubscriber;
import com.netease.gameforums.net.ResponseException;
import com.netease.gameforums.net.entity.ObjectData;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The single constant INSTANCE has no fields, so all upload state lives in the arguments and
 * listener closures that each upload passes along.
 */
public enum UploadManager {
    INSTANCE;

    // The response consists of two lines: a status code ("0" on success) and the translated text.
    @SuppressLint({"CheckResult"})
    final void toTranslate(String key, UploadCallback<ModuleConfig> uploadCallback) {
        // With encoded=true, Retrofit places the key into the query as given, without
        // percent-encoding it again.
        Observable<ResponseBody> observable = getRetroFit().create(UploadApi.class).getTranslation(key).compose(RxUtils.applySchedulers());
        RetryWithDelay retryWithDelay = new RetryWithDelay(3, 1000);
        retryWithDelay.setTag("UploadManager#toTranslate");
        // retryWhen only sees errors from the request itself. An exception thrown inside accept
        // does not trigger a retry; RxJava sends it to the error consumer, which wraps it once
        // more in UploadFileException.
        observable.retryWhen(retryWithDelay).subscribe(new Consumer<ResponseBody>() {
            @Override
            public void accept(ResponseBody responseBody) throws Exception {
                // A body "0\nabc\n" splits to ["0","abc"] because split drops trailing empty
                // strings; "0\nabc\nx" gives three parts and fails the length check.
                String[] split = responseBody.string().split("\n");
                if (split.length != 2) {
                    throw new UploadFileException("response must has 2 line");
                } else if (TextUtils.equals(split[0], "0")) {
                    // The request key is kept next to the returned second line, so the callback
                    // gets both in one ModuleConfig.
                    ModuleConfig moduleConfig = new ModuleConfig();
                    moduleConfig.key = key;
                    moduleConfig.secret = split[1];
                    UploadManager.this.callSuccess(uploadCallback, moduleConfig);
                } else {
                    throw new UploadFileException("upload error");
                }
            }
        }, e -> callError(uploadCallback, new UploadFileException(e)));
    }

    // Uploads the queued files one after another; progress is reported against the total size of all files.
    private void uploadInternal(final AtomicBoolean atomicBoolean, final long offset, final long totalSize, final FileUploader fileUploader, final String token, final List<File> list, final List<String> urls, final UploadCallback<List<String>> uploadCallback) {
        // Cancellation is checked only here, between files, so a file already being sent finishes
        // first; with a null callback this branch never matches and the chain goes on.
        if (atomicBoolean.get() && uploadCallback != null) {
            if (!ToolUtil.isMainThread()) {
                // onCancel goes to the main thread directly rather than through a call* helper.
                RxUtils.runOnMainThread(ignored -> uploadCallback.onCancel());
            } else {
                uploadCallback.onCancel();
            }
            return;
        } else if (list.isEmpty()) {
            // All files are done; the URLs arrive in upload order.
            callSuccess(uploadCallback, urls);
            return;
        } else {
            // Takes files from the caller's list itself, so each step shrinks it by one and the
            // list must allow removal.
            File file = list.remove(0);
            if (!file.exists()) {
                // A missing file ends the chain; URLs of files already sent are not delivered.
                callError(uploadCallback, new UploadFileException("文件不存在"));
                return;
            }
            try {
                UploadListener listener = new UploadListener() {
                    // Last loaded figure from onProgress, zero if none arrived; it becomes part of
                    // the offset for the next file.
                    private long currentLoaded;

                    @Override
                    public void onSuccess(int code, String url) {
                        urls.add(url);
                        // Files of 100 and 300 bytes give a total of 400: a last progress of 100
                        // on the first file makes the next offset 100, so 150 loaded of the second
                        // is reported as 250 of 400.
                        UploadManager.this.uploadInternal(atomicBoolean, this.currentLoaded + offset, totalSize, fileUploader, token, list, urls, uploadCallback);
                    }

                    @Override
                    public void onProgress(long loaded, long fileSize) {
                        this.currentLoaded = loaded;
                        UploadManager.this.callProgress(uploadCallback, offset + loaded, totalSize);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // A failure ends the chain; later files are not tried.
                        UploadManager.this.callError(uploadCallback, new UploadFileException(message));
                    }
                };
                fileUploader.upload(AppContext.getAppContext(), token, file, listener);
            } catch (FileNotFoundException unused) {
                callError(uploadCallback, new UploadFileException("文件不存在"));
            }
        }
    }

    private void doUpload(AtomicBoolean atomicBoolean, String token, List<File> list, UploadCallback<List<String>> uploadCallback) {
        // The second constructor flag is true only when logging is enabled and ServerUrl reports a
        // changed server.
        FileUploader fileUploader = new FileUploader("moba", NELog.LOG_ENABLE && ServerUrl.isServerChanged());
        // UploadPhotosTask moves the work off the calling thread and then calls startMultiUpload.
        RxUtils.runInBackground(new UploadPhotosTask(this, list, uploadCallback, atomicBoolean, fileUploader, token));
    }

    public void startMultiUpload(List list, UploadCallback uploadCallback, AtomicBoolean atomicBoolean, FileUploader fileUploader, String token, Void unused) {
        long totalSize = 0;
        // The raw list comes from UploadPhotosTask; each element is cast to File as the loop reads
        // it.
        for (File file : (List<File>) list) {
            totalSize += FileUtil.getFileSize(file);
        }
        // An empty list, or files whose sizes sum to zero, ends in an error before any upload
        // starts, so uploadInternal never divides progress by a zero total.
        if (totalSize <= 0) {
            callError(uploadCallback, new UploadFileException("upload error"));
            return;
        }
        NELog.i(Long.valueOf(totalSize));
        // Starts at offset 0 with a new URL list that the chain fills.
        uploadInternal(atomicBoolean, 0, totalSize, fileUploader, token, list, new ArrayList<>(), uploadCallback);
    }

    public AtomicBoolean uploadPhotos(final List<File> list, final UploadCallback<List<String>> uploadCallback) {
        // Returned at once, before the token request finishes; setting it true stops the chain at
        // the next file boundary.
        final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        ApiClient.createService(AssistApi.class).fetchFilePickerToken().doOnNext(new ResponseCheckConsumer()).compose(RxUtils.applySchedulers()).subscribe(new BaseSubscriber<ObjectData<SingleStringResponse>>() {
            @Override
            public void onNext(ObjectData<SingleStringResponse> objectData) {
                // The token result becomes the tag that FileUploader.upload receives with every
                // file.
                UploadManager.this.doUpload(atomicBoolean, objectData.getData().getResult(), list, uploadCallback);
            }

            @Override
            public void onFailure(ResponseException responseException, int code, String message) {
                // The base subscriber handles the failure first, then the callback gets the server
                // message.
                super.onFailure(responseException, code, message);
                UploadManager.this.callError(uploadCallback, new UploadFileException(message));
            }
        });
        return atomicBoolean;
    }

    /**
     * These methods are reached from the task objects on the main thread. Each re-enters its call*
     * helper, which then takes the direct branch; the Void argument is ignored.
     */
    public void dispatchStart(UploadCallback uploadCallback, long fileSize, Void unused) {
        callStart(uploadCallback, fileSize);
    }

    public void dispatchProgress(UploadCallback uploadCallback, long loadedSize, long totalSize, Void unused) {
        callProgress(uploadCallback, loadedSize, totalSize);
    }

    public void dispatchSuccess(UploadCallback uploadCallback, Object obj, Void unused) {
        callSuccess(uploadCallback, obj);
    }

    public void dispatchError(UploadCallback uploadCallback, UploadFileException uploadFileException, Void unused) {
        callError(uploadCallback, uploadFileException);
    }


    /**
     * A null callback is skipped. Off the main thread the call is wrapped in StartTask and posted;
     * on it, onStart runs immediately.
     */
    private void callStart(UploadCallback uploadCallback, long fileSize) {
        if (uploadCallback != null) {
            if (!ToolUtil.isMainThread()) {
                RxUtils.runOnMainThread(new StartTask(this, uploadCallback, fileSize));
            } else {
                uploadCallback.onStart(fileSize);
            }
        }
    }

    /**
     * Same pattern as callStart, with ProgressTask keeping both sizes for the posted call.
     */
    final void callProgress(UploadCallback uploadCallback, long loadedSize, long totalSize) {
        if (uploadCallback != null) {
            if (!ToolUtil.isMainThread()) {
                RxUtils.runOnMainThread(new ProgressTask(this, uploadCallback, loadedSize, totalSize));
            } else {
                uploadCallback.onProgress(loadedSize, totalSize);
            }
        }
    }

    /**
     * Same pattern; SuccessTask stores the result as Object until it is delivered.
     */
    final <T> void callSuccess(UploadCallback<T> uploadCallback, T t) {
        if (uploadCallback != null) {
            if (!ToolUtil.isMainThread()) {
                RxUtils.runOnMainThread(new SuccessTask(this, uploadCallback, t));
            } else {
                uploadCallback.onSuccess(t);
            }
        }
    }

    /**
     * Same pattern with ErrorTask; every failure path in this class ends here.
     */
    final void callError(UploadCallback uploadCallback, UploadFileException uploadFileException) {
        if (uploadCallback != null) {
            if (!ToolUtil.isMainThread()) {
                RxUtils.runOnMainThread(new ErrorTask(this, uploadCallback, uploadFileException));
            } else {
                uploadCallback.onError(uploadFileException);
            }
        }
    }

    /**
     * Same token flow as uploadPhotos, but for one file, which is handed to doUploadSingle.
     */
    public AtomicBoolean uploadPhoto(final File file, final UploadCallback<String> uploadCallback) {
        final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        ApiClient.createService(AssistApi.class).fetchFilePickerToken().doOnNext(new ResponseCheckConsumer()).compose(RxUtils.applySchedulers()).subscribe(new BaseSubscriber<ObjectData<SingleStringResponse>>() {
            @Override
            public void onNext(ObjectData<SingleStringResponse> objectData) {
                UploadManager.this.doUploadSingle(atomicBoolean, objectData.getData().getResult(), file, uploadCallback);
            }

            @Override
            public void onFailure(ResponseException responseException, int code, String message) {
                super.onFailure(responseException, code, message);
                UploadManager.this.callError(uploadCallback, new UploadFileException(message));
            }
        });
        return atomicBoolean;
    }

    private void doUploadSingle(AtomicBoolean atomicBoolean, String token, File file, UploadCallback<String> uploadCallback) {
        // Unlike doUpload, the uploader's second flag is always false here.
        FileUploader fileUploader = new FileUploader("moba", false);
        RxUtils.runInBackground(new PhotoUpload(this, fileUploader, token, file, uploadCallback));
    }

    @SuppressLint({"CheckResult"})
    public void uploadVoice(final File file, final UploadCallback<ModuleConfig> uploadCallback) {
        // Checks the file on the calling thread, so a bad file is reported before any background
        // work; VoiceUpload then posts the file and passes its key to toTranslate.
        if (!checkFile(file, uploadCallback)) {
            return;
        }
        RxUtils.runInBackground(new VoiceUpload(this, file, uploadCallback));
    }

    /**
     * Checks null, then existence, then directory; the first failing check reports its own message
     * and returns false, and only an existing non-directory returns true.
     */
    private boolean checkFile(File file, UploadCallback uploadCallback) {
        if (file == null) {
            callError(uploadCallback, new UploadFileException("File can not be null"));
            return false;
        } else if (!file.exists()) {
            callError(uploadCallback, new UploadFileException("File is not exists"));
            return false;
        } else if (!file.isDirectory()) {
            return true;
        } else {
            callError(uploadCallback, new UploadFileException("File can not be directory"));
            return false;
        }
    }

    /**
     * Package-visible so VoiceUpload can wrap the file in a body typed with
     * Define.MediaTypes.formDataType.
     */
    final RequestBody parseFileBody(File file) {
        return RequestBody.create(Define.MediaTypes.formDataType, file);
    }

    private RequestBody parseRequestBody(String mediaType, String content) {
        return RequestBody.create(MediaType.parse(mediaType), content);
    }

    private RequestBody parseStringBody(String content) {
        return RequestBody.create(MultipartBody.FORM, content);
    }

    /**
     * Delegates to ApiClient.buildRetrofit on every call; toTranslate and VoiceUpload both create
     * UploadApi from the result.
     */
    public Retrofit getRetroFit() {
        return ApiClient.buildRetrofit();
    }

    /**
     * Paths begin with "/", so Retrofit resolves them against the root of the base URL; both calls
     * send a fixed User-Agent header.
     */
    interface UploadApi {
        @GET("/get_translation")
        @Headers("User-Agent: g78")
        Observable<ResponseBody> getTranslation(@Query(encoded = true, value = "key") String key);

        /**
         * The fixed query parameters are part of the path; md5 is added as another query
         * parameter, and the file travels as a single multipart part.
         */
        @Headers("User-Agent: g78")
        @Multipart
        @POST("/upload?host=89&tousers=_1_&usernum=1024")
        Observable<ResponseBody> uploadVoiceFile(@Query("md5") String md5, @Part MultipartBody.Part part);
    }
}
