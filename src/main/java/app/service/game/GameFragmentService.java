/*
 * Marked @ServiceImpl, it answers GameFragmentProvider with the MobaHomeGameFragment class rather
 * than an instance, so creating the fragment is left to the caller.
 */
package app.service.game;

import androidx.fragment.app.Fragment;

import com.netease.gameforums.annoattions.tools.ServiceImpl;
import com.netease.gameforums.modules.game.ui.MobaHomeGameFragment;
import com.netease.gameforums.router.modules.GameFragmentProvider;

@ServiceImpl
public class GameFragmentService implements GameFragmentProvider {

    @Override
    public Class<? extends Fragment> getFragmentClass() {
        return MobaHomeGameFragment.class;
    }

}
