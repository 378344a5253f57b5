/*
 * Wraps an int handle to a native drive-rating data set. The constructors obtain the handle from
 * DriveRatingJni.bindNativeDataSet, and addData and recognizeDriveEvent pass it to the matching
 * native calls. destroy releases the handle and resets it to 0.
 */
package com.autonavi.eta.DriveRatingLib.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;

public class DataSetAgent
  implements Parcelable
{
  /**
   * Handle returned by the native library; it is 0 after destroy.
   */
  private int nativeDataSet;

  public DataSetAgent()
  {
    this.nativeDataSet = DriveRatingJni.bindNativeDataSet();
    Log.i("NDK_DEBUG_LOG", "mNativeDataSet = " + this.nativeDataSet);
  }

  // Shares the native data set of the given agent, or binds a new one when it is null.
  public DataSetAgent(DataSetAgent other)
  {
    if (other != null)
    {
      this.nativeDataSet = other.getNativeDataSet();
      return;
    }
    this.nativeDataSet = DriveRatingJni.bindNativeDataSet();
  }

  public int getNativeDataSet()
  {
    return this.nativeDataSet;
  }

  public void addData(double first, double second, double third, double fourth)
  {
    DriveRatingJni.addData(this.nativeDataSet, first, second, third, fourth);
  }

  public void clearData()
  {
  }

  public ArrayList recognizeDriveEvent(String label, double value)
  {
    return DriveRatingJni.recognizeDriveEvent(this.nativeDataSet, label, value);
  }

  public void destroy()
  {
    DriveRatingJni.releaseNativeDataSet(this.nativeDataSet);
    // Zeroing keeps the released handle from being reused by this object; later calls pass 0 to
    // native code.
    this.nativeDataSet = 0;
  }

  public int describeContents()
  {
    return 0;
  }

  public void writeToParcel(Parcel parcel, int flags)
  {
    // Only the int handle is written, so no collected samples travel in the parcel.
    parcel.writeInt(this.nativeDataSet);
  }
}
