// Stand-in for the head-unit SDK (com.ford.syncV4): the exception its proxy throws and hands to onProxyClosed.
package com.ford.syncV4.exception;

public class SyncException extends Exception {
    private final SyncExceptionCause syncExceptionCause;

    public SyncException(String message, SyncExceptionCause syncExceptionCause) {
        super(message);
        this.syncExceptionCause = syncExceptionCause;
    }

    public SyncExceptionCause getSyncExceptionCause() {
        return syncExceptionCause;
    }
}
