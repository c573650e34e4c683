/*
 * Fetches match results from the server and turns the raw Gson models into display-ready data.
 * Each fetch method calls MeApi and applies the caller's transformer. On success it runs the
 * conversion in a BackgroundTask via RxUtils.executeInBackground, then passes the result to
 * callback.onCall; request failures and task errors both go to callback.onError. For normal and
 * 3v3v3 matches, transferData splits the factions into MatchGroupInfo groups with totals, result
 * and per-player damage shares, while chess details convert themselves through
 * ChessDetail.transfer.
 */
package com.netease.gameforums.modules.me.entity.matchdetail;

import app.rx.RxUtils;
import app.client.lib.module.main.ColorRes;
import app.ui.ids3.StringRes2;
import com.netease.gameforums.modules.me.api.MeApi;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.interfaces.callbacks.BackgroundTask;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.net.ApiClient;
import com.netease.gameforums.modules.me.entity.chessdetail.ChessDetail;
import com.netease.gameforums.net.BaseSubscriber;
import com.netease.gameforums.net.rx.TransformerProvider;
import com.netease.gameforums.net.ResponseException;
import com.netease.gameforums.net.entity.ObjectData;

import java.util.ArrayList;
import java.util.List;

public class GameDataHelper {

    /**
     * These colors and strings are resolved once, when the class is first initialized, and are
     * then held as constants.
     */
    public final static int COLOR_BLUE = UIHelper.getColor(ColorRes.color_game_detail_blue);
    public final static int COLOR_RED = UIHelper.getColor(ColorRes.color_game_detail_red);
    public final static int COLOR_YELLOW = UIHelper.getColor(ColorRes.color_game_detail_yellow);
    /**
     * A single space rather than an empty string. ChessFetterInfo caches it as content because
     * TextUtils.isEmpty treats it as non-empty.
     */
    public static final String EMPTY = " ";
    public static final String SEP = "[sep]";

    public final static String WIN = StringUtil.getString(StringRes2.game_detail_win);
    public final static String LOSE = StringUtil.getString(StringRes2.game_detail_lose);
    public final static String MYTEAM = StringUtil.getString(StringRes2.game_detail_my_team);
    public final static String ENEMYTEAM = StringUtil.getString(StringRes2.game_detail_enemy_team);
    public final static String ME = StringUtil.getString(StringRes2.game_detail_me);
    public final static String FRIEND = StringUtil.getString(StringRes2.game_detail_friend);

    public final static String G_3V3V3_ORDER_1 = StringUtil.getString(StringRes2.game_3v3v3_order_1);
    public final static String G_3V3V3_ORDER_2 = StringUtil.getString(StringRes2.game_3v3v3_order_2);
    public final static String G_3V3V3_ORDER_3 = StringUtil.getString(StringRes2.game_3v3v3_order_3);

    /**
     * Unit suffixes for getTimeFormat. Inside that method, locals with the same names hide these
     * fields, which is why it writes GameDataHelper.day and the like.
     */
    private static final String day = StringUtil.getString(StringRes2.lib_time_day);
    private static final String hour = StringUtil.getString(StringRes2.lib_time_hour);
    private static final String min = StringUtil.getString(StringRes2.lib_time_minute);
    private static final String second = StringUtil.getString(StringRes2.lib_time_second);


    /**
     * Fetches a normal match. transferData converts the payload in the background task, and
     * callback.onCall receives the result, which is null when the payload was null.
     */
    public static void fetchNormalMatchDetail(final String matchNo, final int matchType,
            @NonNull TransformerProvider transformerProvider, @NonNull final SimpleCallback<MatchDetailInfo> callback) {
        // The @NonNull parameters are still checked at run time. If either is null, the method
        // returns without any request and without calling back.
        if (callback == null || transformerProvider == null) {
            return;
        }
        ApiClient.createService(MeApi.class).fetchMatchCombatResult(matchNo, matchType)
                .compose(transformerProvider.<ObjectData<MatchDetailInfo>>createTransformer())
                .subscribe(new BaseSubscriber<ObjectData<MatchDetailInfo>>() {

                    @Override
                    public void onFailure(ResponseException e, int errCode, String errMsg) {
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(final ObjectData<MatchDetailInfo> resultObjectData) {


                        // onError passes whatever the background task reports to the same callback
                        // that handles request failures.
                        RxUtils.executeInBackground(new BackgroundTask<MatchDetailInfo>() {

                            @Override
                            public void onError(Throwable e) {
                                callback.onError(e);
                            }

                            @Override
                            public MatchDetailInfo doInBackground() {
                                return transferData(resultObjectData.getData());
                            }

                            @Override
                            public void onResult(MatchDetailInfo info) {
                                callback.onCall(info);
                            }
                        });
                    }
                });
    }

    /**
     * Has the same body as fetchNormalMatchDetail. The 3v3v3 handling lives in transferData, which
     * branches on the gameType derived from matchId.
     */
    public static void fetch3V3V3MatchDetail(final String matchNo, final int matchType,
            @NonNull TransformerProvider transformerProvider, @NonNull final SimpleCallback<MatchDetailInfo> callback) {
        if (callback == null || transformerProvider == null) {
            return;
        }
        ApiClient.createService(MeApi.class).fetchMatchCombatResult(matchNo, matchType)
                .compose(transformerProvider.<ObjectData<MatchDetailInfo>>createTransformer())
                .subscribe(new BaseSubscriber<ObjectData<MatchDetailInfo>>() {

                    @Override
                    public void onFailure(ResponseException e, int errCode, String errMsg) {
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(final ObjectData<MatchDetailInfo> resultObjectData) {


                        RxUtils.executeInBackground(new BackgroundTask<MatchDetailInfo>() {

                            @Override
                            public void onError(Throwable e) {
                                callback.onError(e);
                            }

                            @Override
                            public MatchDetailInfo doInBackground() {
                                return transferData(resultObjectData.getData());
                            }

                            @Override
                            public void onResult(MatchDetailInfo info) {
                                callback.onCall(info);
                            }
                        });
                    }
                });
    }

    /**
     * Chess matches use their own endpoint and model. The conversion is ChessDetail.transfer,
     * which returns the same object it was called on, so that object is what reaches
     * callback.onCall.
     */
    public static void fetchChessMatchDetail(final String matchNo, final int matchType,
            @NonNull TransformerProvider transformerProvider, @NonNull final SimpleCallback<ChessDetail> callback) {
        if (callback == null || transformerProvider == null) {
            return;
        }
        ApiClient.createService(MeApi.class).fetchChessCombatResult(matchNo, matchType)
                .compose(transformerProvider.<ObjectData<ChessDetail>>createTransformer())
                .subscribe(new BaseSubscriber<ObjectData<ChessDetail>>() {

                    @Override
                    public void onFailure(ResponseException e, int errCode, String errMsg) {
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(final ObjectData<ChessDetail> resultObjectData) {
                        RxUtils.executeInBackground(new BackgroundTask<ChessDetail>() {

                            @Override
                            public void onError(Throwable e) {
                                callback.onError(e);
                            }

                            @Override
                            public ChessDetail doInBackground() {
                                return resultObjectData.getData().transfer();
                            }

                            @Override
                            public void onResult(ChessDetail detail) {
                                callback.onCall(detail);
                            }
                        });
                    }
                });
    }

    /**
     * Fills one group's totals and result. Each entry in groupTotalInfoMap is read as a list
     * holding one value per group, taken at this group's index. The result is 1 or 2 for two-sided
     * matches, and a 1-based place for 3v3v3.
     */
    private static void appendBaseDatas(MatchDetailInfo detail, MatchGroupInfo groupInfo) {

        int group = groupInfo.groupIndex;
        if (!ToolUtil.isEmpty(detail.groupTotalInfoMap)) {
            // The map values are typed as Object, so Gson parses the JSON numbers as Double. That
            // is why each value is read as a double and cast to int; for example, 12.0 becomes 12.
            // A missing key returns null, and getValues turns that into 0.
            groupInfo.allKillCount = (int) getValues(detail.groupTotalInfoMap.get("total_k"), group);
            groupInfo.allDeadCont = (int) getValues(detail.groupTotalInfoMap.get("total_d"), group);
            groupInfo.allGold = (int) getValues(detail.groupTotalInfoMap.get("total_gold"), group);
            groupInfo.allHeroDmg = (int) getValues(detail.groupTotalInfoMap.get("total_mhd"), group);
            groupInfo.allBuildingDmg = (int) getValues(detail.groupTotalInfoMap.get("total_mbd"), group);
            groupInfo.allShareDmg = (int) getValues(detail.groupTotalInfoMap.get("total_thd"), group);
        }

        if (detail.gameType == Define.GameType.G_3V3V3) {
            groupInfo.gameResult = detail.getGhostOreder(groupInfo.groupIndex);
        } else {
            //  获取那一组的战绩
            int fail_group = ToolUtil.safeGet(detail.failGroup, 0, 0);
            // failGroup holds 1-based faction numbers while groupIndex is 0-based, hence the +1.
            // The losing group gets 2 and every other group gets 1. For example, failGroup [2]
            // makes index 1 lose. With no failGroup data the default 0 matches no index, so every
            // group gets 1.
            groupInfo.gameResult = (fail_group == groupInfo.groupIndex + 1)
                    ? 2 : 1;
        }
    }

    /**
     * Returns the element at index of a List value as a double. A value that is not a List, null
     * included, gives 0, and any exception thrown by the lookup or the cast is caught and also
     * gives 0.
     */
    @SuppressWarnings("unchecked")
    private static double getValues(Object value, int index) {
        if (!(value instanceof List)) {
            return 0;
        }

        double result = 0;
        try {
            result = ToolUtil.cast(ToolUtil.safeGet((List<Object>) value, index, 0), Double.class, 0D);
        } catch (Exception e) {
            return result;
        }

        return result;
    }

    
    /**
     * Builds the group's player list in the server's guid order, skipping any guid with no entry
     * in playersDataMap. Each player is linked back to its group and has its equipment resolved
     * and its friend flag set. The group is marked as the viewer's team when a guid matches the
     * current role, and each player gets its share of the three damage totals. It must run after
     * appendBaseDatas, because those totals are the divisors.
     */
    private static void appendPlayers(MatchDetailInfo detail, MatchGroupInfo groupInfo, List<String> players) {
        groupInfo.players = new ArrayList<>(players.size());
        for (String player : players) {
            MatchDetailUserInfo userInfo = detail.playersDataMap.get(player);
            if (userInfo != null) {
                userInfo.groupInfo = groupInfo;
                userInfo.findEquips();
                userInfo.isWithFriend = RoleManager.INSTANCE.hasFriend(userInfo.guid);
                if (TextUtils.equals(userInfo.guid, RoleManager.INSTANCE.getCurRoleGuid())) {
                    groupInfo.isMyTeam = true;
                }
                // A zero total gives a ratio of 0 instead of a division by zero. The ratio is a
                // fraction, not a percentage: 3000 out of a group total of 12000 gives 0.25.
                userInfo.heroDmgRatio = groupInfo.allHeroDmg == 0 ? 0 : (float) userInfo.heroDmg / groupInfo.allHeroDmg;
                userInfo.buildingDmgRatio = groupInfo.allBuildingDmg == 0
                        ? 0 : (float) userInfo.buildingDmg / groupInfo.allBuildingDmg;
                userInfo.shareDmgRatio = groupInfo.allShareDmg == 0
                        ? 0 : (float) userInfo.shareDmg / groupInfo.allShareDmg;
                groupInfo.players.add(userInfo);
            }
        }
    }

    /**
     * Splits a number of seconds into days, hours, minutes and seconds, then concatenates each
     * count with its localized unit and no spaces. For example, 3725 gives 1 hour, 2 minutes and 5
     * seconds, appended in that order, and 0 gives an empty string.
     */
    public static String getTimeFormat(long totalSec) {
        long day = totalSec / (24 * 3600);
        long remain = totalSec % (24 * 3600);
        long hour = remain / 3600;
        remain = remain % 3600;
        long min = remain / 60;
        long sec = remain % 60;

        String value = "";
        if (day > 0) {
           value += day + GameDataHelper.day;
        }
        if (hour > 0) {
           value += hour + GameDataHelper.hour;
        }
        if (min > 0) {
           value += min + GameDataHelper.min;
        }
        if (min > 0) {
           value += sec + GameDataHelper.second;
        }
        return value;
    }

    /**
     * A null payload is passed back as null. Otherwise the method builds one group per faction
     * list in players, keeping the server's order, so group i lines up with position i in the
     * total lists, in failGroup numbering (as i+1) and in ghostResultOrder. When players is empty,
     * groupInfos is not built here.
     */
    private static MatchDetailInfo transferData(MatchDetailInfo detail) {
        if (detail == null) {
            return detail;
        }

        // gameType has to be set before the loop, because appendBaseDatas branches on it to pick
        // the result rule.
        detail.gameType = Define.getGameType(detail.matchId);

        if (!ToolUtil.isEmpty(detail.players)) {
            detail.groupInfos = new ArrayList<>(detail.players.size());
            for (int i = 0; i < detail.players.size(); i++) {
                MatchGroupInfo group = new MatchGroupInfo();
                group.groupIndex = i;
                // Totals are filled first because appendPlayers divides by them.
                appendBaseDatas(detail, group);
                appendPlayers(detail, group, detail.players.get(i));

                detail.groupInfos.add(group);
            }
        }

        return detail;
    }


}
