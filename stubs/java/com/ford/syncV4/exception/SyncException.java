// Stand-in for the head-unit SDK (com.ford.syncV4): the exception its proxy throws and hands to onProxyClosed.
package com.ford.syncV4.exception;

public class SyncException extends Exception {
    private final SyncExceptionCause cause;

    public SyncException(String message, SyncExceptionCause cause) {
        super(message);
        this.cause = cause;
    }

    public SyncExceptionCause getSyncExceptionCause() {
        return cause;
    }
}
