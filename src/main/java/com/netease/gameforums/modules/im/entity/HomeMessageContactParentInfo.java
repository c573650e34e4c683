package com.netease.gameforums.modules.im.entity;

public class HomeMessageContactParentInfo {

  public String name;

  public boolean expanded;
}
