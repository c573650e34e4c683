/*
 * Modal popup that shows a frame resource's name and unlock condition, the current role's avatar
 * and the frame image. The constructor inflates and binds the layout once, loads the background,
 * enables fading, and turns off back-press and outside-touch dismissal. updateDetail fills the
 * views and then shows the popup. A click on the close view dismisses it with a fade-out.
 */
package com.netease.gameforums.modules.me.ui.widget;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.ids3.DrawableRes2;
import app.ui.res.generated.ids.LayoutRes;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.gameforums.baselib.utils.ButterKnifeUtil;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.manager.imageloader.ImageRequestBuilder;
import com.netease.gameforums.common.model.game.resource.FrameResource;
import com.netease.gameforums.ui.widget.imageview.NEImageView;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AlphaConfig;
import razerdp.util.animation.AnimationHelper;

public class PopupAvatarDetail extends BasePopupWindow {

  @BindView(2146)
  NEImageView ivAvatar;
  @BindView(2162)
  NEImageView ivFrame;
  @BindView(2458)
  TextView tvAvatarName;
  @BindView(2457)
  TextView tvAvatarDesc;
  @BindView(2151)
  ImageView ivClose;
  @BindView(2148)
  NEImageView ivBg;

  public PopupAvatarDetail(Context context) {
    super(context);
    setContentView(onCreateContentView());
    ButterKnifeUtil.bind(this, getContentView());
    // The background is loaded once here; updateDetail changes only the texts, the avatar and the
    // frame.
    ImageLoaderManager.INSTANCE.loadImage(ivBg, DrawableRes2.bg_star_default);
    ImageLoaderManager.INSTANCE.loadImage(ivAvatar, null);
    setPopupFadeEnable(true);
    setBackPressEnable(false);
    setOutSideTouchable(false);
  }

  public void updateDetail(Pair<FrameResource, Boolean> pair) {
    // A null pair leaves the popup hidden. Otherwise first and second are both read directly, so
    // neither may be null.
    if (pair == null) {
      return;
    }
    tvAvatarName.setText(pair.first.name);
    tvAvatarDesc.setText(pair.first.unlockCondition);
    ImageRequestBuilder builder = ImageLoaderManager.INSTANCE.option();
    builder.setError(DrawableRes2.ic_default_avatar_round);
    // When second is true, circle cropping is turned off for both the avatar and the frame; when
    // it is false, both are cropped to circles.
    builder.setCircleCrop(!pair.second);
    // The avatar always comes from the current role, not from the pair. If that load fails, the
    // round default avatar is shown.
    builder.loadInto(ivAvatar, RoleManager.INSTANCE.getCurRole().getAvatar());

    ImageRequestBuilder tempOption = ImageLoaderManager.INSTANCE.option();
    tempOption.setCircleCrop(!pair.second);
    tempOption.loadInto(ivFrame, pair.first.getImagePath());

    // Shown only after the texts are set and both image loads are started.
    super.showPopupWindow();
  }

  @Override
  protected Animation onCreateShowAnimation() {
    AnimationHelper.AnimationBuilder builder = AnimationHelper.asAnimation();
    builder.withAlpha(AlphaConfig.IN);
    return builder.toShow();
  }

  @Override
  protected Animation onCreateDismissAnimation() {
    AnimationHelper.AnimationBuilder builder = AnimationHelper.asAnimation();
    builder.withAlpha(AlphaConfig.OUT);
    return builder.toDismiss();
  }

  /**
   * Also bound as the close view's click handler, so tapping it runs the fade-out dismiss.
   */
  @OnClick(2151)
  @Override public void dismiss() {
    super.dismiss();
  }

  public View onCreateContentView() {
    return createPopupById(LayoutRes.popup_avatar_detail);
  }
}
