/*
 * Carries the reply text from FriendCircleMsgDetailActivity.submitComment through the asynchronous
 * input check. It then passes the text and the result, cast to InputChecker.CheckResult, to the
 * activity's onInputChecked; error and start events go to SimpleCallbackDefaults.
 */
package com.netease.gameforums.modules.me.ui.friendcircle;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.interfaces.SimpleCallbackDefaults;
import com.netease.gameforums.common.manager.InputChecker;

public final class MsgDetailInputCallback implements SimpleCallback {
   private final FriendCircleMsgDetailActivity activity;
   private final CharSequence sequence;

   public MsgDetailInputCallback(FriendCircleMsgDetailActivity activity, CharSequence sequence) {
      this.activity = activity;
      this.sequence = sequence;
   }

   @Override
   public final void onCall(Object result) {
      // onInputChecked treats a null result as a failed check.
      this.activity.onInputChecked(this.sequence, (InputChecker.CheckResult)result);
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
