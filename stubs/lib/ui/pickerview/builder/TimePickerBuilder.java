// Stand-in for Android-PickerView (imported here as lib.ui.pickerview), which no registry serves.
package lib.ui.pickerview.builder;

import android.content.Context;

import java.util.Calendar;

import lib.ui.pickerview.config.PickerParams;
import lib.ui.pickerview.listener.OnTimeSelectListener;
import lib.ui.pickerview.view.TimePickerView;

public class TimePickerBuilder extends BasePickerBuilder<TimePickerBuilder> {

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        super(new PickerParams(PickerParams.TYPE_TIME));
        params.context = context;
        params.timeSelectListener = listener;
    }

    /**
     * Which wheels to show: year, month, day, hour, minute, second.
     */
    public TimePickerBuilder setType(boolean[] type) {
        params.timeType = type;
        return this;
    }

    public TimePickerBuilder setRangeDate(Calendar startDate, Calendar endDate) {
        params.startDate = startDate;
        params.endDate = endDate;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(params);
    }
}
