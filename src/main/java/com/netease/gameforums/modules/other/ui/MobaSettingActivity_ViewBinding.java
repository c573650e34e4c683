/*
 * Connects MobaSettingActivity to its layout. The constructor finds each required view under the
 * source root, casts it into the activity's field and attaches click listeners that forward to the
 * activity's handlers, and unbind undoes all of this. The views that get listeners are kept in
 * fields of their own, because unbind must clear those listeners after the activity's fields are
 * nulled. The description string passed to each lookup names the field and method, and it appears
 * in the exception thrown when the view is missing from the layout.
 */
package com.netease.gameforums.modules.other.ui;

import app.main.shared.moba.setting.R;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.textview.NETextView;
import com.netease.gameforums.ui.widget.textview.button.NEButton;

public class MobaSettingActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null here marks the binding as cleared.
     */
    private MobaSettingActivity target;

    /**
     * Each of these holds a view that got a click listener, so unbind can remove it even when the
     * activity has no field for that view.
     */
    private View view2317;
    private View view2097;
    private View view1980;
    private View view2327;
    private View view2353;
    private View view2309;
    private View view2311;

    @UiThread
    public MobaSettingActivity_ViewBinding(final MobaSettingActivity target, View source) {
        this.target = target;

        View view;
        // Views without click handlers are looked up and cast in one step.
        target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", NETextView.class);
        // This view has both a field and a handler, so it is found once, cast for the field and
        // kept for unbind.
        view = Utils.findRequiredView(source, R.id.layout_clear_cache, "field 'layoutClearCache' and method 'clearCache'");
        target.layoutClearCache = Utils.castView(view, R.id.layout_clear_cache, "field 'layoutClearCache'", LinearLayout.class);
        view2097 = view;
        // DebouncingOnClickListener drops clicks that come too soon after one another, so a double
        // tap can't open two dialogs or start two clears.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearCache();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'logout'");
        target.btnLogout = Utils.castView(view, R.id.btn_logout, "field 'btnLogout'", NEButton.class);
        view1980 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.logout();
            }
        });
        target.rvAccount = Utils.findRequiredViewAsType(source, R.id.rv_account, "field 'rvAccount'", RecyclerView.class);
        target.layoutAccount = Utils.findRequiredViewAsType(source, R.id.layout_account, "field 'layoutAccount'", LinearLayout.class);
        target.layoutPrivacy = Utils.findRequiredViewAsType(source, R.id.layout_privacy, "field 'layoutPrivacy'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_feedback, "field 'tvFeedback' and method 'toFeedback'");
        target.tvFeedback = Utils.castView(view, R.id.tv_feedback, "field 'tvFeedback'", NETextView.class);
        view2327 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toFeedback();
            }
        });
        target.switchReceiveTeamInvite = Utils.findRequiredViewAsType(source, R.id.switch_team_disable_team_invite, "field 'switchReceiveTeamInvite'", androidx.appcompat.widget.SwitchCompat.class);
        target.switchHomeTeamInvite = Utils.findRequiredViewAsType(source, R.id.switch_team_invite_notify, "field 'switchHomeTeamInvite'", androidx.appcompat.widget.SwitchCompat.class);
        // Views with only a handler are not stored on the activity, so this field is their only
        // reference.
        view2317 = Utils.findRequiredView(source, R.id.tv_check_update, "method 'checkUpdate'");
        view2317.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.checkUpdate();
            }
        });
        view2353 = Utils.findRequiredView(source, R.id.tv_update_announcement, "method 'toUpdateAnnouncement'");
        view2353.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toUpdateAnnouncement();
            }
        });
        view2309 = Utils.findRequiredView(source, R.id.tv_about, "method 'toAbout'");
        view2309.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toAbout();
            }
        });
        view2311 = Utils.findRequiredView(source, R.id.tv_add_account, "method 'addAccount'");
        view2311.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addAccount();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MobaSettingActivity target = this.target;
        // A second call fails with an exception instead of running on a cleared binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled so the activity stops holding views after unbind.
        target.tvCacheSize = null;
        target.layoutClearCache = null;
        target.btnLogout = null;
        target.rvAccount = null;
        target.layoutAccount = null;
        target.layoutPrivacy = null;
        target.tvFeedback = null;
        target.switchReceiveTeamInvite = null;
        target.switchHomeTeamInvite = null;

        // Listeners are removed because each one captures target and would keep the activity
        // reachable through its view.
        view2097.setOnClickListener(null);
        view2097 = null;
        view1980.setOnClickListener(null);
        view1980 = null;
        view2327.setOnClickListener(null);
        view2327 = null;
        view2317.setOnClickListener(null);
        view2317 = null;
        view2353.setOnClickListener(null);
        view2353 = null;
        view2309.setOnClickListener(null);
        view2309 = null;
        view2311.setOnClickListener(null);
        view2311 = null;
    }
}
