/*
 * Tracks a set of string keys, each mapped to a CacheItem in a Hashtable, alongside a timestamp
 * that refresh sets to the current time.
 */
package com.autonavi.amap.mapcore;

import java.util.Hashtable;

class TimedCache
{
  long timestamp;
  private Hashtable entries = new Hashtable();
  int count = 0;
  boolean enabled = true;

  public TimedCache()
  {
    refresh();
  }

  public void refresh()
  {
    this.timestamp = System.currentTimeMillis();
  }

  public void remove(String key)
  {
    this.entries.remove(key);
  }

  public boolean contains(String key)
  {
    // Presence is a non-null lookup; Hashtable cannot store null values.
    return this.entries.get(key) != null;
  }

  public void put(String key)
  {
    this.entries.put(key, new CacheItem(key, 0));
  }
}
