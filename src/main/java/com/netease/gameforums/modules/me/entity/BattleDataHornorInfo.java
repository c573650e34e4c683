/*
 * Plain holder that pairs a title string with an integer count and has no behavior.
 */
package com.netease.gameforums.modules.me.entity;

public class BattleDataHornorInfo {

    public String title;
    public int count;

}
