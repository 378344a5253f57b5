/*
 * Records drive data after ACTION_START_RECORD by requesting GPS fixes every second. Once a fix is
 * fast enough, it registers the linear acceleration, gyroscope and rotation vector sensors and
 * starts a worker thread running sensorRunnable. Every fix after that goes to DriveRecordManager.
 * ACTION_STOP_RECORD tears all of this down, and any other action stops the service. The sensor
 * listener and the runnable are both built around this service.
 */
package com.autonavi.etaproject.services;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.autonavi.etaproject.models.DriveRecordManager;
import com.autonavi.etaproject.vars;

public class SensorListenService extends Service implements LocationListener {

	public final static String ACTION_START_RECORD = "action_start_record";// 开始记录
	public final static String ACTION_STOP_RECORD = "action_stop_record";// 停止记录

	private final static long TIME_GAP = 40L;// 记录间隔40毫秒一次（25hz）
	private final static long PERIOD_FOR_RECOGNIZE_DRIVE_EVENT = 5 * 60 * 1000L;// 收集五分钟-点事件

	private SensorManager sensorManager = null;// 传感器管理
	private boolean isListening = false;// 传感器监听标志
	/**
	 * Set by a start intent and cleared by stop or destroy; onLocationChanged registers sensors
	 * only while it is true.
	 */
	private boolean recordRequested = false;// 开始记录请求标志

	private LocationManager locationManager = null;// 定位管理
	/**
	 * 3.0 × 1.4 = 4.2, and Location speeds are in metres per second, so the threshold is 4.2 m/s.
	 * It applies only when vars.isGPSNavi is true.
	 */
	private static final float LIMIT_SPEED_TO_START_LISTENER = 3.0f * 1.4f;// 开启传感器的最小速度

	/**
	 * volatile makes each array reference visible across threads; it does not cover writes to
	 * individual elements.
	 */
	volatile float[] linearAcceleration = new float[3];
	volatile float[] gyroscope = new float[3];
	float[] rotationVector = new float[3];
	float[] sensorValues = new float[3];
	volatile float[] lastValues = null;

	private SensorEventListener sensorListener = new SensorEventHandler(this);

	long driveStartTime = 0L;
	long lastSensorTime = 0L;
	Location lastLocation = null;
	private Thread sensorThread = null;

	private Runnable sensorRunnable = new SensorLoopRunnable(this);

	// 注册传感器--陀螺仪,旋转,加速度
	private void registerSensors() {
		if (sensorManager == null) {
			sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		}
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
		Sensor gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		Sensor rotationVector = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);// 四元数
		// Nothing is registered and no thread starts unless all three sensors exist. The caller
		// still sets isListening, so later fixes are recorded without sensor data.
		if (accelerometer != null && gyroscope != null && rotationVector != null) {
			sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
			sensorManager.registerListener(sensorListener, gyroscope, SensorManager.SENSOR_DELAY_GAME);
			sensorManager.registerListener(sensorListener, rotationVector, SensorManager.SENSOR_DELAY_GAME);
			startSensorThread();
		}
	}

	// 关闭采集，打包
	private void stopRecording(Bundle extras) {
		// The reference is cleared so the next registerSensors starts a new worker.
		if (sensorThread != null) {
			sensorThread.interrupt();
		}
		sensorThread = null;

		if (locationManager != null) {
			recordRequested = false;
			locationManager.removeUpdates(this);
		}
		unregisterSensors();
		isListening = false;
		// Timing and location state are reset so the next recording starts from zero.
		lastSensorTime = 0L;
		driveStartTime = 0L;
		lastLocation = null;

	}

	/**
	 * Rotates an (east, north) vector into the car's frame for a heading in degrees clockwise from
	 * north: v[0] becomes the sideways part (to the right) and v[1] the part along the heading.
	 * x is computed first because it needs the old v[0]. Example, 90 degrees (heading east):
	 * (1,0) becomes (0,1) and (0,1) becomes (-1,0).
	 */
	final void rotateVector(float[] v, double degrees) {
		double x = v[0] * Math.sin(degrees * Math.PI / 180.0) + v[1] * Math.cos(degrees * Math.PI / 180.0);
		v[0] = (float) (v[0] * Math.cos(degrees * Math.PI / 180.0) - v[1] * Math.sin(degrees * Math.PI / 180.0));
		v[1] = (float) x;
	}

	// 注销传感器
	private void unregisterSensors() {
		// The manager is fetched here if stop arrives before any registration. unregisterListener
		// removes this listener from every sensor it was registered for.
		if (sensorManager == null) {
			sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		}
		sensorManager.unregisterListener(sensorListener);
	}

	private void startSensorThread() {
		// A second worker is not started while one is referenced; stopRecording clears the
		// reference.
		if (sensorThread == null) {
			sensorThread = new Thread(sensorRunnable);
			sensorThread.start();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	// 服务关闭
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (sensorThread != null) {
			sensorThread.interrupt();
		}
		if (locationManager != null) {
			recordRequested = false;
			locationManager.removeUpdates(this);
		}
		locationManager = null;
		unregisterSensors();
		isListening = false;
		// Unlike stopRecording, destroy also clears the recorded data in DriveRecordManager and
		// drops the LocationManager.
		DriveRecordManager.getInstance().clearRecord();
		lastLocation = null;
	}

	// 定位改变，开启监听
	@Override
	public void onLocationChanged(Location loc) {
		float speed = 0.0f;
		// Outside GPS navigation any fix passes the speed test, because a speed is never below 0.
		// In navigation a fix at 5 m/s passes, since 5 ≥ 4.2.
		if (vars.isGPSNavi == true) {
			speed = LIMIT_SPEED_TO_START_LISTENER;
		}

		// Sensors start at most once per recording, because isListening is set here and cleared
		// only by stop or destroy.
		if (loc != null && loc.getSpeed() >= speed && recordRequested && !isListening) {
			registerSensors();
			isListening = true;
		}

		// The fix that triggered listening is recorded too, as is every later fix until stop.
		if (isListening) {

			lastLocation = loc;
			DriveRecordManager.getInstance().addGPSObject(loc);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String action = intent.getAction();
			if (action != null) {
				if (ACTION_START_RECORD.equals(action)) {// 启动监听
					recordRequested = true;
					// While already listening, a repeated start only sets the flag. Otherwise GPS
					// updates are requested every 1000 ms with no minimum distance.
					if (!isListening) {
						if (locationManager == null) {
							locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
						}
						locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
					}
				} else if (ACTION_STOP_RECORD.equals(action)) {// 关闭监听
					stopRecording(intent.getExtras());
				} else {
					// Any other action stops the service; a null intent or a null action does
					// nothing.
					stopSelf();
				}
			}
		}
		// A restart after a kill delivers a null intent, which leaves the recording state
		// unchanged.
		return START_STICKY;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
