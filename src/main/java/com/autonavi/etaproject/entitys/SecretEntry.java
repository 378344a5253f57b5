package com.autonavi.etaproject.entitys;

/**
 * One landmark row of the secret window: city and name, the test state (0 idle, 1 running, 3 ok,
 * 4 error) and the position.
 */
public class SecretEntry {
	public String title;
	public String subtitle;
	public int state;
	public double longitude;
	public double latitude;

	public SecretEntry(String title, String subtitle, int state, double longitude, double latitude) {
		this.title = title;
		this.subtitle = subtitle;
		this.state = state;
		this.longitude = longitude;
		this.latitude = latitude;
	}
}
