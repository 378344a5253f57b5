package com.autonavi.traffic.ttpsdk;

import java.util.Vector;

//线段类型定义
class VectorLine {



    public int hasDash;      //是否有虚线标记
    public byte dashed;      //虚线风格
    public int dashIndex;    //虚线颜色索引
    public byte width;       //宽度
    public int colorIndex;   //颜色索引
        
    public Vector points = new Vector();
}
