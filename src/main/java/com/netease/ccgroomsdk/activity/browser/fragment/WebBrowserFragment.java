/*
 * Hosts a web page in a fragment. The fragment arguments become a WebBrowserBundle, the views are
 * bound, a WebHelper bridge is registered, and the bundle's link is loaded with common params and
 * referer headers. During a load, webViewListener runs a timer that moves the progress bar one
 * step every 10 ms up to 90. Real WebView progress takes over above 90 and hides the bar at 100.
 * Page JavaScript pushes title, description, share picture, link and a back-handling flag through
 * deliverPageData, and queries the host JsBridge through obtainPageData. Remote normal/pressed
 * image pairs restyle the share and close buttons, and a LoginEvent reloads the link.
 */
package com.netease.ccgroomsdk.activity.browser.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.netease.cc.common.anim.ViewAnimations;
import com.netease.cc.common.log.Log;
import com.netease.cc.rx.BaseRxFragment;
import com.netease.cc.utils.EmptyImageLoadingListener;
import com.netease.cc.utils.ImageFileUtils;
import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.DensityUtil;
import com.netease.cc.utils.EventBusUtils;
import com.netease.cc.utils.HttpRequestHelper;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.image.BitmapUtils;
import com.netease.cc.utils.image.ImageLoadHelper;
import com.netease.cc.utils.rx.SimpleObserver;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.web.bundle.BrowserBundleFactory;
import com.netease.ccgroomsdk.activity.web.callback.JsBridge;
import com.netease.ccgroomsdk.activity.web.callback.WebViewCallback;
import com.netease.ccgroomsdk.activity.web.client.CallbackWebViewClient;
import com.netease.ccgroomsdk.activity.web.client.WebViewHelper;
import com.netease.ccgroomsdk.activity.browser.js.WebHelper;
import com.netease.ccgroomsdk.activity.browser.js.WebHelperListener;
import com.netease.ccgroomsdk.activity.browser.model.WebBrowserBundle;
import com.netease.ccgroomsdk.controller.login.event.LoginEvent;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class WebBrowserFragment extends BaseRxFragment implements View.OnClickListener, WebHelper.PageDataDeliverListener {
    /**
     * Holds the callback through a WeakReference, so this client alone does not keep the callback
     * reachable. It forwards every progress update and turns JavaScript alert() calls into toasts.
     */
    private static class ProgressChromeClient extends WebChromeClient {

        private WeakReference<WebViewCallback> callbackRef;

        ProgressChromeClient(WebViewCallback callback) {
            callbackRef = new WeakReference<>(callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Once the callback has been collected, get() yields null and only the superclass sees
            // the update.
            if (callbackRef != null) {
                WebViewCallback callback = callbackRef.get();
                if (callback != null) {
                    callback.onProgressChanged(view, newProgress);
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        /**
         * Shows the alert text as a short toast instead of a dialog. Confirming the JsResult lets
         * the page's alert() call return, and returning true tells WebView the alert was handled
         * here.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            android.util.Log.e("WebBrowserFragment", "onJsAlert " + message);
            Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
            result.confirm();
            return true;
        }
    }

    protected WebBrowserBundle bundle;
    private Bitmap shareBtnPicBitmap = null;
    private Bitmap shareBtnPressBitmap = null;
    private Bitmap closeBtnPicBitmap = null;
    private Bitmap closeBtnPressBitmap = null;
    /**
     * Set to null by cancelProgressTimer and recreated on demand by getProgressTimer, because a
     * cancelled java.util.Timer throws on any further schedule call.
     */
    private Timer progressTimer = new Timer();
    /**
     * When true, the back-key handler installed in initViews intercepts back and asks the page's
     * onCallBack handler to act instead. Each loadLink resets it, and deliverPageData overwrites
     * it.
     */
    private boolean pageHandleGoBack = false;
    /**
     * Handed to the WebHelper only in initViews, so it must be set before the fragment's view is
     * created to reach the page.
     */
    private JSONObject parameter = null;
    /**
     * One-shot flag: hideErrorView hides the WebView only while this is still true, then clears
     * it.
     */
    private boolean webViewHideOnLoad = true;
    private String sharePicPath;

    private WebView webView;
    private ProgressBar progressBar;
    private ImageView shareButton;
    private ImageView closeButton;
    private View loadFailView;

    private WebHelper webHelper;
    private JsBridge actionListener;
    private ProgressTask progressTask;

    /**
     * Bound to the looper of the thread that constructs the fragment. ProgressTask runs on the
     * Timer's own thread and only posts message 3, so updateProgress touches the progress bar on
     * the looper thread.
     */
    private final Handler progressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 3) {
                updateProgress();
            }
            return false;
        }
    });

    /**
     * With no arguments the bundle field stays null, and every bundle-driven step below is
     * skipped.
     */
    private void initBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.bundle = BrowserBundleFactory.fromBundle(bundle);
        }
    }

    private Timer getProgressTimer() {
        if (progressTimer == null) {
            progressTimer = new Timer();
        }
        return progressTimer;
    }

    private void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    public class ProgressTask extends TimerTask {
        @Override
        public void run() {
            progressHandler.sendEmptyMessage(3);
        }
    }

    /**
     * Each tick adds 1, and ticks arrive every 10 ms, so the bar climbs from 0 to 90 in about 900
     * ms. At 90 the next tick computes 91, which cancels the timer and leaves the bar at 90 until
     * real progress exceeds 90.
     */
    private void updateProgress() {
        if (progressBar != null) {
            int currentProgress = progressBar.getProgress();
            int newProgress = currentProgress + 1;
            if (newProgress <= 90) {
                progressBar.setProgress(newProgress);
            } else {
                cancelProgressTimer();
            }
        }
    }

    /**
     * A share or close pair is requested only when both its normal and pressed URLs are non-empty.
     * imageLoadingListener then tells the four results apart by URL.
     */
    private void loadSharePics() {

        if (this.bundle != null) {
            if (StringUtils.isNotEmpty(this.bundle.getShareBtnPicUrl()) &&
                    StringUtils.isNotEmpty(this.bundle.getShareBtnPressPicUrl())) {
                ImageLoadHelper.loadImage(this.bundle.getShareBtnPicUrl(), imageLoadingListener);
                ImageLoadHelper.loadImage(this.bundle.getShareBtnPressPicUrl(), imageLoadingListener);
            }

            if (StringUtils.isNotEmpty(this.bundle.getCloseBtnPicUrl()) &&
                    StringUtils.isNotEmpty(this.bundle.getCloseBtnPressPicUrl())) {
                ImageLoadHelper.loadImage(this.bundle.getCloseBtnPicUrl(), imageLoadingListener);
                ImageLoadHelper.loadImage(this.bundle.getCloseBtnPressPicUrl(), imageLoadingListener);
            }
        }
    }

    /**
     * Builds the bundle here, so it exists before initViews runs in onViewCreated, and starts
     * caching the bundle's share picture.
     */
    private void initSharePic() {
        initBundle();
        if (this.bundle != null) {
            loadSharePic(this.bundle.getSharePic());
        }
    }

    /**
     * Overridable factory; the client reports page events to webViewListener.
     */
    protected WebViewClient createWebViewClient() {
        return new CallbackWebViewClient(webViewListener);
    }

    /**
     * Returns null when the fragment is not attached to an activity; otherwise the helper has
     * already registered its handlers.
     */
    protected WebHelper createWebHelper(WebView webView) {
        if (getActivity() != null) {
            WebHelper webHelper = new WebHelper(getActivity(), webView);
            webHelper.registerHandle();
            return webHelper;
        }
        return null;
    }

    /**
     * Close is delegated to the JsBridge, if one is set. Tapping the failure view hides it and
     * retries the current link.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            if (actionListener != null) {
                actionListener.closePage();
            }
        } else if (id == R.id.btn_share) {
           emptyHook();
        } else if (id == R.id.layout_loading_fail) {
            loadFailView.setVisibility(View.GONE);
            loadLink();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so LoginEvents are delivered for the
        // fragment's whole lifetime.
        EventBusUtils.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // WebView.enableSlowWholeDocumentDraw only takes effect before any WebView is created, so
        // it runs before inflating the layout that contains one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        return inflater.inflate(R.layout.ccgroomsdk__layout_room_anywhere_browser, container, false);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        // Stops any remaining ticks from posting progress messages after the fragment is
        // destroyed.
        cancelProgressTimer();
        if (webHelper != null) {
            webHelper.destroy();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        // Runs on the main thread and rebuilds the URL and headers through loadLink. Nothing loads
        // if the WebView or the link is absent.
        loadLink();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initSharePic();
        initViews(view);
    }

    @Nullable
    protected WebChromeClient createWebChromeClient() {
        return new ProgressChromeClient(webViewListener);
    }

    /**
     * Clears pageHandleGoBack so a newly loaded page starts with normal back handling until it
     * reports otherwise. The link gets common params appended, and the referer headers are built
     * from the current WebView.
     */
    protected void loadLink() {
        if(this.webView != null) {
            if (this.bundle != null) {
                String link = this.bundle.getLink();
                if(StringUtils.isNotEmpty(link)) {
                    pageHandleGoBack = false;
                    String url = HttpRequestHelper.appendCommonParams(this.bundle.getLink());

                    Map<String, String> params = CallbackWebViewClient.buildRefererHeaders(this.webView);

                    WebViewHelper.loadUrlWithHeaders(this.webView, url, params);
                }
            }
        }
    }

    /**
     * Only non-empty values change state. A title also turns sharing on and shows the share
     * button, content becomes the description, and pic starts share-picture caching. The url
     * replaces the bundle link, which takes effect on the next loadLink, for example a retry tap
     * or a login.
     */
    @Override
    public void deliverPageData(JSONObject obj) {
        if (obj != null) {
            String title = obj.optString("title");
            if (StringUtils.isNotEmpty(title)) {
                if (bundle != null) {
                    this.bundle.setTitle(title);
                    this.bundle.setShareEnabled(1);
                }
                if (this.shareButton != null) {
                    this.shareButton.setVisibility(View.VISIBLE);
                }
            }

            String content = obj.optString("content");
            if (StringUtils.isNotEmpty(content)) {
                if (bundle != null) {
                    bundle.setDescription(content);
                }
            }

            String picUrl = obj.optString("pic");
            if (StringUtils.isNotEmpty(picUrl)) {
                loadSharePic(picUrl);
            }

            String link = obj.optString("url", "");
            if (StringUtils.isNotEmpty(link)) {
                bundle.setLink(link);
            }

            // Overwritten on every call. A missing key gives optInt 0, so back handling returns to
            // normal unless the page sends 1 each time.
            pageHandleGoBack = obj.optInt("pageHandleGoBack") == 1;
        }
    }

    public void setParameter(JSONObject obj) {
        this.parameter = obj;
    }

    /**
     * Packs the bundle into fragment arguments; initBundle later rebuilds it from them through
     * BrowserBundleFactory.
     */
    public static WebBrowserFragment newInstance(WebBrowserBundle bundle) {
        WebBrowserFragment browserFragment = new WebBrowserFragment();
        browserFragment.setArguments(bundle.build());
        return browserFragment;
    }

    /**
     * Receives page lifecycle events from CallbackWebViewClient and progress from
     * ProgressChromeClient, and drives the progress bar, failure view, share button and WebView
     * visibility.
     */
    private WebViewCallback webViewListener = new WebViewCallback() {

        // Fills a missing title from the document title, or "" if that is empty, and copies it
        // into an empty description. For example, an empty bundle on a page titled "News" ends
        // with title and description both "News". The share button follows shareEnabled == 1, and
        // a hidden WebView fades in over 200 ms.
        @Override
        public void onPageLoaded(WebView view, String url) {
            if (bundle != null && view != null) {
                if (StringUtils.isEmptyOrNull(bundle.getTitle())) {
                    bundle.setTitle(StringUtils.isNotEmpty(view.getTitle()) ? view.getTitle() : "");
                    if (StringUtils.isEmptyOrNull(bundle.getDescription())) {
                        bundle.setDescription(bundle.getTitle());
                    }
                }

                if (bundle.getShareEnabled() == 1) {
                    if(shareButton != null) {
                        shareButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if(shareButton != null) {
                        shareButton.setVisibility(View.GONE);
                    }
                }
            }
            if (webView != null && webView.getVisibility() != View.VISIBLE) {
                ViewAnimations.showByFade(webView, 200L, 0L);
            }
        }

        // Shows the failure view and replaces the page with an empty document, so the failed
        // content is not left behind the retry view.
        @Override
        public void showErrorView() {
            if (loadFailView != null) {
                loadFailView.setVisibility(View.VISIBLE);
            }
            if (webView != null) {
                webView.loadData("", "text/html", "UTF-8");
            }
        }

        @Override
        public Activity getActivity() {
            return WebBrowserFragment.this.getActivity();
        }

        // Only the first call hides the WebView, because the flag is cleared. onPageLoaded fades
        // it back in, and later loads keep it visible.
        @Override
        public void hideErrorView() {
            if (webView != null && webViewHideOnLoad) {
                webView.setVisibility(View.GONE);
                webViewHideOnLoad = false;
            }
        }

        // Resets the bar to 0 and cancels any earlier task, so only one task ticks at a time. The
        // new task first fires after 10 ms and repeats every 10 ms.
        @Override
        public void showLoading() {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
            }
            if (progressTask != null) {
                progressTask.cancel();
                progressTask = null;
            }

            progressTask = new ProgressTask();
            getProgressTimer().schedule(progressTask, 10, 10);
        }

        // At 100 the timer stops and the bar hides. Values 91 to 99 stop the timer and show the
        // real value, re-showing the bar if needed; for example, 95 sets the bar to 95. Values up
        // to 90 are ignored, so the simulated ticks drive the bar until then.
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {

                cancelProgressTimer();

                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            } else if (newProgress > 90) {

                cancelProgressTimer();

                if (progressBar != null) {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        }

        @Override
        public void setLoadingVisible(boolean show) {
            pageHandleGoBack = show;
        }

    };

    private static final String TAG = "WebBrowserFragment";

    /**
     * Margins are rewritten only when they differ, which avoids a needless layout pass. The
     * target's layout params are cast to RelativeLayout.LayoutParams, so its parent must be a
     * RelativeLayout. The image loads from picUrl with the default drawable as placeholder.
     */
    private void applyCloseButtonStyle(boolean showing, int marginTop, int marginRight, String picUrl, ImageView target, int defaultResourceID) {
        if (target != null) {
            final RelativeLayout.LayoutParams closeBtnLlp = (RelativeLayout.LayoutParams) target.getLayoutParams();
            if (closeBtnLlp.topMargin != marginTop || closeBtnLlp.rightMargin != marginRight) {
                closeBtnLlp.topMargin = marginTop;
                closeBtnLlp.rightMargin = marginRight;
                target.setLayoutParams(closeBtnLlp);
            }
            setCloseButtonVisible(showing);
            com.netease.cc.utils.image.ImageLoadHelper.displayWithPlaceholder(target, picUrl, defaultResourceID);
        }
    }

    @Override
    public JSONObject obtainPageData(JSONObject jsonData) {

        if (actionListener == null) {
            return null;
        }

        return actionListener.handleJsRequest(jsonData);
    }

    private void setCloseButtonVisible(boolean show) {
        if (closeButton != null) {
            closeButton.setVisibility(show?View.VISIBLE:View.GONE);
        }
    }

    public void setActionListener(JsBridge actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Turns page commands into fragment actions: close-button visibility and style go to the
     * views, while room location, close and open-link requests go to the JsBridge, if one is set.
     */
    private WebHelperListener webHelperListener =
            new WebHelperListener() {
                @Override
                public void setCloseButtonVisible(boolean show) {
                    WebBrowserFragment.this.setCloseButtonVisible(show);
                }

                @Override
                public void setCloseButtonConfig(boolean show, int top, int right, String picUrl) {
                    applyCloseButtonStyle(show, top, right, picUrl, closeButton, R.drawable.ccgroomsdk__selector_btn_game_browser_close);
                }

                // Passes all four values to the JsBridge unchanged.
                @Override
                public void setBrowserLocation(int topVideoType, int rightVideoType, int bottomVideoType, int landscape) {
                    if (actionListener != null) {
                        actionListener.notifyRoomChanged(topVideoType, rightVideoType, bottomVideoType, landscape);
                    }
                }

                @Override
                public void onCloseRequested() {
                    if (actionListener != null) {
                        actionListener.closePage();
                    }
                }

                public void openLink(String roomUrl) {
                    if (actionListener != null) {
                        actionListener.openLink(roomUrl);
                    }
                }
            };

    /**
     * Order matters: views and listeners are bound, close visibility is set from the bundle,
     * button images are requested, then the WebView is configured. loadLink comes last, so the
     * helper and both clients are attached before the first request.
     */
    protected void initViews(View view) {

        progressBar = (ProgressBar) view.findViewById(R.id.progress_webload);

        loadFailView = view.findViewById(R.id.layout_loading_fail);
        if (loadFailView != null) {
            loadFailView.setOnClickListener(this);
        }

        View contentLayout = view.findViewById(R.id.layout_web_content);
        if (contentLayout != null) {
            contentLayout.setOnClickListener(this);
        }

        shareButton = (ImageView) view.findViewById(R.id.btn_share);
        if (shareButton != null) {
            shareButton.setOnClickListener(this);
        }
        closeButton = (ImageView) view.findViewById(R.id.btn_close);
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }

        if (bundle != null) {
            boolean landscape = DeviceInfo.isLandscape(CCGRoomSDKMgr.mContext);
            // The button shows unless the bundle hides it outright, or hides it in landscape while
            // the device is landscape. For example, hideCloseBtn false plus
            // hideCloseBtnOnLandscape true gives hidden in landscape and shown in portrait.
            boolean show = !bundle.isHideCloseBtn() && ((!landscape || !bundle.isHideCloseBtnOnLandscape()));
            setCloseButtonVisible(show);
            // With the close button gone, the share button drops its right margin.
            if (closeButton.getVisibility() == View.GONE) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) shareButton.getLayoutParams();
                lp.rightMargin = 0;
                shareButton.setLayoutParams(lp);
            }
        }
        loadSharePics();

        webView = (WebView) view.findViewById(R.id.webview_banner);
        if (webView != null) {
            // Colour 0 plus background alpha 0 make the WebView fully transparent, so the layout
            // behind shows until the page paints.
            webView.setBackgroundColor(0);
            webView.getBackground().setAlpha(0);

            if (bundle != null) {
                if (bundle.isSupportZoom()) {
                    WebHelper.supportZoom(webView);
                }
            }

            // Interception follows pageHandleGoBack. When intercepting, the page's "onCallBack"
            // handler receives "pageHandleGoBack" with an empty JSON object and decides what back
            // does.
            WebViewHelper.setBackKeyHandler(webView, new WebViewHelper.OnBackKeyHandler() {
                @Override
                public boolean shouldInterceptBack() {
                    return pageHandleGoBack;
                }

                @Override
                public void performBack() {
                    if (webHelper != null) {
                        webHelper.callHandler("onCallBack", "pageHandleGoBack", new JSONObject());
                    }
                }
            });

            // The helper gets the command listener, the parameter set through setParameter, and
            // this fragment as receiver of pushed page data and of obtainPageData requests.
            webHelper = createWebHelper(webView);
            webHelper.setWebHelperListener(webHelperListener);
            webHelper.setParameter(parameter);
            if (webHelper != null) {
                webHelper.setPageDataDeliverListener(this);
            }

            // A null client from an overriding factory leaves the WebView's current client in
            // place.
            WebChromeClient chromeClient = createWebChromeClient();
            if (chromeClient != null) {
                webView.setWebChromeClient(chromeClient);
            }

            WebViewClient webviewClient = createWebViewClient();
            if (webviewClient != null) {
                webView.setWebViewClient(webviewClient);
            }

            loadLink();
        }
    }

    /**
     * Looks up a cached file for the URL. Success and error both reach cacheSharePic, the error
     * with a null file so it falls back to loading the image. An empty URL does nothing.
     */
    private void loadSharePic(final String url) {
        if (StringUtils.isNotEmpty(url)) {

            ImageLoadHelper.getCachedFile(url, this)
                    .subscribe(new SimpleObserver() {
                        public void onFileLoaded(File file) {
                            cacheSharePic(url, file);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            cacheSharePic(url, null);
                        }

                        @Override
                        public void onNext(Object o) {
                            onFileLoaded((File) o);
                        }
                    });
        }
    }

    /**
     * An existing cached file ends the work at once. Otherwise the image loader fetches the
     * picture, and on success the disk-cache entry for the same URL supplies sharePicPath.
     * Failures are only logged.
     */
    private void cacheSharePic(final String picUrl, File file) {
        if (file != null && file.exists()) {
            file.getAbsolutePath();
            return;
        }

        ImageFileUtils.getShareDefaultImagePath();

        ImageLoadHelper.loadImage(picUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null && StringUtils.isNotEmpty(picUrl)) {
                    DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
                    File file = null;
                    if (diskCache != null) {
                        file = diskCache.get(picUrl);
                    }

                    if (file != null && file.exists()) {
                        sharePicPath = file.getAbsolutePath();
                    }
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Log.error(TAG, String.format("initSharePicPath onLoadingFailed: %s", picUrl), true);
            }
        });
    }

    private void emptyHook() {

    }

    /**
     * Each loaded image is resized to 44 dp square, for example 132 px at density 3, and stored in
     * the slot whose URL matches. A URL matching no slot changes nothing. A button gets its
     * pressed-state drawable only once both bitmaps of its pair exist, so the arrival order of the
     * four loads does not matter.
     */
    private EmptyImageLoadingListener imageLoadingListener = new EmptyImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null && StringUtils.isNotEmpty(imageUri) && bundle != null) {
                Bitmap adjustedBitmap = BitmapUtils.resizeBitmap(loadedImage, DensityUtil.dip2px(CCGRoomSDKMgr.mContext, 44.0F), DensityUtil.dip2px(CCGRoomSDKMgr.mContext, 44.0F));
                if (imageUri.equals(bundle.getShareBtnPicUrl())) {
                    shareBtnPicBitmap = adjustedBitmap;
                } else if (imageUri.equals(bundle.getShareBtnPressPicUrl())) {
                    shareBtnPressBitmap = adjustedBitmap;
                } else if (imageUri.equals(bundle.getCloseBtnPicUrl())) {
                    closeBtnPicBitmap = adjustedBitmap;
                } else if (imageUri.equals(bundle.getCloseBtnPressPicUrl())) {
                    closeBtnPressBitmap = adjustedBitmap;
                }

                if (shareBtnPicBitmap != null && shareBtnPressBitmap != null) {
                    if (shareButton != null) {
                        StateListDrawable listDrawable = BitmapUtils.toStateListDrawable(shareBtnPicBitmap, shareBtnPressBitmap);
                        shareButton.setImageDrawable(listDrawable);
                    }
                }

                if (closeBtnPicBitmap != null && closeBtnPressBitmap != null) {
                    if (closeButton != null) {
                        StateListDrawable listDrawable = BitmapUtils.toStateListDrawable(closeBtnPicBitmap, closeBtnPressBitmap);
                        closeButton.setImageDrawable(listDrawable);
                    }
                }
            }
        }
    };
}
