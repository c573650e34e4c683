/*
 * Base for the home news tab fragments: it reads the "label" argument into labelInfo, which
 * subclasses use to pick the news category they load.
 */
package com.netease.gameforums.modules.news.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.base.NEBaseAppFragment;
import com.netease.gameforums.modules.news.entity.NewsLabelInfo;

import java.io.Serializable;

public abstract class BaseHomeNewsChildFragment extends NEBaseAppFragment {
    protected NewsLabelInfo labelInfo;

    @Override
    protected void onParseArguments(@Nullable Bundle args) {
        // With no arguments labelInfo stays null, and subclasses must handle that case.
        if (args != null) {
            Serializable serializable = args.getSerializable("label");
            labelInfo = ToolUtil.cast(serializable, NewsLabelInfo.class);
        }
    }

}
