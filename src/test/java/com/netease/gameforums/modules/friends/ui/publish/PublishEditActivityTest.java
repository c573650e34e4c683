package com.netease.gameforums.modules.friends.ui.publish;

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
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.netease.gameforums.common.event.LiveDataBus;
import com.netease.gameforums.common.helper.AppFileHelper;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.friendcircle.CirclePhotoInfo;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.friends.FriendsStart;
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
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "h1600dp", instrumentedPackages = FriendsStart.SANDBOX)
public class PublishEditActivityTest {

    @After
    public void signOut() throws Exception {
        FriendsStart.signOut();
    }

    @Test
    public void aPostWithTextAndAPhotoIsUploadedAndPublished() throws Exception {
        Application app = AppStart.start();
        FriendsStart.signIn();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AtomicReference<BaseCircleInfo> published = new AtomicReference<>();
        LiveDataBus.INSTANCE.getPublishCircleSuccessLiveData().observeForever(published::set);

        Fragment tab = ModuleManager.INSTANCE.getService(FriendsFragmentProvider.class).getFragmentClass().newInstance();
        AppCompatActivity home = AppStart.show(tab);
        tab.getView().findViewById(R.id.btn_post).performClick();
        PublishEditActivity editor = Robolectric.buildActivity(PublishEditActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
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
    }
}
