package com.netease.mpay.login2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Environment;

import com.netease.mpay.MpayConfig;
import com.netease.mpay.storage.local.media.BitmapMediaSaver;
import com.netease.mpay.storage.local.media.ImageFormat;
import com.netease.mpay.storage.local.media.MediaSaver;
import com.netease.mpay.widget.TaskExecutor;

import java.io.InputStream;
import java.net.URL;

/**
 * Saves a picture to the gallery (the net test report as an image, a picture a web page offers):
 * the bitmap given, or the one fetched from the image url, written as a PNG in the background.
 */
public class PhotoSaver {
    private final Activity activity;
    private final String gameId;
    private final UploadListener listener;
    private Bitmap bitmap;
    private String imageUrl;

    public interface UploadListener {
        void onSuccess();

        void onFailure();
    }

    public PhotoSaver(Activity activity, String gameId, String mode, MpayConfig config, UploadListener listener) {
        this.activity = activity;
        this.gameId = gameId;
        this.listener = listener;
    }

    public PhotoSaver setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public PhotoSaver setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public void save() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try {
                    Bitmap picture = bitmap;
                    if (picture == null && imageUrl != null) {
                        InputStream in = new URL(imageUrl).openStream();
                        try {
                            picture = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                    }
                    saved = picture != null && new MediaSaver(activity, new BitmapMediaSaver(ImageFormat.IMAGE_PNG, picture),
                            Environment.DIRECTORY_PICTURES, gameId + "_" + System.currentTimeMillis() + ".png").save();
                } catch (Exception e) {
                    saved = false;
                }
                final boolean done = saved;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            listener.onSuccess();
                        } else {
                            listener.onFailure();
                        }
                    }
                });
            }
        });
    }
}
