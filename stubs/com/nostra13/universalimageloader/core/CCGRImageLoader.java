// Replacement for CCGRImageLoader, the type a vendor fork of Universal Image Loader adds beside the
// served 1.9.5 (no registry serves the fork): an ImageLoader a host subclasses to load the SDK's
// images its own way, handed to the SDK through CCGRoomSDKMgr.setImageLoaderProxy.
package com.nostra13.universalimageloader.core;

import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public abstract class CCGRImageLoader extends ImageLoader {

    @Override
    public abstract void loadImage(String uri, DisplayImageOptions options, ImageLoadingListener listener);

    @Override
    public abstract void displayImage(String uri, ImageView imageView, DisplayImageOptions options,
                                      ImageLoadingListener listener, ImageLoadingProgressListener progressListener);

    @Override
    public abstract DiskCache getDiskCache();
}
