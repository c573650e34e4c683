package com.netease.gameforums.common.manager.upload;

import android.text.TextUtils;

import io.reactivex.functions.Consumer;

import okhttp3.ResponseBody;

// The response consists of two lines: a status code ("0" on success) and the key of the uploaded voice.
 class VoiceUploadResponseHandler implements Consumer<ResponseBody> {
     final VoiceUpload voiceUpload;

     VoiceUploadResponseHandler(VoiceUpload voiceUpload) {
        this.voiceUpload = voiceUpload;
    }

    @Override
    public void accept(ResponseBody responseBody) throws Exception {
        String[] split = responseBody.string().split("\n");
        // A trailing newline yields three parts and fails this check.
        if (split.length != 2) {
            throw new UploadFileException("response must has 2 line");
        } else if (TextUtils.equals(split[0], "0")) {
            // The result of toTranslate, not this response, decides the caller's outcome.
            voiceUpload.manager.toTranslate(split[1], voiceUpload.callback);
        } else {
            throw new UploadFileException("upload error");
        }
    }
}
