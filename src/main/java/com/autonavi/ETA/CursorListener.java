/*
 * Callback that delivers a database cursor, or the exception raised in its place.
 */
package com.autonavi.ETA;

import android.database.Cursor;

public interface CursorListener {
    public void getCursor(Cursor itemsCursor, Exception e);
}
