/*
 * Text that is shown in a TextView while its images load asynchronously. Callers queue
 * ImageSpanInfo entries, then call display, which binds the view, measures lines after layout and
 * starts one load per queued entry, emptying the queue. Each finished load sizes a drawable by
 * type, covers its range with an AlignedImageSpan, re-sets the text if the view still shows this
 * string, and notifies the adapter. display must run before any load completes because
 * applyDrawable and the callbacks use the stored textView.
 */
package com.netease.ccgroomsdk.activity.chat.span;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.DensityUtil;
import com.netease.cc.utils.EmptyImageLoadingListener;
import com.netease.cc.utils.image.ImageLoadHelper;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ImageSpannableString extends SpannableString {
    /**
     * Entries queued after a display call are not loaded until display is called again.
     */
    public List<ImageSpanInfo> pendingImages = Collections.synchronizedList(new ArrayList<ImageSpanInfo>());
    /**
     * Only type 5 images change this value.
     */
    public int loadState = 0; // 0-pending  1-load sucess  2-load fail
    public TextView textView;

    public ImageSpannableString(CharSequence source) {
        super(source);
    }

    public void addPendingImage(ImageSpanInfo imageSpanInfo) {
        pendingImages.add(imageSpanInfo);
        int size = pendingImages.size();
    }

    /**
     * 0 means lines are not measured yet; applyDrawable resets it because a new image can change
     * wrapping.
     */
    private int lineCount = 0;

    public void applyDrawable(ImageSpanInfo imageSpanInfo, Drawable drawable) {
        if (imageSpanInfo != null && drawable != null) {
            // Type 3 images use bottom alignment (mode 1) and every other type is centred (mode
            // 0); the span replaces the characters from start to end.
            setSpan(new AlignedImageSpan(drawable, imageSpanInfo.type == 3 ? 1 : 0), imageSpanInfo.start, imageSpanInfo.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            lineCount = 0;
            textView.postInvalidate();
        }
    }

    public void display(TextView tv, final BaseAdapter adapter) {
        tv.setText(this);
        // The tag marks which string the view shows now; callbacks compare against it so a reused
        // list row does not get stale text.
        tv.setTag(this);
        textView = tv;
        if (lineCount == 0) {
            // Posted so the count is read after the view has laid out the new text.
            tv.post(new Runnable() {
                public void run() {
                    lineCount = textView.getLineCount();
                    // Multi-line text gives each AlignedImageSpan a 2.5dp offset; draw reads it
                    // only in alignment mode 2.
                    if (lineCount > 1) {
                        AlignedImageSpan[] spans = getSpans(0, length(), AlignedImageSpan.class);
                        for (AlignedImageSpan s : spans) {
                            s.setVerticalOffset(DensityUtil.dpToPx(CCGRoomSDKMgr.mContext, 2.5f));
                        }
                    }
                }
            });
        }
        for (final Iterator<ImageSpanInfo> it = pendingImages.iterator(); it.hasNext(); ) {
            final ImageSpanInfo imageSpanInfo = it.next();
        ImageLoadHelper.loadImage(imageSpanInfo.content, new EmptyImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap image) {
                            Drawable drawable = null;
                            // Sizes by type: 0 is 17dp square, 3 is 14sp doubled, 4 is
                            // ImageSpanInfo.imageSize, 1 and 6 keep the aspect ratio, 5 is 80dp;
                            // other types leave drawable null, so applyDrawable adds no span.
                            if (imageSpanInfo.type == 0) {
                                drawable = new BitmapDrawable(AppResHelper.getResources(), image);
                                int dp_17 = DensityUtil.dpToPx(CCGRoomSDKMgr.mContext, 17);
                                drawable.setBounds(0, 0, dp_17, dp_17);
                            }

                            if (imageSpanInfo.type == 3) {
                                drawable = new BitmapDrawable(AppResHelper.getResources(), image);
                                int size = DensityUtil.spToPx(CCGRoomSDKMgr.mContext, 14) * 2;
                                drawable.setBounds(0, 0, size, size);
                            }

                            if (imageSpanInfo.type == 4) {
                                drawable = new BitmapDrawable(AppResHelper.getResources(), image);
                                int h = ImageSpanInfo.imageSize;
                                drawable.setBounds(0, 0, h, h);
                            }

                            if (imageSpanInfo.type == 1 || imageSpanInfo.type == 6) {
                                drawable = new BitmapDrawable(AppResHelper.getResources(), image);

                                float width_height_ratio = 0;
                                // A zero height leaves the ratio 0, which gives a zero-width image
                                // instead of a division by zero.
                                if (drawable.getIntrinsicHeight() != 0) {
                                    width_height_ratio = (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
                                }
                                int i_20dp = DensityUtil.dpToPx(CCGRoomSDKMgr.mContext, 17);
                                int maxWidth = DensityUtil.dpToPx(CCGRoomSDKMgr.mContext, 50);

                                // Height is fixed at 17dp and width follows the ratio up to 50dp;
                                // e.g. with 17dp at 51px, a 2:1 bitmap gets 102px and a 4:1 bitmap
                                // is capped at 150px.
                                drawable.setBounds(0, 0, Math.min(maxWidth, (int) (i_20dp * width_height_ratio)), i_20dp);
                            }

                            if (imageSpanInfo.type == 5) {
                                loadState = 1; // success
                                drawable = new BitmapDrawable(AppResHelper.getResources(), image);
                                int size80 = DensityUtil.dpToPx(CCGRoomSDKMgr.mContext,80);
                                drawable.setBounds(0, 0, size80, size80);

                            }

                            applyDrawable(imageSpanInfo, drawable);

                            if (ImageSpannableString.this == textView.getTag()) {
                                textView.setText(ImageSpannableString.this);
                            }

                            // Lets a list re-measure rows whose height changed with the new image.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            Drawable drawable = null;
                            // On failure, only type 5 gets an 80dp placeholder image; other types
                            // keep their original characters.
                            if (imageSpanInfo.type == 5) {
                                loadState = 2; // fail
                                int size80 = DensityUtil.dpToPx(CCGRoomSDKMgr.mContext,80);
                                drawable = new BitmapDrawable(AppResHelper.getResources(), AppResHelper.getBitmap(R.drawable.ccgroomsdk__img_custom_face_load_fail));
                                drawable.setBounds(0, 0, size80, size80);
                            }
                            applyDrawable(imageSpanInfo, drawable);
                            if (ImageSpannableString.this == textView.getTag()) {
                                textView.setText(ImageSpannableString.this);
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
            );


            // Removed right after the load starts, whatever its outcome, so a failed image is not
            // requested again by a later display.
            it.remove();
        }
    }
}
