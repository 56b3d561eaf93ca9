package com.zalvilix.petro.base;

/**
 * A failed request as the screens see it: the message to show. The code of its kind only
 * travels in the constructor, as BaseObserver passes it.
 */
public class BaseException extends Exception {

    private final String errorMsg;

    public BaseException(String errorMsg, Throwable cause, int errorCode) {
        super(errorMsg, cause);
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
