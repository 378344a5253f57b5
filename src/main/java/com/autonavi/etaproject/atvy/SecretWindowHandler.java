package com.autonavi.etaproject.atvy;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.autonavi.eta.TransferServerLib.entity.OwnJourneyMarkland;
import com.autonavi.eta.TransferServerLib.objs.MarkItem;
import com.autonavi.etaproject.entitys.SecretEntry;

/**
 * Applies results posted from worker threads to the window. Codes: 1 city list, 2 landmarks, 3
 * toast, 4 route request, 5 list refresh.
 */
class SecretWindowHandler extends Handler
{
    final secretWindow window;

    SecretWindowHandler(secretWindow instance)
    {
        window = instance;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            //adcode下拉框文字加载完毕
            case 1:
            {
                window.arrayAdapter = new ArrayAdapter<String>(window, android.R.layout.simple_dropdown_item_1line, window.items);
                window.adcodeInput.setAdapter(window.arrayAdapter);
            }
            break;

            //标志物下拉框文字加载完毕
            case 2:
            {
                OwnJourneyMarkland markLand = (OwnJourneyMarkland) msg.obj;

                for (int index = 0; index < markLand.getMarkItems().size(); index++)
                {
                    MarkItem t = (MarkItem) markLand.getMarkItems().get(index);
                    window.landmarkAdapter.add(new SecretEntry(t.city, t.name, 0, t.longitude, t.latitude));
                }

                window.landmarkAdapter.notifyDataSetChanged();
            }
            break;

            case 3:
            {
                Toast.makeText(window, msg.obj.toString(), Toast.LENGTH_LONG).show();
            }
            break;

            case 4:
            {
                LatLng pt = (LatLng) msg.obj;

                // A latitude of 0 means there is no position, so the busy flag is released without
                // requesting a route.
                if(pt.latitude == 0)
                {
                    window.isBusy = false;
                }
                else
                {
                    // The route runs from a point 0.001 degrees south and west to the landmark
                    // itself. For example, 31.229,121.469 leads to 31.230,121.470.
                    window.naviEngine.requestRoute(new LatLng(pt.latitude - 0.001, pt.longitude - 0.001), (LatLng)msg.obj);
                }
            }
            break;

            case 5:
            {
                window.landmarkAdapter.notifyDataSetChanged();
            }
            break;
        }
    }
}
