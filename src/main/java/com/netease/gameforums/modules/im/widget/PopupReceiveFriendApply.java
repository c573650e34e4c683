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
import razerdp.util.animation.OooO0O0;
import razerdp.util.animation.OooO0OO_2;
import razerdp.util.animation.OooO0o0_2;

/**
 * Popup for an incoming friend request, with accept and decline both handed to listeners.
 */
public class PopupReceiveFriendApply extends BasePopupWindow {

  NEImageView avatarView;

  TextView nameView;

  TextView rankView;

  NETextView cancelButton;

  NETextView addFriendButton;

  RoleTable roleTable;

  OnAddFriendListener addFriendListener;

  OnCancelListener cancelListener;

  public PopupReceiveFriendApply(Context context) {
    super(context);
    avatarView = (NEImageView) OooO0O0(R.id.iv_user_avatar);
    nameView = (TextView) OooO0O0(R.id.tv_user_name);
    rankView = (TextView) OooO0O0(R.id.tv_rank);
    cancelButton = (NETextView) OooO0O0(R.id.btn_cancel);
    addFriendButton = (NETextView) OooO0O0(R.id.btn_add_friend);

    // Unlike the scan popup, cancel does not dismiss anything itself; closing the popup is left to
    // the cancel listener.
    cancelButton.setOnClickListener(v -> {
      if (cancelListener != null) {
        cancelListener.onCancel(roleTable);
      }
    });

    // Both buttons report the last bound role; before bindData is called, that role is null.
    addFriendButton.setOnClickListener(v -> {
      if (addFriendListener != null) {
        addFriendListener.onAddFriend(roleTable);
      }
    });
  }

  @Override
  public View OooO00o() {
    return OooO00o(R.layout.popup_receive_apply);
  }

  @Override
  protected Animation OooO0oo() {
    // Show and dismiss animations use the same builder setup and differ only in the final call.
    OooO0O0 animation = OooO0OO_2.OooO00o();
    animation.OooO00o(OooO0o0_2.OooOo00);
    return ((OooO0OO_2.OooO00o) animation).OooO00o();
  }

  @Override
  protected Animation OooOO0() {
    OooO0O0 animation = OooO0OO_2.OooO00o();
    animation.OooO00o(OooO0o0_2.OooOo00);
    return ((OooO0OO_2.OooO00o) animation).OooO0O0();
  }

  /**
   * Stores the role that both button callbacks report, then fills in the avatar, name and rank.
   */
  public void bindData(@NonNull RoleTable roleTable) {
    this.roleTable = roleTable;
    ImageRequestBuilder request = ImageLoaderManager.INSTANCE.option();
    // The round default avatar covers both the loading and the error states.
    request.placeholder(app.forum.common.R.drawable.ic_default_avatar_round);
    request.error(app.forum.common.R.drawable.ic_default_avatar_round);
    request.options(ImageOptions.DEFAULT_OPTIONS);
    request.into(avatarView, roleTable.getAvatar());

    nameView.setText(roleTable.nickName);
    rankView.setText(roleTable.getRankDetailName());
  }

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
