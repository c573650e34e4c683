/*
 * Drives a room gift panel with two tabs: a grid of purchasable gifts and a grid of package items.
 * It sends the chosen item, with a chosen count, to the first speaker on the mic. Each tab keeps
 * its own selection and count. The gift tab uses the inherited selectedGift, selectedCount and
 * selectedDesc; the package tab uses selectedPackageGift, optionIndex and optionDesc. tabIndex
 * decides which pair the count view, the popups and the send path read. Results arrive as Messages
 * on a main-thread Handler that re-renders grids or opens dialogs, while grid taps and count
 * popups report back through onGiftCount and updateSelectedOption.
 */
package com.netease.ccgroomsdk.activity.gift.fragment;

import app.ui.ToastUtil2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.utils.WindowUtils;
import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.DebouncedClickListener;
import com.netease.cc.utils.CollectionUtils;
import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.dialog.EffectDialog;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.overlay.RoomGiftPlugin;
import com.netease.ccgroomsdk.activity.gift.callback.GiftCallback;
import com.netease.ccgroomsdk.activity.gift.callback.GiftCountListener;
import com.netease.ccgroomsdk.activity.gift.combo.GiftDialogHelper;
import com.netease.ccgroomsdk.activity.gift.combo.GiftCountUtil;
import com.netease.ccgroomsdk.activity.gift.adapter.GiftGridAdapter;
import com.netease.ccgroomsdk.activity.gift.plugin.GiftEffectPlugin;
import com.netease.ccgroomsdk.activity.gift.svga.FlagHolder;
import com.netease.ccgroomsdk.gift.GameGiftChampionCache;
import com.netease.ccgroomsdk.gift.GiftController;
import com.netease.ccgroomsdk.login2.LoginManager;
import com.netease.ccgroomsdk.ui.mic.MicQueueController;
import com.netease.ccgroomsdk.userinfo.UserInfoController;
import com.netease.ccgroomsdk.roomdata.RoomDataController;
import com.netease.ccgroomsdk.activity.gift.model.GiftModel;
import com.netease.ccgroomsdk.activity.gift.model.GiftResource;
import com.netease.ccgroomsdk.activity.gift.view.StarGiftDetailPopup;
import com.netease.ccgroomsdk.activity.gift.view.GiftInputPopup;
import com.netease.ccgroomsdk.activity.gift.view.GiftNumPopup;
import com.netease.ccgroomsdk.activity.gift.view.GiftPageStatusTxtView;
import com.netease.ccgroomsdk.activity.gift.view.GridItemDecoration;
import com.netease.ccgroomsdk.activity.gift.view.PackageDetailPopup;
import com.netease.ccgroomsdk.activity.gift.view.WalletPopup;
import com.netease.ccgroomsdk.activity.mic.model.SpeakerModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click listener for the tab rows, wallet button and top bar, and as the
 * GiftCountListener that both grid adapters call when a cell is tapped.
 */
public class GiftFragment extends GiftMessageFragment implements View.OnClickListener, GiftCountListener {
    private Button walletButton;
    private WalletPopup walletPopup;
    private RelativeLayout giftTabLayout;
    private RelativeLayout packageTabLayout;
    private TextView giftTabButton;
    private TextView packageTabButton;
    private ViewFlipper contentFlipper;
    private RecyclerView packageRecycler;
    private GiftPageStatusTxtView giftPageStatus;
    private GiftPageStatusTxtView packagePageStatus;
    private StarGiftDetailPopup giftDetailPopup = null;
    private PackageDetailPopup giftMenuPopup = null;
    /**
     * When true, the package count was picked by the user, and adjustGiftCount returns it
     * unchanged instead of deriving one from the item's cn. A tap on a different package cell sets
     * it back to false.
     */
    protected boolean countManuallySet = false;
    private EffectDialog tipDialog;
    private EffectDialog jsonDialog;
    // 0 = gift tab, 1 = package tab
    private int tabIndex = 0;
    /**
     * Holds the package tab's count; it is passed as the count to sendPackageGift. It starts at 1
     * and is set to 0 while the number input popup is open.
     */
    private int optionIndex = 1;
    private String optionDesc = null;
    /**
     * The package position is only used while selectedPackageGift is non-null; onGiftCount treats
     * it as -1 otherwise.
     */
    private GiftModel selectedPackageGift = null;
    private int selectedPackagePosition = -1;
    /**
     * Built on the main looper, so handleMessage always runs on the UI thread whichever thread
     * posts. Callers reach it through getHandler, and onDestroy removes every pending message so
     * none reaches torn-down views.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Shows msg.obj as toast text, but only while the fragment is still attached.
                case -12:
                    if (GiftFragment.this.isAdded()) {
                        ToastUtil2.showToast(CCGRoomSDKMgr.mContext, (String) msg.obj, 1);
                        return;
                    }
                    return;
                case -4:
                    GiftFragment.this.packagePageStatus.setStatus(-1);
                    return;
                case -1:
                    GiftDialogHelper.showTicketNotEnoughDialog(GiftFragment.this.getActivity());
                    return;
                // Re-renders the gift grid from gifts. On the gift tab, a single-unit selected
                // gift first has its count forced to 1; any other selection just refreshes the
                // count view with its current count.
                case 3:
                    if (GiftFragment.this.isGiftTab() && GiftFragment.this.isSingleGift(GiftFragment.this.selectedGift)) {
                        GiftFragment.this.selectedCount = 1;
                        GiftFragment.this.refreshCountView(true, 1, GiftFragment.this.selectedDesc);
                    } else if (GiftFragment.this.isGiftTab()) {
                        GiftFragment.this.refreshCountView(false, GiftFragment.this.selectedCount, GiftFragment.this.selectedDesc);
                    }
                    GiftFragment.this.showGiftList(GiftFragment.this.gifts);
                    return;
                case 4:
                    // msg.obj must be an ArrayList of GiftModel; it replaces allGifts and feeds
                    // the package grid.
                    GiftFragment.this.updateGiftList((ArrayList) msg.obj);
                    return;
                // 12 and 13 are handled the same way: the GiftModel in msg.obj is passed to
                // showGiftEffect together with msg.arg1.
                case 12:
                    GiftFragment.this.showGiftEffect((GiftModel) msg.obj, msg.arg1);
                    return;
                case 13:
                    GiftFragment.this.showGiftEffect((GiftModel) msg.obj, msg.arg1);
                    return;
                case 20:
                    // Only JsonData payloads open the limit dialog. The returned dialog is stored
                    // in jsonDialog, handed back to the helper on the next call, and dismissed in
                    // onDestroyView.
                    if (msg.obj != null && (msg.obj instanceof JsonData)) {
                        GiftFragment giftFragment = GiftFragment.this;
                        giftFragment.jsonDialog = GiftDialogHelper.showMallLimitDialog(giftFragment.getActivity(), (JsonData) msg.obj, giftFragment.jsonDialog);
                        return;
                    }
                    return;
                case 21:
                    GiftDialogHelper.showNonCancelableDialog(GiftFragment.this.getActivity(), (String) msg.obj);
                    return;
                case 22:
                // 22 and 23 share one notice dialog kept in tipDialog, which is passed back in on
                // each call and dismissed in onDestroyView.
                case 23:
                    GiftFragment giftFragment2 = GiftFragment.this;
                    giftFragment2.tipDialog = GiftDialogHelper.showNoticeDialog(giftFragment2.getActivity(), giftFragment2.tipDialog, (String) msg.obj);
                    return;
                case 24:
                    GiftDialogHelper.showGoldNotEnoughDialog((Activity) GiftFragment.this.getActivity());
                    return;
                default:
                    return;
            }
        }
    };
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any drag over a grid closes the floating popups. Returning false leaves the event to
            // the RecyclerView, so scrolling still works.
            if (event.getAction() != MotionEvent.ACTION_MOVE) {
                return false;
            }
            GiftFragment.this.dismissPopups();
            return false;
        }
    };

    /**
     * Picks the package count for giftModel. Null or single-unit gifts always get 1, and a
     * user-set count is returned as is. Otherwise cn is compared with the option steps, read as
     * ascending. With options [1, 10, 66, 188]: cn 5 gives 5 (at most the second step), cn 50
     * gives 10 (the highest step not above it), and cn 300 gives 188 (capped at the last step).
     * GiftCountUtil.adjustCount decides from count only when there are no options, or when a
     * single option is above cn.
     */
    private int adjustGiftCount(int count, GiftModel giftModel) {
        if (giftModel == null || isSingleGift(giftModel)) {
            return 1;
        }
        if (this.countManuallySet) {
            return count;
        }
        int[] options = giftModel.getOptions();
        if (options != null && options.length > 0) {
            if (options.length > 1 && giftModel.cn <= options[1]) {
                return giftModel.cn;
            }
            if (giftModel.cn >= options[options.length - 1]) {
                return options[options.length - 1];
            }
            for (int index = 0; index < options.length; index++) {
                if (giftModel.cn >= options[index] && (index + 1 >= options.length || giftModel.cn < options[index + 1])) {
                    return options[index];
                }
            }
        }
        return GiftCountUtil.adjustCount(false, giftModel, count);
    }

    /**
     * Orientation is always stored as 1 here; the three ids become roomId, topCid and subCid in
     * onCreate. No selected-tab key is set, so onViewCreated keeps the default gift tab.
     */
    public static GiftFragment newInstance(int roomId, int topCid, int subCid) {
        Bundle bundle = new Bundle();
        bundle.putInt("arg_orientation", 1);
        bundle.putInt("arg_roomid", roomId);
        bundle.putInt("arg_topcid", topCid);
        bundle.putInt("arg_subcid", subCid);
        GiftFragment giftFragment = new GiftFragment();
        giftFragment.setArguments(bundle);
        return giftFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The window flag bit is only added in landscape with no visible status bar, and only when
        // the dialog and its window exist; otherwise the window attributes are left as they are.
        if (isLandscapeLayout() && !DeviceInfo.hasStatusBarVisible(getActivity())) {
            Dialog dialog = getDialog();
            if (dialog != null && dialog.getWindow() != null) {
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                attributes.flags |= 1024;
                dialog.getWindow().setAttributes(attributes);
            }
        }
        // An optional key_selected_gift_tab argument (0 or 1) opens that tab; the default of -1
        // leaves the gift tab shown.
        if (getArguments() != null) {
            int i = getArguments().getInt("key_selected_gift_tab", -1);
            if (i != -1) {
                switchTab(i);
            }
        }
        // Paired with the FlagHolder(false) posted in onDestroyView, so subscribers see the panel
        // as open between the two posts.
        EventBus.getDefault().post(new FlagHolder(true));
    }

    /**
     * Clears both tab labels and both tab rows, so switchTab can then mark only the chosen pair.
     */
    private void clearTabSelection() {
        this.giftTabButton.setSelected(false);
        this.packageTabButton.setSelected(false);
        this.giftTabLayout.setSelected(false);
        this.packageTabLayout.setSelected(false);
    }

    @Override
    public Handler getHandler() {
        return this.messageHandler;
    }

    private boolean isGiftTab() {
        return this.tabIndex == 0;
    }

    private boolean isPackageTab() {
        return this.tabIndex == 1;
    }

    /**
     * Portrait fills the width and the available window height. Landscape makes a square whose
     * side is the smaller screen dimension. Both edit panelLayout's existing RelativeLayout
     * params, so the panel must already be inside a RelativeLayout.
     */
    private void updateContainerSize() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.panelLayout.getLayoutParams();
        if (DeviceInfo.isPortraitOrientation(this.direction)) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowUtils.getAvailableHeight(getActivity());
        } else {
            layoutParams.height = AppResHelper.getMinScreenSize();
            layoutParams.width = layoutParams.height;
        }
        this.panelLayout.setLayoutParams(layoutParams);
    }

    /**
     * Opens the typed-count popup for the active tab. The current count is zeroed and shown blank
     * while typing. The cap is the gift's max on the gift tab or the package item's cn on the
     * package tab; with no selection the cap stays 0 and setMaxCount is not called.
     */
    @Override
    public void showNumberInputPopup() {
        if (getActivity() == null) {
            return;
        }
        loadGifts();
        dismissOptionPopup();
        int max;
        if (isGiftTab() && this.selectedGift != null) {
            this.selectedCount = 0;
            this.selectedDesc = null;
            max = this.selectedGift.max;
            refreshCountView(false, 0, null);
        } else if (isPackageTab()) {
            // Without a package selection, optionIndex and optionDesc are left untouched.
            if (this.selectedPackageGift != null) {
                this.optionIndex = 0;
                this.optionDesc = null;
                max = this.selectedPackageGift.cn;
                refreshCountView(false, 0, null);
            } else {
                max = 0;
            }
        } else {
            max = 0;
        }
        this.numberPopup = new GiftInputPopup(getActivity(), this.direction, 0);
        this.numberPopup.setCallback(this);
        this.numberPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Normalize the typed count once the input popup closes
                if (GiftFragment.this.isGiftTab() && GiftFragment.this.selectedGift != null) {
                    // The typed value, possibly 0, is adjusted first, and the description is
                    // derived from the adjusted value so the two agree on screen.
                    GiftFragment.this.selectedCount = GiftCountUtil.adjustCount(false, GiftFragment.this.selectedGift, GiftFragment.this.selectedCount);
                    GiftFragment.this.selectedDesc = GiftFragment.this.selectedGift.getOptionDesc(GiftFragment.this.selectedCount);
                    GiftFragment.this.refreshCountView(false, GiftFragment.this.selectedCount, GiftFragment.this.selectedDesc);
                    GiftFragment.this.refreshGifts();
                    return;
                }
                if (GiftFragment.this.isPackageTab() && GiftFragment.this.selectedPackageGift != null) {
                    GiftFragment.this.optionIndex = GiftCountUtil.adjustCount(false, GiftFragment.this.selectedPackageGift, GiftFragment.this.optionIndex);
                    GiftFragment.this.optionDesc = GiftFragment.this.selectedPackageGift.getOptionDesc(GiftFragment.this.optionIndex);
                    GiftFragment.this.refreshCountView(false, GiftFragment.this.optionIndex, GiftFragment.this.optionDesc);
                    // Marking the count manual keeps adjustGiftCount from replacing it with a
                    // cn-based value on the next render or re-tap.
                    GiftFragment.this.countManuallySet = true;
                }
                GiftFragment.this.refreshGifts();
            }
        });
        if (max > 0) {
            this.numberPopup.setMaxCount(max);
        }
        this.numberPopup.showAtView(this.numberLayout, isLandscapeLayout());
    }

    /**
     * Closes this panel's detail popup and package menu before the inherited popups. The wallet
     * popup is not included; in the code shown it is closed only in onDestroy.
     */
    @Override
    protected boolean dismissPopups() {
        dismissGiftDetailPopup();
        dismissGiftMenu();
        return super.dismissPopups();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissWalletPopup();
        dismissPopups();
        this.messageHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns true only when a showing popup was closed; a popup that is not showing keeps its
     * reference.
     */
    protected boolean dismissWalletPopup() {
        if (this.walletPopup == null || !this.walletPopup.isShowing()) {
            return false;
        }
        this.walletPopup.dismiss();
        this.walletPopup = null;
        return true;
    }

    /**
     * Returns whether a menu existed. Clearing the reference lets onGiftCount see null, so the
     * next repeat tap reopens it.
     */
    protected boolean dismissGiftMenu() {
        if (this.giftMenuPopup == null) {
            return false;
        }
        this.giftMenuPopup.dismiss();
        this.giftMenuPopup = null;
        return true;
    }

    /**
     * Same contract as dismissGiftMenu. A null field is what onGiftCount and sendSelectedGift
     * check to decide whether to open a new detail popup.
     */
    protected boolean dismissGiftDetailPopup() {
        if (this.giftDetailPopup == null) {
            return false;
        }
        this.giftDetailPopup.dismiss();
        this.giftDetailPopup = null;
        return true;
    }

    /**
     * Unlike dismissPopups, this leaves the gift detail popup open. sendSelectedGift relies on
     * that, so a detail popup it has just opened for a tag 3 gift survives.
     */
    protected boolean dismissMenuAndPopups() {
        dismissGiftMenu();
        return super.dismissPopups();
    }

    /**
     * Sends to the first mic speaker. Logged-out users get the panel closed and a login prompt. No
     * speaker, or the user being the first speaker, shows a toast and sends nothing. The recipient
     * uid comes from getSpeakerUid, while the nick comes from the first speaker.
     */
    @Override
    public void sendSelectedGift() {
        if (!LoginManager.getInstance().isLoggedIn()) {
            dismiss();
            if (getActivity() != null) {
                LoginManager.notifyUnLogin();
            }
        } else {
            SpeakerModel firstSpeaker = MicQueueController.getInstance().getFirstSpeaker();
            if (firstSpeaker == null) {
                ToastUtil2.showToastRes(CCGRoomSDKMgr.mContext, R.string.ccgroomsdk__tip_empty_speaker, 0);
            } else if (firstSpeaker.uid.equals(UserInfoController.getInstance().uid)) {
                ToastUtil2.showToastRes(CCGRoomSDKMgr.mContext, R.string.ccgroomsdk__tip_sent_gift_error_1, 0);
            } else {
                switch (this.tabIndex) {
                    case 0:
                        if (this.selectedGift != null) {
                            sendPanelGift(this.selectedGift, firstSpeaker.nick);
                            // A tag 3 gift opens its detail popup after sending if none is
                            // showing.
                            if (this.selectedGift.tag == 3 && this.giftDetailPopup == null) {
                                showGiftDetailPopup(this.selectedIndex, this.selectedGift);
                                break;
                            }
                        }
                        break;
                    case 1:
                        if (this.selectedPackageGift != null) {
                            int i = RoomDataController.getInstance().roleInCurrentSubCid;
                            // The package send uses optionIndex as the count and includes the
                            // user's role in the current sub-channel; nothing is sent when no
                            // package item is selected, but the popups still close.
                            GiftController.getInstance().sendPackageGift(getSpeakerUid(), this.selectedPackageGift.saleId, this.optionIndex, this.roomId, firstSpeaker.nick, i);
                        }
                        break;
                }
                dismissMenuAndPopups();
            }
        }
    }

    /**
     * Sends only when the RoomGiftPlugin is found and reports isRequesting and both the gift and
     * the nick are non-null; otherwise it returns false without sending. The count is
     * selectedCount and the label argument is a fixed string.
     */
    private boolean sendPanelGift(GiftModel giftModel, String str) {
        RoomGiftPlugin giftPlugin = (RoomGiftPlugin) getPluginFromParent("com.netease.ccgroomsdk.activity.plugin.RoomGiftPlugin");
        if (giftPlugin == null || !giftPlugin.isRequesting() || giftModel == null || str == null) {
            return false;
        }
        int i = RoomDataController.getInstance().roleInCurrentSubCid;
        GiftController.getInstance().sendGift(getSpeakerUid(), giftModel.saleId, this.selectedCount, str, 0, "面板", null, true, i);
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both pages use the same ids, so each page's status view and recycler are looked up
        // inside its own container rather than from the root.
        View inflate = inflater.inflate(R.layout.ccgroomsdk__fragment_gift, container);
        View findViewById = inflate.findViewById(R.id.container_gift_page);
        View findViewById2 = inflate.findViewById(R.id.container_package_page);
        FrameLayout frameLayout2 = (FrameLayout) inflate.findViewById(R.id.layout_topbar);
        this.giftTabLayout = (RelativeLayout) inflate.findViewById(R.id.layout_gift);
        this.packageTabLayout = (RelativeLayout) inflate.findViewById(R.id.layout_package);
        this.giftTabButton = (TextView) inflate.findViewById(R.id.btn_gift);
        this.packageTabButton = (TextView) inflate.findViewById(R.id.btn_package);
        this.giftPageStatus = (GiftPageStatusTxtView) findViewById.findViewById(R.id.tv_loading_gift);
        this.packagePageStatus = (GiftPageStatusTxtView) findViewById2.findViewById(R.id.tv_loading_gift);
        this.countText = (TextView) inflate.findViewById(R.id.tv_gift_number);
        this.tipText = (TextView) inflate.findViewById(R.id.tv_gift_number_desc);
        this.moreIcon = (ImageView) inflate.findViewById(R.id.img_gift_number_arrow);
        this.countText = (TextView) inflate.findViewById(R.id.tv_gift_number);
        this.moreIcon = (ImageView) inflate.findViewById(R.id.img_gift_number_arrow);
        this.walletButton = (Button) inflate.findViewById(R.id.btn_wallet);
        this.sendButton = (Button) inflate.findViewById(R.id.btn_send);
        this.giftRecycler = (RecyclerView) findViewById.findViewById(R.id.recycler_gift);
        this.micSwitchView = inflate.findViewById(R.id.layout_recharge);
        this.packageRecycler = (RecyclerView) findViewById2.findViewById(R.id.recycler_gift);
        this.panelLayout = (RelativeLayout) inflate.findViewById(R.id.container_gift);
        this.backgroundLayout = (RelativeLayout) inflate.findViewById(R.id.container_mask);
        this.numberLayout = (RelativeLayout) inflate.findViewById(R.id.container_gift_number);
        this.bottomLayout = (RelativeLayout) inflate.findViewById(R.id.container_bottom);
        this.contentFlipper = (ViewFlipper) inflate.findViewById(R.id.flipper_gift);
        this.giftPageStatus.setIsGiftPage(true);
        // Tapping the package status view sets it back to status 0 and asks GiftController to
        // refresh the list if it is stale.
        this.packagePageStatus.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                GiftFragment.this.packagePageStatus.setStatus(0);
                GiftFragment.this.clearGiftCache();
            }
        });
        // The gift tab starts marked as selected to match the initial tabIndex of 0.
        this.giftTabButton.setSelected(true);
        this.giftTabLayout.setSelected(true);
        frameLayout2.setOnClickListener(this);
        this.walletButton.setOnClickListener(this);
        inflate.findViewById(R.id.layout_gift).setOnClickListener(this);
        inflate.findViewById(R.id.layout_package).setOnClickListener(this);
        inflate.findViewById(R.id.btn_recharge).setOnClickListener(this.clickListener);
        inflate.setOnClickListener(this.clickListener);
        this.numberLayout.setOnClickListener(this.clickListener);
        this.sendButton.setOnClickListener(this.closeListener);
        this.giftRecycler.setOnTouchListener(this.touchListener);
        this.packageRecycler.setOnTouchListener(this.touchListener);
        // Sizing and base initialization run here, and both grids get layout managers; adapters
        // are attached later by showGiftList and showPackageGifts.
        updateContainerSize();
        initViews(inflate);
        startEnterAnimation();
        updateSpeakerView();
        refreshCountView(false, this.selectedCount, this.selectedDesc);
        setupKeyListener();
        setupGridLayout(this.giftRecycler);
        setupGridLayout(this.packageRecycler);
        this.panelLayout.setBackgroundResource(R.drawable.ccgroomsdk__gift_default_bg);
        this.bottomLayout.setVisibility(View.VISIBLE);
        return inflate;
    }

    private void setupGridLayout(RecyclerView recyclerView) {
        // Four columns, vertical and not reversed. A fixed size tells the recycler that content
        // changes do not alter its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(CCGRoomSDKMgr.mContext, 4, 1, false));
    }

    @Override
    public void onClick(View view) {
        // Every branch also closes the floating popups. The wallet popup is created fresh on each
        // tap and anchored to the wallet button.
        int id = view.getId();
        if (id == R.id.btn_wallet) {
            if (getActivity() != null) {
                this.walletPopup = new WalletPopup(getActivity());
                this.walletPopup.showAt(this.walletButton, isLandscapeLayout());
            }
            dismissPopups();
        } else if (id == R.id.layout_gift) {
            switchTab(0);
            dismissPopups();
        } else if (id == R.id.layout_package) {
            switchTab(1);
            dismissPopups();
        } else if (id == R.id.layout_topbar) {
            dismissPopups();
        }
    }

    @Override
    public void onDestroyView() {
        // Releases both grid adapters and closes both helper dialogs, storing whatever
        // dismissDialog returns into the fields, then posts FlagHolder(false).
        super.onDestroyView();
        releaseRecyclers();
        this.tipDialog = GiftDialogHelper.dismissDialog(this.tipDialog);
        this.jsonDialog = GiftDialogHelper.dismissDialog(this.jsonDialog);
        EventBus.getDefault().post(new FlagHolder(false));
    }

    private void releaseRecyclers() {
        clearAdapterSelection(this.giftRecycler);
        clearAdapterSelection(this.packageRecycler);
    }

    /**
     * Calls startLoading on the attached grid adapter, if there is one; the cast assumes every
     * adapter set on these recyclers is a GiftGridAdapter.
     */
    private void clearAdapterSelection(RecyclerView recyclerView) {
        if (recyclerView.getAdapter() != null) {
            ((GiftGridAdapter) recyclerView.getAdapter()).startLoading();
        }
    }

    @Override
    protected void loadGiftList() {
        super.loadGiftList();
        // Parses the champion cache after the base load; showGiftDetailPopup reads its four
        // GiftResource kinds from this same cache.
        GameGiftChampionCache.getInstance().parseChampions();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments must be present, as newInstance provides. They are copied into the inherited
        // fields before super.onCreate, so those fields are already set while it runs, and mode is
        // fixed at 1.
        Bundle arguments = getArguments();
        this.mode = 1;
        this.direction = arguments.getInt("arg_orientation");
        this.roomId = arguments.getInt("arg_roomid");
        this.topCid = arguments.getInt("arg_topcid");
        this.subCid = arguments.getInt("arg_subcid");
        arguments.getInt("arg_touid");
        arguments.getString("arg_tonick");
        arguments.getString("arg_videoid");
        arguments.getInt("arg_gametype");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void clearGiftCache() {
        // Clears nothing locally; it only asks GiftController to refresh the list when stale.
        GiftController.getInstance().refreshGiftListIfStale();
    }

    @Override
    public void onGiftCount(int position, GiftModel gift) {
        switch (this.tabIndex) {
            case 0:
                // Captured before selectedIndex is overwritten below, so a repeat tap on the same
                // cell can be told apart.
                int previousIndex = this.selectedIndex;
                boolean isSingleGift = isSingleGift(gift);
                int giftCount = isSingleGift ? 1 : GiftCountUtil.adjustCount(false, gift, this.selectedCount);
                String optionDesc = gift.getOptionDesc(giftCount);
                this.selectedCount = giftCount;
                this.selectedDesc = optionDesc;
                this.selectedGift = gift;
                this.selectedIndex = position;
                updateNumberView(isSingleGift, true, giftCount, optionDesc);
                setBatterEnabled(false);
                setAdapterSelectedPosition(position, this.giftRecycler);
                if (previousIndex == position) {
                    if (this.giftDetailPopup == null) {
                        showGiftDetailPopup(position, gift);
                        return;
                    } else {
                        dismissGiftDetailPopup();
                        return;
                    }
                }
                dismissGiftDetailPopup();
                return;
            case 1:
                // With no package item selected, the stored position is ignored, so the first tap
                // never counts as a repeat.
                int previousPosition = this.selectedPackageGift == null ? -1 : this.selectedPackagePosition;
                if (previousPosition != position) {
                    // A different cell drops a manually set count, so adjustGiftCount derives the
                    // count from the new item's cn instead of carrying the old number over.
                    this.countManuallySet = false;
                }
                boolean isSingleGift2 = isSingleGift(gift);
                int packageCount = isSingleGift2 ? 1 : adjustGiftCount(this.optionIndex, gift);
                String optionDesc2 = gift.getOptionDesc(packageCount);
                this.selectedPackageGift = gift;
                this.selectedPackagePosition = position;
                this.optionIndex = packageCount;
                this.optionDesc = optionDesc2;
                updateNumberView(isSingleGift2, true, packageCount, optionDesc2);
                setBatterEnabled(false);
                setAdapterSelectedPosition(position, this.packageRecycler);
                if (previousPosition == position) {
                    if (this.giftMenuPopup == null) {
                        showGiftMenu(position, gift);
                        return;
                    } else {
                        dismissGiftMenu();
                        return;
                    }
                }
                dismissGiftMenu();
                return;
            default:
                return;
        }
    }

    /**
     * Moves the adapter's highlight; when the recycler is null or holds another adapter type it
     * only logs.
     */
    private void setAdapterSelectedPosition(int position, RecyclerView recyclerView) {
        if (recyclerView != null && (recyclerView.getAdapter() instanceof GiftGridAdapter)) {
            ((GiftGridAdapter) recyclerView.getAdapter()).updateSelection(position, recyclerView);
            return;
        }
        Log.info("TAG_GIFT", String.format(Locale.CHINA, "setSelectedPosition(%d) recyclerView or adapter is null!", position), true);
    }

    @Override
    public GiftModel getSelectedGift() {
        switch (this.tabIndex) {
            case 0:
                return this.selectedGift;
            case 1:
                return this.selectedPackageGift;
            default:
                return null;
        }
    }

    /**
     * Copies the list into allGifts rather than keeping the message's list, then renders it in the
     * package grid.
     */
    private void updateGiftList(ArrayList<GiftModel> arrayList) {
        this.allGifts.clear();
        this.allGifts.addAll(arrayList);
        showPackageGifts(this.allGifts);
    }

    /**
     * Renders the gift grid. An empty or null list puts the gift status view in state 1 and, on
     * the gift tab, disables the count view. The adapter is created once with the current
     * selectedIndex; later calls push the index and data into it and notify a full change. Any
     * non-empty render hides the status view.
     */
    protected void showGiftList(List<GiftModel> list) {
        if (getActivity() == null) {
            return;
        }
        if (CollectionUtils.isEmpty(list)) {
            this.giftPageStatus.setStatus(1);
            if (isGiftTab()) {
                updateNumberView(false, false, this.selectedCount, this.selectedDesc);
                return;
            }
            return;
        }
        if (this.giftRecycler.getAdapter() == null) {
            GiftGridAdapter giftGridAdapter = new GiftGridAdapter(CCGRoomSDKMgr.mContext, this.direction, 1, this.selectedIndex, list, this);
            giftGridAdapter.setShowSelectedState(true);
            giftGridAdapter.setListener(this);
            // Index 0 is already at the top, so the scroll is only registered for later positions.
            // The listener removes itself on the first layout pass, so it scrolls once.
            if (this.selectedIndex > 0) {
                this.giftRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (GiftFragment.this.giftRecycler != null) {
                            GiftFragment.this.giftRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            GiftFragment.this.giftRecycler.scrollToPosition(GiftFragment.this.selectedIndex);
                        }
                    }
                });
            }
            this.giftRecycler.setAdapter(giftGridAdapter);
            this.giftRecycler.addItemDecoration(new GridItemDecoration());
        } else {
            GiftGridAdapter giftGridAdapter = (GiftGridAdapter) this.giftRecycler.getAdapter();
            giftGridAdapter.setSelectedIndex(this.selectedIndex);
            giftGridAdapter.setGifts(list);
            giftGridAdapter.notifyDataSetChanged();
        }
        this.giftPageStatus.setVisibility(View.GONE);
    }

    /**
     * Renders the package grid and resyncs selectedPackageGift with the adapter. An empty list
     * clears the existing adapter's items and shows status 1, and on the package tab it also
     * disables the count view and the send button. A non-empty list ends with status 2.
     */
    protected void showPackageGifts(List<GiftModel> list) {
        if (getActivity() == null) {
            return;
        }
        if (CollectionUtils.isEmpty(list)) {
            GiftGridAdapter giftGridAdapter = (GiftGridAdapter) this.packageRecycler.getAdapter();
            if (giftGridAdapter != null) {
                giftGridAdapter.setGifts(list);
                giftGridAdapter.notifyDataSetChanged();
            }
            if (isPackageTab()) {
                updateNumberView(false, false, this.optionIndex, this.optionDesc);
                this.sendButton.setEnabled(false);
            }
            this.packagePageStatus.setStatus(1);
            return;
        }
        if (this.packageRecycler.getAdapter() == null) {
            GiftGridAdapter giftGridAdapter = new GiftGridAdapter(CCGRoomSDKMgr.mContext, this.direction, 2, this.selectedPackagePosition, list, this);
            giftGridAdapter.setListener(this);
            giftGridAdapter.setShowSelectedState(true);
            this.packageRecycler.setAdapter(giftGridAdapter);
            this.packageRecycler.addItemDecoration(new GridItemDecoration());
            // The new adapter starts from selectedPackagePosition, and its resulting selection
            // becomes the package selection, so the field matches what the grid marks.
            this.selectedPackageGift = giftGridAdapter.getSelectedGift();
        } else {
            GiftGridAdapter giftGridAdapter = (GiftGridAdapter) this.packageRecycler.getAdapter();
            giftGridAdapter.setGifts(list);
            // The old selection is handed to the adapter and read back, so the field follows
            // whatever the adapter keeps selected in the new list.
            giftGridAdapter.selectGift(this.selectedPackageGift);
            giftGridAdapter.notifyDataSetChanged();
            this.selectedPackageGift = giftGridAdapter.getSelectedGift();
        }
        if (isPackageTab()) {
            if (this.selectedPackageGift != null) {
                // For example, with options [1, 10, 66], cn 40 and no manual count, optionIndex
                // becomes 10 and the matching description is shown with send enabled.
                this.optionIndex = isSingleGift(this.selectedPackageGift) ? 1 : adjustGiftCount(this.optionIndex, this.selectedPackageGift);
                this.optionDesc = this.selectedPackageGift.getOptionDesc(this.optionIndex);
                updateNumberView(false, true, this.optionIndex, this.optionDesc);
                this.sendButton.setEnabled(true);
            } else {
                updateNumberView(false, false, this.optionIndex, this.optionDesc);
                this.sendButton.setEnabled(false);
            }
        }
        this.packagePageStatus.setStatus(2);
    }

    /**
     * tabIndex is only assigned after the switch, so the isGiftTab and isPackageTab checks inside
     * still see the tab being left. When both tabs have a selection and the two differ in saleId
     * or count, leaving one tab for the other calls setBatterEnabled(false).
     */
    private void switchTab(int index) {
        switch (index) {
            case 0:
                clearTabSelection();
                this.giftTabButton.setSelected(true);
                this.giftTabLayout.setSelected(true);
                this.bottomLayout.setVisibility(View.VISIBLE);
                this.contentFlipper.setDisplayedChild(0);
                // A single-unit gift has its count forced to 1 every time the gift tab is shown.
                boolean isSingleGift = isSingleGift(this.selectedGift);
                if (isSingleGift) {
                    this.selectedCount = 1;
                }
                updateNumberView(isSingleGift, this.selectedGift != null, this.selectedCount, this.selectedDesc);
                this.sendButton.setEnabled(true);
                if (isPackageTab() && this.selectedGift != null && this.selectedPackageGift != null && (this.selectedPackageGift.saleId != this.selectedGift.saleId || this.optionIndex != this.selectedCount)) {
                    setBatterEnabled(false);
                    break;
                }
                break;
            case 1:
                clearTabSelection();
                this.packageTabButton.setSelected(true);
                this.packageTabLayout.setSelected(true);
                this.bottomLayout.setVisibility(View.VISIBLE);
                this.contentFlipper.setDisplayedChild(1);
                updateNumberView(isSingleGift(this.selectedPackageGift), this.selectedPackageGift != null, this.optionIndex, this.optionDesc);
                // Send is enabled on the package tab only when a package item is selected.
                this.sendButton.setEnabled(this.selectedPackageGift != null);
                if (isGiftTab() && this.selectedGift != null && this.selectedPackageGift != null && (this.selectedPackageGift.saleId != this.selectedGift.saleId || this.optionIndex != this.selectedCount)) {
                    setBatterEnabled(false);
                    break;
                }
                break;
        }
        this.tabIndex = index;
    }

    @Override
    public void updateSelectedOption(int count, String desc) {
        if (isGiftTab()) {
            if (this.selectedGift != null) {
                this.selectedCount = GiftCountUtil.adjustCount(true, this.selectedGift, count);
                if (desc == null || count != this.selectedCount) {
                    desc = this.selectedGift.getOptionDesc(this.selectedCount);
                }
                this.selectedDesc = desc;
                refreshCountView(false, this.selectedCount, this.selectedDesc);
            }
        } else {
            if (this.selectedPackageGift != null) {
                this.optionIndex = GiftCountUtil.adjustCount(true, this.selectedPackageGift, count);
                if (desc == null || count != this.optionIndex) {
                    desc = this.selectedPackageGift.getOptionDesc(this.optionIndex);
                }
                this.optionDesc = desc;
                refreshCountView(false, this.optionIndex, this.optionDesc);
                this.countManuallySet = true;
            }
        }
    }

    @Override
    public void onAction() {
    }

    @Override
    public void loadGifts() {
    }

    @Override
    public void refreshGifts() {
    }

    @Override
    protected void showOptionPopup(GiftModel giftModel) {
        if (getActivity() == null) {
            return;
        }
        int i = this.tabIndex == 0 ? this.selectedCount : this.optionIndex;
        if (this.optionPopup == null) {
            this.optionPopup = new GiftNumPopup(CCGRoomSDKMgr.mContext, this.direction, i);
            this.optionPopup.setCallback(this);
        }
        if (giftModel != null) {
            this.optionPopup.setData(giftModel.getOptions(), giftModel.getOptionsDesc());
            this.optionPopup.setSelected(GiftCountUtil.adjustCount(true, giftModel, i));
        }
        this.optionPopup.showAtView(this.numberLayout, isLandscapeLayout());
        dismissPopups();
    }

    private void showGiftDetailPopup(int position, GiftModel giftModel) {
        if (this.giftRecycler != null) {
            // RecyclerView only holds attached children, so the adapter position becomes a child
            // index by subtracting the first visible position: position 9 with item 4 first
            // visible gives child 5. The GridLayoutManager from setupGridLayout extends
            // LinearLayoutManager, so the cast holds.
            View childAt = this.giftRecycler.getChildAt(position - ((LinearLayoutManager) this.giftRecycler.getLayoutManager()).findFirstVisibleItemPosition());
            if (this.giftDetailPopup != null) {
                this.giftDetailPopup.dismiss();
            }
            // All four champion resources are looked up by the gift's saleId and handed to the
            // popup together with whether the gift is single-unit.
            GiftResource typeOneGift = GameGiftChampionCache.getInstance().getTypeOneGift(Integer.valueOf(giftModel.saleId));
            GiftResource typeTwoGift = GameGiftChampionCache.getInstance().getTypeTwoGift(Integer.valueOf(giftModel.saleId));
            GiftResource typeThreeGift = GameGiftChampionCache.getInstance().getTypeThreeGift(Integer.valueOf(giftModel.saleId));
            GiftResource typeFourGift = GameGiftChampionCache.getInstance().getTypeFourGift(Integer.valueOf(giftModel.saleId));
            this.giftDetailPopup = new StarGiftDetailPopup(getContext(), position, giftModel, typeOneGift, typeTwoGift, typeThreeGift, typeFourGift, isSingleGift(giftModel));
            this.giftDetailPopup.setListener(new GiftCallback() {
                @Override
                public void onGiftSelected(GiftModel gift) {
                    GiftFragment.this.showOptionPopup(gift);
                }
            });
            this.giftDetailPopup.showAt(childAt);
        }
    }

    /**
     * Uses the same child-index anchoring as the detail popup, for the package grid. Picking from
     * the menu opens the count option popup for that item.
     */
    private void showGiftMenu(int position, GiftModel giftModel) {
        if (this.packageRecycler != null) {
            View childAt = this.packageRecycler.getChildAt(position - ((LinearLayoutManager) this.packageRecycler.getLayoutManager()).findFirstVisibleItemPosition());
            if (this.giftMenuPopup != null) {
                this.giftMenuPopup.dismiss();
            }
            this.giftMenuPopup = new PackageDetailPopup(getContext(), position, giftModel, isSingleGift(giftModel));
            this.giftMenuPopup.setListener(new GiftCallback() {
                @Override
                public void onGiftSelected(GiftModel gift) {
                    GiftFragment.this.showOptionPopup(gift);
                }
            });
            this.giftMenuPopup.showAt(childAt);
        }
    }

    @Override
    public void onFinish() {
        GiftEffectPlugin giftEffectPlugin = (GiftEffectPlugin) getPlugin("GiftEffectPlugin");
        if (giftEffectPlugin != null) {
            giftEffectPlugin.showGiftEffect(this.packageTabButton, isLandscapeLayout());
        }
    }
}
