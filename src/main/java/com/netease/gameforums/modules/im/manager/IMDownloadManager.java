/*
 * Downloads voice message files over HTTP and reports each saved local path through one shared
 * live data. downloadVoice resolves a lifecycle owner from the context, rebinds the given observer
 * and starts doDownload. The download runs on the IO scheduler, checks a status prefix, writes the
 * rest of the body to the path held in message.content, then publishes that path. Because the enum
 * singleton owns a single NELiveData, observers registered on it may see paths from downloads they
 * did not start. Failures are only logged, so observers are not told about them.
 */
package com.netease.gameforums.modules.im.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.netease.gameforums.baselib.other.livedata.NELiveData;
import com.netease.gameforums.baselib.utils.ActivityUtil;
import com.netease.gameforums.baselib.utils.FileUtil;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.model.im.VoiceMessage;
import com.netease.gameforums.common.net.ApiClient;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public enum IMDownloadManager {

    INSTANCE;
    private static final String TAG = "IMDownloadManager";

    private NELiveData<String> voiceMessageNELiveData = new NELiveData<>();

    @SuppressLint("CheckResult")
    private void doDownload(VoiceMessage message) {
        // Both subscribe and observe run on the IO scheduler, so the file write stays off the main
        // thread; the result is therefore published with setOrPostValue.
        ApiClient.buildRetrofit()
                .create(VoiceFileApi.class)
                .downloadVoiceFile(message.key)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseBody>() {

                    private Charset resolveCharset(ResponseBody responseBody) {
                        MediaType mediaType = responseBody.contentType();
                        // Falls back to UTF-8 when the body has no content type or the type has no
                        // charset parameter.
                        return mediaType != null ? mediaType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
                    }

                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        BufferedSource source = responseBody.source();
                        // The first two bytes of the body carry the status code; the file data follows.
                        String code = StringUtil.trim(source.readString(2, resolveCharset(responseBody)));
                        // The prefix is trimmed before comparing, so " 0" passes and "10" fails; a
                        // failure is only logged and the observer gets no value.
                        if (!TextUtils.equals(code,"0")){
                            NELog.e(TAG,new Object[]{"下载不成功,code!=0"});
                            return;
                        }

                        // message.content is used as the destination path and must be a String, or
                        // the cast throws and the error handler logs it.
                        FileUtil.createFile(new File((String) message.content), true);
                        // The two status bytes are already consumed, so the stream now yields only
                        // the file data.
                        FileUtil.writeToFile((String)message.content, source.inputStream());

                        // Observers receive the saved file path, not the audio data.
                        voiceMessageNELiveData.setOrPostValue(message.content);


                    }
                }, throwable -> {
                    // Network, parsing and write errors end here with a log entry only.
                    NELog.e(throwable);
                });
    }

    public void downloadVoice(Context context, VoiceMessage message, Observer<String> observer) {

        // A null message returns before any observer is registered.
        if (message == null) {
            return;
        }
        // The context must resolve to an activity that is a LifecycleOwner; otherwise no download
        // starts.
        LifecycleOwner lifecycleOwner = ToolUtil.cast(ActivityUtil.getActivity(context), LifecycleOwner.class);
        if (lifecycleOwner == null) {
            return;
        }

        // Removing before observing means repeated calls with the same observer leave only one
        // registration.
        voiceMessageNELiveData.removeObserver(observer);
        voiceMessageNELiveData.observe(lifecycleOwner, observer);
        doDownload(message);
    }



    /**
     * The key is sent with encoded = true, so it is placed into the query as given, without
     * further percent-encoding; the other query values and the header are fixed.
     */
    interface VoiceFileApi {

        @Headers("User-Agent: g78")
        @GET("/getfile?host=89&usernum=1024")
        Observable<ResponseBody> downloadVoiceFile(@Query(value = "key",encoded = true) String key);
    }
}
