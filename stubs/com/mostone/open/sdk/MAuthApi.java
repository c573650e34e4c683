// Stand-in for the MostOne ("MoWang") open SDK (com.mostone.open.sdk), served by no public
// registry: a plain sign-in stand-in; the MostOne app is not installed, so auth answers resCode -1.
package com.mostone.open.sdk;

import android.app.Activity;

import com.mostone.open.sdk.listener.MAuthListener;
import com.mostone.open.sdk.model.BeanMAuth;

public class MAuthApi {
    public static MAuthApi get(Activity activity) {
        return new MAuthApi();
    }

    public void sendAuth(BeanMAuth.Req req, MAuthListener listener) {
        BeanMAuth.Resp resp = new BeanMAuth.Resp();
        resp.resCode = -1;
        listener.onResult(resp);
    }
}
