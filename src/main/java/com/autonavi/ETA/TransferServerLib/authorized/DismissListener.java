/*
 * Dialog button listener that only closes the dialog it belongs to, whichever button was pressed.
 */
package com.autonavi.eta.TransferServerLib.authorized;

import android.content.DialogInterface;

/**
 * 关闭对话框监听实例
 * 
 */
final class DismissListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
