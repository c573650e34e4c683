package com.netease.gameforums.modules.me.ui.friendcircle;

import static com.netease.gameforums.modules.friends.FriendsStart.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.contrarywind.view.WheelView;
import com.netease.gameforums.common.helper.AppFileHelper;
import com.netease.gameforums.common.im.response.friendcircle.MyAlbumResponse;
import com.netease.gameforums.common.model.friendcircle.AlbumInfo;
import com.netease.gameforums.common.model.friendcircle.PhotoInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.net.ApiClient;
import com.netease.gameforums.common.net.api.AccountApi;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.friends.FriendsStart;
import com.netease.gameforums.lib.im.callback.IMSendResponseListener;
import com.netease.gameforums.modules.me.MeStart;
import com.netease.gameforums.ui.activity.NeCropActivity;
import com.netease.gameforums.common.ui.photobrowser.NEPhotoBrowserActivity;
import com.netease.gameforums.router.modules.FriendCircleService;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.PullRefreshRecyclerView;
import com.netease.jzpajzs.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1600dp", instrumentedPackages = MeStart.SANDBOX)
public class FriendCircleAlbumActivityTest {
    private Fragment tab;

    @After
    public void signOut() throws Exception {
        if (tab != null) {
            tab.getParentFragmentManager().beginTransaction().remove(tab).commitNowAllowingStateLoss();
        }
        FriendsStart.signOut();
    }

    @Test
    public void aPhotoIsAddedToTheAlbumItsVisibilityChangedAndThePhotoDeleted() throws Exception {
        FriendsStart.signIn();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tab = MeStart.meTab();
        AppStart.show(tab);
        ((ViewPager) tab.getView().findViewById(R.id.vp_data)).setCurrentItem(3);
        AppStart.idle();
        tab.getView().findViewById(R.id.tv_album).performClick();
        Intent open = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(FriendCircleAlbumActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<FriendCircleAlbumActivity> albumScreen = Robolectric.buildActivity(FriendCircleAlbumActivity.class, open).setup();
        FriendCircleAlbumActivity album = albumScreen.get();
        RecyclerView grid = ((PullRefreshRecyclerView) album.findViewById(R.id.rv_content)).getRecyclerView();
        // the header, then (once the album has loaded) the tile that adds a photo
        idleUntil(() -> grid.findViewHolderForAdapterPosition(1) instanceof FriendCircleAlbumActivity.InnerViewHolder);
        int tiles = grid.getAdapter().getItemCount();
        int stored = stored().size();

        File photo = new File(AppFileHelper.getImageDir(), "album.png");
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppStart.idle();
        popup().findViewById(R.id.album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(album).getNextStartedActivityForResult();
        shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AppStart.idle();
        // the picked photo goes through the crop screen, then up to the file server and into the album
        ActivityController<NeCropActivity> cropScreen = Robolectric.buildActivity(NeCropActivity.class, shadowOf(album).getNextStartedActivity()).setup();
        AppStart.idle();
        cropScreen.get().findViewById(R.id.tv_confirm).performClick();
        idleUntil(cropScreen.get()::isFinishing);
        cropScreen.pause().stop().destroy();
        idleUntil(() -> grid.getAdapter().getItemCount() == tiles + 1);
        assertEquals(stored + 1, stored().size());

        // visible to friends only, as the stand-in now holds it
        album.findViewById(R.id.tv_visible).performClick();
        AppStart.idle();
        View visibility = popup();
        wheel(visibility).setCurrentItem(1); // the wheel turned to the second choice
        visibility.findViewWithTag("submit").performClick();
        assertEquals("Friends only", ((TextView) album.findViewById(R.id.tv_visible)).getText().toString());
        idleUntil(() -> permission() == 1);

        album.findViewById(R.id.title_bar_text_right).performClick();
        Intent edit = shadowOf(album).getNextStartedActivity();
        assertEquals(FriendCircleAlbumEditActivity.class.getName(), edit.getComponent().getClassName());
        ActivityController<FriendCircleAlbumEditActivity> editScreen = Robolectric.buildActivity(FriendCircleAlbumEditActivity.class, edit).setup();
        FriendCircleAlbumEditActivity editor = editScreen.get();
        AppStart.idle();
        RecyclerView photos = editor.findViewById(R.id.rv_content);
        photos.getChildAt(0).findViewById(R.id.iv_select).performClick(); // the new photo, newest first
        assertEquals(editor.getString(R.string.me_friend_album_edit_title_select, 1), editor.getTitle().toString());
        // a click's debounce ends on the main looper's next turn
        AppStart.idle();
        editor.findViewById(R.id.tv_delete).performClick();
        idleUntil(() -> grid.getAdapter().getItemCount() == tiles);
        assertEquals(stored, stored().size());
        editScreen.pause().stop().destroy();

        // visible to everyone again
        album.findViewById(R.id.tv_visible).performClick();
        AppStart.idle();
        visibility = popup();
        wheel(visibility).setCurrentItem(0);
        visibility.findViewWithTag("submit").performClick();
        idleUntil(() -> permission() == 0);
        albumScreen.pause().stop().destroy();
    }

    @Test
    public void aPhotoOpenedFromTheEditorLeavesNoLoadingBehind() throws Exception {
        FriendsStart.signIn();
        PhotoInfo photo = new PhotoInfo();
        photo.photoUrl = "http://127.0.0.1/album.png";
        photo.photoGuid = "album";
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), FriendCircleAlbumEditActivity.class);
        new FriendCircleAlbumEditActivity.Data(new ArrayList<>(Collections.singletonList(photo))).writeToIntent(edit);
        ActivityController<FriendCircleAlbumEditActivity> editScreen = Robolectric.buildActivity(FriendCircleAlbumEditActivity.class, edit).setup();
        FriendCircleAlbumEditActivity editor = editScreen.get();
        AppStart.idle();
        RecyclerView photos = editor.findViewById(R.id.rv_content);
        photos.getChildAt(0).performClick();
        AppStart.idle();
        assertEquals(NEPhotoBrowserActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // back from the photo, the editor is not covered by a loading dialog
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        editScreen.pause().stop().destroy();
    }

    private static View popup() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The role's album as the chat gate holds it, through the app's own request. */
    private static List<AlbumInfo> stored() throws Exception {
        AtomicReference<List<AlbumInfo>> album = new AtomicReference<>();
        ModuleManager.INSTANCE.getService(FriendCircleService.class).getMyAlbum(0, 50, new IMSendResponseListener<MyAlbumResponse>() {
            @Override
            public void onResponse(@NonNull MyAlbumResponse data) {
                album.set(data.response == null ? new ArrayList<>() : data.response);
            }

            @Override
            public IMMessageType onBindReceiveMessageType() {
                return IMMessageType.CIRCLE_ALBUM;
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        idleUntil(() -> album.get() != null);
        return album.get();
    }

    private static int permission() {
        return ApiClient.createService(AccountApi.class).fetchWeiboAuth("5e8f0a1b2c3d4e5f60718201").blockingFirst()
                .getData().getAlbumPermission();
    }

    private static WheelView wheel(View view) {
        if (view instanceof WheelView) {
            return (WheelView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WheelView found = wheel(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
