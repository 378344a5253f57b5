/*
 * Callback interface that receives a Cursor together with an Exception.
 */
package com.autonavi.etaproject.callbacks;

import android.database.Cursor;

public interface CursorCallback {
    void getCursor(Cursor cursor, Exception exception);
}
