package com.netease.gameforums.modules.im.ui.home;

import android.view.View;

import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.jzpajzs.R;

/**
 * IM home (ImRouter.openImHome): hosts the contacts page, with its title.
 */
public class IMHomeActivity extends NEBaseAppActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_im_home;
    }

    @Override
    protected void initView(View view) {
        IMContactHomeFragment fragment = new IMContactHomeFragment();
        setTitle(fragment.getTitleText());
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_container, fragment).commitNow();
    }
}
