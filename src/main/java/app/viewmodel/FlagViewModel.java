/*
 * Holds one lazily created Boolean AppLiveData. obtain scopes it to the host activity, not the
 * fragment, so every fragment there shares it.
 */
package app.viewmodel;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.netease.gameforums.baselib.other.livedata.AppLiveData;

public class FlagViewModel extends ViewModel {

    public static FlagViewModel obtain(@NonNull Fragment fragment) {
        return ViewModelProviders.of(fragment.getActivity()).get(FlagViewModel.class);
    }

    private AppLiveData<Boolean> flag;

    public AppLiveData<Boolean> getFlag() {
        if (flag == null) {
            flag = new AppLiveData<>();
        }
        return flag;
    }
}
