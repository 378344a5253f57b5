/*
 * Pairs a view id with a list of spans; ViewTreeRecord reads each element as a BIApplSpan and may
 * append spans to this list.
 */
package com.autonavi.etaproject.bi.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class BIViewTree implements Serializable {
    private static final long serialVersionUID = 8207933770860055219L;

    public String viewId = "";
    public ArrayList spans = new ArrayList();

    public BIViewTree(String viewId, ArrayList spans) {
        this.viewId = viewId;
        this.spans = spans;
    }
}
