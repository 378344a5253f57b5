package com.autonavi.eta.TransferServerLib.authorized;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Download Button click listener
 * 
 */
final class DownloadClickListener implements DialogInterface.OnClickListener {
	final Activity activity;

	/**
	 * The activity is kept to launch the download page.
	 */
	DownloadClickListener(Activity iact) {
		activity = iact;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://weixin.qq.com/d"));
		// Pins the intent to the stock browser component when it is installed, otherwise lets the system choose.
		intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
		if (intent.resolveActivity(activity.getPackageManager()) == null) {
			intent.setComponent(null);
		}
		activity.startActivity(intent);
		dialog.dismiss();
	}
}
