package com.netease.gameforums.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.netease.gameforums.common.model.friendcircle.CircleTalentInfo;
import com.netease.gameforums.common.model.game.resource.ImageResource;
import com.netease.gameforums.common.model.game.resource.TalentResource;
import com.netease.gameforums.common.model.im.TeamInviteMessage;
import com.netease.gameforums.common.widget.popup.PopupPhoto;
import com.netease.gameforums.common.widget.popup.PopupQuickReply;
import com.netease.gameforums.common.widget.popup.PopupReport;
import com.netease.gameforums.common.widget.popup.PopupTalentDetail;
import com.netease.gameforums.common.widget.popup.PopupTextAction;
import com.netease.jzpajzs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.time.Duration;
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

    @Test
    public void quickReplyPopupSendsThePickedReplyForTheInviteAndCloses() {
        List<String> replies = new ArrayList<>();
        PopupQuickReply popup = new PopupQuickReply(activity)
                .setReplyListener((message, content, reject) -> replies.add(message.url + ":" + content + ":" + reject));
        popup.showWithMessage(null);
        idle();
        assertFalse("no invite: nothing to answer", popup.isShowing());

        TeamInviteMessage invite = new TeamInviteMessage();
        invite.url = "invite-1";
        popup.showWithMessage(invite);
        idle();
        ((RadioButton) popup.findViewById(R.id.btn_quick_reply_1)).setChecked(true);
        popup.findViewById(R.id.check_reject).performClick();
        popup.findViewById(R.id.btn_send).performClick();
        idle();
        assertEquals(Arrays.asList("invite-1:On my way!:true"), replies);
        assertFalse(popup.isShowing());
    }

    @Test
    public void talentPopupShowsTheMainTalentAndClosesFromItsButton() {
        TalentResource heal = new TalentResource();
        heal.name = "Heal";
        heal.index = 1;
        TalentResource flash = new TalentResource();
        flash.name = "Flash";
        flash.index = 2;
        flash.setImageResource(new ImageResource());
        CircleTalentInfo talent = new CircleTalentInfo();
        talent.title = "Jungle page";
        talent.talents = Arrays.asList(heal, flash);
        PopupTalentDetail popup = new PopupTalentDetail(activity);
        popup.bindTalent(talent);
        popup.showPopupWindow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Jungle page", ((TextView) popup.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Flash", ((TextView) popup.findViewById(R.id.tv_desc)).getText().toString());

        popup.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(popup.isShowing());
    }
}
