package com.netease.epay.sdk.base.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.epay.sdk.base.core.BaseData;

/**
 * Shows a web page of the SDK. When it was opened for an answer of a home request
 * (epaysdk_shutdown_after_web_page_code), leaving it ends the flow with that answer.
 */
public class WebViewActivity extends FragmentLayoutActivity {

    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public Fragment getFirstFragment() {
        return WebViewFragment.newInstance(getIntent().getStringExtra("url"), getIntent().getStringExtra("title"));
    }

    @Override
    public void back(View view) {
        Fragment page = getSupportFragmentManager().findFragmentById(FRAGMENT_LAYOUT_ID);
        if (!(page instanceof WebViewFragment) || !((WebViewFragment) page).onBack()) {
            super.back(view);
        }
    }

    @Override
    protected void realExit() {
        super.realExit();
        String code = getIntent().getStringExtra("epaysdk_shutdown_after_web_page_code");
        if (code != null) {
            BaseData.callExit(code, getIntent().getStringExtra("epaysdk_shutdown_after_web_page_desc"));
        }
    }
}
