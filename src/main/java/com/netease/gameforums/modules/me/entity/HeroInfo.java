/*
 * Plain mutable holder for one hero's display values, including experience measured against a
 * maximum, with no behavior.
 */
package com.netease.gameforums.modules.me.entity;

public class HeroInfo {

    public String heroName;
    public String heroIcon;
    public float winRate;
    public String level;
    public int exp;
    public int maxExp;
    public int gameCount;

}
