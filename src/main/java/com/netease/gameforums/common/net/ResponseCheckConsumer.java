/*
 * RxJava consumer that lets any value pass except a ResponseResult whose code is not 200. For such
 * a result it throws ResponseException carrying the code, the message and the response.
 */
package com.netease.gameforums.common.net;

import com.netease.gameforums.net.ResponseException;
import com.netease.gameforums.net.entity.ResponseResult;

import io.reactivex.functions.Consumer;

public class ResponseCheckConsumer<T> implements Consumer<T> {

  @Override
  public void accept(T t) {
    if (t instanceof ResponseResult) {
      ResponseResult response = (ResponseResult) t;
      if (response.getCode() != 200) {
        throw new ResponseException(response.getCode(), response.getMessage(), response);
      }
    }
  }
}
