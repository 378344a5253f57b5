package com.autonavi.etaproject.atvy;

import android.view.View;

/**
 * Click handler that closes the weather screen by finishing its activity.
 */
class AtyWeatherCloseListener implements View.OnClickListener
{
    final AtyWeather weather;

    AtyWeatherCloseListener(AtyWeather instance)
    {
        weather = instance;
    }

    @Override
    public void onClick(View view)
    {
        weather.finish();
    }
}
