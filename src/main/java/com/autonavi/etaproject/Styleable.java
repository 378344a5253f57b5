/*
 * Holds two int arrays, one per custom view name, together with named index constants into each
 * array.
 */
package com.autonavi.etaproject;

//Structure of style.

public final class Styleable {
	public Styleable() {
	}

	/**
	 * Six entries; the RingScoreView_ constants below index this array from 0 to 5.
	 */
	public static final int[] RingScoreView = new int[] {
		2130771968, 2130771969,
		2130771970, 2130771971,
		2130771972, 2130771973
	};
	public static final int RingScoreView_Inside_Interval = 4;
	public static final int RingScoreView_Paint_Color = 3;
	public static final int RingScoreView_Paint_Width = 2;
	public static final int RingScoreView_TopScore = 0;
	public static final int RingScoreView_fill = 1;
	public static final int RingScoreView_fill_background = 5;
	/**
	 * Five entries; the SlidUpDown_ constants below index it from 0 to 4, not in declaration
	 * order.
	 */
	public static final int[] SlidUpDown = new int[] {
		2130771974, 2130771975,
		2130771976, 2130771977,
		2130771978
	};
	public static final int SlidUpDown_DrawCircleHeight = 1;
	public static final int SlidUpDown_DrawerMarginBottomPosOffset = 4;
	public static final int SlidUpDown_DrawerMarginCenterPosOffset = 3;
	public static final int SlidUpDown_DrawerMarginTop = 2;
	public static final int SlidUpDown_TitleHeight = 0;
}
