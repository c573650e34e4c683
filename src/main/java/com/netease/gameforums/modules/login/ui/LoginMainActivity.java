/*
 * Hosts the login screen as a two-page pager, with the phone-login page first and the mail-login
 * page second, and a tab indicator on the same pager. initView relies on the three annotated
 * fields already holding their views. The title bar's right action calls the shared login manager
 * and then closes the screen.
 */
package com.netease.gameforums.modules.login.ui;

import app.common.core.res.values.ids.LayoutIds;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.common.ui.FragmentListStatePagerAdapter;
import com.netease.gameforums.modules.login.ui.fragments.MailLoginFragment;
import com.netease.gameforums.modules.login.ui.fragments.PhoneLoginFragment;
import com.netease.gameforums.ui.widget.StatusBarViewPlaceHolder;
import com.netease.gameforums.ui.widget.viewpager.indicator.ViewPagerTabIndicator;

public class LoginMainActivity extends NEBaseAppActivity {

    @BindView(2249)
    StatusBarViewPlaceHolder statusbarPlaceholder;
    @BindView(2372)
    ViewPagerTabIndicator vpIndicator;
    @BindView(2371)
    ViewPager vpContent;

    @Override
    protected void initView(View root) {
        // Pages are shown in the order they are added, so index 0 is the phone page and index 1 is
        // the mail page.
        FragmentListStatePagerAdapter adapter = new FragmentListStatePagerAdapter<>(getSupportFragmentManager());
        adapter.addFragment(new PhoneLoginFragment());
        adapter.addFragment(new MailLoginFragment());
        vpContent.setAdapter(adapter);
        // The indicator is attached only after setAdapter, so it is wired to a pager that already
        // has its pages.
        vpIndicator.setViewPager(vpContent);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_login;
    }

    @Override
    public void onTitleRightClick(View view) {
        // Passes null to the login manager, then finishes this activity.
        LoginManager.INSTANCE.login(null);
        finish();
    }
}
