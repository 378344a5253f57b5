// Stand-in for the head-unit SDK (com.ford.syncV4): what the head unit shows over the app (main screen, voice session, menu).
package com.ford.syncV4.proxy.rpc.enums;

public enum SystemContext {
    SYSCTXT_MAIN, SYSCTXT_VRSESSION, SYSCTXT_MENU
}
