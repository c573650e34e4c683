/*
 * Hosts a web browser fragment inside a full-window RelativeLayout added to the activity's decor
 * view, which is located again by its tag on every use rather than held in a field. A
 * BrowserBundleEvent leads to openBrowser, which adds room query parameters to the link and picks
 * a background colour for the current orientation, then showBrowserFragment replaces any open page
 * with a fresh container placed over the video area. As the fragment's JsBridge listener, the
 * plugin animates that container's position and size on notifyRoomChanged and removes it on
 * closePage. Turning to landscape closes the page, and destroying the view removes the whole
 * layout.
 */
package com.netease.ccgroomsdk.activity.overlay;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.EventBusUtils;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.VideoLayoutUtils;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.browser.fragment.WebBrowserFragment;
import com.netease.ccgroomsdk.activity.browser.model.WebBrowserBundle;
import com.netease.ccgroomsdk.activity.web.bundle.BrowserBundleFactory;
import com.netease.ccgroomsdk.activity.web.callback.JsBridge;
import com.netease.ccgroomsdk.browser.BrowserBundleEvent;
import com.netease.ccgroomsdk.ui.mic.MicQueueController;
import com.netease.ccgroomsdk.plugin.base.RoomPluginBase;
import com.netease.ccgroomsdk.roomentry.EnterRoomController;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 统一Browser浮层
 */
public class AnywhereBrowserPlugin extends RoomPluginBase implements JsBridge {

    /**
     * Current move-and-resize animation; kept so a new request can cancel it first and two
     * animators never drive the same container's size at once.
     */
    private AnimatorSet animatorSet;
    /**
     * The browser's default height equals the video width, so the default box matches the video
     * area. It is re-read in onRoomEntered in case the layout changed.
     */
    private int defaultBrowserHeight = VideoLayoutUtils.getVideoWidth();

    @Override
    protected FragmentManager getChildManager() {
        // Returns the activity's support FragmentManager rather than a plugin-level one, matching
        // the container's place in the activity's decor view; null when no activity is available.
        FragmentActivity activity = getRoomActivity();
        if (activity != null) {
            return activity.getSupportFragmentManager();
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onRoomEntered() {
        super.onRoomEntered();
        defaultBrowserHeight = VideoLayoutUtils.getVideoWidth();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroyView() {
        // The decor-view layout is removed in onDestroyView and re-added on view creation or on the next
        // open, so it never outlives the visible room.
        if (hasBrowserLayout()) {
            // Only removes the tagged layout; the fragment inside goes with the activity's
            // FragmentManager, which is not touched here.
            removeBrowserLayout();
        }
        super.onDestroyView();
    }

    @Override
    public void onRoomViewCreated(View view, Bundle savedInstanceState) {
        super.onRoomViewCreated(view, savedInstanceState);
        // The check stops a second layout with the same tag being added; lookups return only the
        // first match, so a duplicate would be left behind.
        if (!hasBrowserLayout()) {
            addBrowserLayout();
        }
    }

    @Override
    public void onVisibilityChanged(boolean isLandscape) {
        super.onVisibilityChanged(isLandscape);
        if (isLandscape) {
            // Landscape closes the page and its fragment but keeps the empty layout for the next
            // open.
            closeBrowser();
        }
    }

    /********************************* Method *********************************/

    protected ViewGroup getDecorView() {
        // Returns null when the activity or its window is gone; every caller treats null as
        // nothing to do.
        Activity activity = getRoomActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                return (ViewGroup) window.getDecorView();
            }
        }
        return null;
    }

    private boolean hasBrowserLayout() {
        // Presence is decided by a tag search each time, so it stays correct even after the decor
        // view is rebuilt.
        return getBrowserLayout() != null;
    }

    private void addBrowserLayout() {
        ViewGroup decorView = getDecorView();
        if (decorView != null) {
            RelativeLayout browserLayout = new RelativeLayout(decorView.getContext());
            browserLayout.setTag("AnywhereBrowserPlugin");
            // The -1, -1 sizes are MATCH_PARENT, so the layout covers the whole window; the tag
            // set above is the key every later lookup searches for.
            decorView.addView(browserLayout, -1, -1);
        }
    }

    private void removeBrowserLayout() {
        ViewGroup decorView = getDecorView();
        if (decorView != null) {
            View browser = decorView.findViewWithTag("AnywhereBrowserPlugin");
            if (browser != null) {
                decorView.removeView(browser);
            }
        }
    }

    private void closeBrowser() {
        // 移除Fragment
        FragmentManager fragmentManager = getChildManager();
        if (fragmentManager != null) {
            // The fragment's tag is its class name, the same tag showBrowserFragment uses in
            // replace.
            Fragment fragment = fragmentManager.findFragmentByTag(WebBrowserFragment.class.getName());
            if (fragment != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (transaction != null) {
                    transaction.remove(fragment);
                    // Committed at once so the fragment is detached before its container view is
                    // removed below and before a new container with the same id is added; the
                    // state-loss variant lets this run after the activity has saved state.
                    transaction.commitNowAllowingStateLoss();
                }
            }
        }

        // 移除Container
        RelativeLayout browserLayout = getBrowserLayout();
        if (browserLayout != null) {
            // Removing the container is what lets showBrowserFragment build a new one, since it
            // only creates a container when none is found.
            View container = browserLayout.findViewById(R.id.browser_container);
            if (container != null) {
                browserLayout.removeView(container);
            }
        }
    }

    /**
     * 获取Browser根视图
     *
     * @return 根视图
     */
    private RelativeLayout getBrowserLayout() {
        ViewGroup decorView = getDecorView();
        if (decorView != null) {
            View browser = decorView.findViewWithTag("AnywhereBrowserPlugin");
            // A view carrying the tag but of another type yields null, which callers treat as no
            // layout.
            if (browser instanceof RelativeLayout) {
                return (RelativeLayout) browser;
            }
        }
        return null;
    }

    private void animateBrowser(int offsetX, int offsetY, int width, int height) {
        RelativeLayout browserLayout = getBrowserLayout();
        if (browserLayout != null) {
            View container = browserLayout.findViewById(R.id.browser_container);
            if (container != null) {
                if (animatorSet != null) {
                    // Cancelling stops the old animation where it is, so the new one starts from
                    // the container's current translation and size.
                    animatorSet.cancel();
                    animatorSet = null;
                }
                animatorSet = createBrowserAnimator(container, offsetX, offsetY, width, height);
                animatorSet.start();
            }
        }
    }

    private void setBrowserContainerWidth(int width) {
        RelativeLayout browserLayout = getBrowserLayout();
        if (browserLayout != null) {
            View container = browserLayout.findViewById(R.id.browser_container);
            if (container != null) {
                // Width is applied through layout params on each animation frame; setLayoutParams
                // requests a new layout pass.
                ViewGroup.LayoutParams params = container.getLayoutParams();
                if (params != null) {
                    params.width = width;
                    container.setLayoutParams(params);
                }
            }
        }
    }

    private void setBrowserContainerHeight(int height) {
        RelativeLayout browserLayout = getBrowserLayout();
        if (browserLayout != null) {
            View container = browserLayout.findViewById(R.id.browser_container);
            if (container != null) {
                ViewGroup.LayoutParams params = container.getLayoutParams();
                if (params != null) {
                    params.height = height;
                    container.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * All four animations last 300 ms with the same decelerating curve and play together, each
     * starting from the container's current translation or measured size.
     */
    private AnimatorSet createBrowserAnimator(@NonNull View container, int offsetX, int offsetY, int width, int height) {
        // 视图平移动画
        ObjectAnimator translateXAnim = ObjectAnimator.ofFloat(container, "translationX", container.getTranslationX(), offsetX);
        translateXAnim.setDuration(300);
        translateXAnim.setInterpolator(new DecelerateInterpolator(1.5f));

        ObjectAnimator translateYAnim = ObjectAnimator.ofFloat(container, "translationY", container.getTranslationY(), offsetY);
        translateYAnim.setDuration(300);
        translateYAnim.setInterpolator(new DecelerateInterpolator(1.5f));

        // 视图放缩动画
        ValueAnimator widthAnim = ValueAnimator.ofInt(container.getWidth(), width);
        widthAnim.setDuration(300);
        widthAnim.setInterpolator(new DecelerateInterpolator(1.5f));
        widthAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int width = (int) animation.getAnimatedValue();
                setBrowserContainerWidth(width);
            }
        });

        ValueAnimator heightAnim = ValueAnimator.ofInt(container.getHeight(), height);
        heightAnim.setDuration(300);
        heightAnim.setInterpolator(new DecelerateInterpolator(1.5f));
        heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                setBrowserContainerHeight(height);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateXAnim, translateYAnim, widthAnim, heightAnim);
        return animatorSet;
    }

    private void openBrowser(@NonNull WebBrowserBundle browserBundle) {
        // 补充URL到达页地址
        String link = browserBundle.getLink();
        // Only a non-empty link gets the first speaker's uid and the room, channel and top channel
        // ids appended.
        if (StringUtils.isNotEmpty(link)) {
            String stuid = MicQueueController.getInstance().getFirstSpeakerUid();
            int gid = EnterRoomController.getInstance().getRoomId();
            int subsid = EnterRoomController.getInstance().getChannelId();
            int ssid = EnterRoomController.getInstance().getTopChannelId();
            link = BrowserBundleFactory.appendQueryParams(link, gid, subsid, ssid, stuid);
            browserBundle.setLink(link);
        }

        // 设置浏览器背景色
        String bgColor;
        // Orientation is read from the SDK's stored context at open time, so a later rotation does
        // not change the chosen colour.
        if (DeviceInfo.isLandscape(CCGRoomSDKMgr.mContext)) {
            bgColor = browserBundle.getLandscapeBgColor();
        } else {
            bgColor = browserBundle.getPortraitBgColor();
        }
        int defaultColor = AppResHelper.getColor(R.color.color_transparent);
        int loadingDrawableColor;
        if (StringUtils.isNotEmpty(bgColor)) {
            // Colours may come with or without a leading '#'; "ff0000" becomes "#ff0000" before
            // parsing, and an empty or null string falls back to the transparent colour resource.
            if (bgColor.startsWith("#")) {
                loadingDrawableColor = StringUtils.parseIntOrMinusOne(bgColor);
            } else {
                loadingDrawableColor = StringUtils.parseIntOrMinusOne(String.format("#%s", bgColor));
            }
        } else {
            loadingDrawableColor = defaultColor;
        }
        // 展示Browser
        WebBrowserFragment browserFragment = WebBrowserFragment.newInstance(browserBundle);
        browserFragment.setActionListener(this);
        showBrowserFragment(browserFragment, loadingDrawableColor);
    }

    private void showBrowserFragment(WebBrowserFragment browserFragment, int loadingDrawableColor) {
        // The layout is rebuilt here because the event can arrive after onDestroyView removed it.
        if (!hasBrowserLayout()) {
            addBrowserLayout();
        }
        // 先移除所有的视图
        closeBrowser();
        RelativeLayout browserLayout = getBrowserLayout();
        if (browserLayout != null) {
            View container = browserLayout.findViewById(R.id.browser_container);
            if (container == null) {
                container = new RelativeLayout(browserLayout.getContext());
                container.setId(R.id.browser_container);
                container.setBackgroundColor(loadingDrawableColor);
                // Full width and defaultBrowserHeight tall, shifted down by the video's top offset
                // so the page first sits over the video area.
                browserLayout.addView(container, -1, defaultBrowserHeight);
                container.setTranslationY(VideoLayoutUtils.getVideoTopOffset());
                // 追加Browser Fragment
                FragmentManager fragmentManager = getChildManager();
                if (fragmentManager != null) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    if (transaction != null) {
                        // Placed into the container by its id; the class-name tag is what
                        // closeBrowser looks for.
                        transaction.replace(R.id.browser_container, browserFragment, WebBrowserFragment.class.getName());
                        transaction.commitNowAllowingStateLoss();
                    }
                }
            }
        }
    }

    /*********************************************************************************/
    /********************************** API需求回调 **********************************/

    @Override
    public void notifyRoomChanged(int offsetX, int offsetY, int width, int height) {
        // Non-positive sizes mean use the default: notifyRoomChanged(0, 100, 0, 500) animates to x
        // 0, y 100, the smaller screen dimension as width and height 500.
        animateBrowser(offsetX, offsetY, width > 0 ? width : AppResHelper.getMinScreenSize(), height > 0 ? height : defaultBrowserHeight);
    }

    @Override
    public void closePage() {
        closeBrowser();
    }

    @Override
    public void openLink(String s) {

    }

    @Override
    public JSONObject handleJsRequest(JSONObject args) {
        return null;
    }

    public void onJsonMessage(JSONObject data) {

    }

    /********************************* EventBus *********************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BrowserBundleEvent event) {
        // A null event or bundle is ignored; each valid bundle opens a new page in place of the
        // current one.
        if (event != null) {
            WebBrowserBundle bundle = event.browserBundle;
            if (bundle != null) {
                openBrowser(bundle);
            }
        }
    }
}
