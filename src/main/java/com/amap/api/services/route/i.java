/*
 * Adds via points, avoid polygons and an avoid road to what s keeps from the FromAndTo and route
 * mode, and renders the point lists as text. Each point becomes "longitude,latitude", points are
 * joined by ";" and polygons by "|". The boolean methods d, f and b pass the string from c, e and
 * a respectively to core.c.a and invert its answer.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class i extends s {
  private List d;
  private String e;
  private List c_3;

  public i(RouteSearch.FromAndTo fromAndTo, int routeMode, List viaPoints,
      List avoidPolygons, String avoidRoad) {
    super(fromAndTo, routeMode);
    this.c_3 = viaPoints;
    this.d = avoidPolygons;
    this.e = avoidRoad;
  }

  /**
   * Example: polygons [(116.1,39.9),(116.2,39.8)] and [(116.3,39.7)] give
   * "116.1,39.9;116.2,39.8|116.3,39.7". A null or empty outer list returns null rather than an
   * empty string, and an empty inner list still gets its "|" separator.
   */
  public String c() {
    String str = null;
    StringBuffer buffer = new StringBuffer();
    if (this.d != null && this.d.size() != 0) {
      for (int i1 = 0; i1 < this.d.size(); i1++) {
        List list = (List) this.d.get(i1);
        for (int i2 = 0; i2 < list.size(); i2++) {
          LatLonPoint latLonPoint = (LatLonPoint) list.get(i2);
          buffer.append(latLonPoint.getLongitude());
          buffer.append(",");
          buffer.append(latLonPoint.getLatitude());
          if (i2 < list.size() - 1) {
            buffer.append(";");
          }
        }
        if (i1 < this.d.size() - 1) {
          buffer.append("|");
        }
      }
      str = buffer.toString();
    }
    return str;
  }

  public String e() {
    return this.e;
  }

  /**
   * Uses the same encoding for the via points without the "|" level, so two points give
   * "116.1,39.9;116.2,39.8". A null or empty list yields null, and an element that is not a
   * LatLonPoint makes the cast throw.
   */
  public String a() {
    String str = null;
    StringBuffer buffer = new StringBuffer();
    if (this.c_3 != null && this.c_3.size() != 0) {
      for (int i1 = 0; i1 < this.c_3.size(); i1++) {
        LatLonPoint latLonPoint = (LatLonPoint) this.c_3.get(i1);
        buffer.append(latLonPoint.getLongitude());
        buffer.append(",");
        buffer.append(latLonPoint.getLatitude());
        if (i1 < this.c_3.size() - 1) {
          buffer.append(";");
        }
      }
      str = buffer.toString();
    }
    return str;
  }

  public boolean d() {
    return !com.amap.api.services.core.c.a(c());
  }

  public boolean f() {
    return !com.amap.api.services.core.c.a(e());
  }

  public boolean b() {
    return !com.amap.api.services.core.c.a(a());
  }
}
