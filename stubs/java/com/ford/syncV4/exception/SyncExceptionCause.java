// Stand-in for the head-unit SDK (com.ford.syncV4): why the proxy closed.
package com.ford.syncV4.exception;

public enum SyncExceptionCause {
    SYNC_PROXY_CYCLED, BLUETOOTH_DISABLED
}
