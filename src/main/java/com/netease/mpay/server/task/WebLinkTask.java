/*
 * Blocking task that opens the web links screen for a URL and returns the URI that screen reports.
 * process launches WebLinksActivity on the UI thread with a WebLinkRequest built from the user id,
 * game id and that user's AuthManager config. It attaches a LinkCallback through setPrepayOrder.
 * onLink sets the URI as the result, while onNoLink sets null, which execute turns into
 * ServerAbortException.
 */
package com.netease.mpay.server.task;

import android.app.Activity;

import com.netease.mpay.ActivityNavigator;
import com.netease.mpay.AuthManager;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.WebLinkRequest;
import com.netease.mpay.login2.ServiceRuleType;

public class WebLinkTask extends BaseTask<String, String> {

    public interface LinkCallback {
        void onNoLink();
        void onLink(String uri);
    }

    public WebLinkTask(Activity activity, String userId, String gameId) {
        super(activity, userId, gameId);
    }

    @Override
    protected void process(final String url) {
        // The activity is launched on the UI thread, and the result arrives later through the
        // LinkCallback rather than from this call.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ActivityNavigator.launch(activity,
                        ActivityNavigator.Target.WebLinksActivity,
                        new WebLinkRequest(
                                new BaseRequest2.BaseParams(userId, gameId, AuthManager.getInstance().getConfig(userId)),
                                ServiceRuleType.WebLinkTarget.LINK_URL
                        ).setUrl(url).setPrepayOrder(new LinkCallback() {
                            @Override
                            public void onNoLink() {
                                setResult(null);
                            }

                            @Override
                            public void onLink(String uri) {
                                setResult(uri);
                            }
                        }),
                        null, null);
            }
        });
    }
}
