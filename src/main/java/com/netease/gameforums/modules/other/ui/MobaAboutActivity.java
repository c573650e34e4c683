/*
 * Shows an about screen with the app's version in one text view and a two-link agreement line in
 * another. Each link is a blue span whose click shows loading and then opens a web page. initView
 * reads the fields bound from R.id.tv_version and R.id.tv_aggrement, so those bindings must be in
 * place before it runs.
 */
package com.netease.gameforums.modules.other.ui;

import app.shared.core.res.R;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.VersionUtil;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.helper.WebLauncher;
import com.netease.gameforums.ui.utils.SpanUtil;

public class MobaAboutActivity extends NEBaseAppActivity {

    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_aggrement)
    TextView mTvAggrement;


    @Override
    protected void initView(View view) {

        // The version name comes first and the code follows in parentheses, as in "version
        // 1.2.0(120)".
        tvVersion.setText(String.format("version %s(%s)", VersionUtil.getVersionName(), VersionUtil.getVersionCode()));

        // Each startRes or appendRes call is followed by its own colour and click listener, so the
        // two agreement names open different pages.
        SpanUtil.StyledSpanBuilder styledSpanBuilder = SpanUtil.fromRes(R.string.moba_about_aggrement).startRes(R.string.moba_about_aggrement_zs);
        styledSpanBuilder.setTextColorRes(R.color.common_blue);
        styledSpanBuilder.setClickListener(v -> {
            final WebLauncher.WebOption webOption = WebLauncher.create();
            webOption.setAutoTitle(false);
            webOption.setTitle(StringUtil.getString(R.string.moba_about_aggrement_zs));
            // The first agreement is read from a page bundled in the app's assets, so no network
            // is needed to open it.
            webOption.setUrl("file:///android_asset/" + "aggrement.html");
            webOption.setEnableScale(true);
            showLoading();
            webOption.start(this);
        });

        // The builder returned by appendRes is the one that later calls act on, so it is
        // reassigned before the second name is styled.
        styledSpanBuilder = styledSpanBuilder.appendRes(R.string.moba_about_aggrement_netease);
        styledSpanBuilder.setTextColorRes(R.color.common_blue);
        styledSpanBuilder.setClickListener(v -> {
            final WebLauncher.WebOption webOption = WebLauncher.create();
            webOption.setAutoTitle(false);
            webOption.setTitle(StringUtil.getString(R.string.moba_about_aggrement_netease));
            // The second agreement is loaded from a remote page, unlike the first.
            webOption.setUrl("http://legal.example/terms.html");
            webOption.setEnableScale(true);
            showLoading();
            webOption.start(this);

        });

        // Nothing is shown until applyTo writes the built spans into the agreement view, so this
        // call must come after both listeners are set.
        styledSpanBuilder.applyTo(mTvAggrement);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_moba_about;
    }
}
