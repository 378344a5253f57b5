/*
 * Carries a track's name, path and note, its start and end coordinates and place names. The string
 * fields start out empty.
 */
package com.autonavi.etaproject.entitys;

import java.io.Serializable;

public class TrackLogPerpareInfos implements Serializable {
	private static final long serialVersionUID = -8265444592264479808L;
	public String trackName = "";
	public String trackPath = "";
	public String trackNote = "";
	public double startLatitude;
	public double startLongitude;
	public double endLatitude;
	public double endLongitude;
	public String startName = "";
	public String endName = "";
}
