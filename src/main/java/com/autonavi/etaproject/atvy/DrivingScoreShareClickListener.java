/*
 * Opens AtyWebVieweDrivingScore from secretWindow with a page URL and fixed share extras: a score
 * of 80, a rank of 90 and share text built from that score.
 */
package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.view.View;

import com.autonavi.etaproject.data.IniParser;
import com.autonavi.etaproject.vars;

import java.io.IOException;

/**
 * 驾驶得分页面入口监听器。
 * 打开驾驶得分网页，并传入分享内容。
 */
class DrivingScoreShareClickListener implements View.OnClickListener {
    final secretWindow window;

    DrivingScoreShareClickListener(secretWindow paramSecretWindow) {
        this.window = paramSecretWindow;
    }

    @Override
    public void onClick(View v) {
        Intent weview = new Intent(this.window, AtyWebVieweDrivingScore.class);

        // Fallback kept when config.ini cannot be opened or its [URLS] section has no SCOREDEMO
        // entry.
        String url = "http://10.3.139.15:8000/htmldemo/c.html";
        try {
            // The demo page's host is a setting of config.ini like the other hosts.
            Object demo = IniParser.getItemsBySectionName("URLS", this.window.getAssets().open("config.ini")).get("SCOREDEMO");
            if (demo != null) {
                url = (String) demo;
            }
        } catch (IOException e) {
            vars.showLog(e.getMessage());
        }
        // Passed on as the enterType extra, with backBName going out as backIconRes.
        int backENum = 152;
        String backBName = "";
        String share_msg = "";
        String name = "";
        String title = "驾驶得分";

        // %1$d formats the first argument as an integer, so the text reads with 80 in place; the
        // same 80 is also sent separately as the score extra.
        share_msg = String.format("本次车品%1$d分,小伙伴们也来测测自己的车品吧",
                80);
        name = "SHOW下我的\"车品\"";

        weview.putExtra("url", url);
        weview.putExtra("title", title);
        weview.putExtra("backIconRes", backBName);
        weview.putExtra("enterType", backENum);
        weview.putExtra("sharedContent", share_msg);
        weview.putExtra("sharedDescription", name);
        weview.putExtra("score", 80);
        weview.putExtra("rank", 90);
        this.window.startActivity(weview);
    }
}
