/*
 * Process-wide enum singleton holding five data holders for notifications, publish mode, an
 * appended topic, a selected equipment item and a selected talent item. Any screen reaches the
 * same holder through INSTANCE, so one screen can set a value and another observe it without a
 * direct reference. Each holder is created on first access and then kept for as long as the enum
 * lives.
 */
package com.netease.gameforums.modules.friends.viewmodel;

import com.netease.gameforums.baselib.other.livedata.NELiveData;
import com.netease.gameforums.common.model.friendcircle.CircleEquipInfo;
import com.netease.gameforums.common.model.friendcircle.CircleTalentInfo;

public enum LiveDataBus {
    INSTANCE;


    /**
     * Raw type, so values of any type may be posted here and observers must cast what they
     * receive.
     */
    public NELiveData getNotifyLiveData() {
        if (notifyLiveData == null) {
            notifyLiveData = new NELiveData();
        }
        return notifyLiveData;
    }

    /**
     * Declared Integer but built raw, so the element type is enforced only by callers'
     * compile-time checks.
     */
    public NELiveData<Integer> getPublishModeLiveData() {
        if (publishModeLiveData == null) {
            publishModeLiveData = new NELiveData();
        }
        return publishModeLiveData;
    }

    public NELiveData<String> getAppendTopicLiveData() {
        if (appendTopicLiveData == null) {
            appendTopicLiveData = new NELiveData();
        }
        return appendTopicLiveData;
    }

    public NELiveData<CircleEquipInfo> getSelectEquipLiveData() {
        if (selectEquipInfoNELiveData == null) {
            selectEquipInfoNELiveData = new NELiveData();
        }
        return selectEquipInfoNELiveData;
    }

    public NELiveData<CircleTalentInfo> getSelectMantraLiveData() {
        if (selectMantraInfoNELiveData == null) {
            selectMantraInfoNELiveData = new NELiveData();
        }
        return selectMantraInfoNELiveData;
    }

    /**
     * Null until the matching getter first runs; read them through the getters, not directly.
     */
    NELiveData notifyLiveData;
    NELiveData<String> appendTopicLiveData;
    NELiveData<Integer> publishModeLiveData;
    NELiveData<CircleEquipInfo> selectEquipInfoNELiveData;
    NELiveData<CircleTalentInfo> selectMantraInfoNELiveData;
}
