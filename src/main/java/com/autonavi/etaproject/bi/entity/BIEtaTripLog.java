/*
 * Pairs a trip time with a trip distance; the navigation record writes each pair as a two-element
 * JSON array.
 */
package com.autonavi.etaproject.bi.entity;

import java.io.Serializable;

public class BIEtaTripLog implements Serializable {
    private static final long serialVersionUID = 5397006558350667706L;

    public int tripTime = 0;
    public int tripDistance = 0;

    public BIEtaTripLog(int time, int distance) {
        this.tripTime = time;
        this.tripDistance = distance;
    }
}
