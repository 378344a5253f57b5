/*
 * Pairs a count with an index; both fields default to -1, but the constructor sets both.
 */
package com.autonavi.etaproject.adapter;

final class DayMarkInfo {
	public int count = -1;
	public int index = -1;

	public DayMarkInfo(int c, int i) {
		this.count = c;
		this.index = i;
	}
}
