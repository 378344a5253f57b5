/*
 * Plain mutable holder of three public int fields, with no behaviour.
 */
package com.autonavi.tbt;

public class LocationCode {
    public int m_Code;
    public int m_Length;
    public int m_Time;
}
