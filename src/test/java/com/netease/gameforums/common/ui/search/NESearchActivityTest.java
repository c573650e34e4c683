package com.netease.gameforums.common.ui.search;

import static com.netease.gameforums.modules.AppStart.clickRow;
import static com.netease.gameforums.modules.AppStart.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.news.ui.MobaHomeNewsFragment;
import com.netease.jzpajzs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NESearchActivityTest {

    @Test
    public void hotWordsAQueryItsResultsAndAnEmptyQuery() throws Exception {
        AppStart.start();
        MobaHomeNewsFragment tab = new MobaHomeNewsFragment();
        AppCompatActivity home = AppStart.show(tab);
        tab.getView().findViewById(R.id.ed_search).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        NESearchActivity activity = Robolectric.buildActivity(NESearchActivity.class, search).setup().get();
        AppStart.idle();
        View hot = activity.findViewById(R.id.layout_hot);
        assertNotNull(findText(hot, "Season 3"));

        EditText query = activity.findViewById(R.id.ed_search);
        query.setText("  ");
        activity.findViewById(R.id.tv_search).performClick();
        assertEquals(activity.getString(R.string.search_input_empty), ShadowToast.getTextOfLatestToast());

        clickRow(hot, "patch notes");
        assertEquals("patch notes", query.getText().toString());
        View results = activity.findViewById(R.id.rv_search_list);
        assertNull(findText(results, "Season 3 begins"));
        clickRow(results, "Patch notes 3.1");
        assertEquals("https://news.example/12", AppStart.webUrl(shadowOf(activity).getNextStartedActivity()));

        NESearchActivity again = Robolectric.buildActivity(NESearchActivity.class, search).setup().get();
        assertNotNull("the query is kept in the history", findText(again.findViewById(R.id.layout_history_container), "patch notes"));
    }
}
