/*
 * An order status code from the server with an optional message. Codes 0, 6 and 7 count as final,
 * 4 as pending, and any other code as neither.
 */
package com.netease.mpay.server.response;

import android.support.annotation.Nullable;

public class OrderStatusResponse extends BaseResponse2 {
    public int status;
    @Nullable
    public String message;

    public boolean isFinal() {
        return 0 == status || 6 == status || 7 == status;
    }

    public boolean isPending() {
        return 4 == status;
    }
}
