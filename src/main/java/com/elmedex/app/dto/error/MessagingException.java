package com.elmedex.app.dto.error;

/**
 * A failed request or answer; mExceptionType tells what kind of failure it was.
 */
public class MessagingException extends Exception {
    protected int mExceptionType;

    public MessagingException(String message) {
        super(message);
    }

    public MessagingException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public MessagingException(int exceptionType, String message) {
        super(message);
        mExceptionType = exceptionType;
    }
}
