/*
 * Binds ButterKnife views on target from a source view, then hands the returned Unbinder, with the
 * Activity found from the view's context (possibly null), to LifeCycleHolder so that unbind runs
 * in its onDestroy callback.
 */
package com.netease.gameforums.baselib.utils;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.netease.gameforums.baselib.utils.log.NELog;

/**
 * 视图绑定 工具类
 *
 */
public class ButterKnifeUtil {
    
    private static final String TAG = "ButterKnifeUtil";
    
    public static void bind(@NonNull Object target, @NonNull View source) {
        Activity activity = ActivityUtil.getActivity(source.getContext());
        Unbinder unbinder = ButterKnife.bind(target, source);
        LifeCycleHolder.handle(activity, unbinder, new LifeCycleHolder.Callback<Unbinder>() {
            @Override
            public void onDestroy(@Nullable Unbinder unbinder) {
                // The Unbinder may arrive null here; any exception from unbind is logged rather
                // than thrown.
                if (unbinder != null) {
                    try {
                        unbinder.unbind();
                    } catch (Exception e) {
                        NELog.e(TAG, e);
                    }
                }
            }
        });
    }
}
