package com.netease.gameforums.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.contrarywind.view.WheelView;
import com.netease.gameforums.common.widget.picker.AddressPicker;
import com.netease.gameforums.common.widget.picker.TimePickerFactory;
import com.netease.gameforums.modules.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lib.ui.pickerview.view.TimePickerView;

/** The pickers of the profile screen: its address (from the app's province list) and its birthday. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickersTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        AppStart.start();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void wheels(View view, List<WheelView> found) {
        if (view instanceof WheelView) {
            found.add((WheelView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            wheels(((ViewGroup) view).getChildAt(i), found);
        }
    }

    @Test
    public void theAddressPickerLinksCityAndAreaToTheProvinceAndHandsOnTheChoice() {
        List<String> picked = new ArrayList<>();
        AddressPicker.create(activity).setCallback(picked::add).show();
        idle();
        View content = activity.findViewById(android.R.id.content);
        List<WheelView> wheels = new ArrayList<>();
        wheels(content, wheels);
        assertEquals(3, wheels.size());

        wheels.get(0).setCurrentItem(1);
        wheels.get(0).onItemSelected();
        idle();
        wheels.get(1).setCurrentItem(1);
        wheels.get(1).onItemSelected();
        idle();
        wheels.get(2).setCurrentItem(1);
        content.findViewWithTag("submit").performClick();
        assertEquals(Arrays.asList("Guangdong-Shenzhen-Nanshan"), picked);
        assertEquals("the picker closes", null, content.findViewWithTag("submit"));
    }

    @Test
    public void theBirthdayPickerStartsAtTheGivenDayAndHandsItOn() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        List<String> picked = new ArrayList<>();
        TimePickerView picker = TimePickerFactory.createTimePicker(activity, day.parse("2000-05-17").getTime(),
                (Date date, View v) -> picked.add(day.format(date)));
        picker.show();
        idle();
        activity.findViewById(android.R.id.content).findViewWithTag("submit").performClick();
        assertEquals(Arrays.asList("2000-05-17"), picked);
        assertFalse(picker.isShowing());
    }
}
