package com.netease.gameforums.modules.im.entity;

import com.netease.gameforums.baselib.other.baseadapter.AdapterItem;

public class HomeMessageFunInfo implements AdapterItem {

  public int icon;
  public String title;

  public int index;

  public HomeMessageFunInfo setIcon(int icon) {
    this.icon = icon;
    return this;
  }

  public HomeMessageFunInfo setIndex(int index) {
    this.index = index;
    return this;
  }

  public HomeMessageFunInfo setTitle(String title) {
    this.title = title;
    return this;
  }

  @Override
  public int getItemType() {
    return 0;
  }
}
