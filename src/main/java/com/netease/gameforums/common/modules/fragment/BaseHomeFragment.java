/*
 * Abstract base type for home-screen fragments, adding nothing to NEBaseAppFragment.
 */
package com.netease.gameforums.common.modules.fragment;

import com.netease.gameforums.common.base.NEBaseAppFragment;

public abstract class BaseHomeFragment extends NEBaseAppFragment {
}
