/*
 * Session request for an enter event, sent with method 1, which the signing treats as POST.
 */
package com.netease.mpay.antiaddiction.request;

import com.netease.mpay.antiaddiction.PlaySession;

public class EnterRequest extends SessionRequest {

    public EnterRequest(String baseUrl, String secret, PlaySession session) {
        super(baseUrl, secret, 1, "/client_enter", session);
    }
}
