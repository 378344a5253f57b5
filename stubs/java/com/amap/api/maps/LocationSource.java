// Stand-in for the outside map SDK (a renderer that can't be had here): a source of the device's position that the map
// activates when its own position is shown; the source reports fixes to the listener it was given.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
