package com.autonavi.etaproject.atvy;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Holds the activity only weakly, so queued messages do not keep a closed weather screen in
 * memory.
 */
class WeatherHandler extends Handler
{
    private WeakReference weatherRef;

    public WeatherHandler(AtyWeather aty)
    {
        weatherRef = new WeakReference(aty);
    }

    @Override
    public void handleMessage(Message msg)
    {
        AtyWeather aty = (AtyWeather) weatherRef.get();

        // Messages for an activity that has been collected are dropped.
        if(aty == null)
        {
            //Do nothing.
        }
        else
        {
            switch(msg.what)
            {
                case 0:
                {
                }
                break;
            }
        }
    }

}
