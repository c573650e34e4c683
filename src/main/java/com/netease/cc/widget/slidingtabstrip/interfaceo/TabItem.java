package com.netease.cc.widget.slidingtabstrip.interfaceo;

/**
 * An item a TabItemHolder holds.
 */
public interface TabItem {
}
