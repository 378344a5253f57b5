package com.autonavi.etaproject.services;

import android.hardware.SensorManager;

import com.autonavi.ETA.GpsHelper;
import com.autonavi.etaproject.models.DriveRecordManager;

/**
 * Turns the latest sensor readings into world-frame samples, at most one per 40 ms, while
 * DriveRecordManager keeps listening.
 */
class SensorLoopRunnable
  implements Runnable
{
  final SensorListenService service;

  SensorLoopRunnable(SensorListenService service)
  {
    this.service = service;
  }

  @Override
  public void run()
  {
    DriveRecordManager.getInstance().setStartRecordTimestamp();
    this.service.driveStartTime = System.currentTimeMillis();
    while (DriveRecordManager.getInstance().isKeepListeningSensorData())
    {
      // No sample is taken until each of the three sensors has reported at least once.
      if ((this.service.lastValues != null) && (this.service.linearAcceleration != null) && (this.service.gyroscope != null))
      {
        float[] rotationMatrix = new float[9];
        // These snapshots keep one sample consistent even if the sensor callback stores new arrays
        // meanwhile.
        float[] rotation = this.service.lastValues.clone();
        float[] acceleration = this.service.linearAcceleration.clone();
        float[] angularSpeed = this.service.gyroscope.clone();
        // sample at most every 40 ms
        if (System.currentTimeMillis() - this.service.lastSensorTime >= 40L)
        {
          SensorManager.getRotationMatrixFromVector(rotationMatrix, rotation);
          // Multiplies the row-major 3x3 device-to-world matrix by the device-frame acceleration,
          // giving east, north and up components.
          this.service.rotationVector[0] = (acceleration[0] * rotationMatrix[0] + acceleration[1] * rotationMatrix[1] + acceleration[2] * rotationMatrix[2]);
          this.service.rotationVector[1] = (acceleration[0] * rotationMatrix[3] + acceleration[1] * rotationMatrix[4] + acceleration[2] * rotationMatrix[5]);
          this.service.rotationVector[2] = (acceleration[0] * rotationMatrix[6] + acceleration[1] * rotationMatrix[7] + acceleration[2] * rotationMatrix[8]);
          // The heading comes from the last location fix, or from GpsHelper when there is none
          // yet.
          double bearing = this.service.lastLocation == null
              ? GpsHelper.getInstance(this.service).getGPSInfo().get_direction()
              : this.service.lastLocation.getBearing();
          this.service.rotateVector(this.service.rotationVector, bearing);
          this.service.sensorValues[0] = (angularSpeed[0] * rotationMatrix[0] + angularSpeed[1] * rotationMatrix[1] + angularSpeed[2] * rotationMatrix[2]);
          this.service.sensorValues[1] = (angularSpeed[0] * rotationMatrix[3] + angularSpeed[1] * rotationMatrix[4] + angularSpeed[2] * rotationMatrix[5]);
          this.service.sensorValues[2] = (angularSpeed[0] * rotationMatrix[6] + angularSpeed[1] * rotationMatrix[7] + angularSpeed[2] * rotationMatrix[8]);
          this.service.lastSensorTime = System.currentTimeMillis();
          // Dividing by gravity gives accelerations in g, so 9.81 m/s² becomes about 1.0. The
          // world-z angular speed is passed unscaled.
          DriveRecordManager.getInstance().addDriveDataSet(this.service.rotationVector[0] / SensorManager.GRAVITY_EARTH, this.service.rotationVector[1] / SensorManager.GRAVITY_EARTH, this.service.sensorValues[2], this.service.lastSensorTime);
          DriveRecordManager.getInstance().addSensorData(acceleration, angularSpeed, this.service.rotationVector, this.service.sensorValues, this.service.lastSensorTime);
          // run drive event recognition every five minutes
          if (this.service.lastSensorTime - this.service.driveStartTime >= 300000L)
          {
            DriveRecordManager.getInstance().recognizeDriveEvent(this.service.getFilesDir().getAbsolutePath());
            // The window restarts at this sample's time, so the next recognition is at least
            // 300000 ms later.
            this.service.driveStartTime = this.service.lastSensorTime;
          }
        }
        try
        {
          // Sleeps only the rest of the 40 ms period; a sample taken 15 ms ago gives a 25 ms
          // sleep. When the period has passed, there is no sleep.
          long delay = 40L - (System.currentTimeMillis() - this.service.lastSensorTime);
          if (delay > 0L)
            Thread.sleep(delay);
        }
        catch (InterruptedException interruptedException)
        {
          interruptedException.printStackTrace();
          break;
        }
      }
    }
    // Cleared when listening stops, so the next drive does not start with an old bearing.
    this.service.lastLocation = null;
  }
}
