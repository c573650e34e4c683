/*
 * Runs one image load off the main thread. It first asks the session's ImageSource for the bitmap
 * with the last flag false. If that returns null, it shows the error resource and asks again with
 * the flag true. A non-null result is transformed if a transformation is set, stored in the shared
 * memory cache under the request key and then displayed. Any failure is logged and swallowed,
 * which leaves the view as it was.
 */
package com.netease.mpay.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.WorkerThread;
import android.widget.ImageView;

import com.netease.mpay.Logger;
import com.netease.mpay.data.AccountSession;
import com.netease.mpay.f.storage.ImageSource;

class NetworkLoadTask implements Runnable {

    private Context context;
    private String serverUrl;

    private ImageView target;
    private ImageRequest request;

    NetworkLoadTask(Context context, String serverUrl, ImageView target, ImageRequest request) {
        this.context = context;
        this.serverUrl = serverUrl;
        this.target = target;
        this.request = request;
    }

    @WorkerThread
    @Override
    public void run() {
        try {
            ImageSource source = new AccountSession(context,serverUrl).getImageSource();
            // Judging by the log messages, the call with false reads the device store and the
            // later call with true goes to the network.
            Bitmap result = source.getBitmap(request.url,request.width,request.height,true,false);
            if (result == null) {
                Logger.log(String.format("load bitmap %s from network", request.url));
                // The error image is shown while the second, slower fetch runs; a later success
                // replaces it.
                ImageDisplay.setResource(context,target,request);
                result = source.getBitmap(request.url,request.width,request.height,true,true);
            } else {
                Logger.log(String.format("load bitmap %s from device store", request.url));
            }
            if (result != null && request.transformation != null) {
                result = request.transformation.transform(result);
            }

            if (result != null) {
                // The transformed bitmap is cached, and its key includes the transformation type,
                // so it does not collide with the untransformed image.
                ImageLoader.getInstance().getMemoryCache().put(request.getKey(), result);
                ImageDisplay.setBitmap(context,target,request,result);
            }
        } catch (Throwable th) {
            Logger.log(th);
        }
    }
}
