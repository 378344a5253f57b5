package com.autonavi.traffic.ttpsdk;

//文字类型定义
class VectorText {
	public VectorPoint position = new VectorPoint();   //位置信息
    public byte  fontSize;    //文字大小
    public byte  vertical;    //是否竖排
    public byte  hasBox;      //后面是否有背景属性
    public byte  angle;       //角度
    public byte  textLength;  //文字长度
    public String text = "";        //文字内容(已经转换编码)

    public int textColor;    //文本颜色
    public int boxBorderColor;//背景边框颜色
    public int boxFillColor;  //背景色
}
