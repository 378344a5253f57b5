package com.autonavi.etaproject.atvy;

import android.view.View;

/**
 * Click handler that closes the web viewer by finishing its activity.
 */
class WebViewerCloseListener implements View.OnClickListener
{
    final AtyWebViewer viewer;

    WebViewerCloseListener(AtyWebViewer instance)
    {
        viewer = instance;
    }

    @Override
    public void onClick(View view)
    {
        viewer.finish();
    }
}
