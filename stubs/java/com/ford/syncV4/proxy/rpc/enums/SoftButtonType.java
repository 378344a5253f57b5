// Stand-in for the head-unit SDK (com.ford.syncV4): kind of a soft button.
package com.ford.syncV4.proxy.rpc.enums;

public enum SoftButtonType {
    SBT_TEXT
}
