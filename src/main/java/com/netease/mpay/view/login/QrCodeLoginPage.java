/*
 * Fills the QR code layout from a loaded ImageResult. The main image is always shown, the small
 * icon only when one was loaded, and the tips text only when the image info carries extern links,
 * which open through AdUtils.
 */
package com.netease.mpay.view.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.login2.ImageLoadTask;
import com.netease.mpay.widget.AdUtils;

public class QrCodeLoginPage extends BasePage<ImageLoadTask.ImageResult, PageCallback> {
    public QrCodeLoginPage(Activity activity, ImageLoadTask.ImageResult data, PageCallback listener) {
        super(activity, data, listener, R.layout.netease_mpay__login_qrcode);
    }

    @Override
    void onShow() {
        ImageView imageView = (ImageView) activity.findViewById(R.id.netease_mpay__img_qr_code);
        imageView.setImageBitmap(data.image);
        imageView.setVisibility(View.VISIBLE);

        ImageView iconView = (ImageView) activity.findViewById(R.id.netease_mpay__icon_qr_code);
        // A missing small image sets the icon to GONE, so it takes no space in the layout.
        if(data.imageSmall != null) {
            iconView.setImageBitmap(data.imageSmall);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

        TextView tips = (TextView) activity.findViewById(R.id.netease_mpay__qr_code_tips);
        // isEmpty treats both null and an empty string as no links, hiding the tips;
        // data.imageInfo must itself be non-null.
        if (!TextUtils.isEmpty(data.imageInfo.externLinks)) {
            tips.setVisibility(View.VISIBLE);
            AdUtils.setHtmlTextWithLinks(tips, data.imageInfo.externLinks, new AdUtils.OnUrlClickListener() {
                @Override
                public void onUrlClick(String url) {
                    AdUtils.openUrl(activity, url);
                }
            });
        } else {
            tips.setVisibility(View.GONE);
        }
    }
}
