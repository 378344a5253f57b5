// Stand-in for the outside location SDK: an Android fix together with the place it lies in (province, city, district,
// adcode, city code), found in the stand-in's city table (cities.csv beside this file). The extras carry "citycode"
// and "desc" (the place in words).
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AMapLocation extends Location {
    private static List<String[]> districts;

    private String province = "";
    private String city = "";
    private String district = "";
    private String adCode = "";

    /** Takes the place of the district whose centre is nearest to the fix. */
    AMapLocation(Location fix) {
        super(fix);
        String[] nearest = null;
        float nearestMetres = Float.MAX_VALUE;
        float[] metres = new float[1];
        for (String[] row : districts()) {
            Location.distanceBetween(fix.getLatitude(), fix.getLongitude(), Double.parseDouble(row[5]), Double.parseDouble(row[6]), metres);
            if (metres[0] < nearestMetres) {
                nearestMetres = metres[0];
                nearest = row;
            }
        }
        Bundle extras = getExtras() == null ? new Bundle() : getExtras();
        if (nearest != null) {
            adCode = nearest[0];
            province = nearest[2];
            city = nearest[3];
            district = nearest[4];
            extras.putString("citycode", nearest[1]);
            extras.putString("desc", province + " " + city + " " + district);
        }
        setExtras(extras);
    }

    /** Rows of adcode, city code, province, city, district, latitude, longitude. */
    private static synchronized List<String[]> districts() {
        if (districts == null) {
            districts = new ArrayList<String[]>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    AMapLocation.class.getResourceAsStream("cities.csv"), StandardCharsets.UTF_8))) {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        districts.add(line.split(","));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("cities.csv of the location stand-in is missing", e);
            }
        }
        return districts;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }
}
