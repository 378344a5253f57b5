// Stand-in for the head-unit SDK (com.ford.syncV4): whether the head unit considers the driver distracted (the car moving).
package com.ford.syncV4.proxy.rpc.enums;

public enum DriverDistractionState {
    DD_OFF, DD_ON
}
