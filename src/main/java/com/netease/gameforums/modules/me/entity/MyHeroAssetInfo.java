/*
 * Serializable holder that ties a hero resource to its current level, win and loss counts, win
 * rate and experience. It has no logic, so winRate is stored as given and is not derived from the
 * counts.
 */
package com.netease.gameforums.modules.me.entity;

import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.model.game.resource.HeroResource;

import java.io.Serializable;

public class MyHeroAssetInfo implements Serializable {

    public HeroResource heroResource;
    public Define.Level curLevel;
    public int winCount;
    public int loseCount;
    public float winRate;
    public int exp;

}
