/*
 * Collects navigation ETA results and writes them as a "naveta" JSON record. Producers call the
 * static addNavEta, which appends to the class-wide pendingEtas under the class lock. Under that
 * same lock, toJsonString moves every pending item into this instance's sentEtas and then writes
 * all of sentEtas. Only clear empties sentEtas, so items written by one call are written again by
 * the next unless clear runs between them. getSize counts both lists.
 */
package com.autonavi.etaproject.bi.record;

import com.autonavi.etaproject.bi.entity.BIEtaTripLog;
import com.autonavi.etaproject.bi.entity.BINavEta;
import com.autonavi.etaproject.vars;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONStringer;

public class NavEtaRecord extends Record {

    private static ArrayList pendingEtas = new ArrayList();
    private ArrayList sentEtas = new ArrayList();

    /**
     * Sixty seconds expressed in milliseconds: 60 * 1000 = 60000.
     */
    public static int delayTime = 60 * 1000;

    public NavEtaRecord() {
        recordType = "naveta";
    }

    /**
     * Being static and synchronized, this locks NavEtaRecord.class, the same lock toJsonString
     * holds while moving and clearing pendingEtas, so an item cannot be added between the copy and
     * the clear.
     */
    synchronized public static void addNavEta(BINavEta eta) {
        pendingEtas.add(eta);
    }

    /**
     * Leaves pendingEtas alone, so items added since the last toJsonString stay queued for the
     * next one.
     */
    @Override
    synchronized public void clear() {
        sentEtas.clear();
    }

    @Override
    public int getSize() {
        return pendingEtas.size() + sentEtas.size();
    }

    @Override
    synchronized public void toJsonString(JSONStringer stringer) {
        if (sentEtas == null)
            sentEtas = new ArrayList();

        synchronized (NavEtaRecord.class) {
            sentEtas.addAll(pendingEtas);
            pendingEtas.clear();
        }

        try {
            stringer.object();

            stringer.key("recordtype").value(this.recordType);
            stringer.key("navetalogs");
            stringer.array();

            for (int i = 0; i < sentEtas.size(); i++) {
                stringer.object();

                stringer.key("olat").value(((BINavEta) sentEtas.get(i)).originLat);
                stringer.key("olon").value(((BINavEta) sentEtas.get(i)).originLon);
                stringer.key("dlat").value(((BINavEta) sentEtas.get(i)).destLat);
                stringer.key("dlon").value(((BINavEta) sentEtas.get(i)).destLon);
                stringer.key("t_routing").value(((BINavEta) sentEtas.get(i)).routingTime);
                stringer.key("t_tbt").value(((BINavEta) sentEtas.get(i)).tbtTime);
                stringer.key("t_real").value(((BINavEta) sentEtas.get(i)).realTime);
                stringer.key("t_left").value(((BINavEta) sentEtas.get(i)).leftTime);
                stringer.key("d_routing").value(((BINavEta) sentEtas.get(i)).routingDistance);
                stringer.key("d_tbt").value(((BINavEta) sentEtas.get(i)).tbtDistance);
                stringer.key("d_real").value(((BINavEta) sentEtas.get(i)).distance);
                stringer.key("d_left").value(((BINavEta) sentEtas.get(i)).leftDistance);

                // Each trip log is written as a two-element array [time, distance]. For example,
                // entries (120, 800) and (300, 2000) give [[120,800],[300,2000]], and a null or
                // empty list gives [].
                stringer.key("t_triplog");
                stringer.array();

                ArrayList triplog = ((BINavEta) sentEtas.get(i)).tripLogs;
                if (triplog != null && triplog.size() != 0) {
                    for (int j = 0; j < triplog.size(); j++) {
                        stringer.array();

                        stringer.value(((BIEtaTripLog) triplog.get(j)).tripTime);
                        stringer.value(((BIEtaTripLog) triplog.get(j)).tripDistance);

                        stringer.endArray();
                    }
                }

                stringer.endArray();

                stringer.endObject();
            }

            stringer.endArray();
            stringer.endObject();
        } catch (JSONException e) {
            // A JSONException is only logged, and the moved items stay in sentEtas.
            vars.showLog(e.getMessage());
        }
    }
}
