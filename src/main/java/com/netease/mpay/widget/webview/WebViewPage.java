package com.netease.mpay.widget.webview;

import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.intent.BaseRequest2;

/**
 * A plain web page screen that loads the URLs its subclass gives; its config also tells whether
 * the page pays a prepay order and under which tracking path.
 */
public abstract class WebViewPage extends BaseWebViewActivity<BaseRequest2> {

    public static class ViewParams {
        public final boolean prepay;
        public final String trackPath;

        public ViewParams(boolean prepay, String trackPath) {
            this.prepay = prepay;
            this.trackPath = trackPath;
        }
    }

    public static class ViewConfig extends WebConfig {
        public final ViewParams viewParams;

        public ViewConfig(BaseRequest2.BaseParams params, ViewParams viewParams) {
            super(params);
            this.viewParams = viewParams;
        }
    }

    public WebViewPage(FragmentActivity activity) {
        super(activity);
    }

    protected abstract ViewConfig createViewConfig();

    @Override
    protected WebConfig createWebConfig() {
        return createViewConfig();
    }

    protected void loadUrl(String url) {
        webView.loadUrl(url);
    }
}
