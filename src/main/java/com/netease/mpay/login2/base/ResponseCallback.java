package com.netease.mpay.login2.base;

/**
 * Result of an ApiTask, delivered on the main thread. Callers override onFailure or onError; the
 * task calls onFailure, which hands on to onError unless overridden.
 */
public interface ResponseCallback<T> {

    void onSuccess(T data);

    default void onFailure(ApiError error, String message) {
        onError(error, message);
    }

    default void onError(ApiError error, String message) {
    }

    /**
     * How a failed request ends, from the server's error code (see TaskResult.code).
     */
    enum ApiError {
        /** any other server or input error: the user may try again */
        ERR_RETRY,
        /** no connection or a timeout */
        ERR_NETWORK,
        /** the login or the game session has expired: sign in again */
        ERR_LOGOUT,
        /** the account needs its password verified first */
        ERR_PASS_VERIFY,
        /** the account has to log in by SMS */
        ERR_FORCE_SMS_LOGIN,
        /** the account to bind already exists */
        ERR_BIND_ACCOUNT_EXIST,
        /** the real-name record was rolled back */
        ERR_ROLLBACK_REALNAME,
        ERR_SMS_VERIFY,
        ERR_SET_PASS;

        public boolean isLoginExpired() {
            return this == ERR_LOGOUT;
        }

        public boolean isSessionExpired() {
            return this == ERR_LOGOUT;
        }

        public boolean isNetworkError() {
            return this == ERR_NETWORK;
        }

        public boolean isRetryable() {
            return this == ERR_RETRY || this == ERR_NETWORK;
        }
    }
}
