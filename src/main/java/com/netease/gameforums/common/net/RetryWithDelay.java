/*
 * Retry policy for RxJava retryWhen: each upstream error raises retryCount, and while it is within
 * maxRetries the error maps to a timer that triggers a resubscribe after delayMillis. After that
 * the error is passed on. The count lives in the instance and is never reset, so with maxRetries 3
 * the first three errors seen by this object are retried and the fourth fails.
 */
package com.netease.gameforums.common.net;

import com.netease.gameforums.baselib.utils.log.NELog;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay implements Function<Observable<? extends Throwable>, Observable<?>> {

    private int maxRetries = 3;
    private int retryCount;
    private int delayMillis = 1000;
  private String tag;

    public RetryWithDelay(final int maxRetries) {
        this(maxRetries, 1000);
    }

  public RetryWithDelay setTag(String tag){
    this.tag = tag;
    return this;
  }

    public RetryWithDelay(final int maxRetries, final int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;

    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> errors) throws Exception {
      return errors.flatMap(error -> {
        //if there is an exception
        if (++retryCount <= maxRetries) {
          NELog.e("RetryHandler", "重试请求",tag, errors);

          return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
        }
        return Observable.<Throwable>error(error);
      });
    }

}
