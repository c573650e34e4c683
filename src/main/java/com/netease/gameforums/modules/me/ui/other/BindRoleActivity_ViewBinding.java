/*
 * Looks up each view that BindRoleActivity declares with @BindView in the given root and assigns
 * it to the activity's fields. It attaches debounced click listeners that call bind, toLargeImage
 * or clear. The clickable views are kept in fields so unbind can detach their listeners and null
 * every reference, and unbind can succeed only once.
 */
package com.netease.gameforums.modules.me.ui.other;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.ui.ids3.ViewIds;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.textview.NETextView;

public class BindRoleActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value means the bindings are already
     * cleared.
     */
    private BindRoleActivity target;

    /**
     * Click targets: view holds iv_clear, view2 iv_step_1, view3 tv_bind and view4 iv_step_2.
     */
    private View view;
    private View view2;
    private View view3;
    private View view4;

    @UiThread
    public BindRoleActivity_ViewBinding(final BindRoleActivity target, View source) {
        this.target = target;

        // Local variable reused for several lookups; it shadows the field of the same name, hence
        // this.view at the iv_clear step.
        View view;
        target.edCode = Utils.findRequiredViewAsType(source, ViewIds.ed_code, "field 'edCode'", EditText.class);
        view = Utils.findRequiredView(source, ViewIds.tv_bind, "field 'tvBind' and method 'bind'");
        target.tvBind = Utils.castView(view, ViewIds.tv_bind, "field 'tvBind'", NETextView.class);
        view3 = view;
        // DebouncingOnClickListener ignores clicks that come right after another one, so a double
        // tap sends a single bind request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bind();
            }
        });
        view2 = Utils.findRequiredView(source, ViewIds.iv_step_1, "field 'ivStep1' and method 'toLargeImage'");
        target.ivStep1 = Utils.castView(view2, ViewIds.iv_step_1, "field 'ivStep1'", ImageView.class);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam casts the clicked view to ImageView to match toLargeImage's parameter
                // and throws with the method name if it is not one.
                target.toLargeImage(Utils.castParam(p0, "doClick", 0, "toLargeImage", 0,ImageView.class));
            }
        });
        view = Utils.findRequiredView(source, ViewIds.iv_step_2, "field 'ivStep2' and method 'toLargeImage'");
        target.ivStep2 = Utils.castView(view, ViewIds.iv_step_2, "field 'ivStep2'", ImageView.class);
        view4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toLargeImage(Utils.castParam(p0, "doClick", 0, "toLargeImage", 0,ImageView.class));
            }
        });
        target.tvStep1 = Utils.findRequiredViewAsType(source, ViewIds.tv_step1, "field 'tvStep1'", TextView.class);
        view = Utils.findRequiredView(source, ViewIds.iv_clear, "field 'ivClear' and method 'clear'");
        target.ivClear = Utils.castView(view, ViewIds.iv_clear, "field 'ivClear'", ImageView.class);
        this.view = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clear();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BindRoleActivity target = this.target;
        // A second call finds target null and throws IllegalStateException.
        if (target != null) {
            this.target.edCode = null;
            this.target.tvBind = null;
            this.target.ivStep1 = null;
            this.target.ivStep2 = null;
            this.target.tvStep1 = null;
            this.target.ivClear = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Detaching the listeners stops the views holding callbacks that reference the activity.
        view3.setOnClickListener(null);
        this.view3 = null;
        view2.setOnClickListener(null);
        this.view2 = null;
        view4.setOnClickListener(null);
        this.view4 = null;
        view.setOnClickListener(null);
        this.view = null;
        this.target = null;
    }
}
