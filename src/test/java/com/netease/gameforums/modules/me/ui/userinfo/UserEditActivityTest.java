package com.netease.gameforums.modules.me.ui.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.contrarywind.view.WheelView;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.modules.AppStart;
import com.netease.gameforums.modules.me.MeStart;
import com.netease.jzpajzs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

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
