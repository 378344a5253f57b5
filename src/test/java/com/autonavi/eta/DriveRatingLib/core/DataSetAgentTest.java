package com.autonavi.eta.DriveRatingLib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.autonavi.eta.TransferServerLib.objs.DrivingEvent;
import com.autonavi.eta.TransferServerLib.objs.DrivingEvent.DRIVING_TYPE;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataSetAgentTest {

	private static final double START = 1700000000.0;
	private static final double GYROSCOPE_BIAS = 0.06;
	private final DataSetAgent agent = new DataSetAgent();
	private double time = START;

	@After
	public void release() {
		agent.destroy();
	}

	// Samples at 25 Hz as SensorLoopRunnable makes them: sideways and forward acceleration in g,
	// yaw rate in rad/s with the gyroscope's bias on it, time in seconds.
	private void drive(double seconds, double forward, double yawPeak) {
		double begin = time;
		for (; time < begin + seconds; time += 0.04) {
			double noise = 0.03 * Math.sin(time * 7.3);
			double yaw = yawPeak * Math.sin(Math.PI * (time - begin) / seconds);
			agent.addData(noise, forward + noise, yaw + GYROSCOPE_BIAS + noise / 3, time);
		}
	}

	private ArrayList<DrivingEvent> recognize() {
		return agent.recognizeDriveEvent("/tmp", GYROSCOPE_BIAS);
	}

	@Test
	public void hardBrakeAndLeftTurnAreFoundWithTheirTimes() {
		drive(10, 0, 0);
		drive(2, -0.5, 0);
		drive(10, 0, 0);
		drive(6, 0, 0.45);
		drive(10, 0, 0);
		ArrayList<DrivingEvent> events = recognize();
		assertEquals(2, events.size());
		DrivingEvent brake = events.get(0);
		assertEquals(DRIVING_TYPE.Brake, brake.type);
		assertTrue(brake.starttime >= START + 9.5 && brake.endtime <= START + 12.5);
		assertEquals(2, brake.level);
		DrivingEvent turn = events.get(1);
		assertEquals(DRIVING_TYPE.TurnLeft, turn.type);
		assertTrue(turn.starttime >= START + 22 && turn.endtime <= START + 28);
	}

	@Test
	public void steadyDrivingAndBriefJoltsGiveNoEvents() {
		drive(30, 0, 0);
		drive(0.3, -0.6, 0);
		drive(30, 0.1, 0);
		assertTrue(recognize().isEmpty());
	}

	@Test
	public void swingAndBackIsALaneChangeNotATurn() {
		drive(5, 0, 0);
		drive(2, 0, -0.12);
		drive(2, 0, 0.12);
		drive(5, 0, 0);
		drive(5, 0.4, -0.5);
		ArrayList<DrivingEvent> events = recognize();
		assertEquals(3, events.size());
		assertEquals(DRIVING_TYPE.Acceleration, events.get(0).type);
		assertEquals(DRIVING_TYPE.ChangeRightLane, events.get(1).type);
		assertEquals(DRIVING_TYPE.TurnRight, events.get(2).type);
	}
}
