/*
 * Loads a profile and its avatar images. requestData uses the profile given to the constructor, or
 * fetches one from the server when none is given. It then decodes the full avatar from the body of
 * a raw ProfileImageRequest, and the small avatar from the profile's status value. Only the
 * profile step can fail the task; image errors are logged and leave the bitmaps null.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.graphics.Bitmap;

import com.netease.mpay.Logger;
import com.netease.mpay.data.AccountSession;
import com.netease.mpay.f.storage.ImageSource;
import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.ExternalPayQrcodeRequest;
import com.netease.mpay.server.request.ImageRequests.ProfileImageRequest;
import com.netease.mpay.server.response.StatusInfo;

public class AvatarLoadTask extends ApiTask {

    /**
     * profile is set in every returned result; either bitmap may be null if its download or decode
     * threw.
     */
    public static class AvatarResult {
        //必取字段
        public StatusInfo profile;

        //可选字段
        public Bitmap avatar;
        public Bitmap avatarSmall;

        AvatarResult(StatusInfo profile) {
            this.profile = profile;
            this.avatar = null;
            this.avatarSmall = null;
        }
    }

    private String imageUrl;
    private int width;
    private String imageKey;
    private StatusInfo profile;
    private int size;
    private int quality;

    public AvatarLoadTask(Activity activity, String productId, String productKey, String url, int width, String key, StatusInfo profile, int size, int quality,
                          ResponseCallback<AvatarResult> callback) {
        super(activity, productId, productKey, callback);

        this.imageUrl = url;
        this.width = width;
        this.imageKey = key;
        this.profile = profile;
        this.size = size;
        this.quality = quality;

        super.start();
    }

    protected AvatarResult requestData(TaskContext commonCtx) throws ServerException {
        // A non-null profile skips the network call. Otherwise a failing ExternalPayQrcodeRequest
        // throws ServerException out of the task, because this line sits outside the try.
        AvatarResult result = new AvatarResult(this.profile != null ? this.profile : new ApiClient<StatusInfo>(this.activity, this.gameId, this
                .mode).request(new ExternalPayQrcodeRequest(this.gameId, imageUrl, imageKey, width)));

        try {
            // 下载原头像
            ImageSource imageSource = new AccountSession(this.activity, this.gameId).getImageSource();
            // The raw response body goes to loadBitmap with size as both dimensions; if this line
            // throws, avatarSmall is never attempted.
            result.avatar = imageSource.loadBitmap(new ApiClient(this.activity, this.gameId, this.mode).requestRaw(new ProfileImageRequest(this.gameId, this.imageUrl, this.imageKey)).body, size, size, false, true);
            // quality is passed as both dimensions here; if only this call throws, avatar keeps
            // the bitmap already loaded.
            result.avatarSmall = imageSource.loadBitmap(result.profile.status, quality, quality, true, true);
        } catch (Exception ex) {
            Logger.log(ex);
        }

        return result;
    }

    @Override
    protected Object doRequest(TaskContext ctx) throws ServerException {
        return requestData(ctx);
    }
}
