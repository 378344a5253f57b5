package com.autonavi.etaproject.services;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Stores the latest rotation vector, linear acceleration and gyroscope readings on the service for
 * the sampling loop. Accuracy changes are ignored.
 */
class SensorEventHandler
  implements SensorEventListener
{
  final SensorListenService service;

  SensorEventHandler(SensorListenService service)
  {
    this.service = service;
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy)
  {
  }

  @Override
  public void onSensorChanged(SensorEvent event)
  {
    // 11: rotation vector, 10: linear acceleration, 4: gyroscope
    if (event.sensor.getType() == 11)
    {
      // The values are cloned because the framework may reuse the event's array after this
      // callback returns.
      this.service.lastValues = event.values.clone();
    }
    else if (event.sensor.getType() == 10)
    {
      this.service.linearAcceleration = event.values.clone();
    }
    else if (event.sensor.getType() == 4)
    {
      this.service.gyroscope = event.values.clone();
    }
  }
}
