package com.autonavi.traffic.ttpsdk;

//图标类型定义
class VectorIcon {
}
