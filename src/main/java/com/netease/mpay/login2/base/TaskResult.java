package com.netease.mpay.login2.base;

/**
 * What an ApiTask's background work produced: the data, or an error code, message and the
 * error's payload (e.g. ServerException.CaptchaInfo).
 */
public class TaskResult<T> {
    public boolean success;
    public T data;
    public int code;
    public String message;
    public Object error;

    public TaskResult<T> setData(T data) {
        this.success = true;
        this.data = data;
        return this;
    }

    public TaskResult<T> setError(int code, String message, Object error) {
        this.success = false;
        this.code = code;
        this.message = message;
        this.error = error;
        return this;
    }
}
