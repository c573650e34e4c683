/*
 * Modal popup showing a talent's title, its main resource image and name, and its description;
 * only the close or OK button dismisses it. bindTalent fills the views from a CircleTalentInfo and
 * can run before the popup shows. Show and dismiss use custom animators that move the displayed
 * view 160 px vertically with an overshoot and fade it. Both animators target
 * getDisplayAnimateView and play their two parts together.
 */
package com.netease.gameforums.common.widget.popup;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import app.res2.LayoutRes;
import app.res2.ViewIds;

import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.model.friendcircle.CircleTalentInfo;
import com.netease.gameforums.common.model.game.resource.TalentResource;
import com.netease.gameforums.ui.widget.imageview.NEImageView;
import com.netease.gameforums.ui.widget.textview.NETextView;

import razerdp.basepopup.BasePopupWindow;

public class PopupTalentDetail extends BasePopupWindow {
    NEImageView mantraImage;
    TextView nameText, descText, contentText;
    ImageView closeButton;
    NETextView okButton;

    public PopupTalentDetail(Context context) {
        super(context);
        setContentView(onCreateContentView());
        mantraImage = (NEImageView) findViewById(ViewIds.iv_mantra);
        nameText = (TextView) findViewById(ViewIds.tv_name);
        descText = (TextView) findViewById(ViewIds.tv_desc);
        closeButton = (ImageView) findViewById(ViewIds.iv_close);
        contentText = (TextView) findViewById(ViewIds.tv_content);
        okButton = (NETextView) findViewById(ViewIds.tv_ok);

        // With outside taps, outside touch and the back key all disabled, the two buttons are the
        // only way out.
        setOutSideDismiss(false);
        setBackPressEnable(false);
        setOutSideTouchable(false);

        setViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, closeButton, okButton);
    }

    @Override
    protected Animator onCreateDismissAnimator() {
        AnimatorSet set = new AnimatorSet();
        // Tension -6 makes OvershootInterpolator dip below 0 before reaching 1: its lowest value,
        // -0.28, comes 20% into the run. The view therefore first rises about 45 px before
        // dropping to 160 px.
        ObjectAnimator yAnimator = ObjectAnimator.ofObject(getDisplayAnimateView(), View.TRANSLATION_Y, null, 0f, 160f);
        yAnimator.setDuration(800);
        yAnimator.setInterpolator(new OvershootInterpolator(-6f));

        ObjectAnimator alphaAnimator = ObjectAnimator.ofObject(getDisplayAnimateView(), View.ALPHA, null, 1f, 0f);
        alphaAnimator.setDuration(800);

        set.playTogether(yAnimator, alphaAnimator);
        return set;
    }

    public View onCreateContentView() {
        return createPopupById(LayoutRes.popup_mantra_detail);
    }

    @Override
    protected Animator onCreateShowAnimator() {
        AnimatorSet set = new AnimatorSet();
        // With tension 6, the interpolator peaks at about 1.65 about 43% into the run. The view
        // overshoots past 0 to roughly -105 px before settling.
        ObjectAnimator yAnimator = ObjectAnimator.ofObject(getDisplayAnimateView(), View.TRANSLATION_Y, null, 160f, 0f);
        yAnimator.setDuration(800);
        yAnimator.setInterpolator(new OvershootInterpolator(6f));

        ObjectAnimator alphaAnimator = ObjectAnimator.ofObject(getDisplayAnimateView(), View.ALPHA, null, 0f, 1f);
        // Fades in within 300 ms while the movement runs for 800 ms.
        alphaAnimator.setDuration(300);

        set.playTogether(yAnimator, alphaAnimator);
        return set;
    }

    public void bindTalent(CircleTalentInfo talentInfo) {
        if (talentInfo == null) {
            return;
        }

        final TalentResource resource = talentInfo.getMainResource();
        this.nameText.setText(talentInfo.title);
        // Without a main resource, the image and description keep whatever an earlier bind put
        // there.
        if (resource != null) {
            ImageLoaderManager.INSTANCE.loadImage(mantraImage, resource.getImageResource().getImagePath());
            this.descText.setText(resource.name);
        }
        this.contentText.setText(talentInfo.getDesc());
    }
}
