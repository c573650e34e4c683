/*
 * Marked @ServiceImpl, it answers DataFragmentProvider with the MobaHomeDataFragment class rather
 * than an instance, so creating the fragment is left to the caller.
 */
package app.service.data;

import androidx.fragment.app.Fragment;

import com.netease.gameforums.annoattions.tools.ServiceImpl;
import com.netease.gameforums.modules.data.ui.MobaHomeDataFragment;
import com.netease.gameforums.router.modules.DataFragmentProvider;

@ServiceImpl
public class DataFragmentService implements DataFragmentProvider {

    @Override
    public Class<? extends Fragment> getFragmentClass() {
        return MobaHomeDataFragment.class;
    }

}
