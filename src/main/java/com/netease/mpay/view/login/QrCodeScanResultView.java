/*
 * Shows the outcome of a QR code scan or payment as one of several view groups in the same layout.
 * onShow creates the ResultViews helper, so showResult can only be called after onShow. Each
 * showResult call makes one group visible, hides the groups shown earlier and fills in the texts
 * for the given ScanResult. When that group has an ok button, it is wired to the callback's
 * onClose.
 */
package com.netease.mpay.view.login;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.widget.AdUtils;

import java.util.HashMap;
import java.util.Map;

public class QrCodeScanResultView extends BasePage<Void, QrCodeScanResultView.QrCodeScanCallback> {
    private ResultViews views;

    public QrCodeScanResultView(Activity activity, QrCodeScanCallback listener) {
        super(activity, null, listener, R.layout.netease_mpay__qrcode_scan_result);
    }

    @Override
    void onShow() {
        // Back is visible only when a listener exists and its isAutoDismiss returns true.
        setBackVisible(listener != null ? listener.isAutoDismiss() : false);

        // A new helper starts with an empty cache, so groups shown before a repeated onShow are no
        // longer hidden by later showResult calls.
        views = new ResultViews();
    }

    public void showResult(ScanResult result) {
        // Stays null for PAY_QR_CODE_SCANNED and the default branch, so those cases skip the click
        // wiring below.
        Button okButton = null;
        switch (result) {
            // LOGIN_QR_CODE_SCANNED and PAY_SUCCESS reuse the same group and only set different
            // texts, so a later call overwrites what an earlier one wrote.
            case LOGIN_QR_CODE_SCANNED: {
                ViewGroup scannedDescription = views.showGroup(R.id.netease_mpay__qrcode_scanned_success);

                TextView scanResultText = (TextView) scannedDescription.findViewById(R.id.netease_mpay__result_text);
                scanResultText.setText(R.string.netease_mpay__scan_qrcode_success);

                TextView descriptionText = (TextView) scannedDescription.findViewById(R.id.netease_mpay__description_text);
                descriptionText.setText(R.string.netease_mpay__confirm_on_mobile);

                okButton = (Button) scannedDescription.findViewById(R.id.netease_mpay__ok);
                okButton.setText(R.string.netease_mpay__retry_scan);
                break;
            }
            // This group gets no texts and no ok button listener; its content stays as the layout
            // defines it.
            case PAY_QR_CODE_SCANNED: {
                views.showGroup(R.id.netease_mpay__pay_qrcode_scanned);
                break;
            }
            case PAY_SUCCESS: {
                ViewGroup scannedDescription = views.showGroup(R.id.netease_mpay__qrcode_scanned_success);

                TextView scanResultText = (TextView) scannedDescription.findViewById(R.id.netease_mpay__result_text);
                scanResultText.setText(R.string.netease_mpay__pay_success);

                TextView descriptionText = (TextView) scannedDescription.findViewById(R.id.netease_mpay__description_text);
                descriptionText.setText(R.string.netease_mpay__return_game_to_deliver_product);

                okButton = (Button) scannedDescription.findViewById(R.id.netease_mpay__ok);
                okButton.setText(R.string.netease_mpay__return_game);
                break;
            }
            case PAY_FAILURE: {
                ViewGroup expiredDescription = views.showGroup(R.id.netease_mpay__qrcode_pay_failed);

                TextView scanResultText = (TextView) expiredDescription.findViewById(R.id.netease_mpay__result_text);
                scanResultText.setText(R.string.netease_mpay__pay_fail);

                TextView descriptionText = (TextView) expiredDescription.findViewById(R.id.netease_mpay__description_text);
                descriptionText.setText(R.string.netease_mpay__return_game_to_order_again);

                okButton = (Button) expiredDescription.findViewById(R.id.netease_mpay__ok);
                okButton.setText(R.string.netease_mpay__return_game);
                break;
            }
            case QR_CODE_EXPIRED: {
                ViewGroup expiredDescription = views.showGroup(R.id.netease_mpay__qrcode_expired);

                TextView scanResultText = (TextView) expiredDescription.findViewById(R.id.netease_mpay__result_text);
                scanResultText.setText(R.string.netease_mpay__scan_qrcode_expired);

                TextView descriptionText = (TextView) expiredDescription.findViewById(R.id.netease_mpay__description_text);
                descriptionText.setText(R.string.netease_mpay__refresh_qrcode);

                okButton = (Button) expiredDescription.findViewById(R.id.netease_mpay__ok);
                okButton.setText(R.string.netease_mpay__refresh);
                break;
            }
            default: {
                break;
            }
        }
        if (okButton != null) {
            okButton.setOnClickListener(new AdUtils.DebouncedClickListener() {
                @Override
                protected void onSafeClick(View view) {
                    if (listener != null) {
                        listener.onClose();
                    }
                }
            });
        }
    }

    /**
     * Remembers every group it has shown, keyed by view id, so later calls can hide them. Groups
     * never shown through it keep their layout visibility.
     */
    private class ResultViews {
        HashMap<Integer, ViewGroup> cache;

        /**
         * Takes the group from the cache or else from the activity, hides every other cached
         * group, then shows and caches this one. Example: showGroup(expired) after
         * showGroup(scanned_success) hides scanned_success. Calling showGroup(scanned_success)
         * twice leaves one cache entry.
         */
        ViewGroup showGroup(int id) {
            if (cache == null) {
                cache = new HashMap<>();
            }

            ViewGroup group = cache.get(id);
            if (group == null) {
                group = (ViewGroup) activity.findViewById(id);
            }

            for (Map.Entry<Integer, ViewGroup> e : cache.entrySet()) {
                if (e == null) {
                    continue;
                }
                // Skips the requested id so that group is not hidden before being shown again
                // below.
                if (id != e.getKey()) {
                    ViewGroup cachedGroup = e.getValue();
                    if (cachedGroup != null) {
                        cachedGroup.setVisibility(View.GONE);
                    }
                }
            }

            group.setVisibility(View.VISIBLE);
            cache.put(id, group);
            return group;
        }
    }

    public interface QrCodeScanCallback extends PageCallback {
        void onClose();

        boolean isAutoDismiss();
    }

    public enum ScanResult {
        LOGIN_QR_CODE_SCANNED,      //扫码登录二维码扫描成功
        PAY_QR_CODE_SCANNED,        //支付二维码扫描成功
        PAY_SUCCESS,                //支付成功
        PAY_FAILURE,                //支付失败
        QR_CODE_EXPIRED             //二维码过期
    }
}
