/*
 * Computes the MD5 of the downloaded proto zip in the background, then passes it to
 * GameResourceManager.onDownloadSuccess for unzipping and parsing. When the hash is empty or
 * hashing throws, the task deletes the zip and clears the fetching flag. It then reports the
 * error, so another fetch can start.
 */
package com.netease.gameforums.common.manager.resource;

import com.netease.gameforums.baselib.interfaces.callbacks.BackgroundTask;
import com.netease.gameforums.baselib.utils.FileUtil;
import com.netease.gameforums.baselib.utils.MD5Util;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.common.helper.MobaPreferences;

import java.io.File;

class ProtoMd5Task extends BackgroundTask<String> {
    final ProtoDownloadListener listener;
    final String filePath;

    ProtoMd5Task(ProtoDownloadListener listener, String filePath) {
        this.listener = listener;
        this.filePath = filePath;
    }

    /**
     * The hash is written to sp_proto_md5 before parsing starts. onDownloadSuccess writes the same
     * value again only after the data has been stored.
     */
    @Override
    public void onResult(String result) {
        if (StringUtil.noEmpty(result)) {
            MobaPreferences.putString("sp_proto_md5", result);
            listener.manager.onDownloadSuccess(filePath, result, listener.callback);
        } else {
            FileUtil.deleteFile(listener.manager.zipProtoPath());
            listener.manager.isFetchingProto = false;
            GameResourceManager.OnFetchResourceCallback.dispatchError(listener.callback, new IllegalArgumentException("下载失败"));
        }
    }

    @Override
    public String doInBackground() {
        return MD5Util.md5(new File(filePath));
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        FileUtil.deleteFile(listener.manager.zipProtoPath());
        listener.manager.isFetchingProto = false;
        GameResourceManager.OnFetchResourceCallback.dispatchError(listener.callback, e);
    }
}
