// Stand-in for the Yixin SDK's request base (see YXAPIFactory).
package im.yixin.sdk.api;

public class BaseReq {
    public String transaction;
}
