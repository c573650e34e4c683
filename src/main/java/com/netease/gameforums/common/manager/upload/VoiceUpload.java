/*
 * Background step of a voice upload, started by uploadVoice after the file check. onCall builds a
 * multipart request carrying the file's MD5, subscribes with retries, and hands a successful body
 * to VoiceUploadResponseHandler, which passes the returned key to toTranslate. Every failure
 * reaches the callback as an UploadFileException.
 */
package com.netease.gameforums.common.manager.upload;

import com.netease.gameforums.baselib.interfaces.callbacks.CallbackHelper;
import com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2;
import com.netease.gameforums.baselib.utils.MD5Util;
import com.netease.gameforums.common.net.RetryWithDelay;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

class VoiceUpload implements ResultCallback2<Void> {
     final UploadManager manager;
     final File file;
     final UploadCallback callback;

     VoiceUpload(UploadManager uploadManager, File file, UploadCallback uploadCallback) {
        this.manager = uploadManager;
        this.file = file;
        this.callback = uploadCallback;
    }

    @Override
    public void onCall(Void unused) {
        try {
            // The MD5 and the request body are built on this background thread; results are
            // observed on the Android main thread.
            Observable<ResponseBody> observable = manager.getRetroFit().create(UploadManager.UploadApi.class).uploadVoiceFile(MD5Util.md5(file), MultipartBody.Part.createFormData("voice_data", file.getName(), manager.parseFileBody(file))).observeOn(AndroidSchedulers.mainThread());
            RetryWithDelay retryWithDelay = new RetryWithDelay(3, 1000);
            retryWithDelay.setTag("UploadManager#uploadVoice");
            // Errors are wrapped for the callback only after RetryWithDelay stops resubscribing.
            observable.retryWhen(retryWithDelay).subscribe(new VoiceUploadResponseHandler(this),
                    error -> manager.callError(callback, new UploadFileException(error)));
        } catch (Exception e) {
            manager.callError(callback, new UploadFileException(e));
        }
    }

    @Override
    public void onError(Throwable th) {
        CallbackHelper.handleError(this, th);
    }
}
