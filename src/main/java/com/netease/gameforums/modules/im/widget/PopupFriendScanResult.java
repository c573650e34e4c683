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
 * Popup showing a scanned user's avatar, name and rank, with cancel and add-friend actions.
 */
public class PopupFriendScanResult extends BasePopupWindow {

  NEImageView avatarView;

  TextView nameView;

  TextView rankView;

  NETextView cancelButton;

  NETextView addFriendButton;

  RoleTable roleTable;

  OnAddFriendListener addFriendListener;

  public PopupFriendScanResult(Context context) {
    super(context);
    avatarView = (NEImageView) OooO0O0(R.id.iv_user_avatar);
    nameView = (TextView) OooO0O0(R.id.tv_user_name);
    rankView = (TextView) OooO0O0(R.id.tv_rank);
    cancelButton = (NETextView) OooO0O0(R.id.btn_cancel);
    addFriendButton = (NETextView) OooO0O0(R.id.btn_add_friend);

    // Cancel only dismisses the popup; it does not notify any listener.
    cancelButton.setOnClickListener(v -> dismiss());

    // Passes whatever role was last bound; if bindData has not been called yet, the listener
    // receives null.
    addFriendButton.setOnClickListener(v -> {
      if (addFriendListener != null) {
        addFriendListener.onAddFriend(roleTable);
      }
    });
  }

  @Override
  public View OooO00o() {
    return OooO00o(R.layout.popup_scan_result);
  }

  @Override
  protected Animation OooO0oo() {
    // The show and dismiss animations share the same builder setup and differ only in the final
    // call.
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
   * Must be called before the add button is used, because the role stored here is the one passed
   * to the listener.
   */
  public void bindData(@NonNull RoleTable roleTable) {
    this.roleTable = roleTable;
    ImageRequestBuilder request = ImageLoaderManager.INSTANCE.option();
    // The same round default avatar is used while loading and on failure.
    request.placeholder(app.forum.common.R.drawable.ic_default_avatar_round);
    request.error(app.forum.common.R.drawable.ic_default_avatar_round);
    request.options(ImageOptions.DEFAULT_OPTIONS);
    request.into(avatarView, roleTable.getAvatar());

    nameView.setText(roleTable.nickName);
    rankView.setText(roleTable.getRankDetailName());
  }

  public PopupFriendScanResult setOnAddFriendListener(OnAddFriendListener listener) {
    this.addFriendListener = listener;
    return this;
  }

  public interface OnAddFriendListener {
    void onAddFriend(RoleTable roleTable);
  }

}
