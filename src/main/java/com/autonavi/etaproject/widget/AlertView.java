/*
 * Builds a dialog from the com_alert_view layout with an optional title, a message and one to
 * three text buttons. The window is sized to four fifths of the screen width and given the
 * caller's alpha. Both constructors require a non-empty first button text with a click listener;
 * otherwise they log and return before any content view is set. Further buttons are shown only in
 * sequence, and the vertical separators are hidden to match how many buttons are visible.
 */
package com.autonavi.etaproject.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.autonavi.etaproject.R;
import com.autonavi.etaproject.vars;

public class AlertView extends Dialog {
    private static final String TAG = "AlertView";
    /**
     * Row holding button 2, made visible only when button 2 is configured.
     */
    private View secondButtonLayout = null;

    private View titleLayout = null;
    private TextView titleView = null;
    private TextView messageView = null;
    private TextView button1View = null;
    /**
     * Hidden whenever button 2 is not shown.
     */
    private View separator1View = null;
    private TextView button2View = null;
    /**
     * Hidden whenever button 3 is not shown; the first constructor hides it as soon as button 2
     * appears.
     */
    private View separator2View = null;
    private TextView button3View = null;

    /**
     *构造方法
     * @param context 上下文
     * @param title 标题 传null相当于GONE
     * @param message 消息
     * @param button1Text 按钮1文字 最少一个按钮
     * @param button1Click 按钮1回调，若为null将不会显示按钮1
     * @param button2Text 按钮2文字
     * @param button2Click 按钮2回调，若为null将不会显示按钮2
     * @param alpha 不透明度（0-1）最大值为1
     */
    public AlertView(Context context, String title, String message, String button1Text,
            View.OnClickListener button1Click, String button2Text, View.OnClickListener button2Click,
            float alpha) {
        super(context, R.style.NoTitleEdgeDialog);
        // The empty branch is the accepted case. Without non-empty text and a listener for button
        // 1, the constructor logs and returns before inflating, so no content view is set and
        // every view field stays null.
        if (button1Text != null && button1Text.length() > 0 && button1Click != null) {

        } else {
            vars.showLog(TAG, "Must define one button at least!");
            return;
        }
        View v = LayoutInflater.from(context).inflate(R.layout.com_alert_view, null);
        setContentView(v);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        WindowManager wm = getWindow().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Integer arithmetic: a display 1080 pixels wide gives 1080 * 4 / 5 = 864 pixels.
        params.width = dm.widthPixels * 4 / 5;
        // Only this constructor adds FLAG_NOT_FOCUSABLE, so this dialog's window does not take
        // input focus; the second constructor leaves focus behaviour unchanged.
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        titleView = (TextView) v.findViewById(R.id.alert_title);
        titleLayout = v.findViewById(R.id.alert_title_layout);
        // 标题
        if (title != null) {
            titleView.setText(title);
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        messageView = (TextView) v.findViewById(R.id.alert_message);
        button1View = (TextView) v.findViewById(R.id.alert_button_01);
        secondButtonLayout = v.findViewById(R.id.alert_layout_second_button);
        button2View = (TextView) v.findViewById(R.id.alert_button_02);
        button3View = (TextView) v.findViewById(R.id.alert_button_03);
        separator1View = v.findViewById(R.id.alert_vertical_sep_01);
        separator2View = v.findViewById(R.id.alert_vertical_sep_02);

        messageView.setText(message);
        button1View.setText(button1Text);
        // 按钮1
        if (button1Click != null) {
            button1View.setOnClickListener(button1Click);
        }
        // 按钮2
        if (button2Text != null && button2Text.length() > 0 && button2Click != null) {
            secondButtonLayout.setVisibility(View.VISIBLE);
            button2View.setText(button2Text);
            button2View.setOnClickListener(button2Click);
            separator2View.setVisibility(View.GONE);
        } else {
            separator1View.setVisibility(View.GONE);
        }
    }

    /**
     *构造方法
     * @param context 上下文
     * @param title 标题 传null相当于GONE
     * @param message 消息
     * @param button1Text 按钮1文字 至少一个按钮
     * @param button1Click 按钮1回调，若为null将不会显示按钮1
     * @param button2Text 按钮2文字 若为null将不会显示按钮2
     * @param button2Click 按钮2回调
     * @param button3Text 按钮3文字 若为null将不会显示按钮3
     * @param button3Click 按钮3回调
     * @param cancelable 能否取消（后退键）
     * @param alpha 不透明度（0-1）最大值为1
     */
    public AlertView(Context context, String title, String message, String button1Text,
            View.OnClickListener button1Click, String button2Text, View.OnClickListener button2Click,
            String button3Text, View.OnClickListener button3Click, boolean cancelable, float alpha) {
        super(context, R.style.NoTitleEdgeDialog);
        // Set before the button guard, so it applies even when construction stops early.
        setCancelable(cancelable);
        if (button1Text != null && button1Text.length() > 0 && button1Click != null) {

        } else {
            vars.showLog(TAG, "Must define one button at least!");
            return;
        }
        View v = LayoutInflater.from(context).inflate(R.layout.com_alert_view, null);
        setContentView(v);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        WindowManager wm = getWindow().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        params.width = dm.widthPixels * 4 / 5;
        titleView = (TextView) v.findViewById(R.id.alert_title);
        titleLayout = v.findViewById(R.id.alert_title_layout);
        // 标题
        if (title != null) {
            titleView.setText(title);
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        messageView = (TextView) v.findViewById(R.id.alert_message);
        button1View = (TextView) v.findViewById(R.id.alert_button_01);
        secondButtonLayout = v.findViewById(R.id.alert_layout_second_button);
        button2View = (TextView) v.findViewById(R.id.alert_button_02);
        button3View = (TextView) v.findViewById(R.id.alert_button_03);
        separator1View = v.findViewById(R.id.alert_vertical_sep_01);
        separator2View = v.findViewById(R.id.alert_vertical_sep_02);

        messageView.setText(message);
        button1View.setText(button1Text);
        // 按钮1
        if (button1Click != null) {
            button1View.setOnClickListener(button1Click);
        }
        // 按钮2
        if (button2Text != null && button2Text.length() > 0 && button2Click != null) {
            secondButtonLayout.setVisibility(View.VISIBLE);
            button2View.setText(button2Text);
            button2View.setOnClickListener(button2Click);

        } else {
            separator1View.setVisibility(View.GONE);
            return;
        }
        // 按钮3
        if (button3Text != null && button3Text.length() > 0 && button3Click != null) {
            button3View.setVisibility(View.VISIBLE);
            button3View.setText(button3Text);
            button3View.setOnClickListener(button3Click);

        } else {
            separator2View.setVisibility(View.GONE);
            return;
        }
    }
}
