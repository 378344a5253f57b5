/*
 * Orders drive history items by arrive time so that sorting puts the latest arrival first.
 */
package com.autonavi.etaproject.models;

import com.autonavi.etaproject.entitys.DriveHistoryItem;

import java.util.Comparator;

class ArriveTimeComparator implements Comparator<DriveHistoryItem> {
    final DriveRecordManager owner;

    ArriveTimeComparator(DriveRecordManager owner) {
        this.owner = owner;
    }

    @Override
    public int compare(DriveHistoryItem lhs, DriveHistoryItem rhs) {
        // A smaller lhs arrive time returns 1, which sorts it after rhs; e.g. 100 versus 200 gives
        // 1. A null on either side compares as equal.
        if (lhs != null && rhs != null) { return (lhs.getArriveTime() < rhs
                .getArriveTime()) ? 1 : ((lhs.getArriveTime() == rhs
                .getArriveTime()) ? 0 : -1); }
        return 0;
    }
}
