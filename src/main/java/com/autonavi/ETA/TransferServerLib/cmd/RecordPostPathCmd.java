package com.autonavi.eta.TransferServerLib.cmd;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.entity.OwnRecordPostPathInfo;
import com.autonavi.eta.TransferServerLib.objs.InputPoint;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Posts the track of one drive as a JSON body, like DrivingRecordPost; the reply is JSON.
 */
public class RecordPostPathCmd extends HttpCommand {
	private OwnRecordPostPathInfo postPathInfo = null;

	public RecordPostPathCmd(String url, String format) {
		super(url, format);
		isPost = true;
		outputFormat = "json";
		contentType = 1;
		writeParams = false;
		postPathInfo = new OwnRecordPostPathInfo();
		setXmlHandler(postPathInfo.getEntityHandler(this));
		setJsonHandler(postPathInfo.getJsonParseHandler(this));
	}

	@Override
	public OwnRecordPostPathInfo getResult() {
		return postPathInfo;
	}

	/**
	 * Each point goes out as lon, lat, time (ms), dir and speed; a failed JSON build leaves the
	 * earlier params and body as they were.
	 */
	public void setParams4PostPath(String aid, String sid, String pathId, ArrayList<InputPoint> points) {
		JSONStringer body = new JSONStringer();
		try {
			body.object();
			body.key("pathid").value(pathId);
			body.key("points");
			body.array();
			for (InputPoint point : points) {
				body.object();
				body.key("lon").value(point.xy.longitude);
				body.key("lat").value(point.xy.latitude);
				body.key("time").value(point.collectTime);
				body.key("dir").value(point.direction);
				body.key("speed").value(point.accurateSpeed);
				body.endObject();
			}
			body.endArray();
			body.endObject();
		} catch (JSONException e) {
			EtaUtils.showLog(e.getMessage());
			return;
		}
		params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("s_channel", EtaUtils.Channel_App));
		params.add(new BasicNameValuePair("s_timestamp", "" + System.currentTimeMillis() / 1000));
		params.add(new BasicNameValuePair("s_aid", "" + aid));
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("pathid", pathId));
		bodyText = body.toString();
	}
}
