// Stand-in for the outside search SDK: searches the stand-in's place table (core.Places) by keyword and type within a
// city, or within a radius of a point (nearest first, with distances), and answers one page on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Pages count from 0. Within a bound the city is not asked. */
    public void searchPOIAsyn() {
        List<PoiItem> found = Places.find(query.keyword, query.category, bound == null ? query.city : null);
        if (bound != null) {
            float[] metres = new float[1];
            for (PoiItem item : new ArrayList<PoiItem>(found)) {
                Location.distanceBetween(bound.center.getLatitude(), bound.center.getLongitude(),
                        item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude(), metres);
                item.setDistance(Math.round(metres[0]));
                if (metres[0] > bound.radius) {
                    found.remove(item);
                }
            }
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem first, PoiItem second) {
                    return first.getDistance() - second.getDistance();
                }
            });
        }
        int from = Math.min(found.size(), query.pageNum * query.pageSize);
        int to = Math.min(found.size(), from + query.pageSize);
        final PoiResult result = new PoiResult(query, new ArrayList<PoiItem>(found.subList(from, to)),
                (found.size() + query.pageSize - 1) / query.pageSize);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, 0);
                }
            }
        });
    }

    public static class Query {
        final String keyword;
        final String category;
        final String city;
        int pageSize = 20;
        int pageNum;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }

        /** The stand-in's places carry no discounts, so the switch changes nothing. */
        public void setLimitDiscount(boolean limitDiscount) {
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        /** A circle of the radius in metres around the centre. */
        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }
}
