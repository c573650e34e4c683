package com.netease.gameforums.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.netease.gameforums.common.model.VersionInfo;
import com.netease.gameforums.common.widget.dialog.BackInterceptDialog;
import com.netease.gameforums.common.widget.dialog.BaseDialog;
import com.netease.gameforums.common.widget.dialog.CommonAlertDialog;
import com.netease.gameforums.common.widget.dialog.DismissCondition;
import com.netease.gameforums.common.widget.dialog.LoadingDialog;
import com.netease.gameforums.common.widget.dialog.UpdateDialog;
import com.netease.jzpajzs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogsTest {
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void alertDialogKeepsOpenOnAnInterceptedConfirmAndClosesOnCancel() {
        CommonAlertDialog dialog = CommonAlertDialog.create(activity, "Title", "Message",
                BaseDialog.DialogMode.DIALOG_MODE_DEFAULT, new BackInterceptDialog() {
                    @Override
                    public boolean shouldDismissOnPositive() {
                        return false;
                    }
                });
        dialog.show();
        assertEquals("Message", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());

        dialog.findViewById(R.id.dialog_button_positive).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_button_negative).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadingDialogShowsItsMessageAndAction() {
        LoadingDialog dialog = LoadingDialog.create(activity, "Saving");
        dialog.show();
        assertEquals("Saving", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());

        boolean[] clicked = {false};
        dialog.setAction("Retry", v -> clicked[0] = true);
        TextView action = dialog.findViewById(R.id.tv_action);
        assertEquals(View.VISIBLE, action.getVisibility());
        action.performClick();
        assertTrue(clicked[0]);
    }

    @Test
    public void updateDialogShowsTheNotesAndTheDownloadProgressAndAsksBeforeItCloses() {
        VersionInfo info = new VersionInfo();
        info.content = "2.0: new friend circle";
        UpdateDialog dialog = new UpdateDialog(activity, info);
        int[] downloads = {0};
        dialog.setDismissCondition(new DismissCondition() {
            @Override
            public boolean shouldDismissOnNegative() {
                return true;
            }

            @Override
            public boolean shouldDismissOnPositive() {
                downloads[0]++;
                return false;
            }
        });
        dialog.show();
        assertEquals("2.0: new friend circle", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());

        dialog.findViewById(R.id.dialog_button_positive).performClick();
        assertEquals(1, downloads[0]);
        assertTrue("the download runs in the dialog", dialog.isShowing());
        dialog.setButtonsVisibility(View.GONE);
        dialog.setProgress(42.57f);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_progress).getVisibility());
        assertEquals("42.57%", ((TextView) dialog.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals(42, ((ProgressBar) dialog.findViewById(R.id.progress)).getProgress());

        dialog.resetProgress();
        assertEquals(View.GONE, dialog.findViewById(R.id.layout_progress).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_button_positive).getVisibility());
        dialog.findViewById(R.id.dialog_button_negative).performClick();
        assertFalse(dialog.isShowing());
    }
}
