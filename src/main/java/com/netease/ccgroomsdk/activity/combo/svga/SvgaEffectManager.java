/*
 * Plays gift SVGA effects one at a time inside a container. Public calls post numbered messages to
 * an EffectQueueHandler on its own HandlerThread, which calls startTask for each head item;
 * SvgaEffectTask then loads the icon and animation and calls back onReady or onFail. onReady adds
 * the view and starts it, and its finish callback, like a failure, sends message 2 so the queue
 * moves on. Clear and idle callbacks are posted to the UI thread through UiHandler, where the end
 * listener runs. After release, finishes and failures no longer advance the queue and onReady
 * ignores new views.
 */
package com.netease.ccgroomsdk.activity.combo.svga;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.svga.SvgaLoader;
import app.svga.SvgaCallbackNoOp;
import app.util.thread.UiHandler;

import com.netease.cc.common.log.Log;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.activity.gift.svga.GiftSvgaPair;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * description: Svga动画队列管理器
 */

public class SvgaEffectManager implements SvgaEffectTask.Callback2 {

    public interface EndListener {
        void onEnd();
    }

    /**
     * One parser is shared by every task this manager starts.
     */
    private final com.opensource.svgaplayer.url.UrlParser svgaParser = SvgaLoader.createParser(CCGRoomSDKMgr.mContext);
    private Context context;
    private FrameLayout container;
    private int offsetY;
    private boolean isLandscape = false;
    private boolean released = false;
    @Nullable
    private EffectQueueHandler effectHandler;
    @NonNull
    private SvgaHandlerThread effectThread = new SvgaHandlerThread();
    private EndListener endListener;

    public SvgaEffectManager(Context mContext, FrameLayout container) {
        this.context = mContext;
        this.container = container;
        // The thread and handler exist from construction on, so enqueue and the other senders can
        // be called right away.
        startThread();
    }


    private void removeViews() {
        if (released) {
            return;
        }
        container.removeAllViews();
    }

    /**
     * start must come before getLooper, which waits until the thread's looper is ready.
     */
    private void startThread() {
        effectThread.start();
        effectHandler = new EffectQueueHandler(effectThread.getLooper()) {
            @Override
            public void onTaskStart(GiftSvgaPair item) {
                startTask(item);
            }

            @Override
            protected void onClear() {
                UiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        clearContainer();
                    }
                });
            }

            @Override
            protected void onIdle() {
                UiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (endListener != null) {
                            endListener.onEnd();
                        }
                    }
                });
            }
        };
    }

    private void requestNext() {
        if (released) {
            return;
        }
        // Message 2 marks the current effect done; the handler pops it and starts the next item or
        // goes idle.
        Message.obtain(effectHandler, 2).sendToTarget();
    }

    private void clearContainer() {
        clearSvgaViews(container);
    }

    public void setHidden(boolean hide) {
        if (container == null) {
            return;
        }
        if (hide) {
            container.setVisibility(View.GONE);
            // Hiding also sends message 3, which empties the queue and posts clearContainer to the
            // UI thread.
            Message.obtain(effectHandler, 3).sendToTarget();
        } else {
            container.setVisibility(View.VISIBLE);
        }
    }

    public void processQueue() {
        // Message 4 trims the queue down to its newest item.
        Message.obtain(effectHandler, 4).sendToTarget();
    }


    public void release() {
        released = true;
        if (effectHandler != null) {
            // The clear is queued before quitSafely, which still lets messages already due run, so
            // the queue is emptied before the thread stops.
            effectHandler.sendEmptyMessage(3);
            effectThread.quitSafely();
        }
    }

    public void setVisible(boolean visible) {
        if (container == null) {
            return;
        }
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setEndListener(EndListener listener) {
        this.endListener = listener;
    }

    public void enqueue(GiftSvgaPair item) {
        Message.obtain(effectHandler, 1, item).sendToTarget();
    }


    public void clearQueue() {
        Message.obtain(effectHandler, 3).sendToTarget();
    }

    public boolean isBusy() {
        return effectHandler.isRunning();
    }

    /**
     * Changing the offset removes the current views; the new value applies only to views added
     * later in addSvgaView.
     */
    public void setOffsetY(int y) {
        this.offsetY = y;
        if (container != null) {
            clearSvgaViews(container);
            container.removeAllViews();
        }
    }


    private void clearSvgaViews(ViewGroup group) {
        if (group == null)
            return;
        View view = group.findViewWithTag("RoomComboSvgaEffectManager");
        if (view != null && view instanceof SVGAImageView) {
            ((SVGAImageView) view).stopAnimation();
        }
    }

    private void startTask(GiftSvgaPair item) {
        // Each head item gets a new task built with the current landscape flag, with this manager
        // as its callback.
        new SvgaEffectTask(context, svgaParser, item, isLandscape).start(this);
    }


    @Override
    public void onFail(int error) {
        Log.error("RoomComboSvgaEffectManager", "onRunEffectFailed error = " + error, true);
        // A failed task still sends message 2, so one bad item does not hold up the items behind
        // it.
        requestNext();
    }

    private void addSvgaView(SVGAImageView mAnimation) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // Shifts the full-size animation down by offsetY pixels, or up when negative.
        mAnimation.setTranslationY(offsetY);
        container.addView(mAnimation, lp);
    }

    @Override
    public void onReady(SVGAImageView view) {
        if (released) {
            return;
        }
        // When the single loop finishes, the container is emptied and the next item is requested.
        view.setCallback(new SvgaCallbackNoOp() {
            @Override
            public void onFinished() {//结束
                removeViews();
                requestNext();
            }

        });
        addSvgaView(view);
        view.startAnimation();//开始动画
    }

}
