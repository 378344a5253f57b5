/*
 * Reads saved places from the tb_fav_poi table and writes them as an "etalog" JSON record. The
 * list logs is loaded lazily: getSize and toJsonString each run queryLogs whenever the list is
 * null or empty, so after clear the next call reads the table again. When the query finds no rows
 * or fails, logs becomes null, getSize reports 0 and toJsonString writes nothing.
 */
package com.autonavi.etaproject.bi.record;

import android.database.Cursor;

import com.autonavi.etaproject.bi.entity.BIEtaLog;
import com.autonavi.etaproject.vars;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONStringer;

public class EtaLogRecord extends Record {

    private ArrayList logs = new ArrayList();

    public EtaLogRecord() {
        recordType = "etalog";
    }

    /**
     * Returns null, not an empty list, when no row matches or any exception occurs. The finally
     * block closes the cursor on every path.
     */
    private ArrayList queryLogs() {
        Cursor cursor = null;

        try {
            // Rows whose longitude is null or 0 are left out.
            cursor = vars.dbHelper.Query("select * from tb_fav_poi where (longitude is not null) and (longitude<>0)");
            if (cursor == null || cursor.getCount() == 0)
                return null;

            // The count is known to be above zero here, so moveToFirst lands on a row and the
            // do-while reads it before advancing.
            cursor.moveToFirst();

            ArrayList result = new ArrayList();

            do {
                BIEtaLog log = new BIEtaLog();

                log.title = cursor.getString(cursor.getColumnIndex("title"));
                log.alias = cursor.getString(cursor.getColumnIndex("alias"));
                // Coordinates are read as doubles and kept as their decimal text, so 116.3 becomes
                // "116.3" and the JSON carries them as strings.
                log.longitude = String.valueOf(cursor.getDouble(cursor.getColumnIndex("longitude")));
                log.latitude = String.valueOf(cursor.getDouble(cursor.getColumnIndex("latitude")));

                result.add(log);
            } while (cursor.moveToNext());

            return result;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    @Override
    public void clear() {
        if (logs != null)
            logs.clear();
    }

    @Override
    public int getSize() {
        if (logs == null || logs.size() == 0)
            logs = queryLogs();

        return logs == null ? 0 : logs.size();
    }

    @Override
    public void toJsonString(JSONStringer stringer) {
        if (logs == null || logs.size() == 0)
            logs = queryLogs();

        if (logs != null) {
            try {
                stringer.object();

                stringer.key("recordtype").value(this.recordType);
                stringer.key("quantity").value(logs.size());
                stringer.key("etadestilogs");
                stringer.array();

                for (int i = 0; i < logs.size(); i++) {
                    stringer.object();

                    // The name field is filled from alias, not from title.
                    stringer.key("name").value(((BIEtaLog) logs.get(i)).alias);
                    stringer.key("lon").value(((BIEtaLog) logs.get(i)).longitude);
                    stringer.key("lat").value(((BIEtaLog) logs.get(i)).latitude);

                    stringer.endObject();
                }

                stringer.endArray();
                stringer.endObject();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
