// Stand-in for the head-unit SDK (com.ford.syncV4): result code of a response.
package com.ford.syncV4.proxy.rpc.enums;

public enum Result {
    SUCCESS, RETRY, APPLICATION_REGISTERED_ALREADY
}
