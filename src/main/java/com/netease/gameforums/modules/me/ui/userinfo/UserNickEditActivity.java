/*
 * Lets the user edit a nickname that starts as a generated name, and publishes the trimmed text on
 * LiveDataBus when the title's right action is tapped. The right action's text is dimmed whenever
 * the trimmed text is empty, and tapping it then does nothing.
 */
package com.netease.gameforums.modules.me.ui.userinfo;

import app.res2.NameGenerator;
import app.forum.core.res.ids.ColorIds;
import app.forum.core.res.ids.LayoutIds;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.gameforums.baselib.utils.TextWatcherAdapter;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.event.LiveDataBus;

public class UserNickEditActivity extends NEBaseAppActivity {

    @BindView(R2.id.ed_nick)
    EditText edNick;
    @BindView(R2.id.iv_clear)
    ImageView ivClear;

    /**
     * Checks the trimmed text, so "   " counts as empty and gets the dimmed color.
     */
    private void refreshSubmitColor() {
        if (TextUtils.isEmpty(edNick.getText().toString().trim())) {
            titleBar.setRightTextColor(UIHelper.getColor(ColorIds.white_30));
        } else {
            titleBar.setRightTextColor(UIHelper.getColor( ColorIds.white));
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_user_edit_nick;
    }

    @Override
    protected void initView(View rootView) {
        // The watcher is added before setText, so setting the generated name also runs
        // refreshSubmitColor and sets the starting color.
        edNick.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                refreshSubmitColor();
            }
        });
        edNick.setText(NameGenerator.randomName());
        // Places the cursor after the last character of the generated name.
        edNick.setSelection(edNick.getText().length());
    }

    @OnClick({R2.id.iv_clear})
    void clear() {
        // Clearing the text fires the watcher, which dims the right action.
        edNick.setText(null);
    }

    @Override
    public void onTitleRightClick(View v) {
        if (TextUtils.isEmpty(edNick.getText().toString().trim())) {
            return;
        }
        // Sends the trimmed value, so " abc " is published as "abc".
        LiveDataBus.INSTANCE.getNickLiveData().setValue(edNick.getText().toString().trim());
        finish();
    }
}
