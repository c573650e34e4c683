/*
 * QR-code signing page. onShow() caches the code image, mask, status text and refresh button,
 * loads the scanner app's icon and starts in NO_SCAN. The caller renders a bitmap sized by
 * getQrCodeSize(), passes it to setQrBitmap() and updates the page through setScanState(). Refresh
 * taps go to onRetry().
 */
package com.netease.mpay.view.login;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.server.response.SignMethods;
import com.netease.mpay.widget.AdUtils;

public class SignQrCodeView extends BasePage<SignMethods.SignMethod, SignQrCodeView.QrCodeListener> {

    private ImageView qrCodeImage;

    private View maskView;

    private TextView scannerText;

    private View freshView;

    public SignQrCodeView(Activity activity, SignMethods.SignMethod data, QrCodeListener listener) {
        super(activity, data, listener, R.layout.netease_mpay__sign_qr_code);
    }

    @Override
    void onShow() {
        // Overrides show()'s default, so the back button appears only when the listener allows it.
        goBackButton.setVisibility(listener != null && listener.canShowGoBack() ? View.VISIBLE : View.GONE);
        qrCodeImage = (ImageView) activity.findViewById(R.id.netease_mpay__img_qr_code);

        ImageView scannerIcon = (ImageView) activity.findViewById(R.id.netease_mpay__icon_qr_code_scanner);
        listener.loadIcon(scannerIcon, data.appName, SignMethods.SignMethod.getPayIcon(data.type), activity.getResources().getDimensionPixelSize(R.dimen.netease_mpay__icon_qr_code_scanner_size));

        maskView = activity.findViewById(R.id.netease_mpay__qr_code_mask);

        freshView = activity.findViewById(R.id.netease_mpay__qr_code_fresh);
        freshView.setOnClickListener(new AdUtils.DebouncedClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });

        scannerText = (TextView) activity.findViewById(R.id.netease_mpay__qr_code_scanner_text);
        setScanState(QrCodeState.NO_SCAN);
    }

    /**
     * Pixel size from the dimension resource, for the caller to size the bitmap it generates.
     */
    public int getQrCodeSize() {
        return activity.getResources().getDimensionPixelSize(R.dimen.netease_mpay__img_qr_code_size);
    }

    public void setQrBitmap(Bitmap bitmap) {
        // A new code always returns to NO_SCAN, which clears any scanned or expired mask.
        setScanState(QrCodeState.NO_SCAN);

        if (qrCodeImage != null) {
            qrCodeImage.setImageBitmap(bitmap);
        }
    }

    public enum QrCodeState {
        NO_SCAN,
        SCANNED,
        EXPIRED
    }

    /**
     * Needs onShow() to have run, because it uses the views cached there. NO_SCAN hides the mask
     * and shows the method's subtitle, while SCANNED and EXPIRED cover the code with the mask.
     * SCANNED also hides the back button, and no state shows it again.
     */
    public void setScanState(QrCodeState state) {
        switch (state) {
            case NO_SCAN:
                maskView.setVisibility(View.GONE);
                scannerText.setText(data.subtitle);
                break;
            case SCANNED:
                goBackButton.setVisibility(View.GONE);
                maskView.setVisibility(View.VISIBLE);
                scannerText.setText(activity.getString(R.string.netease_mpay__sign_qr_code_scanned, data.name));
                break;
            case EXPIRED:
                maskView.setVisibility(View.VISIBLE);
                scannerText.setText(activity.getString(R.string.netease_mpay__sign_qr_code_expired));
                break;
        }
    }

    public interface QrCodeListener extends PageCallback {
        void onRetry();

        boolean canShowGoBack();

        void loadIcon(ImageView view, String appName, int type, int size);
    }
}
