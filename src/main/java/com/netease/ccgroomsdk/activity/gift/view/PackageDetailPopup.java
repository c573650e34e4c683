/*
 * Builds a detail popup for a package gift. It inflates its own layout, fills the inherited icon,
 * name, price and tip views from a GiftModel, and can add an options row with an action button and
 * a coloured expiry line. The constructor converts fixed dp sizes to pixels before initViews runs,
 * because the height pass at the end reads them. initViews fills the views, then initOptions and
 * initExpireTips decide which optional rows become visible, and updateHeight adds each visible
 * row's height to a base height so the content layout fits. Clicking the action button passes the
 * model to the inherited listener.
 */
package com.netease.ccgroomsdk.activity.gift.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.DensityUtil;
import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.gift.combo.GiftPriceHelper;
import com.netease.ccgroomsdk.activity.gift.model.GiftExpireTime;
import com.netease.ccgroomsdk.activity.gift.model.GiftModel;

public class PackageDetailPopup extends GiftDetailPopup {

    /**
     * Looked up in initExpireTips and made visible only when the model has a non-null first expiry
     * entry.
     */
    private View dividerLine;

    private TextView expireTipsView;

    /**
     * 用于放生效tips
     */
    private RelativeLayout effectTipsLayout;

    /**
     * 选项高度
     */
    private int optionsHeight;

    /**
     * 过期时间行高度
     */
    private int expireHeight;

    /**
     * Added to the height only when the inherited showThirdText flag is set.
     */
    private int effectHeight;

    /**
     * Every size is set in pixels before initViews, since updateHeight inside it adds
     * optionsHeight, expireHeight and effectHeight to height.
     */
    public PackageDetailPopup(Context context, int columnIndex, GiftModel model, boolean effectOnlyOne) {
        this.context = context;
        this.columnIndex = columnIndex;
        this.giftModel = model;
        setBackgroundDrawable(new BitmapDrawable());
        this.effectOnlyOne = effectOnlyOne;
        margin = DensityUtil.dpToPx(context, 5);
        arrowSize = DensityUtil.dpToPx(context, 3);
        arrowOffset = DensityUtil.dpToPx(context, 7.5f);
        optionsHeight = DensityUtil.dpToPx(context, 32.0f);
        expireHeight = DensityUtil.dpToPx(context, 42.0f);
        effectHeight = DensityUtil.dpToPx(context, 32.0f);
        width = DensityUtil.dpToPx(context, 240);
        height = DensityUtil.dpToPx(context, 68) + arrowSize;
        initViews();
    }

    /**
     * Returns "" for null; otherwise removes every angle-bracket tag and everything from the first
     * full-width or ASCII opening parenthesis to the end of that line, e.g.
     * "Rose<b>x</b>(limited)" becomes "Rosex"; saleId does not affect the result.
     */
    private String trimDescription(String description, int saleId) {
        if (description == null) {
            return "";
        } else {
            return description.replaceAll("（.*|\\(.*|\\<.*?\\>", "");
        }
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.ccgroomsdk__pop_package_detail_info, null);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.ll_main_layout);

        arrowTop = (ImageView) contentView.findViewById(R.id.iv_up_triangle);
        arrowBottom = (ImageView) contentView.findViewById(R.id.iv_down_triangle);
        arrowRight = (ImageView) contentView.findViewById(R.id.iv_left_triangle);
        arrowLeft = (ImageView) contentView.findViewById(R.id.iv_right_triangle);
        iconView = (ImageView) contentView.findViewById(R.id.img_package_pic);
        primaryText = (TextView) contentView.findViewById(R.id.tv_package_name);
        secondaryText = (TextView) contentView.findViewById(R.id.tv_package_price);
        thirdText = (TextView) contentView.findViewById(R.id.tv_package_tips);
        tagIcon = contentView.findViewById(R.id.tv_package_tag);

        effectTipsLayout = (RelativeLayout) contentView.findViewById(R.id.rl_effect_tips_layout);
        titleText = (TextView) contentView.findViewById(R.id.tv_package_effect_tips);
        actionButton = (Button) contentView.findViewById(R.id.btn_check_effect);
        // Hidden up front; initOptions shows it again only when effectOnlyOne is false, so in that
        // mode it stays hidden.
        if (effectOnlyOne) {
            actionButton.setVisibility(View.GONE);
        }

        // With a null model the text views keep their layout text and no options are set, but the
        // expiry and height passes below still run and check for null themselves.
        if (giftModel != null) {
            loadIcon(giftModel.picUrl);
            primaryText.setText(giftModel.name);
            secondaryText.setText(GiftPriceHelper.getPriceText(giftModel));
            thirdText.setText(trimDescription(giftModel.tips, giftModel.saleId));
            initOptions();
            updateTag();
        }
        initExpireTips();
        // Must come after initOptions, because it sizes the popup from the text initOptions puts
        // in titleText.
        updateHeight();
        adjustWidth();
    }

    private void initExpireTips() {
        dividerLine = contentView.findViewById(R.id.view_line);
        expireTipsView = (TextView) contentView.findViewById(R.id.tv_expire_tips);
        // Only the first expiry entry is shown, even when the list holds several.
        if (giftModel != null && giftModel.expireTimeArray != null && giftModel.expireTimeArray.size() > 0) {
            GiftExpireTime expireTime = giftModel.expireTimeArray.get(0);
            if (expireTime != null) {
                dividerLine.setVisibility(View.VISIBLE);
                expireTipsView.setVisibility(View.VISIBLE);

                // endTime is split as minutes: 3000 gives day 2 and uses the days text, 90 gives
                // day 0 and hour 1 and uses the hours text, 45 gives both 0 and falls to the
                // under-an-hour text.
                int day = expireTime.endTime / (24 * 60);
                int hour = expireTime.endTime / 60;
                String restTimeText;
                if (day > 0) {
                    restTimeText = AppResHelper.getString(R.string.ccgroomsdk__txt_pacakage_expire_tips_days, day, expireTime.startTime);
                } else if (hour > 0) {
                    restTimeText = AppResHelper.getString(R.string.ccgroomsdk__txt_pacakage_expire_tips_hours, hour, expireTime.startTime);
                } else {
                    //这里只会是一小时以内的情况
                    restTimeText = AppResHelper.getString(R.string.ccgroomsdk__txt_package_expire_tips_less_one_hour, expireTime.startTime);
                }
                SpannableString content;
                // Any day count above zero also makes hour above zero, so the day and hour texts
                // both get the wrapping template and only the under-an-hour text is used alone.
                if (hour > 0) {
                    content = new SpannableString(AppResHelper.getString(R.string.ccgroomsdk__txt_package_expire_tips, restTimeText, expireTime.startTime));
                    // The colour runs from five characters past the remaining-time text to the
                    // end, so the offset depends on the template's wording.
                    content.setSpan(new ForegroundColorSpan(AppResHelper.getColor(R.color.color_ee4758)), restTimeText.length() + 5, content.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                } else {
                    //这里只会是一小时以内的情况
                    content = new SpannableString(restTimeText);
                    // The colour starts at index 7; setSpan throws if the under-an-hour text is
                    // shorter than seven characters.
                    content.setSpan(new ForegroundColorSpan(AppResHelper.getColor(R.color.color_ee4758)), 7, content.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                expireTipsView.setText(content);
            }
        }
    }

    private void initOptions() {
        // saleId 为 1229 的礼物不展示选项
        if (giftModel.saleId != 1229) {
            // When skipped for saleId 1229, titleText keeps whatever text the layout gives it, and
            // updateHeight still reads it.
            titleText.setText(trimDescription(giftModel.optionsDesc, giftModel.saleId));
            if (StringUtils.isNotEmpty(titleText.getText().toString())) {
                effectTipsLayout.setVisibility(View.VISIBLE);
                if (!effectOnlyOne) {
                    actionButton.setVisibility(View.VISIBLE);
                }
            }
            // The listener is set even while the button is hidden; a click with no listener
            // attached does nothing.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onGiftSelected(giftModel);
                    }
                }
            });
        }
    }

    /**
     * Adds to height each time it runs, so it must run only once. With options, expiry and third
     * text all present the total is 68+32+42+32 = 174dp plus the arrow.
     */
    private void updateHeight() {
        if (StringUtils.isNotEmpty(titleText.getText().toString())) {
            height += optionsHeight;
        }
        if (giftModel != null && giftModel.expireTimeArray != null && giftModel.expireTimeArray.size() > 0) {
            height += expireHeight;
        }

        if (giftModel != null && showThirdText) {
            height += effectHeight;
        }
        if (contentLayout != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            // height counts the arrow, but the content layout gets the total without it.
            layoutParams.height = height - arrowSize;
            contentLayout.setLayoutParams(layoutParams);
        }
    }
}
