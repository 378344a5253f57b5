package com.autonavi.etaproject.atvy;

import com.amap.api.maps.model.LatLng;
import com.autonavi.etaproject.entitys.SecretEntry;

/**
 * Walks the landmarks one at a time and posts each one to the UI handler for a route request.
 */
class DetectRunnable implements Runnable
{
    final DetectStartClickListener owner;
    final int count;

    DetectRunnable(DetectStartClickListener instance, int value)
    {
        owner = instance;
        count = value;
    }

    @Override
    public void run()
    {
        for(int index = 0; index < count; index++)
        {
            // wait until the previous route request has finished
            while(owner.window.isBusy)
            {
                try
                {
                    Thread.sleep(1000);
                }
                catch(InterruptedException e)
                {
                    e.printStackTrace();
                }
            }

            owner.window.selectedIndex = index;

            owner.window.landmarkAdapter.setState(owner.window.selectedIndex, 1);
            owner.window.uiHandler.sendMessage(owner.window.uiHandler.obtainMessage(5));

            SecretEntry currentEvent = (SecretEntry) owner.window.landmarkAdapter.getItem(index);
            // Busy is set before message 4 is posted. The next pass blocks until isBusy becomes
            // false again.
            owner.window.isBusy = true;
            owner.window.uiHandler.sendMessage(owner.window.uiHandler.obtainMessage(4, new LatLng(currentEvent.latitude, currentEvent.longitude)));
        }

        // Sent once the last request has been posted, not once it has completed.
        owner.window.uiHandler.sendMessage(owner.window.uiHandler.obtainMessage(3, "检测完毕!!"));
    }
}
