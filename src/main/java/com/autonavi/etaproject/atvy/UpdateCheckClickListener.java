package com.autonavi.etaproject.atvy;

import android.view.View;

import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.cmd.GasLabelsCommand;
import com.autonavi.eta.TransferServerLib.cmd.SharedMsgCommand;
import com.autonavi.eta.TransferServerLib.cmd.UpdateAppInfoCommand;
import com.autonavi.ETA.GpsHelper;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.vars;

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
        UpdateAppInfoCommand updateCmd = factory.getUpdateInfo(vars.URL_ETA);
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
        GasLabelsCommand gasCmd = factory.getGaslabelsInfo(vars.URL_ETA);
        String adCode = GpsHelper.getInstance(window).get_adCode();

        // A missing or empty adcode falls back to a fixed default for the fuel price query.
        if(adCode==null || adCode.length()<=0)
        {
            adCode = "310000";
        }

        gasCmd.setParams(adCode);

        SharedMsgCommand sharePointsCommand = factory.getSharedMsg(vars.URL_ETA, "");
        factory.addCommand(updateCmd);
        factory.addCommand(gasCmd);
        factory.addCommand(sharePointsCommand);

        try
        {
            // Failures are only printed, and no message reaches the user.
            factory.ComboExecute(vars.URL_ETA, "post", "xml");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
