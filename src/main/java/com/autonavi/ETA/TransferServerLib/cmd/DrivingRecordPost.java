/*
 * Posts one recorded drive as a JSON body. The constructor sets the transport options in
 * sendRequest and registers both an XML and a JSON handler on the result entity.
 * setParams4PostPath then serialises the trip summary, its origin and destination, and its driving
 * events, and stores that text as the body along with the query parameters. getResult returns the
 * entity the handlers fill. setParams4PostPath must run before the request is sent, since it is
 * where params and bodyText receive the trip's values.
 */
package com.autonavi.eta.TransferServerLib.cmd;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.entity.OwnRecordPostDrivingInfo;
import com.autonavi.eta.TransferServerLib.objs.BaseDrivingInfo;
import com.autonavi.eta.TransferServerLib.objs.BothEndsPointInfo;
import com.autonavi.eta.TransferServerLib.objs.DrivingEvent;
import com.autonavi.eta.TransferServerLib.objs.DrivingEvent.DRIVING_TYPE;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONStringer;

public class DrivingRecordPost extends HttpCommand {
	private OwnRecordPostDrivingInfo postDrivingInfo = null;
	
	public DrivingRecordPost(String url, String format) {
		super(url, format);
		postDrivingInfo = new OwnRecordPostDrivingInfo();
		// Runs after super(), so the fields set there override whatever the base constructor
		// assigned. For example, outputFormat becomes json whatever format was passed in.
		sendRequest();
		setXmlHandler(postDrivingInfo.getEntityHandler(this));
		setJsonHandler(postDrivingInfo.getJsonParseHandler(this));
	}
	
	/**
	 * Maps each event type to its three-letter code for the body. A type with no case falls to
	 * default and keeps the value "unknown".
	 */
	private String drivingTypeName(DRIVING_TYPE type) {
		String str = "unknown";
		switch (type) {
		case TurnLeft:
			str = "ltn";
			break;
		case TurnRight:
			str = "rtn";
			break;
		case Brake:
			str = "brk";
			break;
		case Acceleration:
			str = "acc";
			break;
		case ChangeLeftLane:
			str = "llc";
			break;
		case ChangeRightLane:
			str = "rlc";
			break;
		default:
			break;
		}
		return str;
	}
	
	private void sendRequest() {
		isPost = true;
		
		outputFormat = "json";
		
		appendCommonParams = true;
		gzipBody = false;
		signType = 1;
		
		gzipResponse = false;
		readResponse = true;
		contentType = 1;
		
		useUrlParams = true;
		writeParams = false;
		rawBody = null;
		bodyText = "";
		
		charset = "UTF-8";
	}
	
	private void addCommonParams(String aid, String sid, String pathId, String body) {
		params = new ArrayList<BasicNameValuePair>();
		
		params.add(new BasicNameValuePair("s_channel", EtaUtils.Channel_App));
		// Seconds since the epoch, truncated by integer division: 12345678 ms gives "12345".
		params.add(new BasicNameValuePair("s_timestamp", "" + System.currentTimeMillis()/1000));
		
		params.add(new BasicNameValuePair("s_aid", ""+aid));

		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("pathid", pathId));
		
		bodyText = body;
	}
	
	@Override
	public OwnRecordPostDrivingInfo getResult() {
		return postDrivingInfo;
	}
	
	public String setParams4PostPath(String aid, String sid, String pathId, BaseDrivingInfo bd,
			ArrayList<BothEndsPointInfo> lineList, ArrayList<DrivingEvent> eventList) {
		JSONStringer postBOJ = new JSONStringer();
		try {
			postBOJ.object();
			
			// Long.parseLong throws NumberFormatException for a non-numeric timestamp. Only
			// JSONException is caught below, so that exception reaches the caller.
			postBOJ.key("timestamp").value(Long.parseLong(bd.timestamp));
			postBOJ.key("pathid").value(bd.pathid);
			postBOJ.key("distance").value(bd.distance);
			postBOJ.key("timecost").value(bd.timecost);
			postBOJ.key("jamstime").value(bd.jamstime);
			
			// Only the first two entries are read, as origin and destination, and any further
			// entries are ignored. This exception is not a JSONException, so it propagates instead
			// of producing a null return.
			if (lineList.size() < 2) {
				throw new IllegalArgumentException("起止点错误");
			}
			
			postBOJ.key("orig");
			postBOJ.object();
			postBOJ.key("name").value(lineList.get(0).name);
			postBOJ.key("lon").value(lineList.get(0).lon);
			postBOJ.key("lat").value(lineList.get(0).lat);
			postBOJ.endObject();
			postBOJ.key("dest");
			postBOJ.object();
			postBOJ.key("name").value(lineList.get(1).name);
			postBOJ.key("lon").value(lineList.get(1).lon);
			postBOJ.key("lat").value(lineList.get(1).lat);
			postBOJ.endObject();
			
			postBOJ.key("driveevents");
			postBOJ.array();
			
			for (int i=0; i<eventList.size(); i++) {
				DrivingEvent event = eventList.get(i);
				
				postBOJ.object();
				
				postBOJ.key("type").value(drivingTypeName(event.type));
				
				int level = event.level;
				// Levels above 3 are clamped: 5 becomes "3" and 2 stays "2". Lower values,
				// including negatives, pass through unchanged.
				String levelStr = level > 3 ? "3" : ""+level;
				postBOJ.key("level").value(levelStr);
				postBOJ.key("starttime").value(event.starttime);
				postBOJ.key("endtime").value(event.endtime);
				postBOJ.key("lon").value(event.lon);
				postBOJ.key("lat").value(event.lat);
				postBOJ.endObject();
			}
			
			postBOJ.endArray();
			
			postBOJ.endObject();
		} catch (JSONException e) {
			EtaUtils.showLog(e.getMessage());
			// On this path the parameter list and body keep whatever they held before the call.
			return null;
		}
		
		// The same JSON text is stored as the body and returned to the caller.
		addCommonParams(aid, sid, pathId, postBOJ.toString());
		return postBOJ.toString();
	}
}
