// Stand-in for the outside search SDK: the stand-in's own place table (places.csv beside this file: a few dozen
// places in Beijing, Shanghai and Guangzhou), which the search, input-tip and reverse-geocode stand-ins look in.
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Places {
    private static List<String[]> rows;

    private Places() {
    }

    private static synchronized List<String[]> rows() {
        if (rows == null) {
            rows = new ArrayList<String[]>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    Places.class.getResourceAsStream("places.csv"), StandardCharsets.UTF_8))) {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        rows.add(line.split(",", -1));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("places.csv of the search stand-in is missing", e);
            }
        }
        return rows;
    }

    /**
     * New items for the places that match. An empty keyword, category or city matches every place. The keyword is
     * found in the name or the type; a category of digits is a type code whose trailing "00" pairs are left off
     * ("010500" takes 0105xx), other categories are found in the type; the city is a city code, an adcode or a name
     * in the address.
     */
    public static List<PoiItem> find(String keyword, String category, String city) {
        List<PoiItem> found = new ArrayList<PoiItem>();
        for (String[] row : rows()) {
            PoiItem item = new PoiItem(row[0], new LatLonPoint(Double.parseDouble(row[8]), Double.parseDouble(row[9])), row[1], row[4]);
            item.typeCode = row[2];
            item.typeDes = row[3];
            item.setTel(row[5]);
            item.cityCode = row[6];
            item.adCode = row[7];
            if (matches(item, keyword, category, city)) {
                found.add(item);
            }
        }
        return found;
    }

    private static boolean matches(PoiItem item, String keyword, String category, String city) {
        if (!c.a(keyword) && !item.getTitle().contains(keyword) && !item.typeDes.contains(keyword)) {
            return false;
        }
        if (!c.a(city) && !city.equals(item.cityCode) && !city.equals(item.adCode) && !item.getSnippet().contains(city)) {
            return false;
        }
        if (c.a(category)) {
            return true;
        }
        if (category.matches("\\d+")) {
            String prefix = category;
            while (prefix.endsWith("00")) {
                prefix = prefix.substring(0, prefix.length() - 2);
            }
            return item.typeCode.startsWith(prefix);
        }
        return item.typeDes.contains(category);
    }
}
