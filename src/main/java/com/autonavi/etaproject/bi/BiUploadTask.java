/*
 * Runs on the thread started by BiRecorder.onSendLog. It builds the current JSON, clears the
 * in-memory records, and appends the JSON to the backlog of earlier payloads that failed to send.
 * It then posts each non-empty payload and saves back only the ones that failed, joined with
 * "<@@>".
 */
package com.autonavi.etaproject.bi;

import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.cmd.StatsInfoCmd;
import com.autonavi.etaproject.vars;

final class BiUploadTask implements Runnable {

	@Override
	public void run() {
		StatsInfoCmd cmd = new CommanderFactory(BiRecorder.mContext)
				.setStats(vars.URL_BI);

		try {
			String curRecords = BiRecorder.createJson(BiRecorder.mContext);
			BiRecorder.clearAll();

			String biInfo = BiRecorder.loadBiInfo(BiRecorder.mContext);
			String[] biInfoArray = biInfo.split("<@@>");

			// 超过记录50条，就清空历史记录
			if (biInfoArray.length > 50) {
				BiRecorder.saveBiInfo(BiRecorder.mContext, "");
				biInfoArray = new String[] { "" };
			}

			// The new payload goes last, after the older ones. It is "" when createJson failed,
			// and an empty entry is never sent.
			String[] allRecords = new String[biInfoArray.length + 1];
			System.arraycopy(biInfoArray, 0, allRecords, 0, biInfoArray.length);
			allRecords[biInfoArray.length] = curRecords;

			boolean hasFailed = false;
			for (int i = 0; i < allRecords.length; i++) {
				if (!allRecords[i].equalsIgnoreCase("")) {
					cmd.setParams(allRecords[i]);
					if (cmd.ExecuteCommand()) {
						allRecords[i] = "";
						vars.showLog("BI 信息上传成功---" + i);
					} else {
						vars.showLog("BI 信息上传失败------" + i);
						vars.showLog(allRecords[i]);
						hasFailed = true;
					}
				}
			}

			// Failed payloads are saved again with a trailing "<@@>" each; split drops the
			// trailing empty piece on the next load.
			if (hasFailed) {
				String saveRecords = "";
				for (int i = 0; i < allRecords.length; i++) {
					if (!allRecords[i].equalsIgnoreCase("")) {
						saveRecords = saveRecords + allRecords[i] + "<@@>";
					}
				}
				BiRecorder.saveBiInfo(BiRecorder.mContext, saveRecords);
			} else {
				BiRecorder.saveBiInfo(BiRecorder.mContext, "");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
