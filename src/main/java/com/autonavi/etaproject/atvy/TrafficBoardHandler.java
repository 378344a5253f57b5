/*
 * Turns AtyTrafficBoard's network results into UI changes on the handler thread. Message 1 renders
 * received traffic bytes into a bitmap shown in boardImageView. Message 2 stores and displays the
 * first congestion index with its refresh time. Codes -1, 1000 and any other code hide the loading
 * view and show a single AlertView.
 */
package com.autonavi.etaproject.atvy;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.autonavi.eta.TransferServerLib.entity.RouteStatusServiceCongestIndexCur;
import com.autonavi.eta.TransferServerLib.objs.CongestIndexItem;
import com.autonavi.etaproject.vars;
import com.autonavi.etaproject.widget.AlertView;
import com.autonavi.traffic.ttpsdk.CTPPShowView;

import java.lang.ref.WeakReference;

class TrafficBoardHandler extends Handler {

    final AtyTrafficBoard host;

    /**
     * Weak reference used only to drop messages once the activity has been collected.
     */
    private WeakReference hostRef = null;

    public TrafficBoardHandler(AtyTrafficBoard atyTrafficBoard, AtyTrafficBoard aty) {
        host = atyTrafficBoard;
        hostRef = new WeakReference(aty);
    }

    @Override
    public void handleMessage(Message msg) {
        AtyTrafficBoard activity = (AtyTrafficBoard) hostRef.get();

        if (activity == null) {
            return;
        }
        switch (msg.what) {
            case -1:
                // 获取路况失败
                host.loadingView.setVisibility(View.GONE);
                // A dialog is created only when none is held, so repeated failures never stack
                // alerts.
                if (host.alertDialog == null) {
                    host.alertDialog = new AlertView(
                            host, null,
                            "获取路况时出现网络异常！", "知道了",
                            host.alertButtonListener, null,
                            null, null, null, false, 0.9F);
                    host.alertDialog.show();
                }
                break;
            case 1:
                host.loadingView.setVisibility(View.GONE);
                // 获取路况成功
                // 将路况数据渲染成图片并显示在屏幕上
                CTPPShowView td = new CTPPShowView();
                // 设置路况显示区域背景底色，0为透明
                td.SetBgColor(0x00000000);

                // Without an image view, the case returns before isRequesting is cleared.
                if (host.boardImageView == null) {
                    return;
                } else {
                    // The view lets go of the old bitmap before it is recycled, so it never draws
                    // a recycled bitmap.
                    host.boardImageView.setImageBitmap(null);
                    if (host.congestBitmap != null && !host.congestBitmap.isRecycled()) {
                        host.congestBitmap.recycle();
                        host.congestBitmap = null;
                    }
                    // msg.obj is cast to byte[], so code 1 must carry the raw traffic bytes.
                    host.congestBitmap = td.ShowPanle((byte[]) msg.obj);
                    // The title and refresh-time heights are summed into one offset, and the
                    // congestion index height is passed as another.
                    int titleHeight = host.titleLayout.getHeight();
                    int refreshHeight = host.refreshTimeText.getHeight();
                    int congestIndexHeight = host.congestIndexText.getHeight();
                    // An empty bitmap is not shown, but isRequesting is still cleared below.
                    if (host.congestBitmap.getHeight() > 0
                            && host.congestBitmap.getWidth() > 0) {
                        host.boardImageView
                                .setImageBitmap(host.congestBitmap,
                                        titleHeight + refreshHeight,
                                        congestIndexHeight);
                        host.boardImageView.invalidate();
                    }
                    host.isRequesting = false;
                }

                break;
            case 2:
                // isCongestRequested is cleared before the result checks, so a null, empty or
                // failed result still allows a new request.
                host.isCongestRequested = false;
                // 区域拥堵指数请求成功回调
                RouteStatusServiceCongestIndexCur cur = (RouteStatusServiceCongestIndexCur) msg.obj;
                if (cur == null || cur.isEmpty()) {
                    return;
                }
                if (cur.success) {
                    // Only the first congestion index entry is used; it is saved with the current
                    // time, and then both are shown.
                    vars.write2SharedPreferences("congestIndex", ((CongestIndexItem) cur
                            .getCongestIndices().get(0)).getIndex(), host);
                    vars.write2SharedPreferences(
                            "congestIndexRefreshedTimestamp",
                            System.currentTimeMillis(), host);

                    host.updateCongestIndex(((CongestIndexItem) cur.getCongestIndices().get(0)).getIndex());
                    host.updateRefreshTime(System.currentTimeMillis());
                }
                break;
            case 1000:
                // 显示消息提示框
                host.loadingView.setVisibility(View.GONE);
                // Same single-dialog rule as -1, with msg.obj's text as the message.
                if (host.alertDialog == null) {
                    host.alertDialog = new AlertView(
                            host, null,
                            msg.obj.toString(), "知道了",
                            host.alertButtonListener, null,
                            null, null, null, false, 0.9F);
                    host.alertDialog.show();
                }
                break;
            default:
                // Any unlisted code is treated as a network failure and gets its own message.
                host.loadingView.setVisibility(View.GONE);
                if (host.alertDialog == null) {
                    host.alertDialog = new AlertView(
                            host, null,
                            "对不起，获取路况时出现网络异常！", "知道了",
                            host.alertButtonListener, null,
                            null, null, null, false, 0.9F);
                    host.alertDialog.show();
                }
                break;
        }
    }
}
