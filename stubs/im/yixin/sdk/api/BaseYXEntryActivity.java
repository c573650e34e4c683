// Stand-in for the Yixin SDK's callback activity base (see YXAPIFactory): hands the launch intent
// to the API, which finds no Yixin answer in it, and closes.
package im.yixin.sdk.api;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseYXEntryActivity extends Activity implements IYXAPIEventHandler {

    protected abstract IYXAPI getIYXAPI();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IYXAPI api = getIYXAPI();
        if (api == null || !api.handleIntent(getIntent(), this)) {
            finish();
        }
    }
}
