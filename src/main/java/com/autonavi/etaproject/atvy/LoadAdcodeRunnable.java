package com.autonavi.etaproject.atvy;

import android.database.Cursor;

import com.autonavi.etaproject.vars;

import java.util.ArrayList;

/**
 * Loads city names from column 1 of ADCODE off the UI thread and sends message 1 when the list is
 * ready.
 */
class LoadAdcodeRunnable implements Runnable
{
    final secretWindow window;

    LoadAdcodeRunnable(secretWindow instance)
    {
        window = instance;
    }

    @Override
    public void run()
    {
        Cursor cursor = null;

        try
        {
            window.items = new ArrayList<String>();
            cursor = vars.dbHelper.Query("SELECT * FROM ADCODE");

            // With no rows, no message is sent and the dropdown keeps its previous adapter.
            if (cursor == null || cursor.getCount() < 1)
            {}
            else
            {
                while(cursor.moveToNext())
                {
                    window.items.add(cursor.getString(1));
                }

                window.uiHandler.sendMessage(window.uiHandler.obtainMessage(1));
            }
        }
        catch(Exception e)
        {
            vars.showLog(e.getMessage());
        }
        finally
        {
            // Errors while closing are logged so that they do not escape run().
            try
            {
                if (cursor != null && !cursor.isClosed())
                {
                    cursor.close();
                }
            }
            catch (Exception e)
            {
                vars.showLog(e.getMessage());
            }
        }
    }
}
