/*
 * Applies a web page's request to change the screen hosting it: it either hides the left action
 * menu and disables the back key, or restores both, and it sets the title text. Changes are made
 * only when the context is a FragmentActivity whose fragment container holds a WebViewFragment.
 * Whether or not anything changed, the page always gets a code 0 reply.
 */
package com.netease.epay.sdk.base.hybrid.handle;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.webkit.WebView;

import com.netease.epay.sdk.base.hybrid.JsCallback;
import com.netease.epay.sdk.base.hybrid.common.FinanceHandler;
import com.netease.epay.sdk.base.hybrid.msg.SetWebViewOptionMsg;
import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base.ui.WebViewFragment;

import org.json.JSONObject;

public class SetWebviewOptionHandler extends FinanceHandler<SetWebViewOptionMsg> {
    @Override
    protected void handleRequest(WebView webview, Context context, SetWebViewOptionMsg jsMsg, JsCallback jsCallback) {
        // The support FragmentManager is only reachable from a FragmentActivity; any other context
        // skips straight to the reply.
        if (jsMsg != null && context instanceof FragmentActivity) {
            FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
            // Only the fragment in the layout activity's container is considered; a
            // WebViewFragment hosted elsewhere is not touched.
            Fragment fragment = manager.findFragmentById(FragmentLayoutActivity.FRAGMENT_LAYOUT_ID);
            if (fragment instanceof WebViewFragment) {
                // Each request sets both states, so sending false undoes an earlier hide.
                if (jsMsg.hideLeftBtns) {
                    ((WebViewFragment) fragment).hideActionMenuAndLostBackKey();
                } else {
                    ((WebViewFragment) fragment).showAllActionMenuAndActiveBackKey();
                }
                ((WebViewFragment) fragment).setTitleText(jsMsg.title);
            }
        }
        // Success is reported even when the message was null or no matching fragment was found.
        jsCallback.confirm(createRep(0, null));
    }

    @Override
    protected SetWebViewOptionMsg buildMsgFromJson(JSONObject json) {
        return new SetWebViewOptionMsg(json);
    }
}
