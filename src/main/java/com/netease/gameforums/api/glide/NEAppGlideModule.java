/*
 * Configures Glide when it starts: applyOptions sets the disk cache location and size and, when
 * NELog.LOG_ENABLE is set, the log level, and registerComponents then routes GlideUrl loads
 * through the app's image OkHttp client. The @GlideModule annotation lets Glide's annotation
 * processor find the module, and @Keep stops code shrinking from removing it.
 */
package com.netease.gameforums.api.glide;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.helper.AppFileHelper;
import com.netease.gameforums.net.NetClientManager;

import java.io.File;
import java.io.InputStream;

@GlideModule
@Keep
public class NEAppGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        String cacheDir;
        File cacheFile = new File(AppFileHelper.getCacheDir());
        if (cacheFile.exists()) {
            // "img" is appended straight onto the returned string, so the path is only a
            // subdirectory if getCacheDir() already ends with a separator.
            cacheDir = AppFileHelper.getCacheDir() + "img";
        } else {
            // Used when the app cache directory does not exist. The disk cache then sits directly
            // in the context's cache directory, with no img segment added.
            cacheDir = context.getCacheDir().getAbsolutePath();
        }
        // The limit is 50 × 1024 × 1024 = 52,428,800 bytes, which is 50 MiB.
        builder.setDiskCache(new DiskLruCacheFactory(cacheDir, 50L * 1024 * 1024));
        NELog.d("Glide", "缓存路径：" + cacheDir);
        if(NELog.LOG_ENABLE) {
            builder.setLogLevel(Log.ERROR);
        }
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);
        // replace drops every loader registered earlier for GlideUrl to InputStream, Glide's
        // default one included, so network image fetches use only this client and its settings.
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(NetClientManager.INSTANCE.getImageOkHttpClient()));
    }
}
