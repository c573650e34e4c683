/*
 * Shows a payment QR code from an AvatarResult with the back button hidden. The large bitmap is
 * the code, an optional small bitmap is its icon, and the profile's scanner name is shown as text.
 * The icon is hidden when avatarSmall is null, and the name is hidden when it is null or empty.
 * data and data.profile are dereferenced without checks, so both must be set before onShow.
 */
package com.netease.mpay.view.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.login2.AvatarLoadTask;

public class QrCodePayView extends BasePage<AvatarLoadTask.AvatarResult, PageCallback> {
    public QrCodePayView(Activity activity, AvatarLoadTask.AvatarResult data, PageCallback listener) {
        super(activity, data, listener, R.layout.netease_mpay__pay_qrcode);
    }

    @Override
    void onShow() {
        setBackVisible(false);

        ImageView qrCodeImageView = (ImageView) activity.findViewById(R.id.netease_mpay__img_qr_code);
        qrCodeImageView.setImageBitmap(data.avatar);
        qrCodeImageView.setVisibility(View.VISIBLE);

        ImageView iconQrCode = (ImageView) activity.findViewById(R.id.netease_mpay__icon_qr_code);
        if (data.avatarSmall != null) {
            iconQrCode.setImageBitmap(data.avatarSmall);
            iconQrCode.setVisibility(View.VISIBLE);
        } else {
            iconQrCode.setVisibility(View.GONE);
        }

        TextView textView = (TextView) activity.findViewById(R.id.netease_mpay__scan_app);
        if (!TextUtils.isEmpty(data.profile.scannerName)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(data.profile.scannerName);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
