/*
 * Holds match-detail and recent-game state shared across one activity. Both factories ask
 * ViewModelProviders for the MeViewModel scoped to the activity, so a fragment and its host get
 * the same instance.
 */
package com.netease.gameforums.modules.me.viewmodel;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.modules.me.entity.matchdetail.MatchDetailInfo;

public class MeViewModel extends ViewModel {

    /**
     * Plain public fields with no change notification: readers see whatever value was last
     * assigned.
     */
    public MatchDetailInfo matchDetailInfo;
    public RoleTable.RecentGameInfo recentGameInfo;

    public static MeViewModel fromActivity(@NonNull FragmentActivity activity) {
        return ViewModelProviders.of(activity).get(MeViewModel.class);
    }
    public static MeViewModel fromFragment(@NonNull Fragment fragment) {
        return ViewModelProviders.of(fragment.getActivity()).get(MeViewModel.class);
    }

}
