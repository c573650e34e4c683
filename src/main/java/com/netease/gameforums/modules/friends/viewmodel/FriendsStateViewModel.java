/*
 * Keeps an untyped state holder in an activity-scoped view model; both factory overloads resolve
 * against the activity, so an activity and its fragments get the same instance and the same
 * holder.
 */
package com.netease.gameforums.modules.friends.viewmodel;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.netease.gameforums.baselib.other.livedata.NELiveData;

public class FriendsStateViewModel extends ViewModel {

    public static FriendsStateViewModel of(@NonNull FragmentActivity activity) {
        return ViewModelProviders.of(activity).get(FriendsStateViewModel.class);
    }

    /**
     * Requires an attached fragment, because the scope is taken from its activity.
     */
    public static FriendsStateViewModel of(@NonNull Fragment fragment) {
        return ViewModelProviders.of(fragment.getActivity()).get(FriendsStateViewModel.class);
    }

    /**
     * Created on first call and reused after, so setters and observers share one object; it is
     * raw, so readers must cast values.
     */
    public NELiveData getStateLiveData() {
        if (stateLiveData == null) {
            stateLiveData = new NELiveData();
        }
        return stateLiveData;
    }

    NELiveData stateLiveData;
}
