/*
 * Callback given a finished PoiSearchTask; its boolean decides whether results are forwarded.
 */
package com.autonavi.etaproject.data;

public abstract interface AroundSearchCallback {
    public abstract boolean OnAroundPoiSearchFinish(PoiSearchTask task);
}
