/*
 * Rebuilds main_listviewItem objects from a Parcel for Android's Parcelable mechanism, reading the
 * values in the fixed order they were written.
 */
package com.autonavi.etaproject.entitys;

import android.os.Parcel;
import android.os.Parcelable;

final class MainListItemCreator implements Parcelable.Creator<main_listviewItem>
{
	 @Override
	 public main_listviewItem createFromParcel(Parcel in)
	 {
		 long firstInstallTime = in.readLong();
		 long lastUpdateTime = in.readLong();
		 long leftTime = in.readLong();
		 int leftMeters = in.readInt();
		 String uuid = in.readString();
		 // Java evaluates arguments left to right, so these eight reads follow the constructor's
		 // argument order; the five values read above are applied through setters afterwards.
		 main_listviewItem v = new main_listviewItem(in.readString(), in.readString(), in.readDouble(), in.readDouble(),
                     in.readInt(), in.readInt(), in.readInt(), in.readString());
		 v.setTimeAdModtime(firstInstallTime, lastUpdateTime);
		 v.setLeftTimeAndMeters(leftTime, leftMeters);
		 v.setUUID(uuid);
		 return v;
	 }

	 @Override
	 public main_listviewItem[] newArray(int size)
	 {
	     return new main_listviewItem[size];
	 }
}
