/*
 * Stand-in for the navigation engine SDK's guide list entry (com.autonavi.tbt): TBT gives one a
 * segment; the app reads none of its members.
 */
package com.autonavi.tbt;

public class NaviGuideItem {
}
