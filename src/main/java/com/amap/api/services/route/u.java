/*
 * Parcelable creator for RouteResult: createFromParcel rebuilds an instance through RouteResult's
 * Parcel constructor, and newArray allocates a typed RouteResult array of the requested size.
 */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

final class u implements Parcelable.Creator {
    public RouteResult a(Parcel parcel) {
        return new RouteResult(parcel);
    }

    public RouteResult[] a(int i) {
        return new RouteResult[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return a(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return a(i);
    }
}
