/*
 * Binds AssetsFragment's fields to views in a layout and wires its click handlers, in the form
 * ButterKnife's @BindView and @OnClick expect. The constructor looks up each view in source and
 * stores it on the fragment. It attaches a DebouncingOnClickListener to the three row containers
 * and the three titles, so each calls toAvatarOwn, toMyHero or toSkinOwn. Those six clickable
 * views are also kept here so that unbind can remove their listeners. unbind nulls the fragment's
 * fields and must run only once; a second call throws.
 */
package com.netease.gameforums.modules.me.ui.myassets;

import app.ui.ids3.ViewIds;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * @see AssetsFragment
 */
public class AssetsFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    private AssetsFragment target;
    /**
     * References to the clickable views, held only so unbind can clear their listeners.
     */
    private View avatarContainerView;
    private View heroContainerView;
    private View skinContainerView;
    private View avatarTitleView;
    private View heroTitleView;
    private View skinTitleView;

    @UiThread
    public AssetsFragment_ViewBinding(final AssetsFragment target, View source) {
        this.target = target;
        View view;
        // findRequiredViewAsType fails if the id is absent or the view has a different type. The
        // quoted text names the field in that error.
        target.tvAssetsMagatama = Utils.findRequiredViewAsType(source, ViewIds.tv_assets_magatama, "field 'tvAssetsMagatama'", TextView.class);
        target.tvAssetsCoin = Utils.findRequiredViewAsType(source, ViewIds.tv_assets_coin, "field 'tvAssetsCoin'", TextView.class);
        target.tvAssetsAvatarCount = Utils.findRequiredViewAsType(source, ViewIds.tv_assets_avatar_count, "field 'tvAssetsAvatarCount'", TextView.class);
        // Containers serve as both a field and a click target. The view is found once, cast for
        // the field, remembered, and given a listener.
        view = Utils.findRequiredView(source, ViewIds.layout_avatar_container, "field 'layoutAvatarContainer' and method 'toAvatarOwn'");
        target.layoutAvatarContainer = Utils.castView(view, ViewIds.layout_avatar_container, "field 'layoutAvatarContainer'", LinearLayout.class);
        this.avatarContainerView = view;
        // The debouncing listener forwards to doClick while filtering rapid repeated clicks, so a
        // quick double tap navigates only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toAvatarOwn();
            }
        });
        target.tvAssetsHeroCount = Utils.findRequiredViewAsType(source, ViewIds.tv_assets_hero_count, "field 'tvAssetsHeroCount'", TextView.class);
        view = Utils.findRequiredView(source, ViewIds.layout_hero_container, "field 'layoutHeroContainer' and method 'toMyHero'");
        target.layoutHeroContainer = Utils.castView(view, ViewIds.layout_hero_container, "field 'layoutHeroContainer'", LinearLayout.class);
        this.heroContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toMyHero();
            }
        });
        target.tvAssetsSkinCount = Utils.findRequiredViewAsType(source, ViewIds.tv_assets_skin_count, "field 'tvAssetsSkinCount'", TextView.class);
        view = Utils.findRequiredView(source, ViewIds.layout_skin_container, "field 'layoutSkinContainer' and method 'toSkinOwn'");
        target.layoutSkinContainer = Utils.castView(view, ViewIds.layout_skin_container, "field 'layoutSkinContainer'", LinearLayout.class);
        this.skinContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toSkinOwn();
            }
        });
        // Titles get the same handlers as their containers, so tapping either part of a section
        // navigates the same way.
        view = Utils.findRequiredView(source, ViewIds.layout_avatar_title, "field 'layoutAvatarTitle' and method 'toAvatarOwn'");
        target.layoutAvatarTitle = Utils.castView(view, ViewIds.layout_avatar_title, "field 'layoutAvatarTitle'", LinearLayout.class);
        this.avatarTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toAvatarOwn();
            }
        });
        view = Utils.findRequiredView(source, ViewIds.layout_hero_title, "field 'layoutHeroTitle' and method 'toMyHero'");
        target.layoutHeroTitle = Utils.castView(view, ViewIds.layout_hero_title, "field 'layoutHeroTitle'", LinearLayout.class);
        this.heroTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toMyHero();
            }
        });
        view = Utils.findRequiredView(source, ViewIds.layout_skin_title, "field 'layoutSkinTitle' and method 'toSkinOwn'");
        target.layoutSkinTitle = Utils.castView(view, ViewIds.layout_skin_title, "field 'layoutSkinTitle'", LinearLayout.class);
        this.skinTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toSkinOwn();
            }
        });
        target.scrollView = Utils.findRequiredViewAsType(source, ViewIds.root_scroll, "field 'scrollView'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is captured locally and the field is cleared first, so any later call sees null
        // and throws.
        AssetsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvAssetsMagatama = null;
        target.tvAssetsCoin = null;
        target.tvAssetsAvatarCount = null;
        target.layoutAvatarContainer = null;
        target.tvAssetsHeroCount = null;
        target.layoutHeroContainer = null;
        target.tvAssetsSkinCount = null;
        target.layoutSkinContainer = null;
        target.layoutAvatarTitle = null;
        target.layoutHeroTitle = null;
        target.layoutSkinTitle = null;
        target.scrollView = null;
        // Listeners are detached before the references are dropped, so the views no longer call
        // into the fragment.
        this.avatarContainerView.setOnClickListener(null);
        this.avatarContainerView = null;
        this.heroContainerView.setOnClickListener(null);
        this.heroContainerView = null;
        this.skinContainerView.setOnClickListener(null);
        this.skinContainerView = null;
        this.avatarTitleView.setOnClickListener(null);
        this.avatarTitleView = null;
        this.heroTitleView.setOnClickListener(null);
        this.heroTitleView = null;
        this.skinTitleView.setOnClickListener(null);
        this.skinTitleView = null;
    }
}
