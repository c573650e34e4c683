/*
 * Package-private global-layout listener whose scrollToCurrent, populate and onGlobalLayout bodies
 * are all empty.
 */
package com.netease.cc.widget.slidingtabstrip;

import android.view.ViewTreeObserver;

class TabDataSource implements ViewTreeObserver.OnGlobalLayoutListener {

    void scrollToCurrent() {

    }

    void populate() {

    }

    @Override
    public void onGlobalLayout() {

    }
}
