package com.autonavi.etaproject.services;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SensorListenServiceTest {
	@Test
	public void rotateVectorTurnsEastAndNorthIntoSidewaysAndForward() {
		SensorListenService service = Robolectric.buildService(SensorListenService.class).get();
		// Heading east: east is straight ahead, north is to the left.
		float[] east = {1, 0, 0};
		float[] north = {0, 1, 0};
		service.rotateVector(east, 90);
		service.rotateVector(north, 90);
		assertArrayEquals(new float[] {0, 1, 0}, east, 1e-6f);
		assertArrayEquals(new float[] {-1, 0, 0}, north, 1e-6f);
		// Heading north-east: a push to the south-east is all sideways, to the right, at full length.
		float[] southEast = {0.6f, -0.6f, 0};
		service.rotateVector(southEast, 45);
		assertArrayEquals(new float[] {(float) (0.6 * Math.sqrt(2)), 0, 0}, southEast, 1e-6f);
	}
}
