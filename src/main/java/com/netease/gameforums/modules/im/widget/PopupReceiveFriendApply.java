/*
 * Popup for an incoming friend application, showing the applicant's avatar, nickname and rank. It
 * has the same layout lookup, animations and bindData path as the scan result popup. Here both
 * buttons only forward the stored role to their listeners: cancel goes to OnCancelListener and
 * add-friend to OnAddFriendListener. Neither button dismisses the popup, so closing it is up to
 * the callbacks. A button whose listener is unset does nothing. Before bindData, a listener
 * receives null.
 */
package com.netease.gameforums.modules.im.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.forum.common.im.R;

import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.manager.imageloader.ImageOptions;
import com.netease.gameforums.common.manager.imageloader.ImageRequestBuilder;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.ui.widget.imageview.NEImageView;
import com.netease.gameforums.ui.widget.textview.NETextView;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.ScaleConfig;

public class PopupReceiveFriendApply extends BasePopupWindow {

  NEImageView avatarView;

  TextView nameView;

  TextView rankView;

  NETextView cancelButton;

  NETextView addFriendButton;

  /**
   * Set by bindData and passed to both listeners. It is null until bindData runs.
   */
  RoleTable roleTable;

  OnAddFriendListener addFriendListener;

  /**
   * Receives cancel clicks. If it is unset, cancel has no effect at all, not even a dismiss.
   */
  OnCancelListener cancelListener;

  public PopupReceiveFriendApply(Context context) {
    super(context);
    // The layout must be inflated and set before the view lookups that follow.
    setContentView(onCreateContentView());
    avatarView = (NEImageView) findViewById(R.id.iv_user_avatar);
    nameView = (TextView) findViewById(R.id.tv_user_name);
    rankView = (TextView) findViewById(R.id.tv_rank);
    cancelButton = (NETextView) findViewById(R.id.btn_cancel);
    addFriendButton = (NETextView) findViewById(R.id.btn_add_friend);

    // Unlike the scan result popup, cancel does not dismiss here. It only reports the role.
    cancelButton.setOnClickListener(v -> {
      if (cancelListener != null) {
        cancelListener.onCancel(roleTable);
      }
    });

    addFriendButton.setOnClickListener(v -> {
      if (addFriendListener != null) {
        addFriendListener.onAddFriend(roleTable);
      }
    });
  }

  public View onCreateContentView() {
    return createPopupById(R.layout.popup_receive_apply);
  }

  @Override
  protected Animation onCreateShowAnimation() {
    AnimationHelper.AnimationBuilder animation = AnimationHelper.asAnimation();
    animation.withScale(ScaleConfig.CENTER);
    return animation.toShow();
  }

  @Override
  protected Animation onCreateDismissAnimation() {
    AnimationHelper.AnimationBuilder animation = AnimationHelper.asAnimation();
    animation.withScale(ScaleConfig.CENTER);
    return animation.toDismiss();
  }

  public void bindData(@NonNull RoleTable roleTable) {
    this.roleTable = roleTable;
    // The same default round avatar is used while loading and on failure.
    ImageRequestBuilder request = ImageLoaderManager.INSTANCE.option();
    request.setPlaceholder(R.drawable.ic_default_avatar_round);
    request.setError(R.drawable.ic_default_avatar_round);
    request.setCallback(ImageOptions.DEFAULT_OPTIONS);
    request.loadInto(avatarView, roleTable.getAvatar());

    nameView.setText(roleTable.nickName);
    rankView.setText(roleTable.getRankDetailName());
  }

  /**
   * Both setters return this so they can be chained after the constructor.
   */
  public PopupReceiveFriendApply setOnAddFriendListener(OnAddFriendListener listener) {
    this.addFriendListener = listener;
    return this;
  }

  public PopupReceiveFriendApply setOnCancelListener(OnCancelListener listener) {
    this.cancelListener = listener;
    return this;
  }

  public interface OnAddFriendListener {
    void onAddFriend(RoleTable roleTable);
  }

  public interface OnCancelListener {
    void onCancel(RoleTable roleTable);
  }
}
