/*
 * Collects per-view time spans and writes them as a "viewtree" JSON record. addViewTree keeps one
 * entry per viewId, compared without regard to case, by appending a new tree's spans to the stored
 * entry's list. toJsonString moves every collected entry into lstViewLogs_tmp under the class lock
 * and writes that list, which only clear empties. Both lists are static, so all instances share
 * them.
 */
package com.autonavi.etaproject.bi.record;

import com.autonavi.etaproject.bi.entity.BIApplSpan;
import com.autonavi.etaproject.bi.entity.BIViewTree;
import com.autonavi.etaproject.vars;

import java.util.ArrayList;

import org.json.JSONStringer;

public class ViewTreeRecord extends Record {
    private static ArrayList lstViewLogs = new ArrayList();
    private static ArrayList lstViewLogs_tmp = new ArrayList();

    public ViewTreeRecord() {
        this.recordType = "viewtree";
    }

    /**
     * Only lstViewLogs is searched, so a viewId already moved to lstViewLogs_tmp is added again as
     * a separate entry and can appear twice in the output. The passed object is kept only when its
     * viewId is new; otherwise its spans are appended to the existing entry's list.
     */
    synchronized public static void addViewTree(BIViewTree bi) {
        boolean find = false;

        for (int i = 0; i < lstViewLogs.size(); i++) {
            if (bi.viewId.equalsIgnoreCase(((BIViewTree) lstViewLogs.get(i)).viewId)) {
                find = true;

                ((BIViewTree) lstViewLogs.get(i)).spans.addAll(bi.spans);
                break;
            }
        }

        if (!find)
            lstViewLogs.add(bi);
    }

    /**
     * Empties only the moved entries; anything added since the last toJsonString waits for the
     * next one.
     */
    @Override
    synchronized public void clear() {
        lstViewLogs_tmp.clear();
    }

    @Override
    public int getSize() {
        return lstViewLogs.size() + lstViewLogs_tmp.size();
    }

    @Override
    synchronized public void toJsonString(JSONStringer stringer) {
        synchronized (ViewTreeRecord.class) {
            lstViewLogs_tmp.addAll(lstViewLogs);
            lstViewLogs.clear();
        }


        try {
            stringer.object();

            stringer.key("recordtype").value(this.recordType);
            stringer.key("viewlogs");
            stringer.array();

            for (int i = 0; i < lstViewLogs_tmp.size(); i++) {
                stringer.object();

                stringer.key("viewid").value(((BIViewTree) lstViewLogs_tmp.get(i)).viewId);
                stringer.key("viewlspans");
                stringer.array();

                ArrayList bspan = ((BIViewTree) lstViewLogs_tmp.get(i)).spans;

                for (int j = 0; j < bspan.size(); j++) {
                    stringer.object();
                    // Dropping the last three characters turns milliseconds into seconds, so
                    // "1400000000123" becomes 1400000000. A short or non-numeric value throws, and
                    // the catch below logs any exception and ends the writing.
                    stringer.key("start").value(Long.valueOf(((BIApplSpan) bspan.get(j)).startTime.substring(0, ((BIApplSpan) bspan.get(j)).startTime.length() - 3)));
                    stringer.key("end").value(Long.valueOf(((BIApplSpan) bspan.get(j)).endTime.substring(0, ((BIApplSpan) bspan.get(j)).endTime.length() - 3)));
                    stringer.endObject();
                }

                stringer.endArray();
                stringer.endObject();
            }

            stringer.endArray();
            stringer.endObject();
        } catch (Exception e) {
            vars.showLog(e.getMessage());
        }
    }
}
