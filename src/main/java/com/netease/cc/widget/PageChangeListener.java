/*
 * ViewPager page-change listener under this package's own interface name, adding no methods.
 */
package com.netease.cc.widget;

import androidx.viewpager.widget.ViewPager;

public interface PageChangeListener extends ViewPager.OnPageChangeListener {
}
