package com.netease.gameforums.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.netease.gameforums.common.widget.popup.PopupPhoto;
import com.netease.gameforums.common.widget.popup.PopupReport;
import com.netease.gameforums.common.widget.popup.PopupTextAction;
import com.netease.jzpajzs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupsTest {
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reportPopupSendsTheChosenReasonsInTheirFixedOrder() {
        List<List<String>> reports = new ArrayList<>();
        PopupReport popup = new PopupReport(activity).setReportListener(reports::add);
        popup.showPopupWindow();
        idle();

        popup.findViewById(R.id.btn_ok).performClick();
        assertTrue("nothing chosen: the popup stays open", popup.isShowing());
        assertTrue(reports.isEmpty());

        popup.findViewById(R.id.tv_report_fraud).performClick();
        popup.findViewById(R.id.tv_report_ad).performClick();
        popup.findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals(Arrays.asList(Arrays.asList("advertisement", "cheat")), reports);
    }

    @Test
    public void photoPopupHandsTheChoiceOnAndCloses() {
        List<String> choices = new ArrayList<>();
        PopupPhoto popup = new PopupPhoto(activity).setPhotoSelectListener(new PopupPhoto.PhotoSelectListener() {
            @Override
            public void onShootSelected() {
                choices.add("shoot");
            }

            @Override
            public void onAlbumSelected() {
                choices.add("album");
            }
        });
        popup.show();
        idle();
        assertTrue(popup.isShowing());

        popup.findViewById(R.id.album).performClick();
        idle();
        assertEquals(Arrays.asList("album"), choices);
        assertFalse(popup.isShowing());
    }

    @Test
    public void textActionPopupReportsThePickedItem() {
        List<String> picked = new ArrayList<>();
        PopupTextAction popup = new PopupTextAction(activity);
        popup.addItems(new String[]{"Male", "Female"});
        popup.setSelectedIndex(1);
        popup.setOnItemSelectListener((item, position) -> picked.add(position + ":" + item));
        popup.show();
        idle();

        popup.getContentView().findViewWithTag("submit").performClick();
        idle();
        assertEquals(Arrays.asList("1:Female"), picked);
        assertFalse(popup.isShowing());
    }
}
