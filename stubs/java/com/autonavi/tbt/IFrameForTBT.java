/*
 * Stand-in for the navigation engine SDK's callback interface (com.autonavi.tbt): the app
 * implements it (TbtCallbackHandler) and TBT calls it from its own threads.
 */
package com.autonavi.tbt;

public interface IFrameForTBT {
	void arriveWay(int wayIndex);

	void carLocationChange(CarLocation location);

	void endEmulatorNavi();

	int getPlayState();

	void hideCross();

	void hideLaneInfo();

	void hideTrafficPanel();

	void offRoute();

	void playNaviSound(int soundType, String text);

	void requestHttp(int requestType, int sessionId, int method, String url, String range,
			byte[] content, int length);

	void rerouteForTMC(int state);

	void routeDestroy();

	/** 1 = route ready; 2 to 11 = the failures TbtCallbackHandler names. */
	void setRouteRequestState(int state);

	void showCross(int current, byte[] cross, byte[] focus, int size, int focusSize);

	void showLaneInfo(byte[] backLanes, byte[] frontLanes);

	void showTrafficPanel(byte[] panel);

	void tmcUpdate(int allStatus, int endClass, int endDistance);

	void updateNaviInfo(DGNaviInfo info);
}
