/*
 * Registers, through the ServiceImpl annotation, a NewsFragmentProvider that always answers with
 * the MobaHomeNewsFragment class.
 */
package app.client.core.service.news.impl;

import androidx.fragment.app.Fragment;

import com.netease.gameforums.annoattions.tools.ServiceImpl;
import com.netease.gameforums.modules.news.ui.MobaHomeNewsFragment;

@ServiceImpl
public class NewsFragmentService implements com.netease.gameforums.router.modules.NewsFragmentProvider {
    @Override
    public Class<? extends Fragment> getFragmentClass() {
        // Returns the class object rather than an instance, so no fragment is created here.
        return MobaHomeNewsFragment.class;
    }
}
