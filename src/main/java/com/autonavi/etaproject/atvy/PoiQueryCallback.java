/*
 * On a successful query, the cursor rows become PoiAddItem objects and replace the adapter's data.
 * On error, only a debug message is shown and the list keeps its current contents.
 */
package com.autonavi.etaproject.atvy;

import android.database.Cursor;

import com.autonavi.etaproject.callbacks.CursorCallback;
import com.autonavi.etaproject.entitys.PoiAddItem;
import com.autonavi.etaproject.vars;

import java.util.ArrayList;

/**
 * localpoi查询结果回调
 * <p/>
 */
class PoiQueryCallback implements CursorCallback {

    final AtyTabHome host;

    PoiQueryCallback(AtyTabHome atyTabHome) {
        host = atyTabHome;
    }

    /**
     * 接收查询localpoi结果的回调函数
     *
     * @param localpois 本地收藏点查询结果
     */
    @Override
    public void getCursor(Cursor localpois, Exception err) {
        // err decides the branch; the cursor is read only when err is null.
        if (err == null) {
            ArrayList<PoiAddItem> pois = PoiAddItem.getItems(localpois);
            host.adapter.setData(pois);
        } else {
            vars.showDebugMessage(host, "error qurey " + err.toString());
        }
    }
}
