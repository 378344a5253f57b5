package com.autonavi.etaproject.atvy;

import android.view.View;

import com.autonavi.etaproject.vars;

import java.util.ArrayList;

class LandmarkLoadClickListener implements View.OnClickListener
{
    final secretWindow window;

    LandmarkLoadClickListener(secretWindow instance)
    {
        window = instance;
    }

    @Override
    public void onClick(View view)
    {
        int res;

        // Old entries and link texts are reset before parsing, so a reload never adds to earlier
        // results.
        window.landmarkAdapter.clear();

        window.linkTexts = new ArrayList<String>();

        res = window.parseLinkFile(vars.getWorkDir() + "landmarkers.txt");

        // Only a result of 1 starts the fetch thread. Any other value reports the file as missing.
        if(res == 1)
        {
            MarkerFetchThread trd = new MarkerFetchThread(window, window.linkTexts);
            trd.start();
        }
        else
        {
            vars.showMessage(window, "未找到解析文件:landmarkers.txt");
        }
    }
}
