/*
 * A bottom or side gift panel shown as a dialog fragment, which subclasses finish by supplying the
 * gift grid and extra popups. On creation it restores the saved send count, builds the gift list
 * through RxRequests (whitelist filter, database fallback, gift filter) and picks today's saved
 * gift or the first one. The selected gift, index, count and description are shared fields: the
 * count popups, onResult and updateSelectedOption update them, and sendSelectedGift reads them.
 * Closing runs a 400 ms exit animation before the dialog is removed. On destroy the selection is
 * saved for the next open on the same day.
 */
package com.netease.ccgroomsdk.activity.gift.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cc.common.log.Log;
import com.netease.cc.rx.BaseRxDialogFragment;
import com.netease.cc.utils.AnimationEndListener;
import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.CollectionUtils;
import com.netease.cc.utils.DateUtils;
import com.netease.cc.utils.DebouncedClickListener;
import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.FragmentUtil;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.screen.NotchUtils;
import com.netease.cc.utils.rx.RxRequests;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.config.RemoteConfig;
import com.netease.ccgroomsdk.config.UserPrefs;
import com.netease.ccgroomsdk.plugin.base.RoomPluginBase;
import com.netease.ccgroomsdk.gift.ChannelConfigDBUtil;
import com.netease.ccgroomsdk.gift.GiftController;
import com.netease.ccgroomsdk.ui.gift.GiftFilterController;
import com.netease.ccgroomsdk.gift.GiftWhiteListController;
import com.netease.ccgroomsdk.ui.gift.plugin.GiftPlugin;
import com.netease.ccgroomsdk.ui.gift.plugin.GiftPluginManager;
import com.netease.ccgroomsdk.login2.LoginManager;
import com.netease.ccgroomsdk.ui.mic.MicQueueController;
import com.netease.ccgroomsdk.roomdata.RoomDataController;
import com.netease.ccgroomsdk.userinfo.UserInfoController;
import com.netease.ccgroomsdk.roomvideo.RoomVideoController;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.effect.AbstractEffect;
import com.netease.ccgroomsdk.activity.effect.SendGiftEffect;
import com.netease.ccgroomsdk.activity.gift.callback.GiftEffectHost;
import com.netease.ccgroomsdk.activity.gift.callback.GiftResultListener;
import com.netease.ccgroomsdk.activity.gift.plugin.BatterTimerPlugin;
import com.netease.ccgroomsdk.activity.gift.plugin.GiftEffectPlugin;
import com.netease.ccgroomsdk.activity.gift.combo.GiftCountUtil;
import com.netease.ccgroomsdk.activity.gift.combo.GiftDialogHelper;
import com.netease.ccgroomsdk.activity.fragment.CCGRoomFragment;
import com.netease.ccgroomsdk.activity.gift.model.GiftModel;
import com.netease.ccgroomsdk.activity.gift.view.GiftNumPopup;
import com.netease.ccgroomsdk.activity.gift.view.GiftInputPopup;
import com.netease.ccgroomsdk.activity.mic.model.SpeakerModel;

import app.ui.ToastUtil2;
import app.ui.ViewVisibilityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class GiftBaseFragment extends BaseRxDialogFragment implements GiftEffectHost, GiftResultListener {
    // 隐藏动画是否进行中
    boolean dismissing = false;
    /**
     * True only while the enter slide runs; the click listeners ignore taps until it ends.
     */
    boolean animating = false;

    RelativeLayout backgroundLayout;
    RelativeLayout panelLayout;
    RelativeLayout bottomLayout;
    RelativeLayout numberLayout;
    TextView countText;
    TextView tipText;
    ImageView moreIcon;
    Button sendButton;
    RecyclerView giftRecycler;

    boolean restoreSelection = true;
    View micSwitchView;

    int roomId;
    int topCid;
    int subCid;

    /**
     * Selection state. selectedCount starts at 10 and may be replaced in onCreate by the saved
     * count. mode 2 means full screen. direction 1 makes the panel enter from below, and any other
     * value makes it enter from the right; direction is also passed to both count popups.
     */
    int selectedIndex = 0;
    int selectedCount = 10;
    int mode = 1;
    int direction = 1;
    String selectedDesc = null;
    int giftType;
    GiftModel selectedGift = null;
    /**
     * Its contents are replaced in place by setGifts. onDestroy nulls it, and setGifts creates a
     * new list if that happens.
     */
    List<GiftModel> gifts = new ArrayList<>();
    List<GiftModel> allGifts = new ArrayList<>();

    // 弹出次数选择框
    GiftNumPopup optionPopup;
    // 弹出次数输入框
    GiftInputPopup numberPopup;

    /**
     * Plugin lifecycle follows the fragment: start in onCreate, dispatchViewCreated in
     * onViewCreated, stop in onDestroyView, destroy in onDestroy.
     */
    GiftPluginManager pluginHelper = new GiftPluginManager(this);

    /**
     * Returns true only if the input popup was actually showing, and only then drops the
     * reference. The click listener uses this to close one layer per tap.
     */
    private boolean dismissNumberPopup() {
        PopupWindow window = numberPopup;
        if (window != null && window.isShowing()) {
            numberPopup.dismiss();
            numberPopup = null;
            return true;
        }
        return false;
    }

    /**
     * Same contract as dismissNumberPopup. A popup closed any other way keeps its reference, and
     * showOptionPopup reuses it.
     */
    protected boolean dismissOptionPopup() {
        PopupWindow window = optionPopup;
        if (window != null && window.isShowing()) {
            optionPopup.dismiss();
            optionPopup = null;
            return true;
        }
        return false;
    }

    /**
     * 显示次数输入框
     */
    @Override
    public void showNumberInputPopup() {
        if (getActivity() == null) {
            return;
        }
        // The gift list is refreshed before the popup opens, and the option popup is closed so the
        // two never show together.
        loadGifts();
        dismissOptionPopup();
        int maxCount = 0;
        // With a gift selected, the count is reset to 0 and shown; a count of 0 disables the send
        // button until the user types. The cap is the gift's cn, or max when cn is -1. For
        // example, cn 5 gives a cap of 5, and cn -1 with max 99 gives 99.
        if (selectedGift != null) {
            selectedCount = 0;
            selectedDesc = null;
            int cn = selectedGift.cn;
            maxCount = cn == -1 ? selectedGift.max : cn;
            refreshCountView(false, selectedCount, null);
        }
        // Starts from selectedCount, which is 0 here whenever a gift is selected.
        numberPopup = new GiftInputPopup(getActivity(), direction, selectedCount);
        numberPopup.setCallback(this);
        // When the popup closes, the typed count is clamped to the gift's limits, and the
        // description, the count view and the gift list are all refreshed.
        numberPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (selectedGift != null) {
                    selectedCount = GiftCountUtil.clampCount(false, selectedGift, selectedCount);
                    selectedDesc = selectedGift.getOptionDesc(selectedCount);
                    refreshCountView(false, selectedCount, selectedDesc);
                    refreshGifts();
                }
            }
        });
        // A cap of 0 is not applied, for example when cn is 0 or there is no gift.
        if (maxCount > 0) {
            numberPopup.setMaxCount(maxCount);
        }
        numberPopup.showAtView(numberLayout, isLandscapeLayout());
    }

    protected void updateSpeakerView() {
        // The mic switch view is visible only when the remote config enables recharge.
        boolean isShow = RemoteConfig.isRechargeEnabled();
        ViewVisibilityUtil.setVisibility(micSwitchView, isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 进入动画
     */
    protected void startEnterAnimation() {
        // The background fades in while the panel slides in from one of its own heights below, or
        // one of its own widths to the right. Both run for 400 ms. Only the slide has a listener,
        // so its end is what clears animating and calls onEnterFinished.
        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        TranslateAnimation animation;
        if (direction == 1) {
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        } else {
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        }
        aa.setDuration(400);
        aa.setInterpolator(new AccelerateInterpolator());

        animation.setDuration(400);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                onEnterFinished();
            }

            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }
        });

        panelLayout.startAnimation(animation);
        backgroundLayout.startAnimation(aa);
    }

    /**
     * Hook that runs after the enter slide ends; it does nothing here.
     */
    public void onEnterFinished() {

    }

    protected void setupKeyListener() {
        Dialog dialogContainer = getDialog();
        if (dialogContainer != null) {
            // 返回键在onKey方法里手动dismiss
            setCancelable(false);
            dialogContainer.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Acts only on key up, so a single press does not trigger twice. Back is
                    // consumed even when a popup was closed instead.
                    if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_UP) {
                        // Back first closes a subclass popup if dismissPopups reports one.
                        // Otherwise it starts the animated dismiss.
                        if (!dismissPopups()) {
                            dismiss();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Subclass hook: close its own popups and return true if any was open. The base version always
     * returns false.
     */
    protected boolean dismissPopups() {
        return false;
    }

    public abstract void loadGifts();

    public abstract void refreshGifts();

    protected void loadGiftList() {
        // The GiftController cache is cleared before the list is rebuilt.
        clearGiftCache();

        // The work is run through RxRequests.fromCallable and tied to this fragment. The Integer
        // it returns is not read.
        Callable callable = new Callable() {

            public Integer loadInBackground() {
                // 过滤白名单
                if (!GiftWhiteListController.getInstance().isWhiteListEmpty()) {
                    setGifts(GiftWhiteListController.getInstance().filterGifts(gifts));
                }

                // 只有载入空才读数据库中缓存的礼物列表
                if (CollectionUtils.isEmpty(gifts)) {
                    // The cached list is keyed by top channel, sub channel and the live game type.
                    List<GiftModel> modelList = ChannelConfigDBUtil.getGameGiftList(topCid, subCid, RoomVideoController.getInstance().getLiveGameType());
                    setGifts(modelList);
                }

                // The gift filter is applied on every load, after the optional database fallback.
                setGifts(GiftFilterController.getInstance().filterGifts(gifts));

                if (getActivity() != null && !CollectionUtils.isEmpty(gifts)) {
                    String date = UserPrefs.getSavedGiftDate();
                    int savedSaleId;
                    // A saved gift counts only if it was saved today, comparing yyyy-MM-dd
                    // strings; a saved id of 0 or an older date falls back to resetSelection.
                    if (DateUtils.formatNow("yyyy-MM-dd").equals(date)) {
                        savedSaleId = UserPrefs.getSavedGiftId();
                    } else {
                        savedSaleId = 0;
                    }
                    if (savedSaleId != 0) {
                        // The first gift whose saleId matches is selected. selectedCount is kept,
                        // so a count restored in onCreate stays.
                        for (int i = 0; i < gifts.size(); i++) {
                            GiftModel model = gifts.get(i);
                            if (model == null || savedSaleId != model.saleId) {
                                continue;
                            }

                            selectedGift = model;
                            selectedIndex = i;
                            selectedDesc = selectedGift.getOptionDesc(selectedCount);
                            break;
                        }

                        // Reset happens only when no gift is selected at all after the search, so
                        // a selection left from an earlier load survives a failed match.
                        if (selectedGift == null) {
                            resetSelection();
                        }
                    } else {
                        resetSelection();
                    }
                }
                // Message 3 is posted to the fragment's handler after the list and selection are
                // final. It is posted even when the list is empty or the activity is gone.
                Message.obtain(getHandler(), 3).sendToTarget();

                return 0;
            }

            @Override
            public Object call() {
                return loadInBackground();
            }
        };
        RxRequests.fromCallable(callable, this).subscribe();
    }

    protected int getSpeakerUid() {
        // The first mic speaker's uid, parsed to an int; the helper's name indicates 0 on
        // unparsable input.
        return StringUtils.parseIntOrZero(MicQueueController.getInstance().getFirstSpeakerUid());
    }

    protected void clearGiftCache() {
        GiftController.getInstance().clearCache();
    }

    /**
     * Picks the first gift with count 10, or leaves no gift and no description when the list is
     * empty or null.
     */
    private void resetSelection() {
        selectedIndex = 0;
        selectedGift = gifts != null && gifts.size() > 0 ? gifts.get(selectedIndex) : null;

        selectedCount = 10;
        selectedDesc = selectedGift == null ? null : selectedGift.getOptionDesc(selectedCount);
    }

    /**
     * 是否是全屏模式
     */
    protected boolean isFullScreenMode() {
        return mode == 2;
    }

    /**
     * 动画中不能操作界面
     */
    public boolean isAnimating() {
        return animating;
    }

    /**
     * 是否是横屏布局
     */
    protected boolean isLandscapeLayout() {
        // Landscape layout requires both full screen mode and a landscape device. The flag is
        // passed to both popups.
        return isFullScreenMode() && DeviceInfo.isLandscape(getActivity());
    }

    /**
     * 直接发送礼物
     */
    public void sendSelectedGift() {
        //验证登陆
        if (!LoginManager.getInstance().isLoggedIn()) {
            dismiss();
            if (getActivity() != null) {
                LoginManager.notifyUnLogin();
            }
            return;
        }

        SpeakerModel speakerModel = MicQueueController.getInstance().getFirstSpeaker();
        if (speakerModel == null) {
            ToastUtil2.showToastRes(CCGRoomSDKMgr.mContext, R.string.ccgroomsdk__tip_empty_speaker, 0);
            return;
        }
        if (speakerModel.uid.equals(UserInfoController.getInstance().uid)) {
            ToastUtil2.showToastRes(CCGRoomSDKMgr.mContext, R.string.ccgroomsdk__tip_sent_gift_error_1, 0);
            return;
        }

        if (selectedGift == null) {
            return;
        }
        int sendType = RoomDataController.getInstance().roleInCurrentSubCid;
        // A positive cn sends from the package with giftType. A cn of -1 or 0 sends a normal gift,
        // and that branch alone requires an attached activity.
        if (selectedGift.cn > 0) {
            GiftController.getInstance().sendPackageGift(getSpeakerUid(), selectedGift.saleId,
                    selectedCount, giftType, speakerModel.nick, sendType);
        } else {
            if (getActivity() == null) return;
            GiftController.getInstance().sendGift(getSpeakerUid(), selectedGift.saleId, selectedCount, speakerModel.nick,
                    0, "面板", null, true, sendType);
        }
    }

    public void openRecharge() {
        GiftDialogHelper.showRechargeEntry(getActivity());
        // Subclass popups are closed after the recharge entry is shown; the count popups are left
        // as they are.
        dismissPopups();
    }

    public GiftModel getSelectedGift() {
        return selectedGift;
    }

    @Override
    public void dismiss() {
        // Repeated calls are ignored while the exit animation runs. The flag is set in
        // onAnimationStart and cleared in onAnimationEnd.
        if (dismissing) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // The panel slides down by its own height while the background fades from 1 to 0, both
        // over 400 ms. The dialog is removed only when the animation ends.
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(panelLayout, "translationY",
                0, panelLayout.getHeight());
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(backgroundLayout, "alpha", 1, 0);
        animatorSet.setDuration(400);
        animatorSet.playTogether(translationAnimator, alphaAnimation);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                dismissing = true;
                onDismissStarted();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismissing = false;
                dismissIfAllowed();
            }
        });
        animatorSet.start();
        // Subclass popups are closed as soon as the exit starts.
        dismissPopups();
    }

    /**
     * 标记开始隐藏界面
     */
    public void onDismissStarted() {

    }

    public void dismissIfAllowed() {
        // The exit animation can end after the fragment is gone, so removal is skipped then. State
        // loss is allowed because removal can come after saved state.
        if (FragmentUtil.isFragmentAlive(this)) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * 显示选择次数框
     */
    protected void showOptionPopup(GiftModel model) {
        if (getActivity() == null) {
            return;
        }
        // An existing popup is reused, so its direction and callback stay from when it was
        // created. With a null model, the popup is created but not shown.
        if (optionPopup == null) {
            optionPopup = new GiftNumPopup(getActivity(), direction, selectedCount);
            optionPopup.setCallback(this);
        }
        if (model != null) {
            optionPopup.setData(model.getOptions(), model.getOptionsDesc());
            // The highlighted option is the current count clamped to the gift's limits.
            optionPopup.setSelected(GiftCountUtil.clampCount(true, model, selectedCount));
            optionPopup.showAtView(numberLayout, isLandscapeLayout());
        }
    }

    /**
     * Debounced, and ignored during the enter slide. A tap on the outer container, the mask or the
     * chat list closes only the first open layer, in this order: option popup, input popup,
     * subclass popups, then the panel itself.
     */
    protected View.OnClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSafeClick(View v) {
            if (animating) {
                return;
            }
            int id = v.getId();
            if (id == R.id.container_gift_number) {
                showOptionPopup(getSelectedGift());
            } else if (id == R.id.container || id == R.id.container_mask) {
                if (!dismissOptionPopup() && !dismissNumberPopup() && !dismissPopups()) {
                    dismiss();
                }
            } else if (id == R.id.ccgroomsdk__lv_chat) {
                if (!dismissOptionPopup() && !dismissNumberPopup() && !dismissPopups()) {
                    dismiss();
                }
            } else if (id == R.id.btn_recharge) {
                openRecharge();
            }
        }
    };

    /**
     * Despite its name, this sends the selected gift unless the enter slide is running.
     */
    protected View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (animating) {
                return;
            }
            sendSelectedGift();
        }
    };

    @Override
    public void onCancel(DialogInterface dialog) {
        Log.error("游戏房间", "礼物onCancel()", false);
        super.onCancel(dialog);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change, such as rotation, closes the panel with the exit animation.
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved count is restored before loading, so a restored saved gift keeps it.
        if (restoreSelection) {
            selectedCount = UserPrefs.getSavedGiftCount();
        }
        loadGiftList();
        pluginHelper.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only gifts with cn -1 are remembered, by saleId with today's date and the count. Any
        // other cn clears the saved gift, so the next open falls back to the first gift.
        if (restoreSelection && selectedGift != null) {
            if (selectedGift.cn == -1) {// 保存礼物和次数缓存
                UserPrefs.saveGiftIdAndDate(selectedGift.saleId);
                UserPrefs.saveGiftCount(selectedCount);
            } else {// 清空缓存
                UserPrefs.clearSavedGift();
            }
        }
        // The lists are nulled after clearing; setGifts recreates gifts if a late load still runs.
        selectedGift = null;
        if (gifts != null) {
            gifts.clear();
            gifts = null;
        }
        if (allGifts != null) {
            allGifts.clear();
            allGifts = null;
        }
        dismissOptionPopup();
        dismissNumberPopup();

        pluginHelper.destroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pluginHelper.stop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Adjust-pan keeps a focused input, such as the count input popup, visible above
                // the soft keyboard.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        }

        NotchUtils.setDialogLayout(dialog, false);
        pluginHelper.dispatchViewCreated(view, savedInstanceState);
    }

    protected void refreshCountView(boolean updateUI, int count, String option) {
        // updateUI is passed as visible with enable true, so false here leaves the count controls
        // enabled and true disables them.
        updateNumberView(updateUI, true, count, option);
    }

    public void addGiftEffect(AbstractEffect effect) {
        // Looks up the effect plugin by name; the effect is dropped if that plugin is absent.
        GiftEffectPlugin plugin = (GiftEffectPlugin) getPlugin("GiftEffectPlugin");
        if (null != plugin) {
            plugin.addEffect(effect);
        }
    }

    /**
     * 是否是单个礼物
     */
    protected boolean isSingleGift(GiftModel model) {
        boolean isSingle = false;
        if (model != null) {
            // A gift counts as single when onlyOne is 1 or max is 1.
            isSingle = model.onlyOne == 1 || model.max == 1;
        }
        return isSingle;
    }

    @Nullable
    protected GiftPlugin getPlugin(String name) {
        return pluginHelper.getPlugin(name);
    }

    /**
     * 显示礼物动画
     */
    protected void showGiftEffect(GiftModel mGift, int num) {
        if (getActivity() == null) {
            return;
        }
        if (mGift == null) {
            return;
        }
        addGiftEffect(new SendGiftEffect(getActivity(), num, mGift));

        // 特殊礼物不播报暴击，小礼物不播报暴击
        boolean widgetEnable = (mGift.cn == -1 || mGift.cn > 0)
                && mGift.saleId != 1004 && mGift.price * num >= 1000;
        if (widgetEnable) {
            setBatterEnabled(true);
        }
    }

    /**
     * 设置暴击显隐
     */
    protected void setBatterEnabled(boolean show) {
        // The timer plugin is looked up by name and cast; nothing happens if it is absent.
        BatterTimerPlugin batterTimer = (BatterTimerPlugin) getPlugin("GiftBatterPlugin");
        if (batterTimer != null) {
            batterTimer.setTimerRunning(show);
        }
    }

    protected void updateNumberView(boolean visible, boolean enable, int count, String desc) {
        // Views are touched only while the fragment is added.
        if (!isAdded()) {
            return;
        }
        // Effective state is enable && !visible. Send also needs a count above 0, so a count of 0
        // disables send even when the selector is enabled.
        enable = visible || !enable ? false : true;
        countText.setText(String.valueOf(count));
        numberLayout.setEnabled(enable);
        sendButton.setEnabled(count <= 0 ? false : enable);
        // Disabled shows grey text, the disabled arrow and no tip. Enabled shows the normal style
        // and the tip only for a non-empty description.
        if (!enable) {
            countText.setTextColor(AppResHelper.getColor(R.color.color_d3d3d3));
            moreIcon.setImageResource(R.drawable.ccgroomsdk__icon_gift_num_more_disable);
            if (tipText != null) {
                tipText.setVisibility(View.GONE);
            }
        } else {
            countText.setTextColor(AppResHelper.getColor(R.color.color_333333));
            moreIcon.setImageResource(R.drawable.ccgroomsdk__icon_gift_num_more_normal);
            if (tipText != null) {
                if (StringUtils.isNotEmpty(desc)) {
                    tipText.setText(desc);
                    tipText.setVisibility(View.VISIBLE);
                } else {
                    tipText.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setGifts(List<GiftModel> list) {
        // The list is filled in place. A null or empty input leaves gifts empty rather than null.
        if (gifts == null) {
            gifts = new ArrayList<>();
        }
        gifts.clear();
        if (list != null && list.size() > 0) {
            gifts.addAll(list);
        }
    }

    /**
     * 设置选中次数
     * @param sendOnDismiss 是否发送礼物
     * @param option 次数
     * @param optionStr 次数描述
     */
    @Override
    public void onResult(boolean sendOnDismiss, int option, String optionStr) {
        // Any change of count stops the batter timer before the new count is applied.
        if (option != selectedCount) {
            setBatterEnabled(false);
        }

        selectedCount = option;
        selectedDesc = optionStr;
        // updateSelectedOption may clamp the count and replace the description. The input popup is
        // not closed here, only the option popup.
        updateSelectedOption(selectedCount, selectedDesc);

        dismissOptionPopup();
        if (sendOnDismiss) {
            sendSelectedGift();
        }
    }

    public RoomPluginBase getPluginFromParent(String pluginName) {
        // The parent is assumed to be a CCGRoomFragment. With no parent, the result is null.
        CCGRoomFragment parentFragment = (CCGRoomFragment) getParentFragment();
        return parentFragment == null ? null : parentFragment.getComponent(pluginName);
    }

    public void updateSelectedOption(int option, String optionStr) {
        // With no gift selected, nothing here runs, so onResult's raw count and description stand.
        if (selectedGift != null) {
            // The clamped count replaces the request. The description is recomputed when none was
            // given or clamping changed the count; for example, a request of 2000 clamped to c
            // gets getOptionDesc(c).
            int count = GiftCountUtil.clampCount(true, selectedGift, option);
            selectedCount = count;

            String str = optionStr;
            if (str == null || option != count) {
                str = selectedGift.getOptionDesc(count);
            }
            selectedDesc = str;
            refreshCountView(false, selectedCount, selectedDesc);
        }
    }
}
