/*
 * Presents a list of sign-up methods supplied in the request and returns the user's choice as an
 * activity result, without calling the server. onCreate shows a SignChannelView bound to SignData
 * that holds an empty item list and the request's methods, so no existing sign-ups appear.
 * Choosing an available method finishes with a SignMethodResult. Back finishes with a CloseResult
 * and close with a DefaultResult.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.netease.mpay.imageloader.ImageLoader;
import com.netease.mpay.imageloader.ImageRequest;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.CloseResult;
import com.netease.mpay.intent.DefaultResult;
import com.netease.mpay.intent.SignMethodResult;
import com.netease.mpay.intent.SignMethodsRequest;
import com.netease.mpay.login2.SignInfoTask;
import com.netease.mpay.server.response.ItemList;
import com.netease.mpay.server.response.SignMethods;
import com.netease.mpay.view.login.SignChannelView;

public class SignMethodActivity extends SignPayBaseActivity<SignMethodsRequest> {

    private SignChannelView signDialog;

    public SignMethodActivity(FragmentActivity _activity) {
        super(_activity);
    }

    protected SignMethodsRequest parseRequest(Intent intent) {
        return new SignMethodsRequest(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view is built only if none exists yet, but the data is rebound on every onCreate.
        if (signDialog == null) {
            signDialog = new SignChannelView(activity, new SignMethodListener());
            signDialog.show();
        }

        SignInfoTask.SignData signResult = new SignInfoTask.SignData();
        // An empty ItemList leaves the signed-item part of the view empty while still giving it a
        // non-null list.
        signResult.signInfo = new ItemList();
        signResult.signMethods = request.signMethods;
        signDialog.bindData(signResult);
    }

    private class SignMethodListener implements SignChannelView.SignChannelListener {
        @Override
        public void sign(int type) {
            // Null when the request carried no methods or the type is absent, which leads to the
            // server error toast.
            SignMethods.SignMethod method = request.signMethods != null ?
                    request.signMethods.findByType(type) : null;

            if (method == null) {
                toast(activity.getString(R.string.netease_mpay__network_err_server));
            } else if (!TextUtils.isEmpty(method.packageName) && !AppInstallChecker.isAppInstalled(activity, method.packageName)) {
                toast(activity.getString(R.string.netease_mpay__need_install_app, method.name));
            } else {
                SignMethodResult result = new SignMethodResult(method);
                result.finishActivity(activity);
            }
        }

        @Override
        public void onError(String message) {
            toast(message);
        }

        @Override
        public void onBackClick() {
            // Back and close return different result types, so the caller can tell them apart.
            new CloseResult().finishActivity(activity);
        }

        @Override
        public void onCloseClick() {
            new DefaultResult().finishActivity(activity);
        }

        /**
         * Both no-ops fit a view bound to an empty item list, which offers no signed items to act
         * on.
         */
        @Override
        public void unsign(int id) {

        }

        @Override
        public void setPriority(int id) {

        }

        @Override
        public boolean canShowGoBack() {
            return true;
        }

        @Override
        public void loadIcon(ImageView imageView, String iconUrl, int iconLoading, int height) {
            ImageLoader.getInstance().load(activity, request.getGameId(), imageView, new ImageRequest(iconUrl, height, height).setErrorResId(iconLoading));
        }
    }

    @Override
    protected BaseRequest2 parseBaseIntent(Intent intent) {
        return parseRequest(intent);
    }
}
