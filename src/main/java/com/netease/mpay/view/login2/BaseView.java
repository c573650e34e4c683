/*
 * Base for the login2 screens. The constructor keeps the activity, data and listener, and takes
 * its view from AdUtils.inflateViewStub on the given root. show() lazily binds the subclass views
 * and then makes the view visible.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;

import com.netease.mpay.widget.AdUtils;

public abstract class BaseView<InitData, ViewInterface extends BaseCallback> {

    protected Activity activity;
    protected View view;
    @Nullable
    protected InitData data;
    protected ViewInterface listener;

    protected BaseView(Activity activity, View viewRoot, InitData data, ViewInterface listener) {

        this.activity = activity;
        this.view = AdUtils.inflateViewStub(activity, viewRoot);
        this.data = data;
        this.listener = listener;
        this.initialized = true;
    }

    abstract void bindViews();

    /**
     * True while bindViews is still pending. The constructor sets it and the first show() with a
     * non-null view clears it, so later show() calls only toggle visibility.
     */
    private boolean initialized;

    public void hide() {

        if (this.view != null) {

            this.view.setVisibility(View.GONE);
        }
    }

    public void show() {

        if (this.view != null) {

            if (this.initialized) {

                bindViews();
                initialized = false;
            }
            this.view.setVisibility(View.VISIBLE);
        }
    }
}
