/*
 * Drives the combo ballistic display in a room: a ComboEffectController delivers combo data, and
 * each delivery is posted to the UI handler, where the view stub is inflated on first use,
 * visibility is reapplied and the effect is played. Inflation creates the ballistic view and two
 * SVGA managers, sets their margin and offsets, and wraps the view in the combo.svga controller
 * that plays effects. setVisible before inflation is stored and applied later, while setActive
 * reaches only parts that already exist. release() cancels posted work by token and frees the
 * managers and loader.
 */
package com.netease.ccgroomsdk.activity.giftpanel.combo;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.DensityUtil;
import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.comboeffect.views.RoomComboBallisticView;
import com.netease.ccgroomsdk.activity.gift.svga.GiftEffectData;
import com.netease.ccgroomsdk.activity.combo.svga.SvgaEffectManager;
import com.netease.ccgroomsdk.gift.ComboEffectController;
import com.netease.ccgroomsdk.userinfo.UserInfoController;

import app.util.thread.UiHandler;

public class ComboBallisticController {
    private ComboEffectController comboLoader;
    private ViewStub stub;
    private View inflatedView;
    private RoomComboBallisticView ballisticView;
    private SvgaEffectManager firstSvgaAnim;
    private SvgaEffectManager secondSvgaAnim;
    /**
     * A different class with the same simple name, hence the full package path.
     */
    private com.netease.ccgroomsdk.activity.combo.svga.ComboBallisticController animController;
    /**
     * Starts as the constructor value and is overwritten with the applied top margin during
     * inflation.
     */
    private int marginTop;
    private boolean visible = true;


    private void updateMargins() {
        if (ballisticView != null && firstSvgaAnim != null && secondSvgaAnim != null) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) ballisticView.getLayoutParams();
            if (margins == null) {
                return;
            }

            // Adds 10dp and writes the sum to both the layout params and the field; 110dp from
            // GiftEffectPlugin becomes a 120dp top margin.
            marginTop = margins.topMargin = marginTop+ DensityUtil.dp2px(CCGRoomSDKMgr.mContext,10.0F);

            int defaultFirstSvgaTop = (int) AppResHelper.getDimension(R.dimen.ccgroomsdk__room_combo_first_svga_margin_top);
            // If the dimension were 60dp, the first SVGA offset is 120 - 60 = 60dp and offsetDelta
            // is 12dp, giving the second SVGA an offset of 108dp.
            int offsetDelta =  defaultFirstSvgaTop - DensityUtil.dp2px(CCGRoomSDKMgr.mContext, 48.0F);
            firstSvgaAnim.setOffsetY(marginTop-defaultFirstSvgaTop);
            secondSvgaAnim.setOffsetY(marginTop-offsetDelta);

        }
    }

    private void updateVisibility() {
        if (ballisticView != null) {
            ballisticView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (firstSvgaAnim != null) {
            firstSvgaAnim.setVisible(visible);
        }
        if (secondSvgaAnim != null) {
            secondSvgaAnim.setVisible(visible);
        }
    }

    /**
     * initComboController runs here, so the loader exists from construction while the views wait
     * for the first combo.
     */
    public ComboBallisticController(ViewStub stub, int marginTop) {
        this.stub = stub;
        this.marginTop = marginTop;
        initComboController();
    }

    private void inflateIfNeeded() {
        if (inflatedView != null) {
            return;
        }
        // ViewStub.inflate() works only once; the inflatedView guard keeps later combos from
        // calling it again.
        inflatedView = stub.inflate();
        ballisticView = (RoomComboBallisticView) inflatedView.findViewById(R.id.room_combo_ballistic_view);
        firstSvgaAnim = new SvgaEffectManager(inflatedView.getContext(), (FrameLayout) inflatedView.findViewById(R.id.first_svga_anim_container));
        secondSvgaAnim = new SvgaEffectManager(inflatedView.getContext(), (FrameLayout) inflatedView.findViewById(R.id.second_svga_anim_container));
        // Must follow creation of both managers, since updateMargins returns early unless all
        // three exist.
        updateMargins();
        animController = new com.netease.ccgroomsdk.activity.combo.svga.ComboBallisticController(ballisticView);
        ballisticView.setSvgaManagers(firstSvgaAnim, secondSvgaAnim);
    }

    public void release() {
        // Cancels any combo runnable not yet run, so none inflates or plays after release.
        UiHandler.removeMessagesWithToken(this);
        if (firstSvgaAnim != null) {
            firstSvgaAnim.release();
        }
        if (secondSvgaAnim != null) {
            secondSvgaAnim.release();
        }
        if (comboLoader != null) {
            comboLoader.release();
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        updateVisibility();
    }


    private void initComboController() {
        boolean isLandscape = DeviceInfo.isLandscape(CCGRoomSDKMgr.mContext);
        int uid = StringUtils.parseIntOrZero(UserInfoController.getInstance().uid);

        ComboEffectController.ComboCallback comboEffectMgrCallback = new ComboEffectController.ComboCallback() {
            @Override
            public void onComboReceived(final GiftEffectData data, final boolean isSelf) {
                // posted with this controller as token so release() can cancel it
                UiHandler.postWithToken(new Runnable() {
                    @Override
                    public void run() {
                        inflateIfNeeded();
                        // Applies any setVisible call made before the views existed.
                        updateVisibility();
                        animController.playEffect(data, isSelf);
                    }
                }, ComboBallisticController.this);
            }
        };
        comboLoader = new ComboEffectController(isLandscape, uid, comboEffectMgrCallback);
    }

    public void setComboCount(int count) {
        if (comboLoader != null) {
            comboLoader.setLocalUserId(count);
        }
    }

    /**
     * The same flag goes to the ballistic controller, hides both SVGA managers and sets the loader
     * to ignore broadcasts; it is not stored, so views inflated later do not receive it.
     */
    public void setActive(boolean active) {
        if (animController != null) {
            animController.setBallisticVisible(active);
        }
        if (firstSvgaAnim != null) {
            firstSvgaAnim.setHidden(active);
        }
        if (secondSvgaAnim != null) {
            secondSvgaAnim.setHidden(active);
        }
        if (comboLoader != null) {
            comboLoader.setIgnoreBroadcast(active);
        }
    }

}
