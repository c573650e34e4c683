/*
 * Holds one entry of the audience list, built from a search response or from a numerically keyed
 * user JSON, plus a sentinel tip item that closes the list. getShowNick picks the name to display.
 * getWeight and getWeightWithoutSelf give a ranking score that combines role, guard, noble and
 * wealth. equals and hashCode identify entries by uid or eid. Fields start at -1 or empty, so
 * unset values can be told apart from parsed ones.
 */
package com.netease.ccgroomsdk.controller.auditorium;

import com.netease.ccgroomsdk.userinfo.UserInfoController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 观众列表项数据
 */
public class UserListItemModel implements Serializable {
    public final static int ITEM_TYPE_USER_ITEM = 1;
    public final static int ITEM_TYPE_LAST_TIP_ITEM = 2;
    /**
     * Sentinel ids of -2 keep the tip item from matching real users or default-valued items (-1)
     * in equals.
     */
    public final static int LAST_ITEM_UID = -2;
    public final static String LAST_ITEM_EID = "-2";

    /**
     * Guard and noble (100 and above) count ten thousand times as much as one role step, so they
     * dominate the weight, while wealth adds one point per level.
     */
    public final static int WEIGHT_GUARD = 10000;
    public final static int WEIGHT_NOBLE = 10000;
    public final static int WEIGHT_HORSE = 1;

    public String ccid = "-1";
    public String eid = "-1";
    public int uid = -1;
    // 房间名片
    public String roomCard = "";
    // 游戏昵称
    public String gameNick = "";
    // 昵称
    public String nickname = "";
    // 展示昵称
    public String showNick = "";
    // 用户头像
    public String avatorUrl = "";
    public String purl = "";
    public int ptype = -1;
    public int role = -1;
    public int guard = -1;
    public int noble = -1;
    public int loginClientType = -1;
    public int level = -1;
    public int gender = 0;
    public int wealthLevel = 0;
    public int type = ITEM_TYPE_USER_ITEM;
    public boolean isStealth = false;

    public static UserListItemModel createLastTipItem() {
        UserListItemModel item = new UserListItemModel();
        item.type = ITEM_TYPE_LAST_TIP_ITEM;
        item.uid = LAST_ITEM_UID;
        item.eid = LAST_ITEM_EID;
        return item;
    }

    /**
     * Returns an empty list when root is null or has no non-empty "result" array. Otherwise it
     * returns one item per array entry, ordered by role from highest to lowest.
     */
    public static List<UserListItemModel> parseFromSearchResponse(JSONObject root) {
        List<UserListItemModel> usersItemModels = new ArrayList<>();
        JSONArray jsonArray = null;
        if (root != null) {
            jsonArray = root.optJSONArray("result");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject userObj = jsonArray.optJSONObject(i);
                    UserListItemModel item = new UserListItemModel();
                    item.uid = userObj.optInt("uid");
                    item.nickname = userObj.optString("name");
                    item.loginClientType = userObj.optInt("client_type");
                    // ccid and eid are read as ints and turned into strings, so a missing key
                    // becomes "0" rather than the "-1" default.
                    item.ccid = String.valueOf(userObj.optInt("ccid"));

                    item.role = userObj.optInt("role");
                    item.avatorUrl = userObj.optString("head");
                    item.wealthLevel = userObj.optInt("wealth");
                    item.noble = userObj.optInt("vip");
                    item.guard = userObj.optInt("protect");
                    item.eid = String.valueOf(userObj.optInt("eid"));
                    usersItemModels.add(item);
                }
            }
        }

        // 按角色从高到低排序
        Comparator comparator = new Comparator(){
            @Override
            public int compare(Object o, Object o2) {
                UserListItemModel user1 = (UserListItemModel) o;
                UserListItemModel user2 = (UserListItemModel) o2;
                int role1 = user1.role;
                int role2 = user2.role;
                if (role1 == role2) {
                    return 0;
                } else {
                    return role1 > role2 ? -1 : 1;
                }
            }
        };

        // Collections.sort is stable, so users with equal roles keep the server's order. A failure
        // while sorting is only printed, and the list is returned as parsed.
        try {
            Collections.sort(usersItemModels,comparator);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return usersItemModels;
    }

    /**
     * Returns null for null input. Otherwise it copies each field from a numeric string key, and
     * optInt/optString give 0 or "" for absent keys.
     */
    public static UserListItemModel parserFromJson(JSONObject userJson) {
        if (userJson == null) {
            return null;
        }
        UserListItemModel item = new UserListItemModel();
        item.gender = userJson.optInt("4");
        item.loginClientType = userJson.optInt("72");
        item.ptype = userJson.optInt("124");
        item.purl = userJson.optString("125");
        item.eid = userJson.optString("128");
        item.uid = userJson.optInt("129");
        item.ccid = userJson.optString("130");
        item.level = userJson.optInt("131");
        item.wealthLevel = userJson.optInt("141");
        item.noble = userJson.optInt("142");
        item.guard = userJson.optInt("143");
        item.nickname = userJson.optString("197");
        item.roomCard = userJson.optString("199");
        item.role = userJson.optInt("146");

        item.type = ITEM_TYPE_USER_ITEM;
        item.showNick = userJson.optString("211");
        item.avatorUrl = userJson.optString("209");
        // Only a value equal to 1 marks the user as stealth; any other value or a missing key
        // leaves it false.
        item.isStealth = (userJson.optInt("151") == 1);
        return item;
    }

    /**
     * Falls back in order to room card, game nickname and nickname when showNick is null or empty.
     * For example, showNick "" with roomCard "Host" returns "Host".
     */
    public String getShowNick() {
        if (showNick == null || showNick.isEmpty()) {
            if (!roomCard.isEmpty()) {
                return roomCard;
            } else if (!gameNick.isEmpty()) {
                return gameNick;
            } else {
                return nickname;
            }
        }
        return showNick;
    }


    /**
     * The tip item always scores -1, and the logged-in user scores Integer.MAX_VALUE unless the
     * stored uid is "0". Everyone else gets the same score as getWeightWithoutSelf.
     */
    public long getWeight() {
        if (type == ITEM_TYPE_LAST_TIP_ITEM) {
            return -1;
        } else {
            UserInfoController userInfoController = UserInfoController.getInstance();
            String myUid = userInfoController.uid;
            if (!myUid.equals("0") && myUid.equals(String.valueOf(uid))) {
                // 自己排在最前
                return Integer.MAX_VALUE;
            }

            int nobleWeight = 0;
            // Noble values of 100 and above are scaled by 10000, smaller ones by 100. For example,
            // role 3, guard 1, noble 5, wealth 20 gives 3 + 10000 + 500 + 20 = 10523, while noble
            // 100 alone adds 1000000.
            if (noble >= 100) {
                nobleWeight = noble * WEIGHT_NOBLE;
            } else {
                nobleWeight = noble * 100;
            }
            return role * WEIGHT_HORSE + guard * WEIGHT_GUARD + nobleWeight + wealthLevel;
        }
    }

    /**
     * Same formula as getWeight but without the tip-item and self cases, so the current user is
     * ranked like anyone else.
     */
    public long getWeightWithoutSelf(){
        int nobleWeight = 0;
        if (noble >= 100) {
            nobleWeight = noble * WEIGHT_NOBLE;
        } else {
            nobleWeight = noble * 100;
        }
        return role * WEIGHT_HORSE + guard * WEIGHT_GUARD + nobleWeight + wealthLevel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || UserListItemModel.class != o.getClass()) return false;

        UserListItemModel userItem = (UserListItemModel) o;

        // Two items are equal when they share a uid other than -1, or when their eids match, so
        // items with unset uids still compare by eid.
        return (uid != -1 && uid == userItem.uid) || eid.equals(userItem.eid);
    }

    @Override
    public int hashCode() {
        // Combines eid and uid with the usual 31 multiplier.
        int result = eid.hashCode();
        result = 31 * result + uid;
        return result;
    }
}
