/*
 * Parses the JSON reply to an uploaded driving record into an OwnRecordPostDrivingInfo and returns
 * false, with success false, when the text is not valid JSON.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.JsonConverter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 驾车行为上传结果转换器
 */
class OwnRecordPostDrivingInfoConverter implements JsonConverter {
    final OwnRecordPostDrivingInfo info;

    OwnRecordPostDrivingInfoConverter(OwnRecordPostDrivingInfo _info) {
        this.info = _info;
    }

    @Override
    public boolean convertJson(String jsonStr) {
        try {
            JSONObject jsObj = new JSONObject(jsonStr);
            this.info.timestamp = jsObj.optString("timestamp");
            this.info.message = jsObj.optString("message");
            this.info.code = jsObj.optString("code");
            // The reply's url and rid go to drivingRecord and drivingNote, and its score and rank
            // go to drivingStatus and drivingFlag.
            this.info.drivingRecord = jsObj.optString("url");
            this.info.drivingNote = jsObj.optString("rid");
            this.info.drivingStatus = jsObj.optInt("score");
            this.info.drivingFlag = jsObj.optInt("rank");
            String result = jsObj.optString("result");
            // A missing result gives an empty string and so false. Only true in any letter case
            // gives success.
            this.info.success = result.equalsIgnoreCase("true");
        } catch (JSONException e) {
            this.info.success = false;
            EtaUtils.showLog(e.getMessage());
            return false;
        }

        return true;
    }
}
