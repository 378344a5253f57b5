/*
 * Static native entry points into DriveRatingLib, which is loaded when the class initializes; each
 * data set is addressed by the int handle bindNativeDataSet returns.
 */
package com.autonavi.eta.DriveRatingLib.core;

import java.util.ArrayList;

public class DriveRatingJni
{
  public static native void addData(int nativeDataSet, double first, double second, double third, double fourth);

  public static native int bindNativeDataSet();

  public static native void releaseNativeDataSet(int nativeDataSet);

  public static native ArrayList recognizeDriveEvent(int nativeDataSet, String label, double value);

  static
  {
    System.loadLibrary("DriveRatingLib");
  }
}
