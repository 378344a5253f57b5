// Stand-in for the outside location SDK: the names of its location providers.
package com.amap.api.location;

public class LocationProviderProxy {
    /** Network positioning, answered with the province, city and district of the fix. */
    public static final String AMapNetwork = "lbs";
}
