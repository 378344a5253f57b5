// Stand-in for the head-unit SDK (com.ford.syncV4): the reply to ResetGlobalProperties; the app only takes it in an empty listener method.
package com.ford.syncV4.proxy.rpc;

public class bt {
}
