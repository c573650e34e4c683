// Stand-in for the Yixin SDK (im.yixin.sdk.api), served by no public registry: a plain sign-in
// stand-in that answers as a device without Yixin (requests are refused).
package im.yixin.sdk.api;

import android.content.Context;

public class YXAPIFactory {
    public static IYXAPI createYXAPI(Context context, String appId) {
        return new IYXAPI() {
            @Override
            public boolean registerApp() {
                return false;
            }

            @Override
            public boolean sendRequest(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(android.content.Intent intent, IYXAPIEventHandler handler) {
                return false;
            }
        };
    }
}
