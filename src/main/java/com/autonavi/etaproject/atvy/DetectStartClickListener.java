package com.autonavi.etaproject.atvy;

import android.view.View;

class DetectStartClickListener implements View.OnClickListener
{
    final secretWindow window;
    private Thread workerThread;

    DetectStartClickListener(secretWindow instance)
    {
        window = instance;
    }

    @Override
    public void onClick(View view)
    {
        int nEventCount = window.landmarkAdapter.getCount();

        // An empty list starts no thread. The count is fixed at the moment of the click.
        if(nEventCount != 0 && (workerThread == null || !workerThread.isAlive()))
        {
            workerThread = new Thread(new DetectRunnable(this, nEventCount));
            workerThread.start();
        }
    }
}
