/*
 * Stand-in for the navigation engine SDK's TBT class (a native engine in the real SDK), in plain
 * Java. A route is the straight segments from the start through the via points to the end; the
 * emulator drives a car along it on a timer, GPS navigation follows the fixes given to
 * setGPSInfo, and both report through the IFrameForTBT given to init. It has no map or traffic
 * data: roads have no names, and the traffic bar is all "unknown".
 */
package com.autonavi.tbt;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TBT {
	/** Speed (km/h) that route and remaining times are counted at. */
	private static final int ROUTE_SPEED = 40;
	private static final int TICK_MS = 1000;
	/** A fix farther than this (metres) from the route is off route. */
	private static final int OFF_ROUTE_METRES = 100;
	/** The car has arrived when this close (metres) to the end. */
	private static final int ARRIVE_METRES = 30;
	private static final double EARTH_RADIUS = 6378137.0;

	private volatile IFrameForTBT frame = null;
	private volatile Route route = null;
	private volatile int emulatorSpeed = 80;
	private Timer emulator = null;
	/** Metres the emulated car has driven along the route. */
	private double emulatorDistance = 0;
	private volatile boolean gpsNavi = false;
	private volatile boolean paused = false;
	/** Last place of the car, longitude first; null before the first one. */
	private volatile double[] carPlace = null;
	/** Segment the car was last on. */
	private volatile int carSegment = 0;

	/** One calculated route; never changed once made. */
	private static final class Route {
		/** Longitude, latitude pairs of the start, the via points and the end. */
		final double[] points;
		/** Metres of each segment. */
		final int[] segLength;
		final int length;

		Route(double[] points) {
			this.points = points;
			segLength = new int[points.length / 2 - 1];
			int sum = 0;
			for (int i = 0; i < segLength.length; i++) {
				segLength[i] = (int) Math.round(distance(points[2 * i], points[2 * i + 1],
						points[2 * i + 2], points[2 * i + 3]));
				sum += segLength[i];
			}
			length = sum;
		}
	}

	public void setParam(String name, String value) {
		// The stand-in needs no account.
	}

	public int init(IFrameForTBT frame, String workDir, String appId, String flag, String uuid) {
		this.frame = frame;
		return 1;
	}

	public void destroy() {
		stopEmulatorNavi();
		gpsNavi = false;
		if (route != null) {
			route = null;
			frame.routeDestroy();
		}
		frame = null;
	}

	// ---------------------------------------------------------------- route

	/** Points are longitude, latitude pairs; only the first start and end pair is used. */
	public void requestRouteWithStart(int calcType, int flag, int startCount, double[] start,
			int endCount, double[] end, int viaCount, double[] via) {
		if (startCount < 1 || start == null || start.length < 2 || endCount < 1 || end == null
				|| end.length < 2 || (viaCount > 0 && (via == null || via.length < 2 * viaCount))) {
			answer(4);
			return;
		}
		double[] points = new double[4 + 2 * Math.max(viaCount, 0)];
		points[0] = start[0];
		points[1] = start[1];
		if (viaCount > 0) {
			System.arraycopy(via, 0, points, 2, 2 * viaCount);
		}
		points[points.length - 2] = end[0];
		points[points.length - 1] = end[1];
		setRoute(points);
		answer(1);
	}

	/** A new route from the car's last place through the corners still ahead of it. */
	public void reroute(int type) {
		Route current = route;
		double[] car = carPlace;
		if (current == null) {
			return;
		}
		if (car != null) {
			int ahead = current.points.length - 2 * (carSegment + 1);
			double[] points = new double[2 + ahead];
			points[0] = car[0];
			points[1] = car[1];
			System.arraycopy(current.points, 2 * (carSegment + 1), points, 2, ahead);
			setRoute(points);
		}
		answer(1);
	}

	private synchronized void setRoute(double[] points) {
		route = new Route(points);
		emulatorDistance = 0;
		carSegment = 0;
	}

	/** The engine answers a route request from its own thread. */
	private void answer(final int state) {
		final IFrameForTBT target = frame;
		new Thread(new Runnable() {
			@Override
			public void run() {
				target.setRouteRequestState(state);
			}
		}, "tbt-route").start();
	}

	public int[] getAllRouteID() {
		return route == null ? new int[0] : new int[] { 1 };
	}

	public String getVersion() {
		return "TBT stand-in 1.0";
	}

	public void selectRoute(int routeId) {
		// There is only ever one route.
	}

	public NaviGuideItem[] getNaviGuideList() {
		NaviGuideItem[] items = new NaviGuideItem[getSegNum()];
		for (int i = 0; i < items.length; i++) {
			items[i] = new NaviGuideItem();
		}
		return items;
	}

	public int getRouteLength() {
		Route current = route;
		return current == null ? 0 : current.length;
	}

	public int getRouteTime() {
		return time(getRouteLength());
	}

	public int getSegNum() {
		Route current = route;
		return current == null ? 0 : current.segLength.length;
	}

	public int getSegLength(int seg) {
		return route.segLength[seg];
	}

	public int getSegTime(int seg) {
		return time(getSegLength(seg));
	}

	public double[] getSegCoor(int seg) {
		double[] points = route.points;
		return new double[] { points[2 * seg], points[2 * seg + 1], points[2 * seg + 2],
				points[2 * seg + 3] };
	}

	/** Each segment is one straight link. */
	public int getSegLinkNum(int seg) {
		return 1;
	}

	public int getLinkTime(int seg, int link) {
		return getSegTime(seg);
	}

	public int getLinkLength(int seg, int link) {
		return getSegLength(seg);
	}

	public double[] getLinkCoor(int seg, int link) {
		return getSegCoor(seg);
	}

	public String getLinkRoadName(int seg, int link) {
		return "";
	}

	/** Each segment is one location code, numbered from 1. */
	public int getSegLocationCodeNum(int seg) {
		return 1;
	}

	public LocationCode getSegLocationCode(int seg, int index) {
		LocationCode code = new LocationCode();
		code.m_Code = seg + 1;
		code.m_Length = getSegLength(seg);
		code.m_Time = getSegTime(seg);
		return code;
	}

	public RoadStatus getRoadStatus(int seg, int code) {
		return new RoadStatus();
	}

	/**
	 * The traffic bar for the length metres after the first passed metres of the route, a piece
	 * a segment, each of status 0 (unknown: there is no traffic data).
	 */
	public TmcBarItem[] createTmcBar(int passed, int length) {
		ArrayList<TmcBarItem> items = new ArrayList<TmcBarItem>();
		Route current = route;
		if (current != null) {
			int from = 0;
			for (int i = 0; i < current.segLength.length; i++) {
				int start = Math.max(from, passed);
				int end = Math.min(from + current.segLength[i], passed + length);
				if (end > start) {
					TmcBarItem item = new TmcBarItem();
					item.m_Length = end - start;
					items.add(item);
				}
				from += current.segLength[i];
			}
		}
		return items.toArray(new TmcBarItem[0]);
	}

	// ---------------------------------------------------------------- guidance

	public void openTMC() {
		// No traffic data to fetch.
	}

	public void closeTMC() {
	}

	public int playTrafficRadioManual(int index) {
		// No traffic data to broadcast.
		return 0;
	}

	public void setEmulatorSpeed(int speed) {
		emulatorSpeed = speed;
	}

	public void startEmulatorNavi() {
		Route current = route;
		if (current == null) {
			return;
		}
		stopEmulatorNavi();
		setRoute(current.points);
		paused = false;
		frame.playNaviSound(1, startText(current));
		synchronized (this) {
			emulator = new Timer("tbt-emulator", true);
			emulator.schedule(new TimerTask() {
				@Override
				public void run() {
					drive();
				}
			}, TICK_MS, TICK_MS);
		}
	}

	public synchronized void stopEmulatorNavi() {
		if (emulator != null) {
			emulator.cancel();
			emulator = null;
		}
	}

	/** One emulator tick: the car moves on at the emulator speed. */
	private void drive() {
		Route current = route;
		if (current == null || paused || frame == null) {
			return;
		}
		double distance;
		synchronized (this) {
			emulatorDistance = Math.min(emulatorDistance + emulatorSpeed / 3.6 * TICK_MS / 1000,
					current.length);
			distance = emulatorDistance;
		}
		report(current, distance);
		if (distance >= current.length) {
			stopEmulatorNavi();
			frame.playNaviSound(1, "到达目的地");
			frame.endEmulatorNavi();
		}
	}

	public void startGPSNavi() {
		Route current = route;
		if (current == null) {
			return;
		}
		carSegment = 0;
		paused = false;
		gpsNavi = true;
		frame.playNaviSound(1, startText(current));
	}

	/** A GPS fix: the car is put on the nearest point of the route, or is off route. */
	public void setGPSInfo(int type, double longitude, double latitude, double speed,
			double direction, int year, int month, int day, int hour, int minute, int second) {
		Route current = route;
		if (!gpsNavi || paused || current == null || frame == null) {
			return;
		}
		double[] p = current.points;
		double nearest = Double.MAX_VALUE;
		double along = 0;
		double from = 0;
		int nearestSeg = 0;
		for (int i = 0; i < current.segLength.length; i++) {
			// Degrees on a plane around the segment's start, longitude scaled to latitude.
			double scale = Math.cos(Math.toRadians(p[2 * i + 1]));
			double bx = (p[2 * i + 2] - p[2 * i]) * scale;
			double by = p[2 * i + 3] - p[2 * i + 1];
			double px = (longitude - p[2 * i]) * scale;
			double py = latitude - p[2 * i + 1];
			double squared = bx * bx + by * by;
			double t = squared == 0 ? 0 : Math.max(0, Math.min(1, (px * bx + py * by) / squared));
			double off = Math.toRadians(Math.hypot(px - t * bx, py - t * by)) * EARTH_RADIUS;
			if (off < nearest) {
				nearest = off;
				nearestSeg = i;
				along = from + t * current.segLength[i];
			}
			from += current.segLength[i];
		}
		if (nearest > OFF_ROUTE_METRES) {
			carPlace = new double[] { longitude, latitude };
			carSegment = nearestSeg;
			frame.offRoute();
			return;
		}
		report(current, along);
		if (current.length - along <= ARRIVE_METRES) {
			gpsNavi = false;
			frame.playNaviSound(1, "到达目的地");
			frame.arriveWay(0);
		}
	}

	public void pauseNavi() {
		paused = true;
	}

	public void stopNavi() {
		gpsNavi = false;
	}

	/** Tells the frame where the car is, distance metres along the route. */
	private void report(Route current, double distance) {
		int seg = 0;
		double from = 0;
		while (seg < current.segLength.length - 1 && from + current.segLength[seg] <= distance) {
			from += current.segLength[seg];
			seg++;
		}
		double[] p = current.points;
		double t = current.segLength[seg] == 0 ? 1
				: Math.min(1, (distance - from) / current.segLength[seg]);
		double longitude = p[2 * seg] + (p[2 * seg + 2] - p[2 * seg]) * t;
		double latitude = p[2 * seg + 1] + (p[2 * seg + 3] - p[2 * seg + 1]) * t;
		int direction = bearing(p[2 * seg], p[2 * seg + 1], p[2 * seg + 2], p[2 * seg + 3]);
		carPlace = new double[] { longitude, latitude };
		if (seg > carSegment) {
			frame.playNaviSound(1, "已到达途经点");
		}
		carSegment = seg;

		CarLocation location = new CarLocation();
		location.m_Longitude = longitude;
		location.m_Latitude = latitude;
		location.m_CarDir = direction;
		frame.carLocationChange(location);

		DGNaviInfo info = new DGNaviInfo();
		info.m_Longitude = longitude;
		info.m_Latitude = latitude;
		info.m_CarDirection = direction;
		info.m_RouteRemainDis = (int) Math.round(current.length - distance);
		info.m_RouteRemainTime = time(info.m_RouteRemainDis);
		frame.updateNaviInfo(info);
	}

	// ---------------------------------------------------------------- network

	public void receiveNetData(int requestType, int requestId, byte[] data, int length) {
		// This engine never asks the frame for network data (requestHttp), so nothing comes here.
	}

	public void setNetRequestState(int requestType, int requestId, int state) {
	}

	// ---------------------------------------------------------------- helpers

	private static String startText(Route current) {
		return String.format("开始导航，全程%.1f公里", current.length / 1000.0);
	}

	/** Seconds for metres at the route speed. */
	private static int time(int metres) {
		return (int) Math.round(metres * 3.6 / ROUTE_SPEED);
	}

	/** Great-circle distance in metres. */
	private static double distance(double lon1, double lat1, double lon2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
	}

	/** Degrees clockwise from north, 0 to 359. */
	private static int bearing(double lon1, double lat1, double lon2, double lat2) {
		double phi1 = Math.toRadians(lat1);
		double phi2 = Math.toRadians(lat2);
		double dLon = Math.toRadians(lon2 - lon1);
		double y = Math.sin(dLon) * Math.cos(phi2);
		double x = Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(dLon);
		return ((int) Math.round(Math.toDegrees(Math.atan2(y, x))) + 360) % 360;
	}
}
