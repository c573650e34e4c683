/*
 * Popup that shows a role found by a friend scan: its avatar, nickname and rank, with cancel and
 * add-friend buttons. The constructor inflates the layout, looks up the views and wires both
 * buttons. Cancel dismisses the popup. Add-friend passes the role stored by bindData to the
 * listener. Callers should call bindData and set the listener before showing it. Without a
 * listener, add-friend does nothing. Before bindData, the listener receives null. Showing and
 * dismissing both animate as a scale from the centre.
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

public class PopupFriendScanResult extends BasePopupWindow {

  NEImageView avatarView;

  TextView nameView;

  TextView rankView;

  NETextView cancelButton;

  NETextView addFriendButton;

  /**
   * The role from the last bindData call. It is null until bindData runs and is what add-friend
   * reports.
   */
  RoleTable roleTable;

  OnAddFriendListener addFriendListener;

  public PopupFriendScanResult(Context context) {
    super(context);
    // The content view must be set before the findViewById calls below, or they would not find the
    // inflated views.
    setContentView(onCreateContentView());
    avatarView = (NEImageView) findViewById(R.id.iv_user_avatar);
    nameView = (TextView) findViewById(R.id.tv_user_name);
    rankView = (TextView) findViewById(R.id.tv_rank);
    cancelButton = (NETextView) findViewById(R.id.btn_cancel);
    addFriendButton = (NETextView) findViewById(R.id.btn_add_friend);

    cancelButton.setOnClickListener(v -> dismiss());

    addFriendButton.setOnClickListener(v -> {
      // The popup stays open after this callback; closing it is up to the listener.
      if (addFriendListener != null) {
        addFriendListener.onAddFriend(roleTable);
      }
    });
  }

  public View onCreateContentView() {
    return createPopupById(R.layout.popup_scan_result);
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
    // Placeholder and error share the default round avatar, so a missing or failed avatar looks
    // the same as one still loading.
    ImageRequestBuilder request = ImageLoaderManager.INSTANCE.option();
    request.setPlaceholder(R.drawable.ic_default_avatar_round);
    request.setError(R.drawable.ic_default_avatar_round);
    request.setCallback(ImageOptions.DEFAULT_OPTIONS);
    request.loadInto(avatarView, roleTable.getAvatar());

    nameView.setText(roleTable.nickName);
    rankView.setText(roleTable.getRankDetailName());
  }

  /**
   * Returns this so it can be chained after construction.
   */
  public PopupFriendScanResult setOnAddFriendListener(OnAddFriendListener listener) {
    this.addFriendListener = listener;
    return this;
  }

  public interface OnAddFriendListener {
    void onAddFriend(RoleTable roleTable);
  }

}
