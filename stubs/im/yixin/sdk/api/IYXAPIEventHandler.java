// Stand-in for the Yixin SDK's answer handler (see YXAPIFactory).
package im.yixin.sdk.api;

public interface IYXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
