package com.autonavi.amap.mapcore;

class CacheItem
{
  String key;
  int state;

  public CacheItem(String key, int state)
  {
    this.key = key;
    this.state = state;
  }
}
