/*
 * Polls and shows download progress for the force-update screen by re-sending message 1 to itself
 * every five seconds. The loop runs until the weak reference to the activity is cleared. The
 * activity is also held in a strong field, which supplies the total size and the text view.
 */
package com.autonavi.etaproject.atvy;

import android.os.Handler;
import android.os.Message;

import com.autonavi.etaproject.data.UpdateHelper;
import com.autonavi.etaproject.vars;

import java.lang.ref.WeakReference;

class ForceUpdateProgressHandler extends Handler {
	final AtyForceUpdate activity;
	private WeakReference<AtyForceUpdate> activityRef = null;
	public ForceUpdateProgressHandler(AtyForceUpdate _activity,AtyForceUpdate _t) {
		activity=_activity;
		activityRef = new WeakReference<AtyForceUpdate>(_t);
	}

	@Override
	public void handleMessage(Message msg) {
		AtyForceUpdate _t=activityRef.get();
		if (_t == null) return;
		switch (msg.what) {
		case 1: {
			{
				if (activity.downloadedSize<=0) {
					// Despite its name, downloadedSize holds the total APK size, which is reloaded
					// from preferences until it is positive.
					activity.downloadedSize=vars.readLongFromSharedPreferences("downloadApkTotalSize", _t);
				}
				if (activity.downloadedSize > 0 && activity.progressText!=null) {
					long totalDledSize=0;
					if(UpdateHelper.getInstance().isDownloading())
						totalDledSize=UpdateHelper.getInstance().getDownloadedSize();
					else
						totalDledSize = vars.readLongFromSharedPreferences("downloadedSize", _t);
					// Example: 2,500,000 of 10,000,000 bytes gives 25, shown as "25%".
					int state = (int) (totalDledSize * 100 / activity.downloadedSize);
					activity.progressText.setText(String.valueOf(state) + "%");
				}
				sendEmptyMessageDelayed(1, 5000);
			}
		}
			break;
		}
	}
}
