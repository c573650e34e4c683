// Stand-in for the Yixin SDK's answer base (see YXAPIFactory).
package im.yixin.sdk.api;

public class BaseResp {
    public String transaction;
    public int errCode;

    public int getType() {
        return 0;
    }
}
