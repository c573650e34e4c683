/*
 * Holds two raw AppLiveData fields shared by all fragments of one host activity, each created on
 * first request. Senders and observers must agree on the value type, because the fields carry no
 * type.
 */
package app.viewmodel;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.netease.gameforums.baselib.other.livedata.AppLiveData;

public class SharedStateViewModel extends ViewModel {

    public static SharedStateViewModel obtain(@NonNull Fragment fragment) {
        return ViewModelProviders.of(fragment.getActivity()).get(SharedStateViewModel.class);
    }

    private AppLiveData primary;

    private AppLiveData secondary;

    /**
     * After its first call, each getter keeps returning the same instance, so setters and
     * observers share one stream.
     */
    public AppLiveData getSecondary() {
        if (secondary == null) {
            secondary = new AppLiveData<>();
        }
        return secondary;
    }

    public AppLiveData getPrimary() {
        if (primary == null) {
            primary = new AppLiveData<>();
        }
        return primary;
    }
}
