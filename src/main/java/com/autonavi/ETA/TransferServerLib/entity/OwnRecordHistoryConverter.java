/*
 * Turns a JSON driving-record reply into the fields of an OwnRecordHistory, appending one
 * DrivingHistorys per entry of the records array. Each record's orig and dest objects become
 * points through the history's parsePointInfo, and its driveevents array becomes event counts
 * keyed by level. convertJson sets success to false and returns false when the text is not JSON or
 * an event count or level is missing. Records parsed before such an error stay in the list.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.JsonConverter;
import com.autonavi.eta.TransferServerLib.objs.DrivingHistorys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 驾车记录查询转换器
 */
class OwnRecordHistoryConverter implements JsonConverter {
	final OwnRecordHistory ownRecordHistory;

	OwnRecordHistoryConverter(OwnRecordHistory _ownRecordHistory) {
		this.ownRecordHistory = _ownRecordHistory;
	}

	@Override
	public boolean convertJson(String jsonStr) {
		try {
			JSONObject jsObj = new JSONObject(jsonStr);
			this.ownRecordHistory.timestamp = jsObj.optString("timestamp");
			this.ownRecordHistory.message = jsObj.optString("message");
			this.ownRecordHistory.code = jsObj.optString("code");
			// The opt calls give an empty string, 0 or NaN when a key is absent, so missing
			// top-level fields never fail the conversion.
			this.ownRecordHistory.total = jsObj.optInt("total");
			JSONArray records = jsObj.optJSONArray("records");

			if (records != null && records.length() > 0) {
				for (int m = 0; m < records.length(); m++) {
					JSONObject dataItem = (JSONObject) records.get(m);
					DrivingHistorys drivingHistory = new DrivingHistorys();
					drivingHistory.timstamp = dataItem.optLong("timestamp");
					// Origin is added before destination, so points holds orig at index 0 and dest
					// at index 1.
					drivingHistory.points.add(this.ownRecordHistory.parsePointInfo(
							dataItem.optJSONObject("orig")));
					drivingHistory.points.add(this.ownRecordHistory.parsePointInfo(
							dataItem.optJSONObject("dest")));
					drivingHistory.rid = dataItem.optString("rid");
					drivingHistory.url = dataItem.optString("url");
					drivingHistory.score = dataItem.optInt("score");
					drivingHistory.pathid = dataItem.optString("pathid");
					drivingHistory.distance = dataItem.optDouble("distance");
					drivingHistory.timecost = dataItem.optInt("timecost");
					drivingHistory.jamstime = dataItem.optInt("jamstime");

					JSONArray driveevents = dataItem.optJSONArray("driveevents");

					if (driveevents != null) {
						for (int k = 0; k < driveevents.length(); k++) {
							JSONObject driveeventsItem = (JSONObject)
									driveevents.get(k);
							// A level that is not a number leaves key at 0, so its counts are
							// stored under level 0.
							int key = 0;
							try {
								key = Integer.valueOf(
										driveeventsItem.getString("level"));
							} catch (NumberFormatException e) {
							}

							// Unlike the opt calls, getInt throws JSONException when a count is
							// missing or not numeric, and the outer catch then aborts the whole
							// conversion.
							int acc = driveeventsItem.getInt("acc");
							int brk = driveeventsItem.getInt("brk");
							int rtn = driveeventsItem.getInt("rtn");
							int ltn = driveeventsItem.getInt("ltn");
							int rlc = driveeventsItem.getInt("rlc");
							int llc = driveeventsItem.getInt("llc");
							// The constructor takes accelerations, brakes, left turns, right
							// turns, left lane changes and right lane changes in that order, so
							// ltn comes before rtn and llc before rlc.
							DrivingHistorys.totalDrivingEvents driveEvents = new DrivingHistorys.totalDrivingEvents(
									acc, brk, ltn, rtn, llc, rlc);

							// When several events share a level, the first is kept and later ones
							// are dropped. For example, levels 2, 2 and 3 give two map entries.
							if (!drivingHistory.driveevents.containsKey(Integer.valueOf(key))) {
								drivingHistory.driveevents.put(Integer.valueOf(key), driveEvents);
							}
						}
					}
					this.ownRecordHistory.drivingHistorys.add(drivingHistory);
				}
			}

			String result = jsObj.optString("result");
			// success is set last, so it reflects result only when every record parsed.
			this.ownRecordHistory.success = result.equalsIgnoreCase("true");
		} catch (JSONException e) {
			this.ownRecordHistory.success = false;
			EtaUtils.showLog(e.getMessage());
			return false;
		}

		return true;
	}
}
