/*
 * Orders Location fixes by their time, earliest first.
 */
package com.autonavi.etaproject.models;

import android.location.Location;

import java.util.Comparator;

class LocationTimeComparator implements Comparator<Location> {

    final DriveRecordManager owner;

    LocationTimeComparator(DriveRecordManager owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Location first, Location second) {
        // Uses direct comparisons rather than casting a long difference to int; e.g. 5000 versus
        // 7000 gives -1.
        return first.getTime() < second.getTime() ? -1: first.getTime() > second.getTime() ? 1 : 0;
    }
}
