/*
 * Holds friends' online states under FETCH_FRIEND_ONLINE_STATE, which serves as both its group and
 * its message type. Each State is built by from() out of a "state:time" string, which also sets
 * isOnline, and getStateDesc() turns the state code into a string resource. statesMap maps a role
 * guid to its State, and getState() reads from it. The request hooks name no method and add no
 * parameters, and the item type is 0.
 */
package com.netease.gameforums.common.im.response.friendcircle;

import app.resources.common.strings.R;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.im.IMessage;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Online states per role, keyed by role guid.
 */
public class FriendOnlineStateResponse implements IMessage {

    public static class State implements Serializable {
        public int state;
        public int time;
        /**
         * from() derives this from state; a State built directly starts with false here, whatever
         * state holds.
         */
        public boolean isOnline;

        /**
         * Parses "state:time", for example "3:120" gives state 3, time 120 and online. Empty input
         * returns all zeros with isOnline false; missing tokens fall back to "".
         */
        public static State from(String input) {
            State ret = new State();
            if (TextUtils.isEmpty(input)) {
                return ret;
            }
            // Tokens past the second are ignored, so "3:120:7" still gives state 3 and time 120.
            String[] tokens = input.split(":");
            ret.state = StringUtil.toInt(ToolUtil.safeGet(tokens, 0, ""));
            ret.time = StringUtil.toInt(ToolUtil.safeGet(tokens, 1, ""));
            // States 4, 6, 14 and 16 count as offline; every other value, including unparsed 0,
            // counts as online.
            ret.isOnline = ret.state != 4 && ret.state != 6
                    && ret.state != 14 && ret.state != 16;
            return ret;
        }

        /**
         * Codes 2/12, 3/13, 5/15, 4/14 and 6/16 share a label, each pair differing by 10, and time
         * is not used. For example from("0:5") gives state 0 with isOnline true, so the default
         * branch returns the online label.
         */
        public String getStateDesc() {
            switch (state) {
                case 1:
                    return StringUtil.getString(R.string.common_online);
                case 2:
                case 12:
                    return StringUtil.getString(R.string.common_in_team);
                case 3:
                case 13:
                    return StringUtil.getString(R.string.common_on_gaming);
                case 5:
                case 15:
                    return StringUtil.getString(R.string.common_on_watching);
                case 4:
                case 6:
                case 14:
                case 16:
                    return StringUtil.getString(R.string.common_offline);
                case 11:
                    return StringUtil.getString(R.string.common_app_online);
                // Unlisted states fall back to the isOnline flag set by from().
                default:
                    if (isOnline) {
                        return StringUtil.getString(R.string.common_online);
                    }
                    return StringUtil.getString(R.string.common_offline);
            }
        }
    }

    public HashMap<String, State> statesMap;

    /**
     * Returns null both when statesMap was never set and when the guid has no entry, so callers
     * must check before use.
     */
    @Nullable
    public State getState(String roleGuid) {
        if (statesMap == null) {
            return null;
        } else {
            return statesMap.get(roleGuid);
        }
    }

    @Override
    public String getGroup() {
        return IMMessageType.FETCH_FRIEND_ONLINE_STATE.toString();
    }

    @Override
    public IMMessageType getMessageType() {
        return IMMessageType.FETCH_FRIEND_ONLINE_STATE;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public String onGetRequestMethod() {
        return null;
    }

    @Override
    public void onRequestParamsAppend(@NonNull List<Pair<String, Object>> list) {
    }
}
