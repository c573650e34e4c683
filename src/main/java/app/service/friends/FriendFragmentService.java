/*
 * Marked @ServiceImpl, it answers FriendsFragmentProvider with the MobaHomeFriendFragment class
 * rather than an instance, so creating the fragment is left to the caller.
 */
package app.service.friends;

import androidx.fragment.app.Fragment;

import com.netease.gameforums.annoattions.tools.ServiceImpl;
import com.netease.gameforums.modules.friends.ui.MobaHomeFriendFragment;
import com.netease.gameforums.router.modules.FriendsFragmentProvider;

@ServiceImpl
public class FriendFragmentService implements FriendsFragmentProvider {

    @Override
    public Class<? extends Fragment> getFragmentClass() {
        return MobaHomeFriendFragment.class;
    }
}
