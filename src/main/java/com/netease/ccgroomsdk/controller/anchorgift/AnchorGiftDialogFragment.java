/*
 * Full-screen dialog that shows the user's redeem code with up to three gift entries, and offers
 * copying the code, opening the app and toggling the tips. newInstance snapshots the manager's
 * current RedeemCodeModel into the arguments bundle. onViewCreated binds the views, reads the
 * model back and fills the content. So the dialog shows the model as it was at creation time, and
 * the bundle carries it through recreation. A dismiss listener set by the host runs after the
 * framework's own dismiss handling.
 */
package com.netease.ccgroomsdk.controller.anchorgift;

import app.ui.ToastUtil2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.DebouncedClickListener;
import com.netease.cc.utils.PhoneUtils;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.dialog.FullScreenDialogFragment;
import com.netease.cc.utils.image.ImageLoadHelper;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.msgarea.IndexHolder;
import com.netease.ccgroomsdk.activity.msgarea.report.StatReporter;
import com.netease.ccgroomsdk.config.SdkConfig;

import org.greenrobot.eventbus.EventBus;

public class AnchorGiftDialogFragment extends FullScreenDialogFragment {

    private DialogInterface.OnDismissListener dismissListener;
    private RedeemCodeModel redeemCodeModel;
    private TextView redeemCodeView;
    /**
     * Three fixed slots matching the three gift views in the layout; bindContent fills at most
     * this many.
     */
    private ImageView[] giftIcons = new ImageView[3];
    private TextView[] giftNames = new TextView[3];
    private TextView[] giftTags = new TextView[3];
    private View bottomTipsLayout;
    private TextView toggleTipsButton;

    public static AnchorGiftDialogFragment newInstance() {
        AnchorGiftDialogFragment fragment = new AnchorGiftDialogFragment();
        Bundle args = new Bundle();
        // The model is null if no redeem response has been stored yet, and bindContent then leaves
        // the code and gift views as laid out.
        args.putSerializable("redeem_code_model", AnchorGiftManager.getInstance().getRedeemCodeModel());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ccgroomsdk__fragment_anchor_gift_dialog, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        redeemCodeView = view.findViewById(R.id.tv_redeem_code);
        giftIcons[0] = view.findViewById(R.id.iv_gift_icon_1);
        giftIcons[1] = view.findViewById(R.id.iv_gift_icon_2);
        giftIcons[2] = view.findViewById(R.id.iv_gift_icon_3);
        giftNames[0] = view.findViewById(R.id.tv_gift_name_1);
        giftNames[1] = view.findViewById(R.id.tv_gift_name_2);
        giftNames[2] = view.findViewById(R.id.tv_gift_name_3);
        giftTags[0] = view.findViewById(R.id.tv_gift_tag_1);
        giftTags[1] = view.findViewById(R.id.tv_gift_tag_2);
        giftTags[2] = view.findViewById(R.id.tv_gift_tag_3);
        toggleTipsButton = view.findViewById(R.id.btn_tips_switch);
        bottomTipsLayout = view.findViewById(R.id.layout_bottom_tips);

        // Order matters: the view fields must be assigned before bindContent uses them, and the
        // model must be read before it is bound.
        readArguments();

        bindContent(view);

        // Reported each time the view is created, including after recreation.
        StatReporter.reportClick("clk_mob_60_7");
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            redeemCodeModel = (RedeemCodeModel) bundle.getSerializable("redeem_code_model");
        }
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private void bindContent(View view) {
        if (redeemCodeModel != null) {
            redeemCodeView.setText(redeemCodeModel.redeemCode);
            int index = 0;
            // With two configs, slots 0 and 1 are filled and slot 2 keeps its layout defaults; a
            // fourth or later config stops the loop at the index check.
            for (RedeemCodeModel.AnchorGiftConfig config : redeemCodeModel.anchorGiftConfigList) {
                if (index >= 3) {
                    break;
                }
                giftNames[index].setText(config.name);
                // A non-empty label shows the tag with its text; otherwise the tag is set to GONE
                // so it takes no space.
                if (StringUtils.isNotEmpty(config.label)) {
                    giftTags[index].setVisibility(View.VISIBLE);
                    giftTags[index].setText(config.label);
                } else {
                    giftTags[index].setVisibility(View.GONE);
                }
                ImageLoadHelper.displayImageDefault(config.url, giftIcons[index]);
                index++;
            }
        }
        // Called after binding so the arrow matches the tips layout's initial visibility from the
        // layout file.
        updateTipsArrow();

        view.findViewById(R.id.view_close).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Allowing state loss lets the close work even after the host has saved its state.
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.tv_copy_redeem_code).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    // Copies the text currently shown in the code view rather than reading the
                    // model field.
                    clipboard.setPrimaryClip(ClipData.newPlainText("", redeemCodeView.getText()));
                    ToastUtil2.showToastRes(CCGRoomSDKMgr.mContext, R.string.ccgroomsdk__copy_redeem_code_success, Toast.LENGTH_SHORT);
                }
            }
        });

        view.findViewById(R.id.btn_go_to_cc).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Posts an IndexHolder event on the default bus before launching the app with the
                // current top and sub channel ids.
                EventBus.getDefault().post(new IndexHolder(1));
                PhoneUtils.openCcApp(getContext(),SdkConfig.getInstance().getTopSid(), SdkConfig.getInstance().getSubSid(), "20191028");
            }
        });

        toggleTipsButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Flips the visibility and then refreshes the arrow, so the two always stay in
                // step.
                if (bottomTipsLayout.getVisibility() == View.VISIBLE) {
                    bottomTipsLayout.setVisibility(View.GONE);
                } else {
                    bottomTipsLayout.setVisibility(View.VISIBLE);
                }
                updateTipsArrow();
            }
        });
    }

    /**
     * Up arrow while the tips are shown, down arrow while they are hidden; the drawable sits on
     * the right side of the button.
     */
    private void updateTipsArrow() {
        if (bottomTipsLayout.getVisibility() == View.VISIBLE) {
            toggleTipsButton.setCompoundDrawablesWithIntrinsicBounds(null,
                    null, AppResHelper.getDrawable(R.drawable.ccgroomsdk_icon_blue_arrow_top), null);
        } else {
            toggleTipsButton.setCompoundDrawablesWithIntrinsicBounds(null,
                    null, AppResHelper.getDrawable(R.drawable.ccgroomsdk_icon_blue_arrow_bottom), null);
        }
    }
}
