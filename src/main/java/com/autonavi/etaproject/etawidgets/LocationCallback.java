/*
 * Callback that GpsHelper invokes with its updated GpsInfo after each fix.
 */
package com.autonavi.etaproject.etawidgets;

import com.autonavi.ETA.model.GpsInfo;

public interface LocationCallback
{
	public void locationChanged(GpsInfo curInfo);
}
