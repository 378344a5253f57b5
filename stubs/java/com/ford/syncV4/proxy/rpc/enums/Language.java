// Stand-in for the head-unit SDK (com.ford.syncV4): language of the app's registration.
package com.ford.syncV4.proxy.rpc.enums;

public enum Language {
    ZH_CN
}
