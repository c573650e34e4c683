/*
 * Carries a list position to FriendCircleAlbumActivity.handleAlbum once a service result arrives,
 * casting that result to FriendCircleService; error and start events go to the
 * SimpleCallbackDefaults handlers.
 */
package com.netease.gameforums.modules.me.ui.friendcircle;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.interfaces.SimpleCallbackDefaults;
import com.netease.gameforums.router.modules.FriendCircleService;

public final class AlbumActivityCallback implements SimpleCallback {
   private final int position;

   public AlbumActivityCallback(int position) {
      this.position = position;
   }

   @Override
   public final void onCall(Object service) {
      // The cast throws ClassCastException if the result is not a FriendCircleService.
      FriendCircleAlbumActivity.handleAlbum(this.position, (FriendCircleService)service);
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
