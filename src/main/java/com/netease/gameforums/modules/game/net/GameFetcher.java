/*
 * Fetches match data from the game API and hands it to callers through SimpleCallback, covering
 * schedules, seasons, teams, player and team records and team rosters. Each fetch creates a
 * GameApi service with ApiClient, applies the caller's transformer or RxUtils.applySchedulers(),
 * and in onNext passes the raw string payload to a background task. That task parses the payload
 * with Gson into a wrapper and returns the wrapper's list, which onResult or onError forwards to
 * the callback. Two static stores are shared: simpleLruCache holds schedule lists and the season
 * id, and teamPlayersMap holds rosters that getTeamPlayersInfo fills and getTeamPlayers reads
 * without a network call.
 */
package com.netease.gameforums.modules.game.net;

import app.util.match.MatchSorter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.interfaces.callbacks.BackgroundTask;
import com.netease.gameforums.baselib.utils.SimpleLruCache;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.gson.GsonUtil;
import com.netease.gameforums.common.net.ApiClient;
import com.netease.gameforums.modules.game.entity.BaseGameInfo;
import com.netease.gameforums.modules.game.entity.GameTeamInfo;
import com.netease.gameforums.modules.game.entity.MatchInfo;
import com.netease.gameforums.modules.game.entity.MatchSeasonInfo;
import com.netease.gameforums.modules.game.entity.TeamGameRecordInfo;
import com.netease.gameforums.modules.game.entity.TeamPlayerInfo;
import com.netease.gameforums.modules.game.entity.TeamPlayerRecordInfo;
import com.netease.gameforums.modules.game.net.api.GameApi;
import com.netease.gameforums.net.BaseSubscriber;
import com.netease.gameforums.net.rx.TransformerProvider;
import com.netease.gameforums.net.entity.ObjectData;

import app.rx.RxUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameFetcher {

    /**
     * Shared by fetchGameSchedules, which keys entries by its arguments, and by both getSeasonId
     * methods, which use the single key "seasionid". Both writers pass 1000 * 3600 * 24L, which is
     * 86,400,000, as the third argument to put; counted in milliseconds that is one day.
     */
    static final SimpleLruCache simpleLruCache = new SimpleLruCache(10);
    /**
     * Maps a team name to the last non-empty roster returned by getTeamPlayersInfo. Entries are
     * only added or replaced, never removed, so a team keeps its old roster when a later fetch
     * comes back empty.
     */
    private static final HashMap<String, List<TeamPlayerInfo>> teamPlayersMap = new HashMap<>();

    /**
     * Returns match schedules for a season, first from the cache and otherwise from the network.
     * Fetched lists are merged into one item per match, optionally sorted by start time, then
     * cached before reaching cb.
     */
    public static void fetchGameSchedules(@Nullable TransformerProvider transformerProvider, String seasonId, int round, int pageNum, boolean needsort, final SimpleCallback<List<MatchInfo>> cb) {
        // Every argument goes into the key, so a sorted and an unsorted copy of the same page are
        // cached apart. For example, season "5", round 2, page 1 with sorting gives
        // "GameSchedules_5_2_1_true".
        final String cacheKey = "GameSchedules_" + seasonId + "_" + round + "_" + pageNum + "_" + needsort;
        try {
            // A failed lookup or cast is swallowed by the empty catch, and the method then falls
            // through to a network fetch.
            List<MatchInfo> cache = (List<MatchInfo>) simpleLruCache.get(cacheKey);
            // An empty or missing cached list does not count as a hit. When cb is null the cached
            // list is ignored and the request still runs, so the cache is refreshed.
            if (!ToolUtil.isEmpty(cache) && null != cb) {
                cb.onCall(cache);
                return;
            }
        } catch (Exception e) {
        }
        // Both round and pageNum must be zero or below to fetch every schedule for the season.
        // Round 0 with page 3, or round 2 with page 0, still goes to the paged endpoint.
        Observable<ObjectData<String>> observable = round <= 0 && pageNum <= 0 ? ApiClient.createService(GameApi.class).fetchAllGameSchedules(seasonId) : ApiClient.createService(GameApi.class).fetchGameSchedules(seasonId, round, pageNum);


        observable
                .compose(transformerProvider != null ? transformerProvider.createTransformer() : RxUtils.applySchedulers())
                .subscribe(new BaseSubscriber<ObjectData<String>>() {
                    @Override
                    public void onNext(ObjectData<String> value) {
                        RxUtils.executeInBackground(new BackgroundTask<List<MatchInfo>>() {

                            @Override
                            public List<MatchInfo> doInBackground() {
                                // May return null when the payload is empty or unparseable. In
                                // that case needsort passes null to the sorter and null is cached,
                                // which the isEmpty check above then treats as a miss.
                                List<MatchInfo> temp = transferToMatchInfo(value.getData());
                                if (needsort) {
                                    MatchSorter.sortByStartTime(temp);
                                }
                                // The list is cached before onResult runs, so it is already in the
                                // cache by the time cb sees it.
                                simpleLruCache.put(cacheKey, temp, 1000 * 3600 * 24L);
                                return temp;
                            }

                            @Override
                            public void onResult(List<MatchInfo> matchInfos) {
                                if (null != cb) {
                                    cb.onCall(matchInfos);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (null != cb) {
                                    cb.onError(e);
                                }
                            }
                        });
                    }
                });

    }

    /**
     * Private because getSeasonId is its only caller here. It yields the season list parsed from
     * the payload, or null when the payload is empty or Gson returns no wrapper.
     */
    private static void fetchGameSeasons(@Nullable TransformerProvider transformerProvider, final SimpleCallback<List<MatchSeasonInfo>> cb) {
        ApiClient.createService(GameApi.class).fetchGameSeason()
                .compose(transformerProvider != null ? transformerProvider.createTransformer() : RxUtils.applySchedulers())
                .subscribe(new BaseSubscriber<ObjectData<String>>() {
                    @Override
                    public void onNext(ObjectData<String> value) {
                        RxUtils.executeInBackground(new BackgroundTask<List<MatchSeasonInfo>>() {
                            @Override
                            public List<MatchSeasonInfo> doInBackground() {
                                // An empty payload yields null rather than an empty list, so
                                // callers must handle a null value in onCall.
                                if (TextUtils.isEmpty(value.getData())) {
                                    return null;
                                }
                                BaseGameInfo.MatchSeasonfoWrapper wrapper = GsonUtil.INSTANCE.toObject(value.getData(), BaseGameInfo.MatchSeasonfoWrapper.class);
                                return null == wrapper ? null : wrapper.getData();
                            }

                            @Override
                            public void onResult(List<MatchSeasonInfo> seasons) {
                                if (null != cb) {
                                    cb.onCall(seasons);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (null != cb) {
                                    cb.onError(e);
                                }
                            }
                        });
                    }
                });

    }

    /**
     * Fetches the teams of a season and does not cache them, so each call makes a new request. An
     * empty payload or unparsed wrapper reaches cb as null.
     */
    public static void fetchGameTeams(@Nullable TransformerProvider transformerProvider, String seasonId, final SimpleCallback<List<GameTeamInfo>> cb) {

        ApiClient.createService(GameApi.class).fetchGameTeams(seasonId)
                .compose(transformerProvider != null ? transformerProvider.createTransformer() : RxUtils.applySchedulers())
                .subscribe(new BaseSubscriber<ObjectData<String>>() {
                    @Override
                    public void onNext(ObjectData<String> value) {
                        RxUtils.executeInBackground(new BackgroundTask<List<GameTeamInfo>>() {
                            @Override
                            public List<GameTeamInfo> doInBackground() {
                                if (TextUtils.isEmpty(value.getData())) {
                                    return null;
                                }
                                BaseGameInfo.GameTeamInfoWrapper wrapper = GsonUtil.INSTANCE.toObject(value.getData(), BaseGameInfo.GameTeamInfoWrapper.class);
                                return null == wrapper ? null : wrapper.getData();
                            }

                            @Override
                            public void onResult(List<GameTeamInfo> teams) {
                                if (null != cb) {
                                    cb.onCall(teams);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (null != cb) {
                                    cb.onError(e);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Fetches the game records of one player, identified by roleId, without caching. It uses the
     * same empty-payload rule as the other fetches, so cb may receive null.
     */
    public static void getPlayerGameRecords(@Nullable TransformerProvider transformerProvider, String roleId, final SimpleCallback<List<TeamPlayerRecordInfo>> cb) {

        ApiClient.createService(GameApi.class).getPlayerGameRecords(roleId)
                .compose(transformerProvider != null ? transformerProvider.createTransformer() : RxUtils.applySchedulers())
                .subscribe(new BaseSubscriber<ObjectData<String>>() {
                    @Override
                    public void onNext(ObjectData<String> value) {
                        RxUtils.executeInBackground(new BackgroundTask<List<TeamPlayerRecordInfo>>() {
                            @Override
                            public List<TeamPlayerRecordInfo> doInBackground() {
                                if (TextUtils.isEmpty(value.getData())) {
                                    return null;
                                }
                                BaseGameInfo.PlayerGameRecordInfoWrapper wrapper = GsonUtil.INSTANCE.toObject(value.getData(), BaseGameInfo.PlayerGameRecordInfoWrapper.class);
                                return null == wrapper ? null : wrapper.getData();
                            }

                            @Override
                            public void onResult(List<TeamPlayerRecordInfo> records) {
                                if (null != cb) {
                                    cb.onCall(records);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (null != cb) {
                                    cb.onError(e);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Reads only the cached season id and never calls the network. It passes "" as the fallback to
     * get, so a missing entry comes back as an empty string; the callback version below treats
     * that as a miss.
     */
    @Nullable
    public static String getSeasonId() {
        return (String) simpleLruCache.get("seasionid", "");
    }

    /**
     * Fetches a team's game records, looked up by team name rather than by an id. The parsing and
     * null handling match the other uncached fetches.
     */
    public static void getTeamGameRecords(@Nullable TransformerProvider transformerProvider, String teamName, final SimpleCallback<List<TeamGameRecordInfo>> cb) {
        ApiClient.createService(GameApi.class).getTeamGameRecords(teamName)
                .compose(transformerProvider != null ? transformerProvider.createTransformer() : RxUtils.applySchedulers())
                .subscribe(new BaseSubscriber<ObjectData<String>>() {
                    @Override
                    public void onNext(ObjectData<String> value) {
                        RxUtils.executeInBackground(new BackgroundTask<List<TeamGameRecordInfo>>() {
                            @Override
                            public List<TeamGameRecordInfo> doInBackground() {
                                if (TextUtils.isEmpty(value.getData())) {
                                    return null;
                                }
                                BaseGameInfo.TeamGameRecordInfoWrapper wrapper = GsonUtil.INSTANCE.toObject(value.getData(), BaseGameInfo.TeamGameRecordInfoWrapper.class);
                                return null == wrapper ? null : wrapper.getData();
                            }

                            @Override
                            public void onResult(List<TeamGameRecordInfo> records) {
                                if (null != cb) {
                                    cb.onCall(records);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (null != cb) {
                                    cb.onError(e);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Always returns a new list, either empty or a copy of the stored roster, so callers can
     * change it without touching teamPlayersMap. It stays empty until getTeamPlayersInfo has
     * delivered a non-empty roster for the same name.
     */
    @NonNull
    public static List<TeamPlayerInfo> getTeamPlayers(String teamName) {
        List<TeamPlayerInfo> teamPlayerInfos = teamPlayersMap.get(teamName);
        if (teamPlayerInfos == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(teamPlayerInfos);
    }

    /**
     * Fetches a team's players for a season and also records them in teamPlayersMap for
     * getTeamPlayers.
     */
    public static void getTeamPlayersInfo(@Nullable TransformerProvider transformerProvider, String team, String seasonId, final SimpleCallback<List<TeamPlayerInfo>> cb) {
        ApiClient.createService(GameApi.class).getTeamPlayerInfos(team, seasonId)
                .compose(transformerProvider != null ? transformerProvider.createTransformer() : RxUtils.applySchedulers())
                .subscribe(new BaseSubscriber<ObjectData<String>>() {
                    @Override
                    public void onNext(ObjectData<String> value) {
                        RxUtils.executeInBackground(new BackgroundTask<List<TeamPlayerInfo>>() {
                            @Override
                            public List<TeamPlayerInfo> doInBackground() {
                                if (TextUtils.isEmpty(value.getData())) {
                                    return null;
                                }
                                BaseGameInfo.TeamPlayerInfoWrapper wrapper = GsonUtil.INSTANCE.toObject(value.getData(), BaseGameInfo.TeamPlayerInfoWrapper.class);
                                return null == wrapper ? null : wrapper.getData();
                            }

                            @Override
                            public void onResult(List<TeamPlayerInfo> players) {
                                if (!ToolUtil.isEmpty(players)) {
                                    // The map key is the team only, not seasonId. A later call for
                                    // the same team in another season replaces the stored roster.
                                    teamPlayersMap.put(team, players);
                                }
                                // The callback runs after the map update, so getTeamPlayers inside
                                // cb already sees the new roster. It still runs when the list is
                                // empty or null, even though nothing was stored.
                                if (null != cb) {
                                    cb.onCall(players);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (null != cb) {
                                    cb.onError(e);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Returns null for an empty payload or a missing wrapper. A wrapper without data produces an
     * empty list instead, so null and empty mean different failures.
     */
    private static List<MatchInfo> transferToMatchInfo(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        BaseGameInfo.MatchInfoWrapper wrapper = GsonUtil.INSTANCE.toObject(value, BaseGameInfo.MatchInfoWrapper.class);
        if (null == wrapper) {
            return null;
        }
        List<MatchInfo> data = wrapper.getData();

        List<MatchInfo> infos = new ArrayList<>();

        if (null == data) {
            data = new ArrayList<>();
        }

        infos.clear();

        // Each match comes as two entries sharing a tag; merge them into one item holding both teams
        List<List<MatchInfo>> group = ToolUtil.group(data, MatchInfo::getTag);
        // Only groups of exactly two become matches; groups of one or three or more are dropped.
        // For example, an entry with tag "m1", teamName "X", winBattleCnt 3 and another with tag
        // "m1", "Y", 1 give one item with team1 X scoring 3 and team2 Y scoring 1.
        if (!ToolUtil.isEmpty(group)) {
            for (List<MatchInfo> list : group) {
                if (ToolUtil.sizeOf(list) == 2) {
                    // The first entry of the pair is reused as the merged item and keeps its other
                    // fields. The second entry supplies only its team name and win count.
                    MatchInfo item = list.get(0);
                    MatchInfo item2 = list.get(1);
                    item.team1 = new GameTeamInfo();
                    item.team1.teamName = item.teamName;
                    item.team1.score = item.winBattleCnt;

                    item.team2 = new GameTeamInfo();
                    item.team2.teamName = item2.teamName;
                    item.team2.score = item2.winBattleCnt;
                    infos.add(item);
                }
            }
        }
        return infos;
    }

    /**
     * Delivers the current season id, from the cache when it holds a non-empty value or otherwise
     * from the first entry of the fetched season list. A cache hit calls cb right away on the
     * calling thread; a miss calls it later through the fetch callbacks.
     */
    public static void getSeasonId(@Nullable TransformerProvider transformerProvider, @NonNull final SimpleCallback<String> cb) {
        String seasonId = getSeasonId();
        if (StringUtil.noEmpty(seasonId)) {
            cb.onCall(seasonId);
            return;
        }
        fetchGameSeasons(transformerProvider, new SimpleCallback<List<MatchSeasonInfo>>() {
            @Override
            public void onCall(List<MatchSeasonInfo> value) {
                MatchSeasonInfo season = ToolUtil.safeGet(value, 0, null);

                // When the list is null or empty, or its first entry is null, the literal "1" is
                // used. That fallback is cached for the same span as a real id, so later calls
                // return it without fetching.
                String seasonId = null == season ? "1" : season.season;
                simpleLruCache.put("seasionid", seasonId, 1000 * 3600 * 24L);
                cb.onCall(seasonId);
            }

            @Override
            public void onError(Throwable throwable) {
                // Errors are not cached, so the next call tries the fetch again.
                cb.onError(throwable);
            }
        });

    }
}
