package com.autonavi.etaproject.atvy;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Messages use only the weakly held second argument, so a pending delay does not keep a closed
 * viewer alive.
 */
class WebViewerDelayHandler extends Handler
{
    final AtyWebViewer webViewer;
    private WeakReference viewerRef = null;

    public WebViewerDelayHandler(AtyWebViewer instance1, AtyWebViewer instance2)
    {
        super();
        webViewer = instance1;
        viewerRef = new WeakReference(instance2);
    }

    @Override
    public void handleMessage(Message msg)
    {
        AtyWebViewer aty = (AtyWebViewer) viewerRef.get();

        if(aty != null)
        {
            switch(msg.what)
            {
                case 1:
                {
                    // The loading indicator may be null, and it is skipped then.
                    if(aty.loadingProgress != null)
                    {
                        aty.loadingProgress.setVisibility(View.GONE);
                    }
                }
                break;

                default:
                    break;
            }
        }
    }
}
