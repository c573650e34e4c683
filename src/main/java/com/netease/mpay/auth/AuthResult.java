/*
 * Carries one auth outcome from a platform handler activity back to the requester, plus the static
 * state shared by that round trip. A handler builds an AuthResult and calls sendResultBroadcast,
 * which posts the code and content as local-broadcast extras and finishes the handler. The
 * receiver turns that Intent back into content or an AuthException with parseResult. recordTaskId
 * and setCallback run before a request so the reply can bring the requesting task forward.
 * AuthTokenVerifier makes and checks the time-based state token.
 */
package com.netease.mpay.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.mpay.ActivityNavigator;
import com.netease.mpay.Logger;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.widget.StringUtils;

import java.util.Date;

public class AuthResult {

	private int resultCode;
	private String content;

	private static BaseRequest2 pendingCallback;
	private static int requestTaskId;

	AuthResult(int resultCode, String content) {
		this.resultCode = resultCode;
		this.content = content;
	}

	public static String parseResult(Intent intent) throws AuthException {
		// A missing result extra defaults to 1, so only an explicit 0 returns content; every other
		// code, including the 2 and 3 some handlers send, throws an AuthException carrying the
		// content.
		int statusCode = intent.getIntExtra("result", 1);
		switch (statusCode) {
		case 0:
			return intent.getStringExtra("content");
		default:
			throw new AuthException(intent.getStringExtra("content"));
		}
	}

	public static void reset() {
		requestTaskId = 0;
		pendingCallback = null;
	}

	public static void recordTaskId(final Activity activity) {
		requestTaskId = activity != null ? activity.getTaskId() : 0;
	}

	public static void setCallback(BaseRequest2 callback) {
		pendingCallback = callback;
	}

	void sendResultBroadcast(final Activity activity,
			final String receiverAction) {
		// A finishing activity is skipped, so only the first result a handler sends is delivered.
		if (activity != null && !activity.isFinishing()) {
			Logger.log("broadcastFinish : " + receiverAction);
			Intent intent = new Intent();
			intent.putExtra("result", resultCode);
			intent.putExtra("content", content);
			intent.setAction(receiverAction);
			LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
			int thisTaskId = activity.getTaskId();
			// the result arrived in another task: bring the requesting task back to front
			if (requestTaskId != 0 && requestTaskId != thisTaskId) {
				Logger.log(String.format(
						"send request in task %d, receive result in task %d",
						requestTaskId, thisTaskId));
				ActivityNavigator.launch(activity,
						ActivityNavigator.Target.OAuthPullSelfActivity,
						pendingCallback, null, null);
			}
			// Cleared so a later reply does not relaunch the task; pendingCallback stays set until
			// reset().
			requestTaskId = 0;
			activity.finish();
		} else {
			Logger.log("broadcastFinish abort, activity is finished");
		}
	}

	public static class AuthException extends Exception {

		private String content;

		public AuthException(String content) {
			this.content = content;
		}

		public String getContent() {
			return content;
		}
	}

	public static class AuthTokenVerifier {

		private final static Long TIME_SLOT = 10000000L;

		private final String packageName;

		public AuthTokenVerifier(Context context) {
			packageName = context.getPackageName();
		}

		private String sign(String timeToken) {
			return StringUtils.encode(StringUtils
					.digest((new StringBuilder(packageName)).append(".")
							.append(timeToken).toString().getBytes()));
		}

		//authToken 会放在 state 字段中一起回调回来
		public String generateToken() {
			// Integer division of epoch millis by 10,000,000 gives a slot index; e.g.
			// 1,234,567,890,123 ms gives slot 123456, signed as packageName + ".123456".
			Long tokenId = (new Date()).getTime() / TIME_SLOT;
			return sign(String.valueOf(tokenId));
		}

		public boolean verifyToken(String token) {
			//常见token有效时间 2 次 slot
			if (token != null) {
				Long tokenId = (new Date()).getTime() / TIME_SLOT;
				// Current and previous slots both pass, so a token stays valid for 10,000,000 to
				// 20,000,000 ms, depending on where in its slot it was generated.
				String previousCheck = sign(String.valueOf(tokenId - 1));
				String todayCheck = sign(String.valueOf(tokenId));
				return token.equals(previousCheck) || token.equals(todayCheck);
			} else {
				return false;
			}
		}
	}

}
