package com.netease.gameforums.modules.im.ui.message;

import android.view.View;

import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.modules.im.helper.CircleMessageHelper;
import com.netease.gameforums.ui.base.IntentData;
import com.netease.jzpajzs.R;

/**
 * Friend-circle likes of the current role's posts (ImRouter.openCircleMessage); leaving the screen
 * marks them read.
 */
public class CircleMessageActivity extends NEBaseAppActivity<CircleMessageActivity.Data> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_message;
    }

    @Override
    protected void initView(View view) {
        StarMessageFragment fragment = new StarMessageFragment();
        setTitle(fragment.getTitleText());
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_container, fragment).commitNow();
    }

    @Override
    protected void onDestroy() {
        CircleMessageHelper.clearLikeMessages();
        super.onDestroy();
    }

    public static class Data extends IntentData {
    }
}
