// Stand-in for the outside search SDK: the answer to an address search, which the stand-in is never asked.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
