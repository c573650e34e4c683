/*
 * Builds the mail-and-password login page shown as a pager tab, and getTitleText supplies that
 * tab's label. Its setup only builds the agreement checkbox text. That text is a span sequence
 * whose user-agreement and privacy parts are coloured red and each show a toast with their own
 * text when tapped.
 */
package com.netease.gameforums.modules.login.ui.fragments;

import app.common.core.res.values.ids.ColorIds;
import app.common.core.res.values.ids.LayoutIds;
import app.common.core.res.values.ids.StringIds;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;

import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.base.NEBaseAppFragment;
import com.netease.gameforums.ui.utils.SpanUtil;
import com.netease.gameforums.ui.widget.textview.button.NEButton;

public class MailLoginFragment extends NEBaseAppFragment {

    @BindView(2027)
    EditText edMail;
    @BindView(2028)
    EditText edPass;
    @BindView(1977)
    NEButton btnLogin;
    @BindView(2325)
    TextView tvProblem;
    @BindView(1989)
    AppCompatCheckBox checkAgreement;

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_login_mail;
    }

    @Override
    public CharSequence getTitleText() {
        return StringUtil.getString(StringIds.login_fragment_title_mail);
    }

    @Override
    protected void initView(View view) {
        // init checking agreements
        SpanUtil.StyledSpanBuilder spanBuilder = SpanUtil.fromRes(StringIds.login_agreement_all).startRes(StringIds.login_agreement_user);
        spanBuilder.setTextColorRes(ColorIds.common_red);
        spanBuilder.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.toast(StringUtil.getString(StringIds.login_agreement_user));
            }
        });
        // appendRes's return value replaces spanBuilder, so the colour and listener that follow
        // are set on the builder it returns, for the privacy part.
        spanBuilder = spanBuilder.appendRes(StringIds.login_agreement_privacy);
        spanBuilder.setTextColorRes(ColorIds.common_red);
        spanBuilder.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.toast(StringUtil.getString(StringIds.login_agreement_privacy));
            }
        });
        // Applied last, once both parts carry their colour and listener.
        spanBuilder.applyTo(checkAgreement);
    }
}
