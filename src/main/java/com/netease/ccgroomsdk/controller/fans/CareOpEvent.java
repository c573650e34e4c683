/*
 * Carries the outcome of a follow or unfollow operation for one user. The constructor logs its
 * inputs and picks a localized tip text from the result code, and isSuccess reports whether that
 * code was 0.
 */
package com.netease.ccgroomsdk.controller.fans;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.AppResHelper;
import com.netease.ccgroomsdk.config.ProductProfile;
import com.netease.ccgroomsdk.R;

/**
 *
 * 关注操作回调事件
 *
 */
public class CareOpEvent {
    public int uid;
    public boolean curFollowState;
    public String tip;
    private int result;

    /** 消息里面 result
     成功：0
     关注的人数达到上限：1
     取消关注失败：2
     未登录：-1
     其他：关注失败*/
    public CareOpEvent(int result, int uid, boolean curFollowState) {
        Log.info("TAG_CARE", "CareOpEvent result:" + result + ", uid:" + uid + ", curFollowState:" + curFollowState, true);
        this.result = result;
        this.uid = uid;
        this.curFollowState = curFollowState;
        switch (this.result) {
            case 0:
                // On success the text follows the new state: true yields the follow-success
                // string, false the unfollow-success string.
                tip = AppResHelper.getString(curFollowState ? R.string.ccgroomsdk__txt_channel_tip_attention_success :
                        R.string.ccgroomsdk__txt_channel_tip_attention_cancel_success);
                break;
            case 1:
                tip = AppResHelper.getString(R.string.ccgroomsdk__txt_tip_care_max);
                break;
            case 2:
                tip = AppResHelper.getString(R.string.ccgroomsdk__txt_tip_uncare_fail);
                break;
            case -1:
                // The not-logged-in text is formatted with the product's display name.
                tip = AppResHelper.getString(R.string.ccgroomsdk__tip_care_not_login, ProductProfile.appDisplayName);
                break;
            // Any code not listed above, such as 3 or -2, falls back to the generic follow-failure
            // text.
            default:
                tip = AppResHelper.getString(R.string.ccgroomsdk__txt_channel_tip_attentionfail);
                break;
        }

    }

    public boolean isSuccess() {
        return result == 0;
    }
}
