/*
 * Maps a JSON response onto an OwnRecordPostPathInfo through the JsonConverter interface, reading
 * timestamp, message, code and result. optString turns absent keys into empty strings. convertJson
 * returns true when the text parses as a JSON object, whatever the result field says.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.JsonConverter;

import org.json.JSONException;
import org.json.JSONObject;

class RecordPostPathJsonParser implements JsonConverter  {

	final OwnRecordPostPathInfo recordInfo;

	RecordPostPathJsonParser(OwnRecordPostPathInfo recordInfo){

		this.recordInfo=recordInfo;

	}


	@Override
	public boolean convertJson(String json) {

		boolean bRet = false;
		try {
			JSONObject jso = new JSONObject(json);

			this.recordInfo.timestamp=jso.optString("timestamp");
			this.recordInfo.message=jso.optString("message");
			this.recordInfo.code=jso.optString("code");
			// A JSON boolean true is read by optString as "true", so it sets success just as the
			// string "true" does, in any letter case.
			this.recordInfo.success = jso.optString("result").equalsIgnoreCase("true");
			bRet = true;


		} catch (JSONException e) {
			// Text that is not a JSON object leaves success false and makes convertJson return
			// false.
			this.recordInfo.success = false;
			EtaUtils.showLog(e.getMessage());
		}
		return bRet;
	}
	
}
