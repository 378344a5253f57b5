/*
 * Decoded vector section of a panel: header flags, the colour table, section sizes, and per-type
 * lists that the decoders append to.
 */
package com.autonavi.traffic.ttpsdk;

import java.util.Vector;

//面板矢量数据
class VectorInfo {
	//头部
    public byte sizeClass;
    /**
     * decodeHeader sets this to 1, and it serves as the byte width of each colour index.
     */
    public byte hasFill;

    public byte hasTexts;
    public byte hasLines;
    public byte hasAreas;
    public byte hasIcons;

    //颜色列表
    public Vector colors = new Vector();

    //各个类型长度
    public int textSize;
    public int lineSize;
    public int areaSize;
    public int iconSize;

    //各个类型列表
    public Vector texts = new Vector();
    public Vector lines = new Vector();
    public Vector areas = new Vector();
    public Vector icons = new Vector();
}
