/*
 * Turns stored session times into BIApplSpan objects and writes them as an "applspan" JSON record.
 * getInfo parses the "SEtime" preference into the static list spans, skipping repeated start
 * times, and remembers the context. toJsonString writes that list, and clear empties it and blanks
 * the preference. Because spans and mContext are static, every instance shares one list, and clear
 * can reset the stored string only after getInfo has run.
 */
package com.autonavi.etaproject.bi.record;

import android.content.Context;

import com.autonavi.etaproject.bi.entity.BIApplSpan;
import com.autonavi.etaproject.vars;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * 应用会话记录
 * <p/>
 */
public class ApplSpanRecord extends Record {
    private static ArrayList spans = new ArrayList();
    private static Context mContext = null;

    public ApplSpanRecord() {
        this.recordType = "applspan";
    }

    /**
     * Compares start times only, ignoring case, so two spans with the same start but different
     * ends count as one.
     */
    private static boolean isDuplicate(BIApplSpan span) {
        boolean result = false;
        for (int i = 0; i < spans.size(); i++) {
            if (span.startTime.equalsIgnoreCase(((BIApplSpan) spans.get(i)).startTime)) {
                result = true;
                break;
            }
        }

        return result;
    }

    public static ArrayList getInfo(Context c) {
        mContext = c;

        // 从SharedPreferences中读取记录的时间
        String str = vars.readStringFromSharedPreferences("SEtime", c);
        // The stored text is entries separated by "|", each in the form "start;end". For example,
        // "100123;100456|100789;101000" gives two spans, and empty pieces are skipped.
        String[] strs = str.split("\\|");

        for (int i = 0; i < strs.length; i++) {
            if (strs[i].equalsIgnoreCase(""))
                continue;

            BIApplSpan span = new BIApplSpan();
            String[] sub = strs[i].split(";");
            // An entry that does not split into exactly two parts is dropped without notice.
            if (sub.length == 2) {
                span.startTime = sub[0];
                span.endTime = sub[1];

                if (!isDuplicate(span))
                    spans.add(span);
            }
        }

        // The shared static list itself is returned, so later getInfo calls add to it and clear
        // empties it.
        return spans;
    }

    @Override
    public void clear() {
        spans.clear();

        // The preference is blanked only if getInfo has already stored a context.
        if(mContext!=null) vars.write2SharedPreferences("SEtime", "", mContext);
    }

    @Override
    public int getSize() {
        return spans.size();
    }

    @Override
    public void toJsonString(JSONStringer stringer) {
        try {
            stringer.object();

            stringer.key("recordtype").value(this.recordType);
            stringer.key("lifespanlogs");
            stringer.array();

            for (int i = 0; i < spans.size(); i++) {
                stringer.object();

                // 毫秒时间戳去掉末三位
                stringer.key("start").value(Long.valueOf(((BIApplSpan) spans.get(i)).startTime.substring(0, ((BIApplSpan) spans.get(i)).startTime.length() - 3)));
                // For example, "1400000000123" becomes 1400000000. A value shorter than three
                // characters, or one that is not numeric, throws an unchecked exception that this
                // catch, which takes only JSONException, does not handle.
                stringer.key("end").value(Long.valueOf(((BIApplSpan) spans.get(i)).endTime.substring(0, ((BIApplSpan) spans.get(i)).endTime.length() - 3)));

                stringer.endObject();
            }

            stringer.endArray();
            stringer.endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
