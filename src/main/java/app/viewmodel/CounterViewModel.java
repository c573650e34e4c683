/*
 * Holds a lazily created Integer AppLiveData. Because it is scoped to the host activity, every
 * fragment there that calls obtain shares one counter.
 */
package app.viewmodel;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.netease.gameforums.baselib.other.livedata.AppLiveData;

public class CounterViewModel extends ViewModel {

    public static CounterViewModel obtain(@NonNull Fragment fragment) {
        // The fragment must be attached when this is called, since getActivity() returns null
        // otherwise.
        return ViewModelProviders.of(fragment.getActivity()).get(CounterViewModel.class);
    }

    private AppLiveData<Integer> counter;

    public AppLiveData<Integer> getCounter() {
        if (counter == null) {
            counter = new AppLiveData<>();
        }
        return counter;
    }
}
