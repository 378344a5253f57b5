/*
 * Fetches the traffic-broadcast configuration and, on success, stores in shared preferences
 * whether the current GPS city is supported and when that was written. It also refreshes the
 * global last-check time, which HomePeriodicCheckTask compares against 900000 ms (15 minutes)
 * before calling requestEtaNow again. The finally block clears the home activity's requestingNet
 * flag on every exit.
 */
package com.autonavi.etaproject.atvy;

import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.cmd.TrafficBoardConfigCmd;
import com.autonavi.eta.TransferServerLib.entity.RouteStatusServiceTrafficBoardConfigInfo;
import com.autonavi.ETA.GpsHelper;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.vars;

//请求路况播报的支持状况
class FetchTrafficBoardConfigRunnable implements Runnable
{
	final AtyTabHome homeActivity;
	
	FetchTrafficBoardConfigRunnable(AtyTabHome homeActivity)
	{
		super();
		this.homeActivity = homeActivity;
	}
	
	@Override
    public void run() 
    {
        // 路况播报配置信息的请求
        CommanderFactory trafficBoardConfigCommanderFac = new CommanderFactory(homeActivity);
        TrafficBoardConfigCmd trafficBoardConfigCommander = trafficBoardConfigCommanderFac.getRouteStatusServiceTrafficBoradConfig(
            vars.URL_TRAFFIC_SERVICE, CommonUtils.geneUUIDFromString("RouteStatusServiceTrafficBoardConfigCmd".getBytes()));

        // 执行是否支持的询问
        try 
        {
        	if(trafficBoardConfigCommander.ExecuteCommand())
            {   
                RouteStatusServiceTrafficBoardConfigInfo trafficBoardConfig = trafficBoardConfigCommander.getResult();
                // A failed result, a failed execution or an exception leaves the check time
                // unchanged, so the periodic task's 15-minute condition stays true on its next
                // run.
                if (trafficBoardConfig.success)
                {
                	vars.showLog("RouteStatusServiceTrafficBoardConfigCmd succ:" + trafficBoardConfig.boardConfigs.size());
                	// The flag reflects the city GpsHelper reports at this moment, and it is not
                	// rewritten until the next successful fetch.
                	vars.write2SharedPreferences("TrafficBoardSupportState",
                			trafficBoardConfig.isSupportThisCity(GpsHelper.getInstance(homeActivity.getApplicationContext()).getGPSInfo().get_city()),
                			homeActivity.getApplicationContext());
                	
                	vars.write2SharedPreferences("TrafficBoardSupportStateSettingTime", System.currentTimeMillis(), homeActivity.getApplicationContext());
                	vars.mLastTrafficBoardConfigCheckTime = System.currentTimeMillis();
                }
                else
                {
                	vars.showLog("RouteStatusServiceTrafficBoardConfigCmd result=fail");
                }
            }
            else
            {
            	vars.showLog("RouteStatusServiceTrafficBoardConfigCmd exec=unsuccessful");
            }
        }
        catch (Exception e) 
        {
        	vars.showLog(e.getMessage());
        }
        finally
        {
        	homeActivity.requestingNet = false;
        }
    }
}
