// Stand-in for the outside search SDK: a failed search, with its error code.
package com.amap.api.services.core;

public class AMapException extends Exception {
    /** Code of a search asked with missing or wrong parameters. */
    public static final int INVALID_PARAMETER = 1;

    private final int errorCode;

    public AMapException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
