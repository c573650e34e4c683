package com.netease.gameforums.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.gameforums.common.helper.RoleLimitCheckHelper;
import com.netease.gameforums.common.widget.comment.CommentBox;
import com.netease.gameforums.emoji.widget.EmojiKeyboardView;
import com.netease.gameforums.emoji.widget.EmojiTextView;
import com.netease.gameforums.modules.AppStart;
import com.netease.jzpajzs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.AppContext;
import app.span.AnimatedImageSpan;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommentBoxTest {

    @Test
    public void anEmojiPickedOnTheEmojiKeyboardGoesIntoTheCommentThatIsSent() throws Exception {
        AppStart.start();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CommentBox box = new CommentBox(activity);
        activity.setContentView(box);
        box.updateRoleLimit(RoleLimitCheckHelper.Type.COMMENT);
        List<String> sent = new ArrayList<>();
        box.setCommentListener(text -> sent.add(text.toString()));
        EditText input = box.findViewById(R.id.ed_input);
        input.setText("gg ");
        input.setSelection(3);

        EmojiKeyboardView keyboard = null;
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof EmojiKeyboardView) {
                keyboard = (EmojiKeyboardView) box.getChildAt(i);
            }
        }
        assertEquals(View.GONE, keyboard.getVisibility());
        box.findViewById(R.id.iv_emoji).performClick();
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = (RecyclerView) keyboard.getChildAt(0);
        grid.getChildAt(1).performClick();
        assertEquals("gg #1", input.getText().toString());
        box.findViewById(R.id.tv_send).performClick();
        assertEquals("gg #1", sent.get(0));
    }

    @Test
    public void aCommentTypedBeforeLeavingTheScreenIsStillThereOnReturn() throws Exception {
        AppStart.start();
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        CommentBox box = new CommentBox(screen.get());
        screen.get().setContentView(box);
        box.updateRoleLimit(RoleLimitCheckHelper.Type.COMMENT);
        EditText input = box.findViewById(R.id.ed_input);
        input.setText("half a comment");

        screen.pause().stop().restart().start().resume();
        assertEquals("half a comment", input.getText().toString());
    }

    @Test
    public void emojiCodesInAShownCommentBecomeImages() {
        AppContext.init(RuntimeEnvironment.getApplication());
        EmojiTextView view = new EmojiTextView(RuntimeEnvironment.getApplication());
        view.setText("nice #1 and #99");

        Spanned text = (Spanned) view.getText();
        AnimatedImageSpan[] spans = text.getSpans(0, text.length(), AnimatedImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(5, text.getSpanStart(spans[0]));
        assertEquals(7, text.getSpanEnd(spans[0]));
        assertFalse(view.getText().toString().isEmpty());
    }
}
