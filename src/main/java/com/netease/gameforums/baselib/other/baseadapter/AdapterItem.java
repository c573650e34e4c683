package com.netease.gameforums.baselib.other.baseadapter;

/**
 * 多类型列表中的一项，getItemType 决定用哪个 ViewHolder
 */
public interface AdapterItem {
    int getItemType();
}
