package com.autonavi.ETA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import com.amap.api.maps.model.LatLng;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackLogHelperTest {

	/** Degrees of latitude for 20 m northwards. */
	private static final double STEP = 20 / (6371000 * Math.PI / 180);

	/**
	 * A free drive north at 20 m/s for 110 s, with no fixes from 50 s to 53 s, then 10 s standing:
	 * the gap is filled to one point a second, and the record gives 2200 m in 120 s.
	 */
	@Test
	public void freeDrivingRecordGivesDistanceDurationKeyPointsAndSpeeds() {
		TrackLogHelper helper = TrackLogHelper.getInstance(RuntimeEnvironment.getApplication(), null);
		String guid = helper.startRecord(new LatLng(39.9, 116.3), "家", "user1");
		long start = 1700000000000L;
		for (int second = 0; second <= 120; second++) {
			if (second >= 50 && second <= 53) {
				continue;
			}
			int moved = Math.min(second, 110);
			helper.recordWithFreeDriving(116.3, 39.9 + moved * STEP, 0, second <= 110 ? 20 : 0, start + second * 1000L);
		}
		assertNull(helper.getTrackLogStatistics(guid, null));
		assertEquals(guid, helper.stopRecord());

		TrackLogInfos infos = helper.getTrackLogStatistics(guid, null);
		assertEquals(121, infos.pointCount);
		assertEquals(120, infos.totalTime);
		assertEquals(120, infos.realDuration);
		assertEquals(2200, infos.totalDistance, 1);
		assertEquals(66, infos.averageSpeed, 0.1);
		assertEquals(10, infos.congestionTime);
		assertEquals(Arrays.asList(0, 51, 102, 120), infos.keyPointsIndex);
		assertEquals(39.9 + 51 * STEP, infos.keyPoints.get(1).lat, 1e-7);
		assertEquals(start + 120000, infos.finishTime.getTime());
		assertEquals(6, infos.averageSpeedPerSegment.size());
		assertEquals(72, infos.averageSpeedPerSegment.get(0), 0.1);
		assertEquals(36, infos.averageSpeedPerSegment.get(5), 0.1);
	}
}
