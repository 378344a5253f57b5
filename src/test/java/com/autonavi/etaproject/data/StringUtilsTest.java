package com.autonavi.etaproject.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

	@Test
	public void leftTimeIsMinutesUnderAnHourThenHoursAndMinutesSplitAtH() {
		assertEquals("50", StringUtils.formatETALeftTime(3000));
		assertEquals("1H20", StringUtils.formatETALeftTime(4800));
		assertEquals("2H0", StringUtils.formatETALeftTime(7200));
		assertEquals("-", StringUtils.formatETALeftTime(-1));
		assertEquals("1小时15分钟", StringUtils.formatTime(4500, "小时", "分钟"));
		assertEquals("15分钟", StringUtils.formatTime(900, "小时", "分钟"));
		assertEquals("2", StringUtils.formatLeftime(125));
	}

	@Test
	public void distancesAreKilometresWithOneDecimalAndUnknownIsDash() {
		assertEquals("1.5", StringUtils.formatMeter(1500));
		assertEquals("0.5", StringUtils.formatDistanceMeter2Kilo(500));
		assertEquals("-", StringUtils.formatDistanceMeter2Kilo(-1));
		assertEquals("850米", StringUtils.formatMeterUnit(850));
		assertEquals("2.3公里", StringUtils.formatMeterUnit(2345));
		assertEquals("7.46", StringUtils.formatF(7.456, 2));
	}

	@Test
	public void blankTextCountsAsEmpty() {
		assertTrue(StringUtils.isEmpty(null));
		assertTrue(StringUtils.isEmpty(" \n\t"));
		assertFalse(StringUtils.isEmpty(" a "));
		assertEquals("", StringUtils.checkStringNull(null));
	}
}
