/*
 * Full-screen pager activity that shows a list of photos, one ImageViewer per page, and reports
 * the last viewed index back to whoever launched it. The enter shared-element transition is
 * postponed in onInitView and released by the first image-loader callback of any page, with
 * transitionStarted making that release happen once. The adapter tracks the image view on screen
 * as primaryView, and the shared-element callback maps it under "PhotoBrowserShareView" on both
 * enter and return, swapping in large-image window transitions when the page shows a subsampling
 * view. Back and tap both leave through supportFinishAfterTransition, which sets exiting and the
 * result intent before the finish animation starts.
 */
package com.netease.gameforums.common.ui.photobrowser;

import app.res2.AnimIds;
import app.resources.common.ids.DrawableIds;
import app.resources.common.ids.LayoutIds;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.SharedElementCallback;

import butterknife.BindView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.manager.imageloader.ImageOptions;
import com.netease.gameforums.ui.base.IntentData;
import com.netease.gameforums.ui.base.NEBaseLibActivity;
import com.netease.gameforums.ui.base.adapter.PagerAdapterBase;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.utils.TransitionConfig;
import com.netease.gameforums.ui.widget.banner.TwillIndicatorView;
import com.netease.gameforums.ui.widget.bigimageviewer.view.ImageViewer;
import com.netease.gameforums.ui.widget.bigimageviewer.view.ProgressIndicator;
import com.netease.gameforums.ui.widget.image.loader.callback.ImageLoaderCallback;
import com.netease.gameforums.ui.widget.image.loader.callback.SimpleImageLoaderCallback;
import com.netease.gameforums.ui.widget.viewpager.ControllableViewPager;

import java.io.File;
import java.util.List;
import java.util.Map;

public class NEPhotoBrowserActivity extends NEBaseAppActivity<NEPhotoBrowserActivity.Data> {
    @BindView(2344)
    View viewBackground;
    @BindView(2350)
    ControllableViewPager viewPager;
    @BindView(2348)
    TwillIndicatorView viewIndicator;
    /**
     * Launch payload kept by validateData; the adapter reads it for page count and URLs, and the
     * exit path reads it for the fallback position.
     */
    Data data;
    PhotoPagerAdapter pagerAdapter;
    /**
     * Set true when finishing, so the shared-element map callback picks the exit transition rather
     * than the enter one.
     */
    boolean exiting;
    /**
     * Guards the postponed enter transition, because loader callbacks from several pages and
     * stages would otherwise release it repeatedly.
     */
    boolean transitionStarted;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_image_browser;
    }

    @Override
    public boolean handleBackPressed() {
        // Routes back presses through the transition finish so the result index is set and the
        // return animation runs; returning true consumes the press.
        supportFinishAfterTransition();
        return true;
    }

    @Override
    public void supportFinishAfterTransition() {
        exiting = true;
        int res;
        // Before views are bound there is no pager, so the launch position is reported instead;
        // createResultIntent clamps it, so a start position of -1 comes back as index 0.
        if(viewPager == null){
            res = data.startPosition;
        }else{
            res = viewPager.getCurrentItem();
        }
        setResult(Activity.RESULT_OK, PhotoBrowser.createResultIntent(res));
        super.supportFinishAfterTransition();
    }

    @Override
    public void supportStartPostponedEnterTransition() {
        // Only the first call reaches the framework; every later loader callback is ignored.
        if(!transitionStarted){
            super.supportStartPostponedEnterTransition();
            transitionStarted = true;
        }
    }

    @Override
    protected boolean validateData(@Nullable Data data) {
        // Stores the payload before checking it. A null payload or an empty photo list fails
        // validation.
        this.data = data;
        return data != null && !ToolUtil.isEmpty(data.photos);
    }

    @Override
    protected void configure(@NonNull NEBaseLibActivity.ActivityConfig config) {
        config.setTitleVisible(false);
        config.setToolbarVisible(false);
        config.setFullScreen(true);
    }

    @Override
    protected void onInitView(View view) {
        // Holds the enter animation until a page's image loader reports activity through
        // progressListener, so the shared element does not land on an empty view.
        supportPostponeEnterTransition();
        transitionStarted = false;
        pagerAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewIndicator.bindViewPager(viewPager);
        // A negative start position is clamped to the first page.
        viewPager.setCurrentItem(Math.max(data.startPosition, 0));
        exiting = false;
        ActivityCompat.setEnterSharedElementCallback(this, new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                super.onMapSharedElements(names, sharedElements);
                NELog.i(TAG, pagerAdapter.primaryView);
                View view = pagerAdapter.primaryView;
                // large images shown in the subsampling view use their own enter/exit transitions
                if((view instanceof SubsamplingScaleImageView || view instanceof ImageViewer && ((ImageViewer) view).isInSSIV()) &&
                        TransitionConfig.largeTransitionEnabled){
                    // exiting decides whether the enter or the exit window transition is replaced
                    // with the large-image variant.
                    if(!exiting){
                        getActivity();
                        Transition t = TransitionInflater.from(NEPhotoBrowserActivity.this).inflateTransition(AnimIds.photo_enter_large);
                        getWindow().setEnterTransition(t);
                    }else{
                        getActivity();
                        Transition t = TransitionInflater.from(NEPhotoBrowserActivity.this).inflateTransition(AnimIds.photo_exit_large);
                        getWindow().setExitTransition(t);
                    }
                }
                // Drops the framework's default mapping so that only the current page is matched
                // to the name PhotoBrowser.start uses for the launching view.
                sharedElements.clear();
                sharedElements.put("PhotoBrowserShareView", pagerAdapter.primaryView);
            }

            @Override
            public void onSharedElementStart(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedSnapshots) {
                super.onSharedElementStart(sharedElementNames, sharedElements, sharedSnapshots);
                // Brings the backdrop to full opacity as the shared element begins to move.
                viewBackground.animate().alpha(1).start();
            }
        });
    }

    /**
     * Payload written into the launch intent by PhotoBrowser.start; setters return this for
     * chaining, and the outer activity reads the private fields directly.
     */
    public static class Data extends IntentData {
        private List<IPhotoBrowserProvider> photos;
        private int startPosition;

        public Data setPhotos(List<IPhotoBrowserProvider> photos) {
            this.photos = photos;
            return this;
        }

        public Data setStartPosition(int startPosition) {
            this.startPosition = startPosition;
            return this;
        }
    }


    /**
     * Creates one ImageViewer per photo. Every page shares the same loader callback so that any
     * page can release the postponed transition.
     */
    class PhotoPagerAdapter extends PagerAdapterBase<ImageViewer> {
        /**
         * The view that currently plays the shared element; it is set when a page becomes primary
         * and when a page is tapped.
         */
        View primaryView;

        @Override
        public int getCount() {
            return ToolUtil.isEmpty(data.photos) ? 0 : data.photos.size();
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            if (object instanceof ImageViewer){
                // Stores the inner view the ImageViewer is displaying, not the viewer itself,
                // which is why the map callback tests it for SubsamplingScaleImageView.
                primaryView = ((ImageViewer) object).getShowingImageView();
            }

        }

        @Override
        protected ImageViewer createItemView(ViewGroup parent, int viewType) {
            NEPhotoBrowserActivity.this.getActivity();
            // Each page gets the error drawable, a PhotoImageLoader, a progress indicator and the
            // shared callback before it is bound.
            ImageViewer imageViewer = (ImageViewer) ViewUtil.inflateLayout(NEPhotoBrowserActivity.this, LayoutIds.item_image_browser, parent, false);
            imageViewer.setFailureImage(UIHelper.getDrawable(DrawableIds.ic_error));
            imageViewer.setImageViewLoader(new PhotoImageLoader());
            imageViewer.setProgressIndicator(new ProgressIndicator());
            imageViewer.setImageLoaderCallback(progressListener);
            imageViewer.setOnClickListener((v) -> {
                // A tap makes the tapped view the shared element and closes the browser exactly as
                // back does.
                primaryView = v;
                supportFinishAfterTransition();
            });
            return imageViewer;
        }

        @Override
        protected void bindItemView(ImageViewer imageViewer, int position) {
            String url = data.photos.get(position).getPhoto();
            // The untouched URL serves as the thumbnail. Only URLs on the CDN host get
            // DEFAULT_OPTIONS applied for the main image; any other URL is passed as both image
            // and thumbnail, and an empty URL becomes Uri.EMPTY for both.
            Uri thumbnail = TextUtils.isEmpty(url) ? Uri.EMPTY : Uri.parse(url);
            if(StringUtil.noEmpty(url) && url.contains("photos.cdn.example")){
                url = ImageOptions.DEFAULT_OPTIONS.buildUrl(url);
            }
            imageViewer.showImage(TextUtils.isEmpty(url) ? Uri.EMPTY : Uri.parse(url), thumbnail);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reporting every page as changed makes the pager rebuild pages on notify instead of
            // keeping stale bindings.
            return POSITION_NONE;
        }

        /**
         * Every callback except onProgress releases the postponed enter transition, so a cache
         * hit, a miss or a failure still lets the animation start.
         */
        private ImageLoaderCallback progressListener = new SimpleImageLoaderCallback() {
            @Override
            public void onCacheHit(int imageType, File image) {
                super.onCacheHit(imageType, image);
                supportStartPostponedEnterTransition();
            }

            @Override
            public void onCacheMiss(int imageType, File image) {
                super.onCacheMiss(imageType, image);
                supportStartPostponedEnterTransition();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                supportStartPostponedEnterTransition();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                supportStartPostponedEnterTransition();
            }

            @Override
            public void onProgress(int progress) {
                super.onProgress(progress);
            }

            @Override
            public void onStart() {
                super.onStart();
                supportStartPostponedEnterTransition();
            }

            @Override
            public void onSuccess(File image) {
                super.onSuccess(image);
                supportStartPostponedEnterTransition();
            }
        };
    }
}
