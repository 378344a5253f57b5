// Stand-in for the outside search SDK: input tips, the names in the stand-in's place table (core.Places) that begin
// with the text typed, within a city; answered on the main thread.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public final class Inputtips {
    private final InputtipsListener listener;

    public Inputtips(Context context, InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtips(String keyword, String city) throws AMapException {
        if (keyword == null || keyword.trim().length() == 0) {
            throw new AMapException("no text for input tips", AMapException.INVALID_PARAMETER);
        }
        final List<Tip> tips = new ArrayList<Tip>();
        for (PoiItem item : Places.find(null, null, city)) {
            if (item.getTitle().startsWith(keyword.trim())) {
                tips.add(new Tip(item.getTitle()));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetInputtips(tips, 0);
            }
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }
}
