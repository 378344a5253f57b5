package com.autonavi.etaproject.atvy;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewerChromeClient extends WebChromeClient
{
    final AtyWebViewer viewer;

    WebViewerChromeClient(AtyWebViewer instance)
    {
        viewer = instance;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        super.onProgressChanged(view, newProgress);

        if(newProgress >= 100)
        {
            // Message 1 hides the loading indicator 2.5 seconds after the page reaches full
            // progress.
            viewer.messageHandler.sendEmptyMessageDelayed(1, 2500);
        }
    }
}
