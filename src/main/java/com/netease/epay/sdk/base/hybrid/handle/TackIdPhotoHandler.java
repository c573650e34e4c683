/*
 * Lets a web page take a photo and receive it as base64 JSON. buildMsgFromJson keeps the page's
 * "photoType" in a field. handleRequest starts the picker through PPHelper, in face mode only when
 * that type is "face", and stores the callback. When a path comes back, onPhotoResult decodes,
 * compresses and encodes the image in the background, deletes the file and replies with code 0
 * under "idCardPhoto". A null path or any exception replies with code 7.
 */
package com.netease.epay.sdk.base.hybrid.handle;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.netease.epay.brick.picpick.PPHelper;
import com.netease.epay.sdk.base.image.BitmapUtils;
import com.netease.epay.sdk.base.hybrid.JsCallback;
import com.netease.epay.sdk.base.hybrid.common.BaseMsg;
import com.netease.epay.sdk.base.hybrid.common.FinanceHandler;
import com.netease.epay.sdk.base.hybrid.common.FinanceRep;
import com.netease.epay.sdk.base.util.BackgroundDispatcher;
import com.netease.epay.sdk.base.util.LogUtil;
import com.netease.epay.sdk.base.util.UIDispatcher;

import java.io.File;

import org.json.JSONObject;

public class TackIdPhotoHandler extends FinanceHandler<BaseMsg> {

    /**
     * Held as a field because the picture comes back through PPHelper's own callback, long after
     * handleRequest returns.
     */
    JsCallback jsCallback;
    /**
     * Only reassigned when buildMsgFromJson gets non-null JSON; otherwise it keeps its previous
     * value, null at first, which selects non-face mode.
     */
    String photoType;
    /**
     * Maximum width and height for sampled decoding.
     */
    private static final int MAX_PIC_SIZE = 1000;
    /**
     * Size target, in KB, for the base64 output.
     */
    private static final int MAX_FILE_SIZE_KB = 100;

    @Override
    protected void handleRequest( WebView webview, Context context, final BaseMsg jsMsg, JsCallback jsCallback) {
        // The comparison is exact and case-sensitive, so "FACE" or an empty string selects
        // non-face mode.
        PPHelper.take(context, "face".equals(photoType), new PPHelper.PPResult() {
            @Override
            public void get(String filePath) {
                onPhotoResult(filePath);
            }
        });
        // Stored after take() starts; onPhotoResult() reads this field, so a result that arrives
        // at once would see the earlier callback.
        this.jsCallback = jsCallback;
    }

    @Override
    protected BaseMsg buildMsgFromJson(JSONObject json) {
        if (json != null) {
            // optString gives "" for a missing key, which also means non-face mode.
            photoType = json.optString("photoType");
        }
        return null;
    }


    /**
     * Runs the encoding on a background thread and sends every reply for a non-null path back on
     * the UI thread.
     */
    public void onPhotoResult(final String path) {
        if (path != null) {
            BackgroundDispatcher.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final FinanceRep rep = FinanceRep.createRep(0, "", command);
                        JSONObject object = new JSONObject();
                        Bitmap bitmap = BitmapUtils.decodeSampledFile(path, MAX_PIC_SIZE, MAX_PIC_SIZE);
                        final String base64 = BitmapUtils.compressToBase64(bitmap, MAX_FILE_SIZE_KB);
                        // Recycled once the base64 string holds the data, to free the pixel memory
                        // early.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        // If compressToBase64 returns null, length() throws here and the catch
                        // below replies with code 7.
                        LogUtil.d("TackIdPhotoHandler : bitmap base64 length:" + base64.length());
                        object.put("idCardPhoto", base64);
                        rep.result = object;

                        // The picked file is deleted only on this success path; after an exception
                        // it stays on disk.
                        File tempFile = new File(path);
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }
                        UIDispatcher.runOnUiThread(null, new Runnable() {
                            @Override
                            public void run() {
                                jsCallback.confirm(rep);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        UIDispatcher.runOnUiThread(null, new Runnable() {
                            @Override
                            public void run() {
                                jsCallback.confirm(FinanceRep.createRep(7, "", command));
                            }
                        });
                    }
                }
            });
        } else {
            // A null path is answered at once on the calling thread, with no background work.
            jsCallback.confirm(FinanceRep.createRep(7, "", this.command));
        }
    }
}
