package com.netease.mpay.server.request;

import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

/** The requests whose plain-text reply is the address of an image the SDK then loads. */
public class ImageRequests {

    /** The QR-code image of an order. */
    public static class ImageUrlRequest extends ApiRequest2<Void> {
        private final String orderNo;

        public ImageUrlRequest(String gameId, String orderNo) {
            super(GET, "/games/" + gameId + "/qrcode/image_url");
            this.orderNo = orderNo;
        }

        @Override
        void fillPostFields(ArrayList<HostRecord> fields) {
            fields.add(new BasicNameValue("", orderNo));
        }
    }

    /** The full-size profile picture behind a profile's image key. */
    public static class ProfileImageRequest extends ApiRequest2<Void> {
        private final String imageUrl;
        private final String imageKey;

        public ProfileImageRequest(String gameId, String imageUrl, String imageKey) {
            super(GET, "/games/" + gameId + "/profile/image_url");
            this.imageUrl = imageUrl;
            this.imageKey = imageKey;
        }

        @Override
        void fillPostFields(ArrayList<HostRecord> fields) {
            fields.add(new BasicNameValue("", imageUrl));
            fields.add(new BasicNameValue("", imageKey));
        }
    }
}
