package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ViewerWebViewClient extends WebViewClient
{
    final AtyWebViewer viewer;

    ViewerWebViewClient(AtyWebViewer instance)
    {
        viewer = instance;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Links starting with tel or TEL open the dialer; every other link loads in this view.
        if(url != null && !url.equalsIgnoreCase("") && (url.startsWith("tel") || url.startsWith("TEL")))
        {
            try
            {
                viewer.startActivity(new Intent("android.intent.action.DIAL", Uri.parse(url)));
            }
            catch(Exception exception)
            {
            }
        }
        else
        {
            view.loadUrl(url);
        }
        return true;
    }
}
