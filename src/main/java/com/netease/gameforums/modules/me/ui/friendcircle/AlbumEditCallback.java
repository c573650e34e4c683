/*
 * Holds an edit activity and a list until a service result arrives, then passes both, with the
 * result cast to FriendCircleService, to the activity's bindDeleteRouter; error and start events
 * go to SimpleCallbackDefaults.
 */
package com.netease.gameforums.modules.me.ui.friendcircle;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.interfaces.SimpleCallbackDefaults;
import com.netease.gameforums.router.modules.FriendCircleService;

import java.util.List;

public final class AlbumEditCallback implements SimpleCallback {
   private final List list;
   private final FriendCircleAlbumEditActivity activity;

   public AlbumEditCallback(FriendCircleAlbumEditActivity activity, List list) {
      this.activity = activity;
      this.list = list;
   }

   @Override
   public final void onCall(Object service) {
      // The list reference is passed as stored, so changes made to that list before this call are
      // seen by bindDeleteRouter.
      this.activity.bindDeleteRouter(this.list, (FriendCircleService)service);
   }

   @Override
   public void onError(Throwable error) {
      SimpleCallbackDefaults.$default$onError(this, error);
   }

   @Override
   public void onStart() {
      SimpleCallbackDefaults.$default$onStart(this);
   }
}
