/*
 * Receives the proto zip download started by GameResourceManager.downloadProto. Download progress
 * is forwarded at stage 16. On success, hashing the file moves to a background ProtoMd5Task. On
 * error, the fetching flag is cleared and the partial zip deleted.
 */
package com.netease.gameforums.common.manager.resource;

import app.rx.RxUtils;

import com.netease.gameforums.baselib.utils.FileUtil;
import com.netease.gameforums.net.download.DownLoadErrorException;
import com.netease.gameforums.net.download.DownloadListener;

class ProtoDownloadListener implements DownloadListener {
    final GameResourceManager manager;
    final GameResourceManager.OnFetchResourceCallback callback;

    ProtoDownloadListener(GameResourceManager manager, GameResourceManager.OnFetchResourceCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String filePath) {
        RxUtils.executeInBackground(new ProtoMd5Task(this, filePath));
    }

    @Override
    public void onProgress(int percent) {
        GameResourceManager.OnFetchResourceCallback.dispatchProgress(callback, percent, 16);
    }

    /**
     * An empty-body error counts as a normal end, so dispatchFinish reports completion;
     * dispatchFinish also clears the fetching flag. Any other error is passed to the callback
     * unchanged.
     */
    @Override
    public void onError(DownLoadErrorException e) {
        manager.isFetchingProto = false;
        FileUtil.deleteFile(manager.zipProtoPath());
        // 当前md5已是最新
        if (e.getErrorCode() == DownLoadErrorException.ERROR_BODY_EMPTY) {
            GameResourceManager.OnFetchResourceCallback.dispatchFinish(callback);
            return;
        }

        GameResourceManager.OnFetchResourceCallback.dispatchError(callback, e);
    }
}
