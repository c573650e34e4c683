/*
 * Plays queued effects in a list of container views, driven from a main-looper handler. addEffect
 * queues an effect and calls notifyChange, which posts startEffect for each container that may
 * take one; the posted task polls the queue, and showEffect inits the effect, attaches its view
 * and starts it. The effect's listener keeps the chain going: when it ends its view is hidden and
 * later removed, and while effects remain notifyChange is scheduled again after getDelayMillis,
 * already at start when allowOverlap is set. release empties the queue and containers and pushes
 * true to the state subject.
 */
package com.netease.ccgroomsdk.activity.effect;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.rx.BoolSubject;
import com.netease.cc.utils.rx.RxRequests;
import com.netease.cc.utils.rx.transformer.TrueFilterTransformer;
import com.netease.cc.utils.rx.SchedulerProvider;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class MarqueeEffectManager implements SchedulerProvider {

    public Queue<AbstractEffect> effectQueue = new LinkedList<>();
    /**
     * True lets effects stack in containers that already have children, spaced at least
     * intervalMillis apart; false starts one only in an empty container.
     */
    private boolean allowOverlap = false;
    private int intervalMillis = 500;//连续的间隔时间
    /**
     * Set when startEffect finds a non-empty queue; isReadyForNext measures the overlap spacing
     * from it.
     */
    private long lastStartTime;
    private Handler handler = new Handler(Looper.getMainLooper());
    private io.reactivex.disposables.CompositeDisposable disposable;
    private List<ViewGroup> containers = new ArrayList<>();
    private BoolSubject stateSubject = BoolSubject.create(false);

    public MarqueeEffectManager(boolean allowOverlap, int intervalMillis, List<ViewGroup> containers) {
        this.allowOverlap = allowOverlap;
        this.intervalMillis = intervalMillis;
        this.containers = containers;
        stateSubject.push(false);
    }

    private void startEffect() {
        Log.info("[marquee]","ChannelEffectUtil startEffect",true);
        if (effectQueue.size() > 0) {
            lastStartTime = System.currentTimeMillis();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Rechecked when the task runs, since an earlier posted task may have filled
                    // the last empty container; the effect then stays queued.
                    if (!allowOverlap && !hasEmptyContainer()) {
                        return;
                    }
                    // May be null if another posted task already took the last effect; showEffect
                    // ignores null.
                    AbstractEffect effect = effectQueue.poll();
                    showEffect(effect);
                }
            });
        }
    }

    private boolean isReadyForNext() {
        if (allowOverlap && countChildViews() > 0) {
            long cur = System.currentTimeMillis();
            if (cur - lastStartTime < intervalMillis) {
                // Remaining wait: with intervalMillis 500 and the last start 200 ms ago,
                // notifyChange is retried after 300 ms.
                long delay = intervalMillis + lastStartTime - cur;
                handler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                notifyChange();
                            }
                        },
                        delay);
                return false;
            }
        }
        return true;
    }

    protected int getDelayMillis() {
        return 200;
    }

    private void scheduleNextEffect() {
        Log.info("[marquee]","ChannelEffectUtil handlerEffect",true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyChange();
            }
        }, getDelayMillis());
    }

    private int countChildViews() {
        int sum = 0;
        for (int i = 0; i < containers.size(); i++) {
            sum += containers.get(i).getChildCount();
        }
        return sum;
    }

    private boolean hasEmptyContainer() {
        for (int i = 0; i < containers.size(); i++) {
            if (containers.get(i).getChildCount() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike release, keeps the container list and state subject, so effects can still be added
     * afterwards.
     */
    public void clearViews(){
        if (effectQueue != null) {
            effectQueue.clear();
        }
        for (int i = 0; containers != null && i < containers.size(); i++) {
            ViewGroup parent = containers.get(i);
            parent.clearFocus();
            parent.clearAnimation();
            parent.removeAllViews();
        }
    }

    @Override
    public <T> TrueFilterTransformer<T> transformer() {
        return RxRequests.fromBoolean(stateSubject.getSubject());
    }

    /**
     * Order matters: init must precede getAnimationView, which throws before it, and the view is
     * attached before start so the animation runs inside a container.
     */
    private void showEffect(final AbstractEffect effect) {
        if(effect==null){
            return;
        }
        effect.init(new EffectListener() {
            @Override
            public void onEffectStart(View view) {
                Log.info("[marquee]","IEffectListener ChannelEffectUtil onEffectStart " + allowOverlap+view,true);
                if (allowOverlap && effectQueue.size() > 0) {
                    scheduleNextEffect();
                }
            }

            @Override
            public void onEffectEnd(final View view) {
                Log.info("[marquee]","IEffectListener ChannelEffectUtil onEffectEnd " + view,true);
                // Hidden at once, then removed 100 ms later through its parent's own queue; only
                // the container that is its parent removes it.
                view.setVisibility(View.GONE);
                for (int i = 0; i < containers.size(); i++) {
                    final ViewGroup group = containers.get(i);
                    if (view.getParent() == group) {
                        group.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                group.removeView(view);
                            }
                        }, 100);
                    }
                }
                if (effectQueue.size() > 0) {
                    scheduleNextEffect();
                }
            }
        });
        attachView(effect.getAnimationView());
        effect.start();
    }

    /**
     * Clears the very list passed to the constructor, so the caller's list is emptied and later
     * notifyChange calls start nothing.
     */
    public void release() {
        if (effectQueue != null) {
            effectQueue.clear();
        }
        if (containers != null) {
            containers.clear();
        }
        if (disposable !=null){
            disposable.dispose();
        }
        stateSubject.push(true);
    }

    /**
     * Adds the view to the first container that may take it and stops; if none qualifies the view
     * stays unattached.
     */
    private void attachView(View animationView) {
        Log.info("[marquee]","ChannelEffectUtil initEffectView "+allowOverlap + animationView, true);
        for (int i = 0; i < containers.size(); i++) {
            ViewGroup parent = containers.get(i);
            if (allowOverlap || parent.getChildCount() == 0) {
                if (animationView.getLayoutParams() == null) {
                    animationView.setLayoutParams(
                            new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                // A raw 1 encodes the UNSPECIFIED measure mode, so the container's minimum height
                // becomes the view's natural height.
                animationView.measure(1, 1);
                parent.setMinimumHeight(animationView.getMeasuredHeight());
                parent.addView(animationView);
                break;
            }
        }

    }

    public void addEffect(AbstractEffect effect) {
        effectQueue.add(effect);
        notifyChange();
    }

    /**
     * Posts one start per eligible container: with two empty containers and three queued effects,
     * two start now and the third waits for an end callback.
     */
    protected void notifyChange() {
        Log.info("[marquee]","ChannelEffectUtil notifyChange",true);
        if (!isReadyForNext()) {
            return;
        }

        for (int i = 0; i < containers.size(); i++) {
            ViewGroup parent = containers.get(i);
            if (allowOverlap || parent.getChildCount() == 0) {
                parent.requestFocus();
                startEffect();
            }
        }
    }
}
