/*
 * Collects free-text feedback capped at 200 characters, with a live counter. On submit, empty text
 * gets a toast and the screen stays open; otherwise a success toast appears and the screen closes.
 * The submit click reaches this class only through the binding's debounced listener.
 */
package com.netease.gameforums.modules.other.ui;

import app.shared.core.res.R;
import app.res2.NameGenerator;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.textview.NETextView;

public class MobaFeedBackActivity extends NEBaseAppActivity {

    @BindView(R.id.tv_input_count)
    TextView tvInputCount;
    @BindView(R.id.ed_feedback)
    EditText edFeedback;
    @BindView(R.id.ed_feedback_phone)
    EditText edFeedbackPhone;
    @BindView(R.id.tv_submit)
    NETextView tvSubmit;


    @Override
    protected void initView(View view) {

        // The counter shows 200 before any typing.
        tvInputCount.setText(StringUtil.getString(R.string.input_limit, 200));

        // limitInputLength caps the field at 200 characters and passes a number on each change.
        // That number replaces the counter text, in the same input_limit format.
        ViewUtil.limitInputLength(edFeedback, 200, new SimpleCallback<Integer>() {
            @Override
            public void onCall(Integer integer) {
                tvInputCount.setText(StringUtil.getString(R.string.input_limit, integer));
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_moba_feedback;
    }


    @OnClick(R.id.tv_submit)
    void submit() {

        // Only the main feedback field is checked, and only for zero length, so a single space
        // counts as content.
        if (TextUtils.isEmpty(edFeedback.getText())) {
            UIHelper.toast(NameGenerator.randomName());
        } else {
            UIHelper.toast("反馈成功");
            // finish runs only on the non-empty path, so the user can retry after an empty submit.
            finish();
        }

    }

}
