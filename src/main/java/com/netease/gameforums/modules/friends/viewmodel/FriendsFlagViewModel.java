/*
 * Holds one lazily created boolean flag in a view model scoped to the host activity, so every
 * fragment of that activity that calls fromFragment sees the same flag.
 */
package com.netease.gameforums.modules.friends.viewmodel;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.netease.gameforums.baselib.other.livedata.NELiveData;

public class FriendsFlagViewModel extends ViewModel {
    NELiveData<Boolean> flagLiveData;

    /**
     * The fragment must be attached, since getActivity returns null otherwise.
     */
    public static FriendsFlagViewModel fromFragment(@NonNull Fragment fragment) {
        return ViewModelProviders.of(fragment.getActivity()).get(FriendsFlagViewModel.class);
    }

    public NELiveData<Boolean> getFlagLiveData() {
        if (flagLiveData == null) {
            flagLiveData = new NELiveData<>();
        }
        return flagLiveData;
    }
}
