package com.autonavi.etaproject.models;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;

import com.amap.api.maps.model.LatLng;
import com.autonavi.eta.TransferServerLib.objs.DrivingEvent;
import com.autonavi.eta.TransferServerLib.objs.DrivingEvent.DRIVING_TYPE;
import com.autonavi.etaproject.StandIn;
import com.autonavi.etaproject.services.BaseExamineService.UPLOAD_STATE;
import com.autonavi.etaproject.vars;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DriveRecordManagerTest {
	private final DriveRecordManager manager = DriveRecordManager.getInstance();
	private StandInServer server;
	private Context app;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		app = RuntimeEnvironment.getApplication();
		SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		for (int type : new int[] {Sensor.TYPE_LINEAR_ACCELERATION, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_ROTATION_VECTOR}) {
			shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(type));
		}
		vars.login_userId = "u1";
	}

	@After
	public void tearDown() {
		manager.stopDriveRecord(app);
		manager.clearUploadRecord();
		vars.login_userId = "";
		server.stop();
	}

	private static Location fix(double lat, long time) {
		Location location = new Location("gps");
		location.setLatitude(lat);
		location.setLongitude(121.47);
		location.setSpeed(10f);
		location.setTime(time);
		return location;
	}

	private int uploadResult(String trackId) {
		final int[] result = new int[1];
		manager.uploadRecord(app, trackId, new UploadListener() {
			@Override
			public void onUploadFinished(int status, String label, int done, int left, String errorMsg) {
				result[0] = status;
			}

			@Override
			public void onRetryFinished(String errorMsg) {
			}
		});
		return result[0];
	}

	@Test
	public void anEventTakesThePositionOfTheFixNearestItsMiddle() {
		manager.startDriveRecord(app);
		manager.addGPSObject(fix(31.20, 1000000L));
		manager.addGPSObject(fix(31.30, 1010000L));
		// From 1007 s to 1009 s: its middle is 2 s before the second fix and 8 s after the first.
		DrivingEvent brake = new DrivingEvent(DRIVING_TYPE.Brake, 2, 1007.0, 1009.0, 0, 0);
		manager.addRecognizedDriveEvent(brake);
		manager.integrateDriveEvent();
		assertEquals(31.30, brake.lat, 1e-6);
	}

	@Test
	public void aTrackUploadOutcomeChangesOnlyTheRecordOfThatTrack() {
		for (String trackId : new String[] {"p1", "p2"}) {
			manager.startDriveRecord(app);
			manager.addGPSObject(fix(31.20, 1000000L));
			manager.stopDriveRecord(app, trackId, 2000, 300, 0, new LatLng(31.20, 121.47), new LatLng(31.22, 121.47));
		}
		manager.uploadDriveRecordByPathID(app, "p1", UPLOAD_STATE.LESSPOINT);
		assertEquals(5, uploadResult("p1"));
		assertEquals(-1, uploadResult("p2"));
	}
}
