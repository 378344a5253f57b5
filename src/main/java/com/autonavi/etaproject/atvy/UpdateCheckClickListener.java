package com.autonavi.etaproject.atvy;

import android.view.View;

import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.cmd.GasLabelsCommand;
import com.autonavi.eta.TransferServerLib.cmd.SharedMsgCommand;
import com.autonavi.eta.TransferServerLib.cmd.UpdateAppInfoCommand;
import com.autonavi.ETA.GpsHelper;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.data.CommonUtils;

/**
 * Queues the update, fuel price and shared message commands and sends them in one combined post
 * request.
 */
class UpdateCheckClickListener implements View.OnClickListener
{
    final secretWindow window;

    UpdateCheckClickListener(secretWindow instance)
    {
        window = instance;
    }

    @Override
    public void onClick(View view)
    {
        CommanderFactory factory = new CommanderFactory(window.getApplicationContext());

        //查询APP更新
        UpdateAppInfoCommand updateCmd = factory.getUpdateInfo("http://203.0.113.10:8083");
        // Fallback used when platform.txt cannot be read from assets.
        String platform = "android";

        try
        {
            platform = CommonUtils.readFromAssets(window.getApplicationContext(), "platform.txt").trim();
        }
        catch(Exception e)
        {
        }

        updateCmd.setParams(platform, window.getResources().getString(R.string.versionName));

        //查询油价信息
        GasLabelsCommand gasCmd = factory.getGaslabelsInfo("http://203.0.113.10:8083");
        String adCode = GpsHelper.getInstance(window).get_adCode();

        // A missing or empty adcode falls back to a fixed default for the fuel price query.
        if(adCode==null || adCode.length()<=0)
        {
            adCode = "310000";
        }

        gasCmd.setParams(adCode);

        SharedMsgCommand sharePointsCommand = factory.getSharedMsg("http://203.0.113.10:8083", "");
        factory.addCommand(updateCmd);
        factory.addCommand(gasCmd);
        factory.addCommand(sharePointsCommand);

        try
        {
            // Failures are only printed, and no message reaches the user.
            factory.ComboExecute("http://203.0.113.10:8083", "post", "xml");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
