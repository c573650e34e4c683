/*
 * Common envelope for list responses: status fields plus a typed data list, with one empty
 * subclass per payload type.
 */
package com.netease.gameforums.modules.game.entity;

import java.util.List;

public abstract class BaseGameInfo<T> {
    int statusCode;
    boolean success;
    boolean succeed;
    int status;
    /**
     * Only this field has a getter; the four status fields above are package-private.
     */
    List<T> data;

    public List<T> getData() {
        return data;
    }

    /**
     * Each wrapper fixes T in its superclass, so Gson can read the element type from the class and
     * build a typed list.
     */
    public static class TeamPlayerInfoWrapper extends BaseGameInfo<TeamPlayerInfo> {

    }

    public static class PlayerGameRecordInfoWrapper extends BaseGameInfo<TeamPlayerRecordInfo> {

    }

    public static class TeamGameRecordInfoWrapper extends BaseGameInfo<TeamGameRecordInfo> {

    }

    public static class GameTeamInfoWrapper extends BaseGameInfo<GameTeamInfo> {

    }

    public static class MatchInfoWrapper extends BaseGameInfo<MatchInfo> {

    }

    public static class MatchSeasonfoWrapper extends BaseGameInfo<MatchSeasonInfo> {

    }
}
