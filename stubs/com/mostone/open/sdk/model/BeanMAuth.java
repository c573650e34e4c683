// Stand-in for the MostOne open SDK's auth request and answer (see com.mostone.open.sdk.MAuthApi).
package com.mostone.open.sdk.model;

public class BeanMAuth {
    public static class Req {
    }

    public static class Resp {
        public int resCode;
        public String authCode;
    }
}
