package com.netease.gameforums.ui.widget.photoview;

import android.content.Context;
import android.widget.OverScroller;

/**
 * A fling step posted frame by frame; lastX/lastY hold the scroller position of the previous
 * frame.
 */
public abstract class FlingBase implements Runnable {
	protected final OverScroller scroller;
	protected int lastX;
	protected int lastY;

	public FlingBase(Context context) {
		scroller = new OverScroller(context);
	}

	public void cancel() {
		scroller.forceFinished(true);
	}
}
