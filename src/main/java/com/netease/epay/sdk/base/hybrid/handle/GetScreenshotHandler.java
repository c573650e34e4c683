/*
 * Returns a screenshot to the web page as a base64 PNG when the hosting Activity was started with
 * a "epay_screenshot_file_path" extra. If the path is present, a background task decodes the file
 * at reduced size, compresses it and encodes it, then confirms on the UI thread. Without a path it
 * confirms at once with code 0 and no result. The path is held in a field that each request resets
 * and the background task reads.
 */
package com.netease.epay.sdk.base.hybrid.handle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.netease.epay.sdk.base.image.BitmapUtils;
import com.netease.epay.sdk.base.hybrid.JsCallback;
import com.netease.epay.sdk.base.hybrid.common.BaseMsg;
import com.netease.epay.sdk.base.hybrid.common.FinanceHandler;
import com.netease.epay.sdk.base.hybrid.common.FinanceRep;
import com.netease.epay.sdk.base.hybrid.msg.SetClipboardMsg;
import com.netease.epay.sdk.base.util.BackgroundDispatcher;
import com.netease.epay.sdk.base.util.UIDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

public class GetScreenshotHandler extends FinanceHandler<BaseMsg> {

    /**
     * Size target, in KB, passed to compressBitmap after decoding.
     */
    private static final int LIMIT_KB = 100;
    /**
     * Used as both the maximum width and the maximum height for sampled decoding.
     */
    private static final int LIMIT_SIZE = 960;
    private String picFilePath;

    @Override
    protected void handleRequest(final WebView webview, Context context, BaseMsg jsMsg, final JsCallback jsCallback) {
        final FinanceRep financeRep = createRep(0, null);
        // Cleared first so a context that is not an Activity, or has no extra, cannot reuse a path
        // from an earlier request.
        picFilePath = null;
        if (context instanceof Activity) {
            Intent intent = ((Activity) context).getIntent();
            if (intent != null) {
                picFilePath = intent.getStringExtra("epay_screenshot_file_path");
            }
        }
        if (picFilePath != null) {
            // decode, shrink and encode the screenshot off the UI thread
            BackgroundDispatcher.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = BitmapUtils.decodeSampledFile(picFilePath, LIMIT_SIZE, LIMIT_SIZE);
                    bitmap = BitmapUtils.compressBitmap(bitmap, LIMIT_KB);
                    String base64 = BitmapUtils.toBase64Png(bitmap);

                    JSONObject object = new JSONObject();
                    // A JSONException is only printed; the reply is still sent with whatever the
                    // object holds.
                    try {
                        object.put("imageBase64", base64);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    financeRep.result = object;
                    // The confirm is posted back to the UI thread because Android requires WebView
                    // calls to be made there.
                    UIDispatcher.runOnUiThread(null, new Runnable() {
                        @Override
                        public void run() {
                            jsCallback.confirm(financeRep);
                        }
                    });
                }
            });
        } else {
            // With no screenshot path the reply carries code 0 and a null result.
            jsCallback.confirm(financeRep);
        }
    }

    @Override
    protected BaseMsg buildMsgFromJson(JSONObject json) {
        // The built message is not read by handleRequest.
        return new SetClipboardMsg(json);
    }

}
