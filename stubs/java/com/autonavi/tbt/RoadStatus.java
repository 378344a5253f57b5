/*
 * Stand-in for the navigation engine SDK's road status of a location code (com.autonavi.tbt): the
 * app reads none of its members.
 */
package com.autonavi.tbt;

public class RoadStatus {
}
