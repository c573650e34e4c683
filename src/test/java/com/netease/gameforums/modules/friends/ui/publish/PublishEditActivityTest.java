package com.netease.gameforums.modules.friends.ui.publish;

import static com.netease.gameforums.modules.AppStart.clickRow;
import static com.netease.gameforums.modules.AppStart.findText;
import static com.netease.gameforums.modules.friends.FriendsStart.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.netease.gameforums.common.event.LiveDataBus;
import com.netease.gameforums.common.helper.AppFileHelper;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.friendcircle.CircleEquipInfo;
import com.netease.gameforums.common.model.friendcircle.CirclePhotoInfo;
import com.netease.gameforums.common.model.friendcircle.CircleTalentInfo;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.friends.FriendsStart;
import com.netease.gameforums.modules.friends.ui.topic.TopicAppendActivity;
import com.netease.gameforums.router.modules.FriendsFragmentProvider;
import com.netease.gameforums.ui.activity.NeCropActivity;
import com.netease.jzpajzs.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "h1600dp", instrumentedPackages = FriendsStart.SANDBOX)
public class PublishEditActivityTest {
    private final AtomicReference<BaseCircleInfo> published = new AtomicReference<>();
    private final Observer<BaseCircleInfo> publishedObserver = published::set;
    private AppCompatActivity home;
    private Fragment tab;

    @After
    public void signOut() throws Exception {
        LiveDataBus.INSTANCE.getPublishCircleSuccessLiveData().removeObserver(publishedObserver);
        FriendsStart.signOut();
    }

    @Test
    public void aPostWithTextAndAPhotoIsUploadedAndPublished() throws Exception {
        Application app = AppStart.start();
        FriendsStart.signIn();
        PublishEditActivity editor = openEditor();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((EditText) editor.findViewById(R.id.ed_input)).setText("First light at the river");

        File photo = new File(AppFileHelper.getImageDir(), "river.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        editor.findViewById(R.id.iv_publish_pic).performClick();
        AppStart.idle();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AppStart.idle();
        NeCropActivity crop = Robolectric.buildActivity(NeCropActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        AppStart.idle();
        crop.findViewById(R.id.tv_confirm).performClick();
        idleUntil(crop::isFinishing);

        editor.findViewById(R.id.title_bar_text_right).performClick();
        idleUntil(editor::isFinishing);
        assertEquals(app.getString(R.string.friends_publish_success), ShadowToast.getTextOfLatestToast());
        CirclePhotoInfo post = (CirclePhotoInfo) published.get();
        assertEquals("First light at the river", post.content);
        assertEquals(1, post.mPhotos.size());
        assertTrue(post.mPhotos.get(0).photoUrl, post.mPhotos.get(0).photoUrl.startsWith("http"));
        // back on the Friends tab, the hot feed shows it
        View hot = hotFeed();
        idleUntil(() -> findText(hot, "First light at the river") != null);
    }

    @Test
    public void anEquipmentSchemeOfTheMostPlayedHeroIsPickedAndPublished() throws Exception {
        FriendsStart.signIn();
        PublishEditActivity editor = openEditor();
        editor.findViewById(R.id.iv_publish_equip).performClick();
        PublishEquipSelectActivity select = Robolectric.buildActivity(PublishEquipSelectActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        AppStart.idle();
        assertEquals("Kite", ((TextView) select.findViewById(R.id.tv_name)).getText().toString());
        clickRow(select.findViewById(R.id.rv_content), "Glass cannon");
        assertTrue(select.isFinishing());
        assertEquals("Kite", ((TextView) editor.findViewById(R.id.tv_hero)).getText().toString());

        editor.findViewById(R.id.title_bar_text_right).performClick();
        idleUntil(editor::isFinishing);
        CircleEquipInfo post = (CircleEquipInfo) published.get();
        assertEquals("Glass cannon", post.schemeName);
        assertEquals("Kite", post.heroName);
        assertEquals(2, post.equipInfoList.size());
    }

    @Test
    public void aMantraSetIsPickedAndPublished() throws Exception {
        FriendsStart.signIn();
        PublishEditActivity editor = openEditor();
        editor.findViewById(R.id.iv_publish_mantra).performClick();
        PublishMantraSelectActivity select = Robolectric.buildActivity(PublishMantraSelectActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        AppStart.idle();
        clickRow(select.findViewById(R.id.rv_content), "Ambush set");
        assertTrue(select.isFinishing());

        editor.findViewById(R.id.title_bar_text_right).performClick();
        idleUntil(editor::isFinishing);
        CircleTalentInfo post = (CircleTalentInfo) published.get();
        assertEquals("Ambush set", post.title);
        assertEquals("Iron Skin", post.getMainResource().name);
    }

    @Test
    public void aTopicFoundBySearchOnTheTopicPickerGoesWithThePost() throws Exception {
        FriendsStart.signIn();
        PublishEditActivity editor = openEditor();
        ((EditText) editor.findViewById(R.id.ed_input)).setText("Ganked twice at the river");

        clickRow(editor.findViewById(R.id.layout_tag), editor.getString(R.string.friends_publish_add_topic));
        Intent open = shadowOf(editor).getNextStartedActivity();
        assertEquals(TopicAppendActivity.class.getName(), open.getComponent().getClassName());
        TopicAppendActivity append = Robolectric.buildActivity(TopicAppendActivity.class, open).setup().get();
        View page = append.getWindow().getDecorView();
        // the server's hot topics first; the search page finds a topic by a part of its name
        idleUntil(() -> findText(page.findViewById(R.id.layout_hot), "Jungle routes") != null);
        page.findViewById(R.id.layout_input).performClick();
        AppStart.idle();
        ((EditText) page.findViewById(R.id.ed_search)).setText("Jungle");
        page.findViewById(R.id.tv_search).performClick();
        idleUntil(() -> findText(page.findViewById(R.id.rv_search_list), "Jungle routes") != null);
        clickRow(page.findViewById(R.id.rv_search_list), "Jungle routes");
        assertTrue(append.isFinishing());
        AppStart.idle();
        assertTrue(findText(editor.findViewById(R.id.layout_tag), "Jungle routes") != null);

        editor.findViewById(R.id.title_bar_text_right).performClick();
        idleUntil(editor::isFinishing);
        assertEquals(Collections.singletonList("Jungle routes"), published.get().topics);
    }

    @Test
    public void aPostIsForwardedFromTheFeedWithAComment() throws Exception {
        FriendsStart.signIn();
        String guid = publishPost("Ward spots that win games");
        View row = feedRow("Ward spots that win games");
        PublishEditActivity editor = forwardEditor(row);
        assertEquals(View.GONE, editor.findViewById(R.id.iv_publish_pic).getVisibility());
        assertTrue(findText(editor.findViewById(R.id.layout_attachment_container), "Ward spots that win games") != null);
        ((EditText) editor.findViewById(R.id.ed_input)).setText("Worth a read");

        editor.findViewById(R.id.title_bar_text_right).performClick();
        idleUntil(editor::isFinishing);
        assertEquals(editor.getString(R.string.friends_publish_success), ShadowToast.getTextOfLatestToast());
        BaseCircleInfo forward = published.get();
        assertEquals("Worth a read", forward.content);
        assertEquals(guid, forward.transmitInfos.get(0).circleGuid);
        // the feed counts the forward
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_share_count)).getText().toString());
    }

    @Test
    public void aPostIsForwardedWithoutAComment() throws Exception {
        FriendsStart.signIn();
        String guid = publishPost("Lane swap timings");
        PublishEditActivity editor = forwardEditor(feedRow("Lane swap timings"));
        editor.findViewById(R.id.title_bar_text_right).performClick();
        idleUntil(editor::isFinishing);
        assertEquals(guid, published.get().transmitInfos.get(0).circleGuid);
    }

    /** Publishes a post with this text, as another screen of the app would; returns its guid. */
    private static String publishPost(String content) throws Exception {
        CirclePhotoInfo original = new CirclePhotoInfo();
        original.content = content;
        return FriendsStart.publish(original);
    }

    /** The row of the Friends feed (the holder of its share bar) that shows the post's text. */
    private View feedRow(String content) throws Exception {
        showFriendsTab();
        idleUntil(() -> findText(tab.getView(), content) != null);
        View row = findText(tab.getView(), content);
        while (row.findViewById(R.id.layout_share) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The editor that the row's share button opens. */
    private PublishEditActivity forwardEditor(View row) throws Exception {
        row.findViewById(R.id.layout_share).performClick();
        AppStart.idle();
        PublishEditActivity editor = Robolectric.buildActivity(PublishEditActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        AppStart.idle();
        return editor;
    }

    /** The Friends tab of the signed-in player, its hot feed loaded, and what its editors publish. */
    private void showFriendsTab() throws Exception {
        LiveDataBus.INSTANCE.getPublishCircleSuccessLiveData().observeForever(publishedObserver);
        tab = ModuleManager.INSTANCE.getService(FriendsFragmentProvider.class).getFragmentClass().newInstance();
        home = AppStart.show(tab);
        // The player posts once the feed has loaded. The first load's answer can come up to the IM
        // buffer's 500 ms of real time later, after show's frames; a publish that lands before the
        // list has slid back from that load (idleUntil draws no frames) has its reload dropped.
        idleUntil(() -> hotFeed().findViewById(R.id.layout_share) != null);
    }

    /** The hot feed page of the Friends tab. */
    private View hotFeed() {
        ViewPager pages = tab.getView().findViewById(R.id.vp_content);
        return ((FragmentPagerAdapter) pages.getAdapter()).getItem(0).getView();
    }

    /** Opens the editor from the Friends tab's publish button. */
    private PublishEditActivity openEditor() throws Exception {
        if (home == null) {
            showFriendsTab();
        }
        tab.getView().findViewById(R.id.btn_post).performClick();
        PublishEditActivity editor = Robolectric.buildActivity(PublishEditActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        AppStart.idle();
        return editor;
    }
}
