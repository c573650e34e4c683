/*
 * Shows a small anchored popup with the user's two balances in one currency, read from UserPrefs
 * when the popup is built. The constructor inflates the layout and chooses texts and a background
 * by type, 1 for diamonds and 2 for silver coins. That choice also sets arrowAbove, which
 * showAnchored later reads to place the popup below or above the anchor. Each balance is formatted
 * so that its number is coloured.
 */
package com.netease.ccgroomsdk.activity.gift.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.ui.ViewVisibilityUtil;
import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.DensityUtil;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.config.UserPrefs;

public class WalletTipPopup extends PopupWindow {
    /**
     * Starts true, so a type other than 1 or 2 also places the popup below the anchor.
     */
    private boolean arrowAbove = true;

    public WalletTipPopup(Context context, int type) {
        super(context);
        initView(context, type);
    }

    private void initView(Context context, int type) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.ccgroomsdk__pop_wallet_tip, null);
        TextView diamondTv = contentView.findViewById(R.id.ccgroomsdk__tv_diamond);
        TextView giftDiamondTv = contentView.findViewById(R.id.ccgroomsdk__tv_gift_diamond);

        updateTips(contentView, diamondTv, giftDiamondTv, type);

        setContentView(contentView);
        // A background drawable together with outside-touchable and focusable lets a tap outside
        // dismiss the window.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);

        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void updateTips(View contentView, TextView diamondTv, TextView giftDiamondTv, int type) {
        // Any other type leaves both texts and the background as the layout defines them.
        switch (type) {
            //钻石
            case 1:
                long diamond = UserPrefs.getDiamond();
                long giftDiamond = UserPrefs.getGiftDiamond();
                diamondTv.setText(formatCoinText(R.string.ccgroomsdk__txt_diamond_num, diamond));
                giftDiamondTv.setText(formatCoinText(R.string.ccgroomsdk__txt_gift_diamond_num, giftDiamond));
                ViewVisibilityUtil.setViewBackground(contentView, AppResHelper.getDrawable(R.drawable.ccgroomsdk__bg_wallet_tips_below));
                arrowAbove = true;
                break;
            //银币
            case 2:
                long silverCoin = UserPrefs.getSilverCoin();
                long giftSilverCoin = UserPrefs.getGiftSilver();
                diamondTv.setText(formatCoinText(R.string.ccgroomsdk__txt_silver_coin_num, silverCoin));
                giftDiamondTv.setText(formatCoinText(R.string.ccgroomsdk__txt_gift_silver_coin_num, giftSilverCoin));
                ViewVisibilityUtil.setViewBackground(contentView, AppResHelper.getDrawable(R.drawable.ccgroomsdk__bg_wallet_tips_above));
                arrowAbove = false;
                break;
            default:
                break;
        }
    }

    /**
     * Colours the last numText.length() characters of the formatted string, e.g. 1200 colours the
     * final 4, so it relies on the number ending the resource text.
     */
    private SpannableString formatCoinText(int resId, long num) {
        String text = AppResHelper.getString(resId, num);
        String numText = String.valueOf(num);
        SpannableString content = new SpannableString(text);
        content.setSpan(new ForegroundColorSpan(AppResHelper.getColor(R.color.color_f29d6c)),
                text.length() - numText.length(), text.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return content;
    }

    public void showAnchored(View rootView, View anchorView) {
        if (rootView != null) {
            int width = 0;
            int height = 0;
            if (getContentView() != null) {
                // UNSPECIFIED mode ignores the screen-width size, so the content measures at its
                // natural width and height; the same spec serves both axes.
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(AppResHelper.getScreenWidth(), View.MeasureSpec.UNSPECIFIED);
                int heightMeasureSpec = widthMeasureSpec;
                getContentView().measure(widthMeasureSpec, heightMeasureSpec);
            }
            if (anchorView != null) {
                int[] location = new int[2];
                anchorView.getLocationOnScreen(location);
                //宽度相差25dp
                width = location[0] - getContentView().getMeasuredWidth() + anchorView.getMeasuredWidth() + DensityUtil.dpToPx(CCGRoomSDKMgr.mContext, 25);
                // With arrowAbove the popup's top sits at the anchor's bottom; otherwise the
                // popup's bottom sits at the anchor's top.
                if (arrowAbove) {
                    height = location[1] + anchorView.getMeasuredHeight();
                } else {
                    height = location[1] - getContentView().getMeasuredHeight();
                }
            }
            // Without an anchor both offsets stay 0, so the popup opens at the window's top-start
            // corner.
            showAtLocation(rootView, Gravity.TOP | Gravity.START, width, height);
        }
    }
}
