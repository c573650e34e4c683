// Stand-in for the Yixin SDK's auth request and answer (see YXAPIFactory).
package im.yixin.sdk.api;

public class SendAuthToYX {
    public static class Req extends BaseReq {
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;

        @Override
        public int getType() {
            return 2;
        }
    }
}
