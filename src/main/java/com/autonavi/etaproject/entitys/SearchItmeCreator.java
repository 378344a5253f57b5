package com.autonavi.etaproject.entitys;

import android.os.Parcel;
import android.os.Parcelable;

final class SearchItmeCreator implements Parcelable.Creator<SearchItme>
{
	 @Override
	 public SearchItme createFromParcel(Parcel in)
	 {
		 // Read in writeToParcel's order: userkey, uuid, title, extras, time.
		 return new SearchItme(in.readString(), in.readString(), in.readString(), in.readString(),
				 in.readLong());
	 }

	 @Override
	 public SearchItme[] newArray(int size)
	 {
	     return new SearchItme[size];
	 }
}
