package com.netease.cc.widget.slidingtabstrip.interfaceo;

import android.view.View;

/**
 * Single-method callback that receives a tab's view along with that tab's index.
 */
public interface TabViewBinder {
    void bindView(View view, int index);
}
