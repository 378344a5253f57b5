// Stand-in for the outside map SDK (a renderer that can't be had here): an entry of the map core's timed cache, a key
// with a count.
package com.autonavi.amap.mapcore;

class CacheItem {
    final String key;
    int count;

    CacheItem(String key, int count) {
        this.key = key;
        this.count = count;
    }
}
