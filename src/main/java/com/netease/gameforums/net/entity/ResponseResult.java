/*
 * Read-only view of a server response: status code, message, total count and typed payload.
 */
package com.netease.gameforums.net.entity;

public interface ResponseResult<T> {

    int getCode();

    String getMessage();

    int getTotal();

    T getData();

}
