package com.netease.cc.widget.slidingtabstrip.interfaceo;

import android.view.View;

/**
 * The overloads differ by argument types, so callers must pick the one whose arguments they
 * actually have; the last takes a position, not a layout id.
 */
public interface TabViewFactory {

    /**
     * 创建tab view
     *
     * @param viewLayoutId   自定义view id
     * @param textColorResId 文本颜色
     * @return view
     */
    View createView(int viewLayoutId, int textColorResId);

    /**
     * 创建tab view
     *
     * @param viewLayoutId   自定义view id
     * @param indexTitle     标题
     * @param textColorResId 文本颜色
     * @return view
     */
    View createView(int viewLayoutId, String indexTitle, int textColorResId);

    /**
     * 创建tab view
     *
     * @param index      序号
     * @param indexTitle 标题
     * @return view
     */
    View createView(int index, String indexTitle);
}
