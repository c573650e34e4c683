/*
 * Fetches order details and the matching code image. requestData uses the OrderDetail given to the
 * constructor, or requests one with the session id when none is given. It then asks the server for
 * the image location by the detail's uuid and decodes that image. Image failures are logged rather
 * than thrown, so callers still receive the details with null bitmaps.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.data.AccountSession;
import com.netease.mpay.f.storage.ImageSource;
import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.ImageRequests.ImageUrlRequest;
import com.netease.mpay.server.request.LoginQrcodeRequest;
import com.netease.mpay.server.response.OrderDetail;

public class ImageLoadTask extends ApiTask {

    /**
     * imageInfo is set in every returned result; image and imageSmall may each be null.
     */
    public static class ImageResult {
        //必取字段
        public OrderDetail imageInfo;

        //可选字段
        public Bitmap image;
        public Bitmap imageSmall;

        ImageResult(OrderDetail info) {
            this.imageInfo = info;
            this.image = null;
            this.imageSmall = null;
        }
    }

    private OrderDetail imageInfo;
    private int width;
    private int height;

    public ImageLoadTask(Activity activity, String productId, String productKey, OrderDetail shortcut, int width, int height, ResponseCallback<ImageResult>
            callback) {
        super(activity, productId, productKey, callback);

        this.imageInfo = shortcut;
        this.width = width;
        this.height = height;

        super.start();
    }

    protected ImageResult requestData(TaskContext commonCtx) throws ServerException {
        // Only a failure on this line, which sits outside the try, fails the whole task with a
        // ServerException.
        ImageResult result = new ImageResult(this.imageInfo != null ? this.imageInfo : new ApiClient<OrderDetail>(this.activity, this.gameId, this.mode).request(new LoginQrcodeRequest(this.gameId, commonCtx
                .getSessionInfo().id)));

        try {
            // 下载二维码图
            String orderNoUrl = new ApiClient<>(this.activity, this.gameId, this.mode).requestRaw(new ImageUrlRequest(this.gameId, result.imageInfo.uuid)).body;
            ImageSource imageSource = new AccountSession(this.activity, this.gameId).getImageSource();
            // width fills both dimensions, so with width 200 loadBitmap receives 200 and 200;
            // height is only used for the icon.
            result.image = imageSource.loadBitmap(orderNoUrl, width, width, false, true);
            // The small image is loaded only when the code names an icon.
            if (!TextUtils.isEmpty(result.imageInfo.qrcodeIconUrl)) {
                result.imageSmall = imageSource.loadBitmap(result.imageInfo.qrcodeIconUrl, height, height, true, true);
            }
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
