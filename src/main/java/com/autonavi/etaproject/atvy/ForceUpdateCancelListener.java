/*
 * Dismisses AtyForceUpdate's exit dialog, if there is one, and nulls the field; nothing else in
 * the update flow is touched.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

/**
 * 强制更新取消监听器。
 * 用户选择不更新时调用，关闭更新弹窗。
 */
class ForceUpdateCancelListener implements View.OnClickListener {
    final AtyForceUpdate activity;

    ForceUpdateCancelListener(AtyForceUpdate paramAtyForceUpdate) {

        this.activity=paramAtyForceUpdate;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.exitDialog != null) {
            this.activity.exitDialog.dismiss();
            this.activity.exitDialog = null;
        }
    }
}
