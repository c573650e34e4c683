/*
 * Shows gift messages one at a time in a small strip: each new message becomes a TextView that
 * animates in while the previous one animates out. showGiftMessage closes the canShow gate and
 * posts hideRunnable one second later, which reopens the gate and calls onDismiss so the caller
 * can feed the next message. Calls made while the gate is closed are dropped. release clears
 * pending callbacks and drops the listener and animations.
 */
package com.netease.ccgroomsdk.activity.chat.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.chat.span.ImageSpannableString;
import com.netease.ccgroomsdk.activity.chat.model.ChatMessage;

public class SmallGiftMsgView extends RelativeLayout {


	public interface GiftMsgListener {
		void onDismiss();
	}

	private boolean canShow = true;
	private Runnable hideRunnable;
	private Animation inAnimation;
	private Animation outAnimation;
	private GiftMsgListener listener;
	private Handler handler = new Handler();
	private int textSize = 12;
	/**
	 * Opaque white by default until setTextColor is called.
	 */
	private int textColor = 0xffffffff;
	private int textGravity = 0x00800013;
	private int shadowDx = 0;
	private int shadowDy = 0;
	private int shadowColor= 0;
	private TextView currentView;
	private TextView previousView;

	public SmallGiftMsgView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SmallGiftMsgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		hideRunnable = new Runnable() {
			@Override
			public void run() {
				SmallGiftMsgView.this.canShow = true;
				if (SmallGiftMsgView.this.listener != null) {
					SmallGiftMsgView.this.listener.onDismiss();
				}
			}
		};

		inAnimation = AnimationUtils.loadAnimation(CCGRoomSDKMgr.mContext, R.anim.ccgroomsdk__anim_marquee_in);
		// setFillAfter keeps the end state of each animation after it finishes.
		inAnimation.setFillAfter(true);

		outAnimation = AnimationUtils.loadAnimation(CCGRoomSDKMgr.mContext, R.anim.ccgroomsdk__anim_marquee_out);
		outAnimation.setFillAfter(true);
	}

	public void release() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
		inAnimation = null;
		outAnimation =  null;
	}

	/**
	 * renderedContent must be an ImageSpannableString, which draws itself into the new view; a
	 * null one yields no view. Styling is taken from the fields at this moment, so the setters
	 * affect only later messages.
	 */
	private TextView createTextView(ChatMessage headMsg) {

		ImageSpannableString imgSpan = (ImageSpannableString)headMsg.renderedContent;
		if (imgSpan == null) {
			return null;
		}

		TextView text = new TextView(CCGRoomSDKMgr.mContext);
		text.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		text.setGravity(this.textGravity);
		text.setTextColor(this.textColor);
		text.setTextSize(this.textSize);
		text.setShadowLayer(1.0f, shadowDx, shadowDy, shadowColor);
		imgSpan.display(text, null);

		return text;

	}

	/**
	 * 添加新礼物并显示动画
	 */
	public void showGiftMessage(ChatMessage headMsg) {
		if (!canShow) {
			return;
		}
		canShow = false;
		// The view from two messages back is removed at once, so at most two of these message
		// views stay attached after each show.
		if(previousView != null) {
			previousView.setVisibility(View.GONE);
			previousView.clearAnimation();
			removeView(previousView);
			previousView = null;
		}
		if (headMsg != null) {
			TextView textView = createTextView(headMsg);
			if (textView != null) {
				addView(textView);
				previousView = currentView;
				currentView = textView;
				if (previousView != null) {
					previousView.startAnimation(outAnimation);
				}
				if (currentView != null) {
					currentView.startAnimation(inAnimation);
				}
			}
		}
		// Posted even when headMsg is null or yields no view, so the gate still reopens and
		// onDismiss still fires.
		handler.postDelayed(hideRunnable, 1000);
	}
	public void setGiftMagLandListener(GiftMsgListener l) {
		this.listener = l;
	}

	public void setTextColor(int textColor){
		this.textColor = textColor;
	}

	public void setTextGravity(int textGravity) { 
		this.textGravity = textGravity;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

}
