package com.autonavi.etaproject.atvy;

import android.database.Cursor;
import android.view.View;

import com.autonavi.ETA.GpsHelper;
import com.autonavi.etaproject.vars;

class ApplyCityClickListener implements View.OnClickListener
{
    final secretWindow window;

    ApplyCityClickListener(secretWindow instance)
    {
        window = instance;
    }

    @Override
    public void onClick(View view)
    {
        // The last traffic board config check time is zeroed on every apply, even when the city
        // name is invalid.
        vars.mLastTrafficBoardConfigCheckTime = 0L;

        // An empty input reverts to the network-reported city and adcode and saves them as the
        // setting.
        if(window.adcodeInput.getText().toString().equalsIgnoreCase(""))
        {
            GpsHelper gps = GpsHelper.getInstance(window.getApplicationContext());
            gps.getGPSInfo().set_adCode(gps.netAdCode);
            gps.getGPSInfo().set_city(gps.netCity);
            gps.set_adCode(gps.netAdCode);

            vars.write2SharedPreferences("SETTINGADCODE", gps.netAdCode, window);
            vars.write2SharedPreferences("SETTINGCITY", gps.netCity, window);

            vars.showMessage(window, "恢复取当前所在城市");
        }
        else
        {
            Cursor cursor = null;

            try
            {
                // escape single quotes so the typed city name cannot alter the query
                cursor = vars.dbHelper.Query("SELECT * FROM ADCODE WHERE VALUE = '" + window.adcodeInput.getText().toString().trim().replace("'", "''") + "'");
                cursor.moveToFirst();

                // An unknown name shows a message and leaves the saved settings unchanged. The
                // return still runs the finally block, which closes the cursor.
                if(cursor == null || cursor.getCount() < 1)
                {
                    vars.showMessage(window, "城市名称无效");
                    return;
                }
                else
                {
                    vars.write2SharedPreferences("TrafficBoardSupportStateSettingTime", 0L, window);
                    // Column 0 goes to the adcode settings and column 1 to the city settings.
                    vars.write2SharedPreferences("SETTINGADCODE", cursor.getString(0), window);
                    vars.write2SharedPreferences("SETTINGCITY", cursor.getString(1), window);

                    GpsHelper.getInstance(window.getApplicationContext()).getGPSInfo().set_adCode(cursor.getString(0));
                    GpsHelper.getInstance(window.getApplicationContext()).getGPSInfo().set_city(cursor.getString(1));
                    GpsHelper.getInstance(window.getApplicationContext()).set_adCode(cursor.getString(0));

                    vars.showMessage(window, "已切换:" + cursor.getString(1) + "," + cursor.getString(0));
                }
            }
            catch(Exception exp)
            {
                // Errors are only logged. Settings written before the failure stay written.
                vars.showLog(exp.getMessage());
            }
            finally
            {
                if (cursor != null && !cursor.isClosed())
                {
                    cursor.close();
                }
            }
        }
    }
}
