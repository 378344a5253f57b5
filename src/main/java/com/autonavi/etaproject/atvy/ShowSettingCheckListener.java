package com.autonavi.etaproject.atvy;

import android.widget.CompoundButton;

import com.autonavi.etaproject.vars;

class ShowSettingCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final secretWindow window;

    ShowSettingCheckListener(secretWindow instance)
    {
        window = instance;
    }

    @Override
    public void onCheckedChanged(CompoundButton checkbox, boolean checked)
    {
        // The flag and the stored SHOWSETTING value, "1" or "0", change together on every toggle.
        vars.isOnShowSettingBtn = checked;

        if(checked)
        {
            vars.write2SharedPreferences("SHOWSETTING", "1", window);
        }
        else
        {
            vars.write2SharedPreferences("SHOWSETTING", "0", window);
        }
    }
}
