/*
 * Holds the news reply body: a success flag plus the list of news items.
 */
package com.netease.gameforums.modules.game.net.base;

import com.netease.gameforums.modules.game.entity.GameNewsInfo;

import java.util.List;

public class GameNewsResponse {

	public boolean succ;

	public List<GameNewsInfo> result;
}
