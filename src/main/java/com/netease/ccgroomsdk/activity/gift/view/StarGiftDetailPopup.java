/*
 * Builds a gift detail popup whose body shows the gift's icon, name, price and tips, an optional
 * effect button, a lucky gift pool panel, and up to two ranking rows filled from the
 * bigStar/newStar or weekChampion/bigMan resources. The constructor copies its arguments into
 * fields, most of them inherited from GiftDetailPopup, converts the fixed sizes from dp, and then
 * runs initViews once. initViews inflates and binds the layout and fills the gift text. It then
 * updates the pool panel, the ranking rows and the content height before adjusting the width. The
 * height is a sum of fixed dp blocks, one for each visible section.
 */
package com.netease.ccgroomsdk.activity.gift.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.DensityUtil;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.image.ImageLoadHelper;
import com.netease.cc.widget.CircleImageView;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.gift.combo.GiftPriceHelper;
import com.netease.ccgroomsdk.activity.gift.combo.LuckyGiftPoolManager;
import com.netease.ccgroomsdk.activity.gift.model.GiftModel;
import com.netease.ccgroomsdk.activity.gift.model.GiftResource;

/**
 * 支持 bigStar 与 newStar 礼物详情弹框
 */
public class StarGiftDetailPopup extends GiftDetailPopup {

    /**
     * Each of the four resources is optional; each non-null one fills a ranking row and adds 52 dp
     * of height. bigStar and weekChampion share one row's views, and newStar and bigMan share the
     * other's.
     */
    private GiftResource bigStar;
    private GiftResource newStar;
    private GiftResource weekChampion;
    private GiftResource bigMan;

    private RelativeLayout newStarLayout;
    private CircleImageView newStarIcon;
    private TextView newStarNum;
    private View starLine;
    private View bigNewStarLine;

    private LinearLayout luckyGiftLayout;
    private TextView luckyGiftCurrentNum;
    private TextView luckyGiftNextNum;

    private ImageView bigStarTag;
    private ImageView newStarTag;


    /**
     * There is no explicit super call, so GiftDetailPopup's no-argument constructor runs first.
     * arrowSize must be set before initViews, because the height calculation adds it.
     */
    public StarGiftDetailPopup(Context _context, int columnIndex,
                            GiftModel _giftModel, GiftResource _bigStar, GiftResource _newStar,
                            GiftResource _weekChampion, GiftResource _bigMan, boolean _effectOnlyOne) {
        context = _context;
        this.columnIndex = columnIndex;
        this.giftModel = _giftModel;
        setBackgroundDrawable(new BitmapDrawable());
        this.bigStar = _bigStar;
        this.newStar = _newStar;
        this.weekChampion = _weekChampion;
        this.bigMan = _bigMan;
        this.effectOnlyOne = _effectOnlyOne;
        margin = DensityUtil.dpToPx(context, 5f);
        arrowSize = DensityUtil.dpToPx(context, 3f);
        arrowOffset = DensityUtil.dpToPx(context, 7.5f);
        width = DensityUtil.dpToPx(context, 240f);
        initViews();
    }

    private String removeBrackets(String str){
        if (str == null){
            return "";
        }
        // Cuts everything from the first full-width or ASCII opening parenthesis to the end of
        // that line, and drops each angle-bracket tag; "Gift<b>x</b>(limited)" becomes "Giftx". A
        // null string becomes empty.
        return str.replaceAll("（.*|\\(.*|\\<.*?\\>", "");
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.ccgroomsdk__pop_gift_detail_info, null);
        contentLayout = contentView.findViewById(R.id.ll_main_layout);
        arrowTop = contentView.findViewById(R.id.iv_up_triangle);
        arrowBottom = contentView.findViewById(R.id.iv_down_triangle);
        arrowRight = contentView.findViewById(R.id.iv_left_triangle);
        arrowLeft = contentView.findViewById(R.id.iv_right_triangle);


        iconView = contentView.findViewById(R.id.img_gift_pic);
        primaryText = contentView.findViewById(R.id.tv_gift_name);
        secondaryText = contentView.findViewById(R.id.tv_gift_price);
        thirdText = contentView.findViewById(R.id.tv_gift_tips);
        tagIcon = contentView.findViewById(R.id.iv_gift_tag);

        titleText = contentView.findViewById(R.id.tv_gift_effect_tips);
        actionButton = contentView.findViewById(R.id.btn_check_effect);
        luckyGiftLayout = contentView.findViewById(R.id.layout_lucky_gift_info);
        luckyGiftCurrentNum = contentView.findViewById(R.id.tv_lucky_gift_current_num);
        luckyGiftNextNum = contentView.findViewById(R.id.tv_lucky_gift_next_num);
        bigStarTag = contentView.findViewById(R.id.tv_big_star_tag);
        newStarTag = contentView.findViewById(R.id.tv_new_star_tag);

        // Hiding the button first means the visibility check below sees GONE whenever only one
        // effect is allowed.
        if (effectOnlyOne) {
            actionButton.setVisibility(View.GONE);
        }

        if (giftModel != null) {
            loadIcon(giftModel.picUrl);
            primaryText.setText(giftModel.name);
            secondaryText.setText(GiftPriceHelper.getPriceText(giftModel));
            thirdText.setText(removeBrackets(giftModel.tips));
            titleText.setText(buildEffectTip(giftModel.options, giftModel.optionsDesc));
            // The button is only made visible here; with an empty effect tip and effectOnlyOne
            // false, it keeps the visibility set by the layout.
            if (StringUtils.isNotEmpty(titleText.getText().toString()) && !effectOnlyOne) {
                actionButton.setVisibility(View.VISIBLE);
            }

            // With no effect tip and no button, the tips get two lines and the title is hidden;
            // otherwise the tips are limited to one line and the title is shown.
            if (StringUtils.isEmptyOrNull(titleText.getText().toString()) && actionButton.getVisibility() == View.GONE) {
                thirdText.setMaxLines(2);
                titleText.setVisibility(View.GONE);
            } else {
                thirdText.setMaxLines(1);
                thirdText.setLineSpacing(DensityUtil.dpToPx(CCGRoomSDKMgr.mContext, 0f), 1f);
                titleText.setVisibility(View.VISIBLE);
            }

            // The inherited listener is read when the click happens, not here, so a listener set
            // after construction still receives the gift.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onGiftSelected(giftModel);
                    }
                }
            });
            updateTag();
        }
        // updateLuckyGiftInfo also recomputes the height, and updateLayoutHeight runs again after
        // the star views, so the last height computed before adjustWidth includes every section.
        updateLuckyGiftInfo();
        afterLayout();
        updateStarViews();
        updateLayoutHeight();
        adjustWidth();
    }

    /**
     * Only gifts with tag 3 show the pool panel, and only while the pool manager's enabled flag is
     * set; every other gift hides it.
     */
    private void updateLuckyGiftInfo() {
        if (giftModel == null) {
            return;
        }

        if (giftModel.tag == 3) {
            // A refresh is requested before enabled and the amounts are read below.
            LuckyGiftPoolManager.getInstance().refreshIfStale();
        }
        if (giftModel.tag == 3 && LuckyGiftPoolManager.getInstance().enabled) {
            luckyGiftLayout.setVisibility(View.VISIBLE);

            int currentNum = LuckyGiftPoolManager.getInstance().getExtraAmount(true, giftModel.saleId);
            if (currentNum > 0) {
                // Amounts above 9999 use the ten-thousands string with integer division, so 25000
                // shows as 2 and 19999 as 1; a current amount of 0 or less shows the pool-over
                // text instead.
                if (currentNum > 9999) {
                    luckyGiftCurrentNum.setText(
                            AppResHelper.getString(R.string.ccgroomsdk__txt_lucky_gift_gold_num_w, currentNum / 10000));
                } else {
                    luckyGiftCurrentNum.setText(
                            AppResHelper.getString(R.string.ccgroomsdk__txt_lucky_gift_gold_num, currentNum));
                }
            } else {
                luckyGiftCurrentNum.setText(AppResHelper.getString(R.string.ccgroomsdk__txt_lucky_gift_over));
            }

            // Unlike the current amount, the next amount has no zero case, so 0 is shown as a
            // plain number.
            int nextNum = LuckyGiftPoolManager.getInstance().getNextAmount(true, giftModel.saleId);
            if (nextNum > 9999) {
                luckyGiftNextNum.setText(
                        AppResHelper.getString(R.string.ccgroomsdk__txt_lucky_gift_gold_num_w, nextNum / 10000));
            } else {
                luckyGiftNextNum.setText(AppResHelper.getString(R.string.ccgroomsdk__txt_lucky_gift_gold_num, nextNum));
            }
        } else {
            luckyGiftLayout.setVisibility(View.GONE);
        }

        // The height depends on whether the panel is visible, so it is recomputed here.
        updateLayoutHeight();
    }

    /**
     * Sums 100 dp plus the arrow size, 52 dp per non-null ranking resource, 70 dp when the pool
     * panel shows, and 38 dp for each of the last two conditions. At density 2 with only bigStar
     * and newStar set: 200 + 6 + 104 + 104 = 414 px, and the content gets 408 px.
     */
    private void updateLayoutHeight() {
        height = DensityUtil.dpToPx(context, 100f) + arrowSize;
        if (bigStar != null) {
            height = height + DensityUtil.dpToPx(context, 52f);
        }
        if (newStar != null) {
            height = height + DensityUtil.dpToPx(context, 52f);
        }
        if (weekChampion != null) {
            height = height + DensityUtil.dpToPx(context, 52f);
        }
        if (bigMan != null) {
            height = height + DensityUtil.dpToPx(context, 52f);
        }

        // Uses the same condition as the panel's visibility in updateLuckyGiftInfo, so the 70 dp
        // is added exactly when the panel is shown.
        if (giftModel != null && giftModel.tag == 3 && LuckyGiftPoolManager.getInstance().enabled) {
            height = height + DensityUtil.dpToPx(context, 70f);
        }

        // showThirdText is an inherited flag, read each time this runs.
        if (giftModel != null && giftModel.type == 3 && showThirdText) {
            height = height + DensityUtil.dpToPx(context, 38f);
        }

        if (giftModel != null && (giftModel.saleId == 1014 || giftModel.saleId == 1349)) {
            height = height + DensityUtil.dpToPx(context, 38f);
        }

        if (contentLayout != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            // The arrow size counts toward the popup height only; the content layout's height
            // leaves it out.
            params.height = height - arrowSize;
            contentLayout.setLayoutParams(params);
        }
    }

    private void afterLayout() {
    }

    /**
     * Binds two ranking slots: the big-star slot shows bigStar or weekChampion, and the new-star
     * slot shows newStar or bigMan. Slots and divider lines are only made visible here, never
     * hidden, so the layout's own visibility applies when their resources are null.
     */
    private void updateStarViews() {
        if (contentView == null) {
            return;
        }
        RelativeLayout bigStarLayout = contentView.findViewById(R.id.rl_big_star_layout);
        CircleImageView bigStarIcon = contentView.findViewById(R.id.iv_big_star_icon);
        // nameText and detailText are inherited fields, pointed here at the two slots' name views.
        nameText = contentView.findViewById(R.id.tv_big_star_name);
        TextView bigStarNum = contentView.findViewById(R.id.tv_big_star_num);

        newStarLayout = contentView.findViewById(R.id.rl_new_star_layout);
        newStarIcon = contentView.findViewById(R.id.iv_new_star_icon);
        detailText = contentView.findViewById(R.id.tv_new_star_name);
        newStarNum = contentView.findViewById(R.id.tv_new_star_num);

        starLine = contentView.findViewById(R.id.view_star_line);
        bigNewStarLine = contentView.findViewById(R.id.view_big_new_star_line);

        if (bigStar != null) {
            bigStarLayout.setVisibility(View.VISIBLE);
            // A border colour of 0 is fully transparent in Android's ARGB ints.
            bigStarIcon.setBorderColor(0);
            ImageLoadHelper.displayFaceOrUrl(CCGRoomSDKMgr.mContext, bigStarIcon, bigStar.url, bigStar.resType, R.drawable.face_0);
            // The resource's md5 field supplies the displayed name and its size field the count.
            nameText.setText(bigStar.md5);
            bigStarNum.setText(
                    AppResHelper.getString(R.string.ccgroomsdk__txt_gift_receive_num, String.valueOf(bigStar.size)));
            bigStarTag.setImageResource(R.drawable.ccgroomsdk__icon_gift_tag_big_star);
        }

        if (newStar != null) {
            newStarLayout.setVisibility(View.VISIBLE);
            newStarIcon.setBorderColor(0);
            ImageLoadHelper.displayFaceOrUrl(CCGRoomSDKMgr.mContext, newStarIcon, newStar.url, newStar.resType, R.drawable.face_0);
            detailText.setText(newStar.md5);
            newStarNum.setText(AppResHelper.getString(R.string.ccgroomsdk__txt_gift_receive_num, String.valueOf(newStar.size)));
            newStarTag.setImageResource(R.drawable.ccgroomsdk__icon_gift_new_star_tag);
        }

        // weekChampion is applied after bigStar and writes to the same views, so when both are set
        // the slot shows weekChampion.
        if (weekChampion != null) {
            bigStarLayout.setVisibility(View.VISIBLE);
            bigStarIcon.setBorderColor(0);
            ImageLoadHelper.displayFaceOrUrl(CCGRoomSDKMgr.mContext, bigStarIcon, weekChampion.url, weekChampion.resType, R.drawable.face_0);
            nameText.setText(weekChampion.md5);
            bigStarNum.setText(AppResHelper.getString(R.string.ccgroomsdk__txt_gift_receive_num, String.valueOf(weekChampion.size)));
            bigStarTag.setImageResource(R.drawable.ccgroomsdk__icon_gift_tag_week_champion);
        }

        if (bigMan != null) {
            newStarLayout.setVisibility(View.VISIBLE);
            newStarIcon.setBorderColor(0);
            ImageLoadHelper.displayFaceOrUrl(CCGRoomSDKMgr.mContext, newStarIcon, bigMan.url, bigMan.resType, R.drawable.face_0);
            detailText.setText(bigMan.md5);
            // bigMan uses the send-count string; the other three resources use the receive-count
            // string.
            newStarNum.setText(AppResHelper.getString(R.string.ccgroomsdk__txt_gift_send_num, String.valueOf(bigMan.size)));
            newStarTag.setImageResource(R.drawable.ccgroomsdk__icon_gift_tag_big_man);
        }

        // starLine appears when any slot is filled, while bigNewStarLine is made visible only when
        // both members of the same pair are set, so bigStar together with bigMan does not show it.
        if (bigStar != null || newStar != null) {
            starLine.setVisibility(View.VISIBLE);
        }

        if (bigStar != null && newStar != null) {
            bigNewStarLine.setVisibility(View.VISIBLE);
        }

        if (weekChampion != null || bigMan != null) {
            starLine.setVisibility(View.VISIBLE);
        }

        if (weekChampion != null && bigMan != null) {
            bigNewStarLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
