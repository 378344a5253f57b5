// Stand-in for the outside search SDK: a route found, straight from the start to the end, with its length in metres
// and its time in seconds at the speed of its kind of travel.
package com.amap.api.services.route;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

public class RouteResult implements Parcelable {
    public static final Parcelable.Creator CREATOR = new u();

    private final LatLonPoint startPos;
    private final LatLonPoint targetPos;
    private final float distance;
    private final long duration;

    RouteResult(LatLonPoint startPos, LatLonPoint targetPos, float metresPerSecond) {
        this.startPos = startPos;
        this.targetPos = targetPos;
        float[] metres = new float[1];
        Location.distanceBetween(startPos.getLatitude(), startPos.getLongitude(), targetPos.getLatitude(), targetPos.getLongitude(), metres);
        distance = metres[0];
        duration = Math.round(distance / metresPerSecond);
    }

    RouteResult(Parcel parcel) {
        startPos = new LatLonPoint(parcel.readDouble(), parcel.readDouble());
        targetPos = new LatLonPoint(parcel.readDouble(), parcel.readDouble());
        distance = parcel.readFloat();
        duration = parcel.readLong();
    }

    public LatLonPoint getStartPos() {
        return startPos;
    }

    public LatLonPoint getTargetPos() {
        return targetPos;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(startPos.getLatitude());
        dest.writeDouble(startPos.getLongitude());
        dest.writeDouble(targetPos.getLatitude());
        dest.writeDouble(targetPos.getLongitude());
        dest.writeFloat(distance);
        dest.writeLong(duration);
    }
}
