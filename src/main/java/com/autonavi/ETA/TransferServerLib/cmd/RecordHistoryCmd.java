package com.autonavi.eta.TransferServerLib.cmd;

import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.entity.OwnRecordHistory;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Requests one page of a user's driving records, newest first, between two times in seconds; the
 * reply is JSON.
 */
public class RecordHistoryCmd extends HttpCommand {
	private OwnRecordHistory recordHistory = null;

	public RecordHistoryCmd(String url, String format) {
		super(url, format);
		outputFormat = "json";
		recordHistory = new OwnRecordHistory();
		setXmlHandler(recordHistory.getEntityHandler(this));
		setJsonHandler(recordHistory.getJsonParseHandler(this));
	}

	@Override
	public OwnRecordHistory getResult() {
		return recordHistory;
	}

	public void setParams4RequestHistroys(String aid, String sid, int pageSize, long max, long since) {
		params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("s_channel", EtaUtils.Channel_App));
		params.add(new BasicNameValuePair("s_timestamp", "" + System.currentTimeMillis() / 1000));
		params.add(new BasicNameValuePair("s_aid", "" + aid));
		params.add(new BasicNameValuePair("sid", sid));
		params.add(new BasicNameValuePair("pagesize", "" + pageSize));
		params.add(new BasicNameValuePair("since", "" + since));
		params.add(new BasicNameValuePair("max", "" + max));
	}
}
