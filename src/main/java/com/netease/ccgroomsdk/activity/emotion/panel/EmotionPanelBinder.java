/*
 * Wires an emotion panel with system and game tabs, a ViewPager of emotion pages and an EditText
 * that receives chosen emoji. Tab clicks and page swipes both keep exactly one tab marked selected
 * and ask the relevant pages to jump to their first or last sub-page. The EmotionTypePagerAdapter
 * built at the end routes emoji picks into the text at the cursor and delete presses into a delete
 * key event. The tab handlers and page listener cast getAdapter(), so they depend on setAdapter
 * having run.
 */
package com.netease.ccgroomsdk.activity.emotion.panel;

import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.emotion.adapter.EmotionTypePagerAdapter;
import com.netease.ccgroomsdk.activity.emotion.listener.OnDeleteListener;
import com.netease.ccgroomsdk.activity.emotion.listener.OnEmojiSelectListener;

public class EmotionPanelBinder {

    public static void bind(FragmentManager fragmentManager, View panel, final EditText editText) {
        final TextView sysTab = panel.findViewById(R.id.ccgroomsdk__tv_emotion_tab_sys);
        final TextView gameTab = panel.findViewById(R.id.ccgroomsdk__tv_emotion_tab_game);
        final ViewPager viewPager = panel.findViewById(R.id.ccgroomsdk__viewpager_emotion_tab);
        // Retains up to two pages on each side of the current one instead of destroying them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // 清除所有tab的选中状态
                sysTab.setSelected(false);
                gameTab.setSelected(false);
                // 显示对应tab的选中状态
                switch (position) {
                    // Landing on page 0 marks the system tab and sends page 1 to its first
                    // sub-page.
                    case 0: {
                        ((EmotionTypePagerAdapter) viewPager.getAdapter()).instantiatePage(viewPager, 1).selectFirstPage();
                        // 更新选中项
                        sysTab.setSelected(true);
                    }
                    break;
                    // Landing on page 1 marks the game tab, sends page 0 to its last sub-page and
                    // page 2 to its first.
                    case 1: {
                        ((EmotionTypePagerAdapter) viewPager.getAdapter()).instantiatePage(viewPager, 0).selectLastPage();
                        ((EmotionTypePagerAdapter) viewPager.getAdapter()).instantiatePage(viewPager, 2).selectFirstPage();
                        // 更新选中项
                        gameTab.setSelected(true);
                    }
                    break;
                }
            }

        });

        // 默认选中第一页
        sysTab.setSelected(true);
        sysTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // These direct updates cover a click on the tab already shown, where
                // setCurrentItem changes no page and onPageSelected does not fire.
                sysTab.setSelected(true);
                gameTab.setSelected(false);
                viewPager.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(0);
                ((EmotionTypePagerAdapter) viewPager.getAdapter()).instantiatePage(viewPager, 0).selectFirstPage();

            }
        });
        gameTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sysTab.setSelected(false);
                gameTab.setSelected(true);
                viewPager.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(1);
                ((EmotionTypePagerAdapter) viewPager.getAdapter()).instantiatePage(viewPager, 1).selectFirstPage();
            }
        });

        EmotionTypePagerAdapter adapter = new EmotionTypePagerAdapter(fragmentManager);
        adapter.setEmotionListener(new OnEmojiSelectListener() {
            @Override
            public void onEmojiSelected(SpannableString spannableString, int emotionType) {
                // With no EditText, both callbacks do nothing.
                if (editText != null) {
                    // Inserts at the selection start, which is the cursor when nothing is
                    // selected; selected text is kept, not replaced.
                    editText.getText().insert(editText.getSelectionStart(), spannableString);
                }
            }
        });
        adapter.setClickListener(new OnDeleteListener() {
            @Override
            public void onDelete() {
                if (editText != null) {
                    // 触发edittext的删除事件
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_DEL));
                }
            }
        });
        // Attached last; until this runs getAdapter() returns null, which the tab handlers and
        // page listener cast and dereference.
        viewPager.setAdapter(adapter);
    }

}
