package com.autonavi.etaproject.atvy;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ScoreWebChromeClient extends WebChromeClient
{
    final AtyWebVieweDrivingScore score;

    ScoreWebChromeClient(AtyWebVieweDrivingScore instance)
    {
        score = instance;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        super.onProgressChanged(view, newProgress);

        // The share button is enabled only at full progress, and only while no load error has set
        // shareEnabled.
        if(newProgress >= 100 && !score.shareEnabled)
        {
            score.webViewShareButton.setEnabled(true);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title)
    {
        super.onReceivedTitle(webView, title);

        if(!score.shareEnabled)
        {
            score.webViewShareButton.setEnabled(true);

            // A missing or empty title keeps the previous share text.
            if(title != null && !title.equalsIgnoreCase(""))
            {
                score.sharedContent = title;
            }
        }
    }
}
