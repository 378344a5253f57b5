/*
 * Pairs a parking lot id with its detail record. The constructor always creates a ParkingItemInfo,
 * so parkingItemInfo is non-null on a new instance, and toString embeds that record's own toString
 * output.
 */
package com.autonavi.eta.TransferServerLib.objs;

import java.io.Serializable;

/**
 * @停车场基本信息类
 */
public class ParkingItem implements Serializable {
    private static final long serialVersionUID = 990758830715545434L;
    public String id = "";  
    public ParkingItemInfo parkingItemInfo;          // 停车场基本信息

    /**
     * Creating the detail record here lets callers fill its fields directly without checking for
     * null first.
     */
    public ParkingItem() {
        parkingItemInfo = new ParkingItemInfo();
    }

    @Override
    public String toString() {
        return "ParkingItem{" +
                "id='" + id + '\'' +
                ", parkingItemInfo=" + parkingItemInfo +
                '}';
    }
    
}
