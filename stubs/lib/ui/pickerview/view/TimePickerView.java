// Stand-in for Android-PickerView (imported here as lib.ui.pickerview), which no registry serves.
package lib.ui.pickerview.view;

import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lib.ui.pickerview.config.PickerParams;

/**
 * Wheels for the date and time fields the params' type turns on (year, month, day, hour, minute,
 * second), with years limited to the range dates.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final WheelView[] wheels = new WheelView[FIELDS.length];
    private final int startYear;
    private final int endYear;

    public TimePickerView(PickerParams params) {
        super(params);
        int now = Calendar.getInstance().get(Calendar.YEAR);
        startYear = params.startDate != null ? params.startDate.get(Calendar.YEAR) : now - 100;
        endYear = params.endDate != null ? params.endDate.get(Calendar.YEAR) : now + 100;
        for (int i = 0; i < FIELDS.length; i++) {
            wheels[i] = addWheel();
            if (!params.timeType[i]) {
                wheels[i].setVisibility(WheelView.GONE);
            }
        }
        wheels[0].setAdapter(adapterOf(range(startYear, endYear)));
        wheels[1].setAdapter(adapterOf(range(1, 12)));
        wheels[3].setAdapter(adapterOf(range(0, 23)));
        wheels[4].setAdapter(adapterOf(range(0, 59)));
        wheels[5].setAdapter(adapterOf(range(0, 59)));
        wheels[0].setOnItemSelectedListener(index -> fillDays());
        wheels[1].setOnItemSelectedListener(index -> fillDays());
        setDate(Calendar.getInstance());
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }

    private void fillDays() {
        int day = wheels[2].getCurrentItem();
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(startYear + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), 1);
        wheels[2].setAdapter(adapterOf(range(1, month.getActualMaximum(Calendar.DAY_OF_MONTH))));
        wheels[2].setCurrentItem(day);
    }

    public void setDate(Calendar date) {
        wheels[0].setCurrentItem(date.get(Calendar.YEAR) - startYear);
        wheels[1].setCurrentItem(date.get(Calendar.MONTH));
        fillDays();
        wheels[2].setCurrentItem(date.get(Calendar.DAY_OF_MONTH) - 1);
        wheels[3].setCurrentItem(date.get(Calendar.HOUR_OF_DAY));
        wheels[4].setCurrentItem(date.get(Calendar.MINUTE));
        wheels[5].setCurrentItem(date.get(Calendar.SECOND));
    }

    /**
     * The chosen date; hidden fields count as 0 (hours, minutes, seconds) or their first value.
     */
    public Calendar getDate() {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(startYear + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), wheels[2].getCurrentItem() + 1);
        for (int i = 3; i < FIELDS.length; i++) {
            if (params.timeType[i]) {
                date.set(FIELDS[i], wheels[i].getCurrentItem());
            }
        }
        return date;
    }

    @Override
    public void submit() {
        if (params.timeSelectListener != null) {
            params.timeSelectListener.onTimeSelect(getDate().getTime(), rootView);
        }
        dismiss();
    }
}
