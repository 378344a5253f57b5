/*
 * Clears AtyForceUpdate's exitDialog reference whenever the dialog is dismissed, however it was
 * closed, so a null field means no exit dialog is open.
 */
package com.autonavi.etaproject.atvy;

import android.content.DialogInterface;

/**
 * 强制更新弹窗关闭监听器。
 * 处理弹窗关闭事件，进行清理操作。
 */
class ForceUpdateDismissListener implements DialogInterface.OnDismissListener {
    final AtyForceUpdate activity;

    ForceUpdateDismissListener(AtyForceUpdate paramAtyForceUpdate) {

        this.activity=paramAtyForceUpdate;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        if (this.activity.exitDialog != null) {
            this.activity.exitDialog = null;
        }
    }
}
