/*
 * Abstract result of a pay request: either a URL to open, or QR content with an optional deep
 * link. Each subclass answers all three getters and returns null for the ones it does not carry.
 * Callers can therefore test getUrl() or getQrContent() for null to pick a flow, without checking
 * the concrete type.
 */
package com.netease.mpay.server.response;

import android.support.annotation.Nullable;

public abstract class PayAction extends BaseResponse2 {

    public static class UrlAction extends PayAction {

        public String url;

        public UrlAction(String url) {
            this.url = url;
        }

        @Nullable
        @Override
        public String getUrl() {
            return url;
        }

        @Nullable
        @Override
        public String getQrContent() {
            return null;
        }

        @Nullable
        @Override
        public String getDeepLink() {
            return null;
        }
    }

    public static class QrAction extends PayAction {

        public String qrContent;
        /**
         * Either field may be null; the constructor stores both values as given.
         */
        public String deepLink;

        public QrAction(String qrContent, String deepLink) {
            this.qrContent = qrContent;
            this.deepLink = deepLink;
        }

        @Nullable
        @Override
        public String getUrl() {
            return null;
        }

        @Nullable
        @Override
        public String getQrContent() {
            return qrContent;
        }

        @Nullable
        @Override
        public String getDeepLink() {
            return deepLink;
        }
    }

    @Nullable
    public abstract String getUrl();

    @Nullable
    public abstract String getQrContent();

    @Nullable
    public abstract String getDeepLink();


}
