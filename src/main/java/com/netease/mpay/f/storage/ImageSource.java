package com.netease.mpay.f.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.netease.mpay.Logger;
import com.netease.mpay.widget.StringUtils;
import com.netease.mpay.widget.TaskExecutor;
import com.netease.mpay.widget.dns.FetchRequest;
import com.netease.mpay.widget.dns.FetcherFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A game's picture cache on the device (avatars, QR codes, channel icons): pictures are kept by
 * the hash of their address and fetched when asked to and not kept yet.
 */
public class ImageSource {
    private final File dir;

    public ImageSource(Context context, String gameId) {
        this.dir = new File(context.getCacheDir(), "netease_mpay_images/" + StringUtils.toStorageKey(String.valueOf(gameId)));
    }

    private File fileOf(String url) {
        return new File(dir, StringUtils.toStorageKey(url));
    }

    private boolean download(String url) {
        try {
            FetcherFactory.RequestPayload payload = FetcherFactory.getFetcher().fetch(new FetchRequest(FetchRequest.METHOD_GET, url, null, null));
            if (payload.statusCode != 200 || payload.body == null) {
                return false;
            }
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(fileOf(url));
            try {
                out.write(payload.body);
            } finally {
                out.close();
            }
            return true;
        } catch (Exception e) {
            Logger.logException(e);
            return false;
        }
    }

    /**
     * The picture at the address, decoded to about width by height (exactly, when fit is set);
     * fetched first when it is not kept and download is set. Null when there is none.
     */
    public Bitmap loadBitmap(String url, int width, int height, boolean fit, boolean download) {
        if (url == null) {
            return null;
        }
        File file = fileOf(url);
        if (!file.isFile() && !(download && download(url))) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (width > 0 && height > 0 && bounds.outWidth / (options.inSampleSize * 2) >= width
                && bounds.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap != null && fit && width > 0 && height > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return bitmap;
    }

    public Bitmap getBitmap(String url, int width, int height, boolean fit, boolean download) {
        return loadBitmap(url, width, height, fit, download);
    }

    /** Fetches the picture in the background so it is kept for later. */
    public void add(final String url) {
        if (url == null || fileOf(url).isFile()) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                download(url);
            }
        });
    }

    public void clear() throws IOException {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
