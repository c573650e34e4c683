package com.netease.gameforums.common.widget.picker;

import lib.ui.pickerview.listener.OnTimeSelectListener;
import lib.ui.pickerview.view.TimePickerView;
import lib.ui.pickerview.builder.TimePickerBuilder;

import lib.core.common.R;

import android.content.Context;

import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.UIHelper;

import java.util.Calendar;

/**
 * Builds a styled date picker whose range spans about 75 years back to the end of the current
 * year, preset to a given timestamp or to now. Its styling matches AddressPicker's.
 */
public class TimePickerFactory {

    public static TimePickerView createTimePicker(Context context, long timestamp, OnTimeSelectListener listener) {
        Calendar calendar = Calendar.getInstance();
        //获取当前年份
        int year = calendar.get(Calendar.YEAR);
        //获取75年前的日期
        Calendar startDate = Calendar.getInstance();
        // Month 0 with day 0 makes the lenient Calendar roll back to the last day of the previous
        // year. For a current year Y, this start is the last day of Y-76.
        startDate.set(year - 75, 0, 0);
        //获取明年的日期
        Calendar endDate = Calendar.getInstance();
        // By the same roll-back, the end is the last day of the current year Y. Both bounds keep
        // the current time of day.
        endDate.set(year + 1, 0, 0);

        TimePickerBuilder builder = new TimePickerBuilder(context, listener);
        // Only the first three of the six wheel flags are enabled.
        builder.setType(new boolean[]{true, true, true, false, false, false})
        .setCancelText(StringUtil.getString(R.string.cancel))
                .setSubmitText(StringUtil.getString(R.string.common_ok))
                .setTitleColor(UIHelper.getColor(R.color.text_black2))
                .setTextColorOut(UIHelper.getColor(R.color.text_black2))
                .setCancelTextSize(12)
                .setCancelable(false)
                .setDividerColor(UIHelper.getColor(R.color.color_EEEEEE))
                .setLineSpacing(1.8f)
                .setContentTextColor(UIHelper.getColor(R.color.text_black2))
                .setSubmitTextSize(14)
                .setRangeDate(startDate, endDate);

        TimePickerView picker = builder.build();
        // A timestamp of 0 leaves the calendar at the current time, so the picker opens on now.
        if (timestamp != 0) {
            calendar.setTimeInMillis(timestamp);
        }
        picker.setDate(calendar);
        return picker;
    }
}
