/*
 * Carries a scanned role into a SimpleCallback. When onCall receives a FriendCircleService,
 * MyQrCodeActivity sends the friend request for that role. Error and start events fall through to
 * the SimpleCallbackDefaults behaviour.
 */
package com.netease.gameforums.modules.im.ui.qrcode;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.interfaces.SimpleCallbackDefaults;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.router.modules.FriendCircleService;

public final class AddFriendCallback implements SimpleCallback {
  private final MyQrCodeActivity activity;

  private final RoleTable table;

  public AddFriendCallback(MyQrCodeActivity activity, RoleTable table) {
    this.activity = activity;
    this.table = table;
  }

  @Override
  public final void onCall(Object obj) {
    // The argument is cast to FriendCircleService, so onCall must be given that type.
    activity.sendAddFriend(table, (FriendCircleService) obj);
  }

  @Override
  public void onError(Throwable throwable) {
    SimpleCallbackDefaults.$default$onError(this, throwable);
  }

  @Override
  public void onStart() {
    SimpleCallbackDefaults.$default$onStart(this);
  }
}
