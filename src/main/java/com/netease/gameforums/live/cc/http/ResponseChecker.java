/*
 * RxJava consumer that throws CCNetException for a BaseCCResponse whose code is not 200; any other
 * value passes unchecked.
 */
package com.netease.gameforums.live.cc.http;

import com.netease.gameforums.live.cc.entity.http.BaseCCResponse;

import io.reactivex.functions.Consumer;

public class ResponseChecker<T> implements Consumer<T> {

    @Override
    public void accept(T t) throws Exception {
        if (t instanceof BaseCCResponse) {
            BaseCCResponse responseData = (BaseCCResponse) t;
            // Any status other than "ok" maps to 0 and lands here.
            if (responseData.getCode() != 200) {
                throw new CCNetException(responseData.getCode(), "网络错误", responseData);
            }
        }
    }
}
