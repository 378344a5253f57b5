/*
 * Holds one session's start and end times as decimal strings, which are empty by default.
 */
package com.autonavi.etaproject.bi.entity;

import java.io.Serializable;

/**
 * 应用会话记录实体
 * <p/>
 */
public class BIApplSpan implements Serializable {

    private static final long serialVersionUID = -6967570825525308828L;

    public String startTime = "";
    public String endTime = "";

    public BIApplSpan() {

    }

    /**
     * A long such as 1400000000123 is stored as the text "1400000000123".
     */
    public BIApplSpan(long start, long end) {
        this.startTime = String.valueOf(start);
        this.endTime = String.valueOf(end);
    }
}
