/*
 * Shows a loaded bitmap, or the request's error image, in an ImageView on the main thread. Each
 * task first checks that the view's tag still equals the request key, so a view that was re-tagged
 * for another request in the meantime is left unchanged. Callers already on the main thread run
 * the task at once; other callers post it to a Handler on the main looper.
 */
package com.netease.mpay.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.netease.mpay.widget.AdUtils;

class ImageDisplay {

    private static class SetResourceTask implements Runnable {

        Context context;
        ImageView view;
        ImageRequest request;

        SetResourceTask(Context context, ImageView view,ImageRequest request) {
            this.context = context;
            this.view = view;
            this.request = request;
        }

        @Override
        public void run() {
            // Only a positive errorResId is shown, so the default of -1 set by ImageRequest leaves
            // the view unchanged.
            if (view != null && request != null && request.errorResId > 0 && request.matchesTag(view)) {
                if (request.fadeIn) {
                    // With fade-in, the resource is turned into a drawable and passed to AdUtils,
                    // not set directly.
                    AdUtils.setImageOrRoundedBackground(view,AdUtils.getDrawable(context.getResources(), request.errorResId), true);
                } else {
                    view.setImageResource(request.errorResId);
                }
            }
        }
    }

    private static class SetBitmapTask extends SetResourceTask {

        Bitmap bitmap;

        SetBitmapTask(Context context, ImageView view,ImageRequest request,Bitmap bitmap) {
            super(context,view,request);
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            // A null bitmap leaves the view unchanged; the error image is handled separately by
            // SetResourceTask.
            if (view != null && request != null && bitmap != null && request.matchesTag(view)) {
                if (request.fadeIn) {
                    AdUtils.setImageOrRoundedBackground(view,new BitmapDrawable(context.getResources(), bitmap), true);
                } else {
                    view.setImageBitmap(bitmap);
                }
            }
        }
    }

    public static void setResource(Context context, ImageView view, ImageRequest request) {
        runOnMainThread(new SetResourceTask(context,view,request));
    }

    public static void setBitmap(Context context,ImageView view, ImageRequest request,Bitmap bitmap) {
        runOnMainThread(new SetBitmapTask(context,view,request,bitmap));
    }

    private static void runOnMainThread(Runnable task) {
        // Comparing loopers tells whether the caller is already on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
