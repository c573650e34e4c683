/*
 * Attaches a GameDetail3V3V3Activity's view fields to views found under a given root view, then
 * detaches them again. The constructor looks up each view by id, requires it to exist with the
 * expected type, and stores it in the target's field. unbind drops the target reference and nulls
 * those same five fields. Each instance can be unbound only once.
 */
package com.netease.gameforums.modules.me.ui.game.tvtvt;

import app.ui.ids3.ViewIds;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.imageview.NEImageView;

public class GameDetail3V3V3Activity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind runs; once cleared to null, this marks the bindings as
     * already released.
     */
    private GameDetail3V3V3Activity target;

    @UiThread
    public GameDetail3V3V3Activity_ViewBinding(GameDetail3V3V3Activity target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view has another type, and the quoted
        // field name goes into that failure message.
        target.ivAvatar = Utils.findRequiredViewAsType(source, ViewIds.iv_avatar, "field 'ivAvatar'", NEImageView.class);
        target.tvGameDetailDesc = Utils.findRequiredViewAsType(source, ViewIds.tv_game_detail_desc, "field 'tvGameDetailDesc'", TextView.class);
        target.tvGameTime = Utils.findRequiredViewAsType(source, ViewIds.tv_game_time, "field 'tvGameTime'", TextView.class);
        target.layoutGameDetailSimple = Utils.findRequiredViewAsType(source, ViewIds.layout_game_detail_simple, "field 'layoutGameDetailSimple'", LinearLayout.class);
        target.rvContent = Utils.findRequiredViewAsType(source, ViewIds.rv_content, "field 'rvContent'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GameDetail3V3V3Activity target = this.target;
        // A second unbind call fails here instead of silently nulling fields on an activity it no
        // longer tracks.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvatar = null;
        target.tvGameDetailDesc = null;
        target.tvGameTime = null;
        target.layoutGameDetailSimple = null;
        target.rvContent = null;
    }
}
