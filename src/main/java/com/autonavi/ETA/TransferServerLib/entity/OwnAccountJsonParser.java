/*
 * Parses a JSON reply into the OwnAccountInfo given at construction and returns whether the text
 * was valid JSON. Top-level strings use optString, so a missing key gives an empty string. An info
 * object, when present, becomes a new ScoreInfo on info.account.
 */
package com.autonavi.eta.TransferServerLib.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.JsonConverter;

class OwnAccountJsonParser implements JsonConverter {

    final OwnAccountInfo info;

    OwnAccountJsonParser(OwnAccountInfo info) {
        this.info = info;
    }

    @Override
    public boolean convertJson(String json) {
        try {
            JSONObject jObject = new JSONObject(json);
            info.timestamp = jObject.optString("timestamp");
            info.message = jObject.optString("message");
            info.code = jObject.optString("code");
            JSONObject obj = jObject.optJSONObject("info");
            // When the reply has no info object, info.account keeps whatever it held before.
            if (obj != null) {
                info.account = new ScoreInfo();
                // optDouble gives NaN for a missing or non-numeric key, while optInt gives 0.
                info.account.distance = obj.optDouble("distance");
                info.account.score = obj.optDouble("score");
                info.account.timecost = obj.optDouble("timecost");
                info.account.rank = obj.optDouble("rank");
                info.account.mph = obj.optDouble("mph");
                info.account.total = obj.optInt("total");
            }
            info.success = jObject.optString("result").equalsIgnoreCase("true");
            return true;
        } catch (JSONException e) {
            info.success = false;
            EtaUtils.showLog(e.getMessage());
        }
        return false;
    }
}
