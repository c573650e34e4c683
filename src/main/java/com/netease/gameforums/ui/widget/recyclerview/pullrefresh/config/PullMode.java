package com.netease.gameforums.ui.widget.recyclerview.pullrefresh.config;

/**
 * Pull refresh mode
 */

public enum PullMode{
    /**
     * Order matters to any code that uses ordinal(); add new modes at the end.
     */
    ONLY_PULL, //只可以下拉刷新
    BOTH,       //可以上拉下拉
    ONLY_MORE,  //只可以上拉加载
    NONE       //都不可以
}
