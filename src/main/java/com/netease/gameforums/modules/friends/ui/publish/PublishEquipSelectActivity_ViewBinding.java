/*
 * Binds the equip-selection screen's views onto its activity and routes clicks on the change-hero
 * view to the activity's selectHero method. The constructor looks up each view in the given root
 * and fails if one is missing or has the wrong type. unbind must then be called exactly once to
 * drop those references and the click listener.
 */
package com.netease.gameforums.modules.friends.ui.publish;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resource.id.ViewIds;

import com.netease.gameforums.ui.widget.imageview.NEImageView;

public class PublishEquipSelectActivity_ViewBinding implements Unbinder {
    private PublishEquipSelectActivity target;

    /**
     * Kept apart from target.tvChangeHero because unbind nulls the activity's fields first and
     * still needs a handle on this view to remove its listener.
     */
    private View changeHeroView;

    @UiThread
    public PublishEquipSelectActivity_ViewBinding(final PublishEquipSelectActivity target, View source) {
        this.target = target;

        target.ivAvatar = Utils.findRequiredViewAsType(source, ViewIds.iv_avatar, "field 'ivAvatar'", NEImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, ViewIds.tv_name, "field 'tvName'", TextView.class);
        target.tvHeroLine = Utils.findRequiredViewAsType(source, ViewIds.tv_hero_line, "field 'tvHeroLine'", TextView.class);
        target.tvHeroType = Utils.findRequiredViewAsType(source, ViewIds.tv_hero_type, "field 'tvHeroType'", TextView.class);
        View view;
        // A single lookup returns the raw view, which becomes the typed field and is also reused
        // below to register the click listener.
        target.tvChangeHero = Utils.castView(view = Utils.findRequiredView(source, ViewIds.tv_change_hero, "field 'tvChangeHero' and method 'selectHero'"), ViewIds.tv_change_hero, "field 'tvChangeHero'", TextView.class);
        changeHeroView = view;
        // The debouncing listener drops taps that arrive before the previous one has been handled,
        // so one burst of taps calls selectHero only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectHero();
            }
        });
        target.rvContent = Utils.findRequiredViewAsType(source, ViewIds.rv_content, "field 'rvContent'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing this.target before anything else makes a second unbind call throw instead of
        // running again.
        PublishEquipSelectActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivAvatar = null;
        target.tvName = null;
        target.tvHeroLine = null;
        target.tvHeroType = null;
        target.tvChangeHero = null;
        target.rvContent = null;
        changeHeroView.setOnClickListener(null);
        changeHeroView = null;
    }
}
