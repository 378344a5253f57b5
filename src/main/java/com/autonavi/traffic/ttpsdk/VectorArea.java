/*
 * Decoded polygon: absolute vertices plus colour-table indexes for fill and border.
 */
package com.autonavi.traffic.ttpsdk;

import java.util.Vector;

//区域类型定义
class VectorArea {
    public byte filled;
   
    public int borderColorIndex;
    public int fillColorIndex;
    public Vector points = new Vector();
}
