package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ScoreWebViewClient extends WebViewClient
{
    final AtyWebVieweDrivingScore score;

    ScoreWebViewClient(AtyWebVieweDrivingScore instance)
    {
        score = instance;
    }

    @Override
    public void onLoadResource(WebView view, String url)
    {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Links starting with tel or TEL open the dialer instead of loading in the page. Any
        // failure to start the dialer is ignored.
        if(url != null && !url.equalsIgnoreCase("") && (url.startsWith("tel") || url.startsWith("TEL")))
        {
            try
            {
                Intent e = new Intent("android.intent.action.DIAL", Uri.parse(url));
                score.startActivity(e);
            }
            catch(Exception exception)
            {
            }
        }
        else
        {
            view.loadUrl(url);
        }

        // Returning true keeps every navigation inside this client. Links other than tel are
        // loaded explicitly above.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // On a load error the page is hidden and the share button is disabled. Setting
        // shareEnabled to true stops ScoreWebChromeClient from enabling the button again.
        score.webView.setVisibility(View.GONE);
        score.shareEnabled = true;
        score.webViewShareButton.setEnabled(false);
    }
}
