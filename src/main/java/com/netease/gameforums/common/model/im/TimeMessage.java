/*
 * Chat timeline separator that carries a timestamp. Its only logic, getTimeDesc, normalises the
 * timestamp to milliseconds. It then picks a label format from the number of days between that
 * time and now. It sends nothing: the method is null and the payload empty.
 */
package com.netease.gameforums.common.model.im;

import app.res2.StringRes2;

import com.netease.gameforums.baselib.utils.NumberUtils;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.TimeUtil;

/**
 * 类的功能描述 IM时间类型消息
 */
public class TimeMessage extends BaseMessage<Long> {

    public TimeMessage(long time) {
        this.content = time;
    }

    @Override
    public int getItemType() {
        return IMMessageType.TIME.getTypeInt();
    }

    @Override
    protected String onGetMethod() {
        return null;
    }

    @Override
    protected byte[] onRequestDataAppend() {
        return new byte[0];
    }

    public String getTimeDesc() {
        // 某些时间戳不全是毫秒
        content = TimeUtil.toMilliseconds(content);

        long now = System.currentTimeMillis();
        int timeDay = TimeUtil.getSubDay(content, now);

        // The ranges are tested in order, so a day count that falls in two ranges takes the
        // earlier branch; a gap of 3 days gives the weekday plus "HH:mm".
        if (NumberUtils.inRange(timeDay, 0.0, 1.0)) {
            return TimeUtil.longToTimeStr(content, "HH:mm");
        }
        // 七天内
        if (NumberUtils.inRange(timeDay, 1.0, 7.0)) {
            // 昨日
            if (timeDay == 1) {
                // A gap of exactly one day uses the yesterday string with the clock time inserted.
                return StringUtil.getString(StringRes2.im_time_yesterday, TimeUtil.longToTimeStr(content, "HH:mm"));
            }
            // 一周内
            return StringUtil.getString(StringRes2.im_time_week, TimeUtil.getWeekDate(content), TimeUtil.longToTimeStr(content, "HH:mm"));
        }
        // 一年内
        if (NumberUtils.inRange(timeDay, 7.0, 365.0)) {
            // The pattern inserts the month and day characters between the fields, e.g. 30 days
            // ago yields month, day and "HH:mm".
            return TimeUtil.longToTimeStr(content, "MM\u6708dd\u65e5 HH:mm");
        }
        // 超过一年
        return TimeUtil.longToTimeStr(content, "yyyy-MM-dd HH:mm");
    }
}
