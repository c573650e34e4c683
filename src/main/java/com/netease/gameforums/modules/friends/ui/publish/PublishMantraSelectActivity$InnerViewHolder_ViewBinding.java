/*
 * Binds the views of one mantra list row onto its view holder and sends clicks on the detail area
 * to the holder's showPopup. Each required view is looked up in the row's root, and the lookup
 * fails at once if a view is absent or has the wrong type. unbind releases the references and
 * detaches the click listener, and a second unbind throws.
 */
package com.netease.gameforums.modules.friends.ui.publish;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resource.id.ViewIds;

import com.netease.gameforums.ui.widget.imageview.NEImageView;
import com.netease.gameforums.ui.widget.layout.NEFrameLayout;
import com.netease.gameforums.ui.widget.textview.NETextView;

public class PublishMantraSelectActivity$InnerViewHolder_ViewBinding
        implements Unbinder {
    private PublishMantraSelectActivity.InnerViewHolder target;

    /**
     * Held here because unbind nulls target.layoutDetail before removing the listener, so it still
     * needs its own handle on that view.
     */
    private View layoutDetailView;

    @UiThread
    public PublishMantraSelectActivity$InnerViewHolder_ViewBinding(
            final PublishMantraSelectActivity.InnerViewHolder target,
            View source) {
        this.target = target;

        target.ivRecommand = Utils.findRequiredViewAsType(source,
                ViewIds.iv_recommand, "field 'ivRecommand'", ImageView.class);
        target.tvIndex = Utils.findRequiredViewAsType(source,
                ViewIds.tv_index, "field 'tvIndex'", NETextView.class);
        target.tvMantra = Utils.findRequiredViewAsType(source,
                ViewIds.tv_mantra, "field 'tvMantra'", TextView.class);
        View view;
        // One lookup returns the raw view, which is cast into the typed field and also reused
        // below for the click listener.
        target.layoutDetail = Utils.castView(
                view = Utils.findRequiredView(source,
                        ViewIds.layout_detail,
                        "field 'layoutDetail' and method 'showPopup'"),
                ViewIds.layout_detail, "field 'layoutDetail'",
                NEFrameLayout.class);
        layoutDetailView = view;
        // Debounced so that several fast taps on the detail area open the popup only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showPopup();
            }
        });
        target.ivMantra = Utils.findRequiredViewAsType(source,
                ViewIds.iv_mantra, "field 'ivMantra'", NEImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishMantraSelectActivity.InnerViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException(
                    "Bindings already cleared.");
        }
        this.target = null;

        target.ivRecommand = null;
        target.tvIndex = null;
        target.tvMantra = null;
        target.layoutDetail = null;
        target.ivMantra = null;

        // Removing the listener drops the view's reference to the holder through the anonymous
        // listener.
        layoutDetailView.setOnClickListener(null);
        layoutDetailView = null;
    }
}
