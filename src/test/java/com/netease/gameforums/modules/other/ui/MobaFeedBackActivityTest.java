package com.netease.gameforums.modules.other.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.gameforums.modules.AppStart;
import com.netease.jzpajzs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Nothing in the code opens the feedback screen (the settings' feedback entry is a web page): started directly. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobaFeedBackActivityTest {

    @Test
    public void feedbackCountsWhatIsLeftAndReportsSuccessOnceWritten() throws Exception {
        Application app = AppStart.start();
        ActivityController<MobaFeedBackActivity> controller = Robolectric.buildActivity(MobaFeedBackActivity.class).setup();
        MobaFeedBackActivity feedback = controller.get();
        TextView left = feedback.findViewById(R.id.tv_input_count);
        assertEquals(app.getString(R.string.input_limit, 200), left.getText().toString());

        feedback.findViewById(R.id.tv_submit).performClick();
        AppStart.idle();
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.ed_feedback)).setText("The lobby lags");
        assertEquals(app.getString(R.string.input_limit, 186), left.getText().toString());
        feedback.findViewById(R.id.tv_submit).performClick();
        AppStart.idle(); // the clicks' debounce ends on the main looper
        // the code sends nothing: it reports success and closes
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        controller.pause().stop().destroy();
    }
}
