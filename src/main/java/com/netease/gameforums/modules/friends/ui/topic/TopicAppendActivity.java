/*
 * Runs the add-topic screen as two fragments that share one container. On first creation the
 * hot-topic home fragment is added under a fixed tag. After a recreation the fragment manager
 * hands back the same instance, which is reused. Each emission of the friends state LiveData
 * replaces home with the search fragment and puts that step on the back stack, so Back returns to
 * home. The home fragment's input layout is shared between the two screens for the transition.
 * onDestroy removes both fragments.
 */
package com.netease.gameforums.modules.friends.ui.topic;

import app.core.modules.friends.main.LayoutIds;
import app.core.modules.friends.main.StringIds;
import app.resource.id.ViewIds;

import android.transition.Fade;
import android.view.View;

import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.modules.friends.ui.widget.SearchTransition;
import com.netease.gameforums.modules.friends.viewmodel.FriendsStateViewModel;
import com.netease.gameforums.ui.utils.AnimConfig;

public class TopicAppendActivity extends NEBaseAppActivity {
    TopicAppendHomeFragment homeFragment;
    TopicSearchFragment searchFragment;

    @Override
    protected void initView(View view) {
        // Look the fragment up by tag first, so one restored by the fragment manager is reused
        // instead of shadowed by a fresh copy.
        if (homeFragment == null) {
            homeFragment = (TopicAppendHomeFragment) getSupportFragmentManager().findFragmentByTag("TopicAppendHomeFragment");
        }
        // Work this out before any new instance is made, because it decides whether an add is
        // committed. Adding again after a restore would stack two home fragments in the container.
        boolean restored = homeFragment != null;
        if (homeFragment == null) {
            homeFragment = new TopicAppendHomeFragment();
            // The exit and shared-element transitions are set only on a new instance, and only
            // when AnimConfig.enabled is true.
            if (AnimConfig.enabled) {
                homeFragment.setExitTransition(new Fade());
                homeFragment.setSharedElementEnterTransition(new SearchTransition());
                homeFragment.setSharedElementReturnTransition(new SearchTransition());
            }
        }
        if (!restored) {
            getSupportFragmentManager().beginTransaction()
                    .add(ViewIds.container, homeFragment, "TopicAppendHomeFragment")
                    .commitAllowingStateLoss();
        }
        // The emitted value is ignored; any emission, such as the null sent by the home fragment's
        // toSearch, opens search. The search fragment is created once and reused on later
        // emissions.
        FriendsStateViewModel.of(this).getStateLiveData().observe(this, o -> {
            if (null == searchFragment) {
                searchFragment = new TopicSearchFragment();
                if (AnimConfig.enabled) {
                    searchFragment.setEnterTransition(new Fade());
                    searchFragment.setSharedElementEnterTransition(new SearchTransition());
                    searchFragment.setSharedElementReturnTransition(new SearchTransition());
                }
            }
            try {
                // addToBackStack(null) lets Back undo the replace. The shared element pairs the
                // home input layout with the transition name from resources. Any exception from
                // the transaction is logged, not rethrown.
                getSupportFragmentManager().beginTransaction()
                        .addToBackStack(null)
                        .addSharedElement(homeFragment.getInputLayout(), StringUtil.getString(StringIds.friends_topic_transition_name))
                        .replace(ViewIds.container, searchFragment)
                        .commitAllowingStateLoss();
            } catch (Exception e) {
                NELog.e(e);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_append_topic;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The fields are nulled only after the removal commit returns without throwing. If it
        // throws, the exception is just logged.
        try {
            getSupportFragmentManager().beginTransaction()
                    .remove(homeFragment)
                    .remove(searchFragment)
                    .commitAllowingStateLoss();
            homeFragment = null;
            searchFragment = null;
        } catch (Exception e) {
            NELog.e(e);
        }
    }
}
