/*
 * Opens AtyWebViewer with the terms page when the terms text on the splash screen is clicked. The
 * page is titled with the app name followed by 条款 and passed enterType 99.
 */
package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.view.View;

import com.autonavi.etaproject.R;
import com.autonavi.etaproject.data.IniParser;

import java.util.HashMap;

/**
 * 服务条款点击监听器。
 * 处理条款文本的点击事件，跳转到WebView显示条款内容。
 */
class ServiceItemClickListener implements View.OnClickListener {
    final splash_activity activity;

    ServiceItemClickListener(splash_activity paramSplash_activity) {

        this.activity = paramSplash_activity;
    }

    @Override
    public void onClick(View v) {
        Intent webIntent = new Intent(this.activity, AtyWebViewer.class);
        // This default is replaced by whatever SERVICEITEM maps to in config.ini's [URLS] once the
        // file is read; an exception before that assignment keeps the default without logging.
        String strUrl = "http://eta-service.example/doc/serviceitem/";
        try {
            HashMap<String, String> itemsBySectionName = (HashMap<String, String>) IniParser
                    .getItemsBySectionName("URLS", this.activity.getApplicationContext()
                            .getAssets().open("config.ini"));
            strUrl = itemsBySectionName.get("SERVICEITEM");
        } catch (Exception e) {
        }

        webIntent.putExtra("url", strUrl);
        webIntent.putExtra("title", activity.getResources().getString(R.string.app_name) + "条款");
        webIntent.putExtra("enterType", 99);
        this.activity.startActivity(webIntent);
    }
}
