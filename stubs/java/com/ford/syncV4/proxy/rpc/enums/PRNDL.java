// Stand-in for the head-unit SDK (com.ford.syncV4): gear lever position.
package com.ford.syncV4.proxy.rpc.enums;

public enum PRNDL {
    PARK, REVERSE, NEUTRAL, DRIVE, LOWGEAR
}
