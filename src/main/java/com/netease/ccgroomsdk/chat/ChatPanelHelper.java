/*
 * Coordinates a soft keyboard and a set of switchable panels that share the space below a chat
 * input, so that one can replace the other without the layout jumping. A caller builds it with
 * create, chains the setters, and then calls apply, which sets the window's soft input mode,
 * checks the required views and moves every registered panel into the content layout, hidden.
 * Button clicks and touches on the input then drive switchToPanel, togglePanel or the listener,
 * depending on the mode. Before a swap, the panel view's LinearLayout weight is frozen to its
 * current pixel height, and a runnable restores the weight 200 ms later. Keyboard heights measured
 * along the way are saved per orientation so that panels can open at the same height.
 */
package com.netease.ccgroomsdk.chat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.DeviceInfo;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.config.AppSettings;

import java.util.ArrayList;

public class ChatPanelHelper {

    /**
     * Instances come only from create, which is the only place activity and inputMethodManager are
     * set.
     */
    private ChatPanelHelper() {
    }

    /**
     * 模式-点击按钮切换面板，再次点击同一按钮收起面板
     */
    private static final int MODE_NORMAL = 1;
    /**
     * 模式-点击按钮直接切换面板
     */
    private static final int MODE_FAST_WEIBO = 2;
    /**
     * 模式-点击按钮时回调监听器
     */
    private static final int MODE_CUSTOM_EVENT = 3;

    /**
     * Holds one of the three mode constants above; bindSwitchView's click handler switches on it,
     * and any other value makes a click do nothing.
     */
    private int panelMode = MODE_FAST_WEIBO;
    private FrameLayout panelContentLayout;
    private EditText inputEditText;
    private Activity activity;
    private ChatPanelSwitchListener panelChangeListener;
    /**
     * A child of a LinearLayout, because resetPanelWeight and the restore runnable cast its layout
     * params to LinearLayout.LayoutParams.
     */
    private View panelView;
    /**
     * Panels keyed by the caller's id; SparseArray keeps keys sorted, so iteration runs in
     * ascending id order.
     */
    private SparseArray<View> panelViews = new SparseArray<>();
    private SparseArray<View> switchViews = new SparseArray<>();
    /**
     * Chooses SOFT_INPUT_ADJUST_RESIZE (true) or SOFT_INPUT_ADJUST_PAN (false) in apply.
     */
    private boolean resizeWindow = true;

    private InputMethodManager inputMethodManager;
    /**
     * Panel ids listed here open at WRAP_CONTENT instead of the keyboard height, and the weight
     * freeze is skipped when they are involved.
     */
    private ArrayList<Integer> wrapContentIds = new ArrayList<>();

    /**
     * Gives the panel view back its flexible weight of 1 after a swap, undoing resetPanelWeight's
     * weight of 0.
     */
    private Runnable restoreWeightRunnable = new Runnable() {
        @Override
        public void run() {
            if (panelView != null && panelView.getLayoutParams() != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) panelView.getLayoutParams();
                layoutParams.weight = 1;
            }
        }
    };

    // 延迟恢复面板视图的权重
    private void scheduleWeightReset() {
        // The 200 ms delay gives the keyboard or panel change time to settle before the panel view
        // expands again; release cancels a pending run.
        inputEditText.postDelayed(restoreWeightRunnable, 200L);
    }

    private void showSoftInput() {
        inputEditText.requestFocus();
        // Posting defers the show call until the edit text's message queue runs, after the focus
        // request above.
        inputEditText.post(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(inputEditText, InputMethodManager.SHOW_FORCED);
            }
        });
    }

    private boolean isKeyboardShown() {
        return getSoftInputHeight() != 0;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getNavigationBarHeight() {
        // The display height from getMetrics leaves out system decorations, while getRealMetrics
        // gives the full height, so the difference is the navigation bar; for example, 2340 real
        // minus 2214 usable gives 126.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

        int realHeight = metrics.heightPixels;

        if (realHeight > usableHeight)
            return realHeight - usableHeight;
        else
            return 0;
    }

    /**
     * The keyboard height is the root view height, less the navigation bar on API 20 and up, minus
     * the bottom of the visible window frame; for example, 2340 minus 0 minus 1553 gives 787.
     */
    private int getSoftInputHeight() {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            screenHeight -= getNavigationBarHeight();
        }
        int softInputHeight = screenHeight - r.bottom;
        if (softInputHeight < 0) {
            Log.warn("ChatPanelHelper", "Warning: value of softInputHeight is below zero!", true);
        }
        // Only positive heights are stored, keyed by the requested orientation, which is where
        // getDefaultPanelHeight reads them back.
        if (softInputHeight > 0) {
            AppSettings.setSoftInputHeight(CCGRoomSDKMgr.mContext, softInputHeight, DeviceInfo.getRequestedOrientation(activity));
        }
        return softInputHeight;
    }

    /**
     * Returns the id of the first visible panel in ascending key order, or -1 when no panel is
     * registered or none is visible.
     */
    private int getVisiblePanelId() {
        if (panelViews.size() == 0) {
            return -1;
        }

        int id = -1;
        for (int i = 0; i < panelViews.size(); i++) {
            Integer viewId = panelViews.keyAt(i);
            View v = panelViews.get(viewId.intValue());
            if (v != null && v.getVisibility() == View.VISIBLE) {
                id = viewId.intValue();
                break;
            }
        }
        return id;
    }

    /**
     * Pins the panel view at its current pixel height with weight 0, so it keeps its size while
     * the keyboard and a panel trade places; this needs panelView to be set.
     */
    public void resetPanelWeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) panelView.getLayoutParams();
        layoutParams.height = panelView.getHeight();
        layoutParams.weight = 0;
    }

    private void hideSoftInput() {
        inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
    }

    /**
     * The listener check comes first, so custom mode without a listener throws even when the
     * content layout is also missing.
     */
    private void checkRequiredViews() {
        if (panelMode == MODE_CUSTOM_EVENT && panelChangeListener == null) {
            throw new NullPointerException("WARNING: 『MODE_CUSTOM_EVENT』 must invoke 'setPanelChangeListener()' method !!!");
        } else if (panelContentLayout == null) {
            throw new NullPointerException("WARNING: 'mPanelContentLayout' is null! you can invoke 'bindToPanelContent()' method !!!");
        }
    }

    /**
     * Removing each view first lets apply run again without adding the same view twice to this
     * layout; every panel ends up GONE until showPanel.
     */
    private void attachPanelsToContent() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < panelViews.size(); i++) {
            Integer viewId = panelViews.keyAt(i);
            View view = panelViews.get(viewId.intValue());
            if (view != null) {
                panelContentLayout.removeView(view);
                panelContentLayout.addView(view, lp);
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The pending runnable must be removed while inputEditText is still non-null; afterwards the
     * helper cannot be used again.
     */
    public void release() {
        inputEditText.removeCallbacks(restoreWeightRunnable);
        activity = null;
        inputMethodManager = null;
        panelChangeListener = null;
        inputEditText = null;
        panelView = null;
        panelViews.clear();
        switchViews.clear();
    }

    /**
     * When no panel is open, the keyboard is hidden; when one is open, nothing changes.
     */
    public void hideKeyboardIfNoPanel() {
        if (getVisiblePanelId() == -1) {
            hideSoftInput();
        }
    }

    /**
     * The stored height is only set once getSoftInputHeight has measured a keyboard in this
     * orientation.
     */
    public int getDefaultPanelHeight() {
        int panelHeight = AppSettings.getSoftInputHeight(CCGRoomSDKMgr.mContext, DeviceInfo.getRequestedOrientation(activity));
        if (panelHeight == 0) {
            panelHeight = 787; // 尚未保存键盘高度时的默认值
        }
        return panelHeight;
    }

    /**
     * Keyboard showing and no panel: freeze the weight, show the target (showPanel hides the
     * keyboard) and restore later. Nothing showing: just show the target. A panel already open:
     * that panel is hidden and the keyboard returns, and the target id is not used.
     */
    private void switchToPanel(int targetPanelId) {
        int visibleId = getVisiblePanelId();
        if (visibleId == -1) {
            if (isKeyboardShown()) {
                resetPanelWeight();
                showPanel(targetPanelId);
                scheduleWeightReset();
            } else {
                showPanel(targetPanelId);
            }
        } else {
            resetPanelWeight();
            hidePanel(visibleId, true);
            scheduleWeightReset();
        }
    }

    /**
     * Hides any open panel without asking for the keyboard, then hides the keyboard itself.
     */
    public void hideCurrentPanel() {
        int visibleId = getVisiblePanelId();
        if (visibleId != -1) {
            hidePanel(visibleId, false);
        }

        hideSoftInput();
    }

    /**
     * Needs a non-null activity, since it fetches the input method service from it straight away.
     */
    public static ChatPanelHelper create(Activity activity) {
        ChatPanelHelper cph = new ChatPanelHelper();
        cph.activity = activity;
        cph.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return cph;
    }

    /**
     * Works like switchToPanel, but pressing the button of the open panel closes it without
     * bringing up the keyboard, and pressing another panel's button swaps the two panels directly.
     */
    private void togglePanel(int panelId) {
        int visibleId = getVisiblePanelId();
        if (visibleId == -1) {
            if (isKeyboardShown()) {
                if (!wrapContentIds.contains(visibleId) && !wrapContentIds.contains(panelId)) {
                    resetPanelWeight();
                }
                hidePanel(panelId, false);
                showPanel(panelId);
                scheduleWeightReset();
            } else {
                showPanel(panelId);
            }
        } else {
            if (visibleId == panelId) {
                hidePanel(panelId, false);
            } else {
                // The freeze is skipped when either panel is wrap-content, since their heights
                // differ from the keyboard height.
                if (!wrapContentIds.contains(visibleId) && !wrapContentIds.contains(panelId)) {
                    resetPanelWeight();
                }
                hidePanel(visibleId, false);
                showPanel(panelId);
                scheduleWeightReset();
            }
        }
    }

    public boolean isPanelVisible(int panelId) {
        View v = panelViews.get(panelId);
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    public ChatPanelHelper setPanelView(View panelView) {
        this.panelView = panelView;
        return this;
    }


    public ChatPanelHelper setPanelContentLayout(FrameLayout panelContentLayout) {
        this.panelContentLayout = panelContentLayout;
        return this;
    }

    @SuppressLint("ClickableViewAccessibility")
    public ChatPanelHelper setInputEditText(EditText editText) {
        inputEditText = editText;
        editText.requestFocus();
        // On finger up while a panel is open, the panel is closed and the keyboard brought back,
        // so tapping the input always returns to typing.
        inputEditText.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int visible = getVisiblePanelId();
                    if (visible != -1) {
                        int visibleId = getVisiblePanelId();
                        if (!wrapContentIds.contains(visibleId)) {
                            resetPanelWeight();
                        }
                        hidePanel(visibleId, true);
                        scheduleWeightReset();
                        if (panelMode == MODE_CUSTOM_EVENT && panelChangeListener != null) {
                            // -1 tells a custom-mode listener that no panel is open any more.
                            panelChangeListener.onPanelSwitch(-1);
                        }
                    }
                }
                // Returning false leaves the touch to the EditText, so focus and cursor placement
                // still work.
                return false;
            }
        });
        return this;
    }

    private void showPanel(int panelId) {
        // The keyboard is measured before hideSoftInput below, so the panel takes the height the
        // keyboard had; if nothing is measured, the saved or 787 default is used.
        int panelHeight = getSoftInputHeight();
        if (panelHeight <= 0) {
            panelHeight = getDefaultPanelHeight();
        }
        hideSoftInput();
        View v = panelViews.get(panelId);
        if (v != null) {
            if (!wrapContentIds.contains(panelId)) {
                // This relies on the view already having layout params, which
                // attachPanelsToContent gives it during apply.
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                lp.height = panelHeight;
            } else {
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers the button and routes its clicks by panelMode: custom mode only reports the id to
     * the listener, fast mode calls switchToPanel, normal mode calls togglePanel.
     */
    public ChatPanelHelper bindSwitchView(final int panelId, ImageView targetView) {
        this.switchViews.put(panelId, targetView);
        targetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (panelMode) {
                    case MODE_CUSTOM_EVENT:
                        if (panelChangeListener != null) {
                            panelChangeListener.onPanelSwitch(panelId);
                        } else {
                            Log.error("ChatPanelHelper", "MODE_CUSTOM_EVENT must set OnChatPanelSwitchListener!!!", false);
                        }
                        break;
                    case MODE_FAST_WEIBO:
                        switchToPanel(panelId);
                        break;
                    case MODE_NORMAL:
                        togglePanel(panelId);
                        break;
                    default:
                        break;
                }
            }
        });
        return this;
    }

    public ChatPanelHelper setPanelMode(int panelMode) {
        this.panelMode = panelMode;
        return this;
    }

    /**
     * A null view is ignored, and an existing id is replaced; panels added after apply are not
     * moved into the content layout.
     */
    public ChatPanelHelper addPanel(int viewId, View panelContainerView) {
        if (panelContainerView != null) {
            panelViews.put(viewId, panelContainerView);
        }
        return this;
    }

    public ChatPanelHelper setPanelChangeListener(ChatPanelSwitchListener panelSwitchListener) {
        this.panelChangeListener = panelSwitchListener;
        return this;
    }

    public ChatPanelHelper setResizeWindow(boolean resizeWindow) {
        this.resizeWindow = resizeWindow;
        return this;
    }

    /**
     * Call this last: the content layout, the panels and, in custom mode, the listener must
     * already be set, or checkRequiredViews throws. SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the
     * keyboard closed when the window opens.
     */
    public ChatPanelHelper apply() {
        int flag = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        if (resizeWindow) {
            flag = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        }
        activity.getWindow().setSoftInputMode(flag | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        checkRequiredViews();
        attachPanelsToContent();
        return this;
    }

    /**
     * Only value 1 toggles; 2, 3 and any other value go to switchToPanel.
     */
    public void switchPanel(int panelId, int panelMode) {
        switch (panelMode) {
            case MODE_NORMAL:
                togglePanel(panelId);
                break;
            case MODE_FAST_WEIBO:
                switchToPanel(panelId);
                break;
            default:
                switchToPanel(panelId);
                break;
        }
    }

    /**
     * Accepts -1 as "no panel", so it can be used just to bring up the keyboard; a panel that is
     * not visible is left alone.
     */
    private void hidePanel(int panelId, boolean isShownKeyboardLater) {
        if (panelId != -1) {
            View v = panelViews.get(panelId);
            if (v != null && v.getVisibility() == View.VISIBLE) {
                v.setVisibility(View.GONE);
            }
        }
        if (isShownKeyboardLater) {
            showSoftInput();
        }
    }


    /**
     * Receives the id of the clicked panel button, or -1 when a touch on the input closed the open
     * panel.
     */
    public interface ChatPanelSwitchListener {
        void onPanelSwitch(int targetPanelId);
    }
}
