/*
 * Requests a contract QR code from the server and renders it as a square bitmap for display. When
 * a captcha has been set through setCaptcha, the request becomes a combined apply-and-pay call
 * that carries it; otherwise a plain apply call is sent. The server reply must carry QR content,
 * which is drawn into the bitmap and returned with the deep link in a CaptchaResult. Progress
 * display is switched on at construction.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.netease.mpay.R;
import com.netease.mpay.data.AccountSession;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.ContractApplyAndPayRequest;
import com.netease.mpay.server.request.ContractApplyRequest;
import com.netease.mpay.server.response.PayAction;

public class CaptchaTask extends AccountVerifyTask<CaptchaTask.CaptchaResult> {
    /**
     * Shadows the inherited mode: this value goes into the request, while super.mode picks the API
     * client.
     */
    private int mode;
    /**
     * Width and height in pixels of the square QR bitmap.
     */
    private int size;
    private String captcha;

    public CaptchaTask(Activity activity, String gameId, String sessionKey, int mode, int size, ResponseCallback<CaptchaResult> callback) {
        super(activity, gameId, sessionKey, callback);
        this.mode = mode;
        this.size = size;

        enableProgress();
    }

    /**
     * 设置请求使用的图形验证码
     */
    public CaptchaTask setCaptcha(String captcha) {
        this.captcha = captcha;
        return this;
    }

    @Override
    protected Object execute(TaskContext context) throws ServerException {
        return requestCaptcha(context);
    }

    protected CaptchaResult requestCaptcha(TaskContext context) throws ServerException {
        PayAction contract = new ApiClient<PayAction>(activity, gameId, super.mode)
                .send(TextUtils.isEmpty(captcha) ? new ContractApplyRequest(context.session().token, account.id, account.token, mode) :
                        new ContractApplyAndPayRequest(context.session().token, account.id, account.token, mode, captcha));
        // A missing reply or empty QR content becomes an abort carrying the generic server-error
        // message, so no blank bitmap is produced.
        if (contract == null || TextUtils.isEmpty(contract.getQrContent())) {
            throw new ServerException.ServerAbortException().withMessage(activity.getString(R.string.netease_mpay__network_err_server));
        }
        Bitmap bitmap = new AccountSession(activity, gameId).qrCodes().createBitmap(contract.getQrContent(), size, size, false, true);
        return new CaptchaResult(contract.getQrContent(), contract.getDeepLink(), bitmap);
    }

    public static class CaptchaResult extends PayAction.QrAction {
        public Bitmap image;

        CaptchaResult(String qrContent, String deepLink, Bitmap image) {
            super(qrContent, deepLink);
            this.image = image;
        }
    }
}
