/*
 * Shows a popup of the user's coin and ticket balances as read from UserPrefs, placed just above
 * an anchor view. initView inflates the layout and fills it once through refreshData, so the
 * numbers reflect the time of construction. When gift silver exists, tapping the silver amount
 * opens a WalletTipPopup. Only one tip is kept, and it is closed when this popup is dismissed.
 */
package com.netease.ccgroomsdk.activity.gift.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.cc.utils.DensityUtil;
import com.netease.cc.utils.NumberFormatUtil;
import com.netease.cc.utils.AppResHelper;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.config.UserPrefs;

public class WalletPopup extends PopupWindow implements View.OnClickListener {
    private Context context;
    /**
     * Set by showAt after the window appears and cleared in dismiss. The tip popup is anchored to
     * it.
     */
    private View anchorView;
    private WalletTipPopup tipPopup;

    private TextView goldCoinText;
    private TextView cTicketText;
    private TextView silverCoinText;
    private TextView silverCoinLabel;
    private TextView silverCoinTipText;
    private ImageView silverCoinIcon;

    public WalletPopup(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * The displayed gold is the gold coin plus gift gold, and silver is the silver coin plus gift
     * silver. Example: 100 and 20 show as 120.
     */
    private void refreshData() {
        long cTicket = UserPrefs.getCTicket();
        UserPrefs.getTotalGoldCoin();
        UserPrefs.getTotalSilverCoin();
        long goldCoinX = UserPrefs.getGoldCoin();
        long goldCoinY = UserPrefs.getSilverCoin();
        long goldCoinZ = UserPrefs.getGiftGold();
        long goldCoinW = UserPrefs.getGiftSilver();
        long goldCoin = goldCoinX + goldCoinZ;
        long silverCoin = goldCoinY + goldCoinW;

        goldCoinText.setText(NumberFormatUtil.format(goldCoin));
        silverCoinText.setText(NumberFormatUtil.format(silverCoin));
        silverCoinLabel.setText(AppResHelper.getString(R.string.ccgroomsdk__txt_silver_coin));
        silverCoinTipText.setText(AppResHelper.getString(R.string.ccgroomsdk__txt_silver_coin_tip));
        silverCoinIcon.setImageResource(R.drawable.ccgroomsdk__icon_wallet_silver_coin);
        cTicketText.setText(NumberFormatUtil.format(cTicket));
    }

    private void dismissTipPopup() {
        if (tipPopup != null) {
            tipPopup.dismiss();
            tipPopup = null;
        }
    }

    @SuppressLint("InflateParams")
    protected void initView() {
        View root = LayoutInflater.from(context).inflate(R.layout.ccgroomsdk__pop_wallet, null);
        cTicketText = root.findViewById(R.id.tv_c_ticket);
        goldCoinText = root.findViewById(R.id.tv_gold_coin);
        silverCoinText = root.findViewById(R.id.tv_silver_coin);
        silverCoinLabel = root.findViewById(R.id.lbl_silver_coin);
        silverCoinTipText = root.findViewById(R.id.tv_silver_coin_tip);
        silverCoinIcon = root.findViewById(R.id.icon_silver_coin);
        // The FAQ icon and click handler are added only if gift silver is above zero when the
        // popup is built.
        if (UserPrefs.getGiftSilver() > 0) {
            silverCoinText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ccgroomsdk__icon_wallet_tip_faq, 0);
            silverCoinText.setOnClickListener(this);
        }
        this.setContentView(root);
        // A background is set together with outside-touchable and focusable, so taps outside the
        // popup can dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        // These sizes are replaced by the ones showAt computes.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        refreshData();
    }

    @Override
    public void dismiss() {
        // Closes the tip before this window, so it does not remain on screen with nothing under
        // it.
        dismissTipPopup();
        anchorView = null;
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_silver_coin) showTipPopup(2, v);
    }

    /**
     * Any existing tip is dismissed first, so at most one tip popup is held at a time.
     */
    private void showTipPopup(int type, View v) {
        dismissTipPopup();
        tipPopup = new WalletTipPopup(v.getContext(), type);
        tipPopup.showAnchored(anchorView, v);
    }

    @SuppressLint("RtlHardcoded")
    public void showAt(View anchor, boolean fullScreen) {
        if (anchor == null) return;
        int width = AppResHelper.getScreenWidth();
        int height = AppResHelper.getDimensionPixelSize(R.dimen.ccgroomsdk__room_wallet_pop_height);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = 0, y = location[1] - height;
        y += DensityUtil.dpToPx(context, 10);
        // In full-screen mode the width is the screen height and x follows the anchor's left edge,
        // instead of spanning from 0.
        if (fullScreen) {
            width = AppResHelper.getScreenHeight();
            x = location[0];
        }
        setWidth(width);
        setHeight(height);
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        anchorView = anchor;
    }
}
