/*
 * Declares queries for the selected index and the tab count over TabItem values; each call, as
 * written, throws NullPointerException.
 */
package com.netease.cc.widget.slidingtabstrip;

import com.netease.cc.widget.slidingtabstrip.interfaceo.TabItem;

public class TabItemHolder<T extends TabItem> {

    public int getSelectedIndex() {
        throw null;
    }

    public int getTabCount() {
        throw null;
    }
}
