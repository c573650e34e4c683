/*
 * Implements ModuleMeService, registered through @ServiceImpl. It reports MobaHomeMeFragment as
 * the module's fragment class, and it opens BindRoleActivity with a new Data whose mode is set
 * from the caller's argument.
 */
package com.netease.gameforums.modules.me.service;

import androidx.fragment.app.Fragment;

import com.netease.gameforums.annoattions.tools.ServiceImpl;
import com.netease.gameforums.modules.me.ui.MobaHomeMeFragment;
import com.netease.gameforums.modules.me.ui.other.BindRoleActivity;
import com.netease.gameforums.router.modules.ModuleMeService;
import com.netease.gameforums.ui.base.IntentLauncher;

@ServiceImpl
public class MeModuleServiceImpl implements ModuleMeService {
    @Override
    public Class<? extends Fragment> getFragmentClass() {
        return MobaHomeMeFragment.class;
    }

    @Override
    public void bindRole(Object from, Mode mode) {
        IntentLauncher.startActivity(from, BindRoleActivity.class, new BindRoleActivity.Data().setMode(mode));
    }
}
