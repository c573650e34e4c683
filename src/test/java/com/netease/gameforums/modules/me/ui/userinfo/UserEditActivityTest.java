package com.netease.gameforums.modules.me.ui.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.netease.gameforums.common.helper.AppFileHelper;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.friends.FriendsStart;
import com.netease.gameforums.modules.me.MeStart;
import com.netease.gameforums.ui.activity.NeCropActivity;
import com.netease.gameforums.ui.widget.layout.NEFrameLayout;
import com.netease.jzpajzs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = MeStart.SANDBOX)
public class UserEditActivityTest {

    @Test
    public void theProfileEditorTakesARandomNicknameAndAGenderAndTheTabShowsThem() throws Exception {
        Fragment tab = MeStart.signIn("100001");
        View root = tab.getView();
        root.findViewById(R.id.tv_edit_user_info).performClick();
        Intent open = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(UserEditActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<UserEditActivity> editScreen = Robolectric.buildActivity(UserEditActivity.class, open).setup();
        UserEditActivity edit = editScreen.get();
        assertEquals("Lantern", text(edit.findViewById(R.id.tv_nick)));

        edit.findViewById(R.id.layout_edit_nickname).performClick();
        Intent nick = shadowOf(edit).getNextStartedActivity();
        assertEquals(UserNickEditActivity.class.getName(), nick.getComponent().getClassName());
        ActivityController<UserNickEditActivity> nickScreen = Robolectric.buildActivity(UserNickEditActivity.class, nick).setup();
        String name = text(nickScreen.get().findViewById(R.id.ed_nick)); // a random name to start from
        assertFalse(name.trim().isEmpty());
        ((EditText) nickScreen.get().findViewById(R.id.ed_nick)).setText("  ");
        nickScreen.get().findViewById(R.id.title_bar_text_right).performClick();
        assertFalse(nickScreen.get().isFinishing()); // a blank name is not taken
        ((EditText) nickScreen.get().findViewById(R.id.ed_nick)).setText(" Lamplight ");
        nickScreen.get().findViewById(R.id.title_bar_text_right).performClick();
        AppStart.idle();
        assertEquals("Lamplight", text(edit.findViewById(R.id.tv_nick)));
        assertEquals("Lamplight", text(root.findViewById(R.id.tv_user_name)));
        assertEquals("Lamplight", RoleManager.INSTANCE.getCurRole().getNickName());

        edit.findViewById(R.id.layout_edit_gender).performClick();
        AppStart.idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        wheel(popup).setCurrentItem(2); // the wheel turned to the third gender
        popup.findViewWithTag("submit").performClick();
        AppStart.idle();
        assertEquals("Female", text(edit.findViewById(R.id.tv_gender)));
        assertEquals(2, RoleManager.INSTANCE.getCurRole().getGender());
        MeStart.close(tab, nickScreen, editScreen);
    }

    @Test
    public void aPickedPhotoBecomesTheAvatarAndACoverHeroTileIsChosen() throws Exception {
        Fragment tab = MeStart.signIn("100001");
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<UserEditActivity> editScreen = openEditor(tab);
        UserEditActivity edit = editScreen.get();

        edit.findViewById(R.id.layout_edit_avatar).performClick();
        ActivityController<UserAvatarEditActivity> avatarScreen = Robolectric.buildActivity(UserAvatarEditActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup();
        UserAvatarEditActivity avatars = avatarScreen.get();
        RecyclerView grid = avatars.findViewById(R.id.rv_content);
        AppStart.idle();
        File photo = new File(AppFileHelper.getImageDir(), "avatar.png");
        Bitmap bitmap = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        grid.findViewHolderForAdapterPosition(1).itemView.performClick(); // the tile after the header picks a photo
        AppStart.idle();
        shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(avatars).getNextStartedActivityForResult();
        shadowOf(avatars).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AppStart.idle();
        ActivityController<NeCropActivity> cropScreen = Robolectric.buildActivity(NeCropActivity.class,
                shadowOf(avatars).getNextStartedActivity()).setup();
        AppStart.idle();
        cropScreen.get().findViewById(R.id.tv_confirm).performClick();
        FriendsStart.idleUntil(cropScreen.get()::isFinishing);
        // the cropped photo stands first after the picking tile; chosen, it is the avatar on leaving
        grid.scrollToPosition(2);
        AppStart.idle();
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        avatars.findViewById(R.id.title_bar_icon_left).performClick();
        AppStart.idle();
        String avatar = RoleManager.INSTANCE.getCurRole().getAvatar();
        assertTrue(avatar, new File(avatar).length() > 0);

        edit.findViewById(R.id.layout_edit_hero).performClick();
        ActivityController<UserHeroEditActivity> heroScreen = Robolectric.buildActivity(UserHeroEditActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup();
        RecyclerView heroes = heroScreen.get().findViewById(R.id.rv_content);
        AppStart.idle();
        heroes.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppStart.idle();
        heroes.findViewHolderForAdapterPosition(2).itemView.performClick();
        AppStart.idle();
        // one tile at a time is marked
        assertEquals(0, stroke(heroes, 1));
        assertTrue(stroke(heroes, 2) > 0);
        heroScreen.get().findViewById(R.id.title_bar_icon_left).performClick();
        assertTrue(heroScreen.get().isFinishing());
        MeStart.close(tab, cropScreen, avatarScreen, heroScreen, editScreen);
    }

    @Test
    public void theBirthdayAndAddressPickersFillTheirRows() throws Exception {
        Fragment tab = MeStart.signIn("100001");
        ActivityController<UserEditActivity> editScreen = openEditor(tab);
        UserEditActivity edit = editScreen.get();
        View content = edit.findViewById(android.R.id.content);

        edit.findViewById(R.id.layout_edit_birthday).performClick();
        AppStart.idle();
        List<WheelView> wheels = new ArrayList<>();
        wheels(content, wheels);
        WheelView year = wheels.get(0);
        year.setCurrentItem(0); // the earliest year the picker offers
        year.onItemSelected();
        AppStart.idle();
        String picked = String.valueOf(year.getAdapter().getItem(0));
        content.findViewWithTag("submit").performClick();
        AppStart.idle();
        assertTrue(text(edit.findViewById(R.id.tv_birthday)), text(edit.findViewById(R.id.tv_birthday)).matches(picked + "-\\d\\d-\\d\\d"));

        edit.findViewById(R.id.layout_edit_address).performClick();
        AppStart.idle();
        wheels.clear();
        wheels(content, wheels);
        wheels.get(0).setCurrentItem(2);
        wheels.get(0).onItemSelected();
        AppStart.idle();
        content.findViewWithTag("submit").performClick();
        AppStart.idle();
        assertEquals("Zhejiang-Hangzhou-Xihu", text(edit.findViewById(R.id.tv_address)));
        MeStart.close(tab, editScreen);
    }

    private static ActivityController<UserEditActivity> openEditor(Fragment tab) {
        tab.getView().findViewById(R.id.tv_edit_user_info).performClick();
        Intent open = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(UserEditActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(UserEditActivity.class, open).setup();
    }

    private static int stroke(RecyclerView grid, int position) {
        return ((NEFrameLayout) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layout_root)).getStrokeWidth();
    }

    private static void wheels(View view, List<WheelView> found) {
        if (view instanceof WheelView && view.isShown()) {
            found.add((WheelView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            wheels(((ViewGroup) view).getChildAt(i), found);
        }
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

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
