/*
 * Builder-style launcher for NEPhotoBrowserActivity. start copies the photo list and start
 * position into the activity's Data and opens it, using a scene transition when a shared view is
 * set. The returned index comes in through handleResult, either called directly or through the
 * activity re-enter LiveData this object observes. That sets currentPosition and hasResult, which
 * the exit shared-element callback reads to redirect the return animation to the view the
 * SharedElementProvider gives for that position. A LifeCycleHolder bound to the launching activity
 * clears the views, the callback and the observer when the activity is destroyed.
 */
package com.netease.gameforums.common.ui.photobrowser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.ComponentActivity;
import androidx.core.app.SharedElementCallback;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.netease.gameforums.baselib.utils.LifeCycleHolder;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UriUtil;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.event.LiveDataBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PhotoBrowser implements Observer<Pair<Integer, Intent>> {

    public static PhotoBrowser fromUrl(String url){
        return new PhotoBrowser(url);
    }

    public static PhotoBrowser fromPhotos(List<? extends IPhotoBrowserProvider> photos){
        return new PhotoBrowser(photos);
    }

    public static PhotoBrowser fromResource(int res){
        Uri uri = UriUtil.getUri(res);
        // An unresolvable resource becomes "", which the constructor skips, leaving an empty photo
        // list that the browser's validation rejects.
        return new PhotoBrowser(uri == null ? "" : uri.toString());
    }

    static Intent createResultIntent(int index){
        // Negative indices are clamped to 0.
        int max = Math.max(0, index);
        Intent intent = new Intent();
        intent.putExtra("index", max);
        return intent;
    }

    /**
     * Final and only refilled in place; a null or empty input leaves it empty, but setPhoto always
     * adds an entry, even for an empty string.
     */
    final List<IPhotoBrowserProvider> photos = new ArrayList<>();
    LifeCycleHolder lifeCycleHolder;
    ImageView sharedView;
    SharedElementProvider sharedElementProvider;
    /**
     * Becomes true only when a result intent arrives; until then the exit callback keeps the
     * framework's default mapping.
     */
    boolean hasResult;

    int startPosition;

    int currentPosition;

    public PhotoBrowser(String photoUrl) {
        if(StringUtil.noEmpty(photoUrl)){
            photos.add(new PhotoBrowserImpl(photoUrl));
        }
    }

    public PhotoBrowser(List<? extends IPhotoBrowserProvider> photos) {
        if(!ToolUtil.isEmpty(photos)){
            this.photos.addAll(photos);
        }
    }

    public PhotoBrowser setPhoto(String photo){
        photos.clear();
        photos.add(new PhotoBrowserImpl(photo));
        return this;
    }

    public PhotoBrowser setPhotos(List<? extends IPhotoBrowserProvider> photos){
        this.photos.clear();
        if(!ToolUtil.isEmpty(photos)){
            this.photos.addAll(photos);
        }
        return this;
    }

    public PhotoBrowser setStartPosition(int startPosition) {
        this.startPosition = startPosition;
        return this;
    }

    public PhotoBrowser setSharedView(ImageView sharedView) {
        this.sharedView = sharedView;
        return this;
    }

    public PhotoBrowser setSharedElementProvider(SharedElementProvider sharedElementProvider) {
        this.sharedElementProvider = sharedElementProvider;
        return this;
    }

    public PhotoBrowser start(ComponentActivity activity){
        if(activity == null) return this;
        Intent intent = new Intent(activity, NEPhotoBrowserActivity.class);
        NEPhotoBrowserActivity.Data data = new NEPhotoBrowserActivity.Data();
        data.setPhotos(photos)
                .setStartPosition(startPosition);
        data.writeToIntent(intent);

        // The destroy hook is registered once, however many times start is called.
        if(lifeCycleHolder == null){
            lifeCycleHolder = LifeCycleHolder.handle(activity, this, new LifeCycleHolder.Callback<PhotoBrowser>() {
                @Override
                public void onDestroy(@Nullable PhotoBrowser value) {
                    sharedView = null;
                    sharedElementProvider = null;
                    ActivityCompat.setExitSharedElementCallback(activity, null);
                    LiveDataBus.INSTANCE.getActivityReenterLiveData().removeObserver(PhotoBrowser.this);
                }
            });
        }
        if(activity instanceof NEBaseAppActivity){
            // Removing before observing lets start run again on the same or another activity,
            // because LiveData rejects one observer attached to two owners.
            LiveDataBus.INSTANCE.getActivityReenterLiveData().removeObserver(this);
            LiveDataBus.INSTANCE.getActivityReenterLiveData().observe(activity, this);
        }

        // Reset on each launch so that a result from an earlier browse cannot remap this one.
        hasResult = false;
        // 是否有共享元素，有则设置共享元素
        if(sharedView != null){
            // 设置此属性后予以重新定位
            if(sharedElementProvider != null){
                applyExitCallback(activity);
            }
            // The transition name must match the key under which the browser maps its current
            // page.
            ContextCompat.startActivity(activity, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedView, "PhotoBrowserShareView").toBundle());
        }else{
            activity.startActivity(intent);
        }
        return this;
    }

    private void applyExitCallback(Activity activity) {
        ActivityCompat.setExitSharedElementCallback(activity, new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                // 判断是否有返回值
                if(sharedElementProvider == null || !hasResult) return;
                // The provider receives the original shared view and the returned position; if it
                // returns null, the default mapping stays in place.
                ImageView view = sharedElementProvider.getSharedView(sharedView, currentPosition);
                if(view == null) return;
                sharedElements.clear();
                sharedElements.put("PhotoBrowserShareView", view);
            }
        });
    }

    /**
     * resultCode is ignored. A null intent falls back to startPosition without setting hasResult;
     * an intent carrying index 3 sets currentPosition to 3 and hasResult to true.
     */
    public void handleResult(int resultCode, Intent data) {
        if(data == null){
            currentPosition = startPosition;
        }else{
            currentPosition = data.getIntExtra("index", startPosition);
            hasResult = true;
        }
    }

    @Override
    public void onChanged(Pair<Integer, Intent> pair) {
        // A null pair from the bus is ignored.
        if(pair == null) return;
        handleResult(pair.first, pair.second);
    }

}
