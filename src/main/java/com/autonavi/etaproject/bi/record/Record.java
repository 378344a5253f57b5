/*
 * Base for record kinds: each sets recordType, reports its size, writes itself as one JSON object
 * and clears.
 */
package com.autonavi.etaproject.bi.record;

import org.json.JSONStringer;

/// <summary>
/// 记录基类
/// </summary>

public abstract class Record {
    public String recordType = "";
    public abstract void clear();
    public abstract int getSize();
    public abstract void toJsonString(JSONStringer stringer);
}
