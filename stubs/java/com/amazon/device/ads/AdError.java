/*
 * Stand-in for com.amazon.device.ads.AdError (Amazon Mobile Ads SDK), which is not served. Only
 * what listeners read: the code and the message.
 */
package com.amazon.device.ads;

public final class AdError {

    public enum ErrorCode {
        NO_FILL
    }

    private final ErrorCode code;
    private final String message;

    AdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
