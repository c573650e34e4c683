package com.brivono;

/**
 * A request of the SDK that could not be made or answered.
 */
public final class AuthException extends Exception {

    public AuthException(String message) {
        super(message);
    }

    public final String getErrorMessage() {
        return getMessage();
    }
}
