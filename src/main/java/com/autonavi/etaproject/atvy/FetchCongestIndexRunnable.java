/*
 * Asks the traffic service which cities support the congestion index and stores the answer on the
 * home activity. When the current GPS city is supported, it turns on the adapter's congestion mode
 * and sends message 1 to the main handler. The command runs synchronously inside run(), and the
 * finally block clears congestRequesting on every exit, including exceptions.
 * HomePeriodicCheckTask reads that flag before it starts another request.
 */
package com.autonavi.etaproject.atvy;

import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.cmd.CongestIndexVerCmd;
import com.autonavi.ETA.GpsHelper;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.data.StringUtils;
import com.autonavi.etaproject.vars;

//请求外网拥堵指数状况
class FetchCongestIndexRunnable implements Runnable
{
	final AtyTabHome homeActivity;
	
	FetchCongestIndexRunnable(AtyTabHome homeActivity)
	{
		super();
		this.homeActivity = homeActivity;
	}
	
	@Override
    public void run() 
    {
        // 拥堵指数版本信息的请求
        CommanderFactory congestIndexVerCommanderFac = new CommanderFactory(homeActivity);
        CongestIndexVerCmd congestIndexVerCommander = congestIndexVerCommanderFac.getRouteStatusServiceCongestIndexVer(
            vars.URL_TRAFFIC_SERVICE, CommonUtils.geneUUIDFromString("RouteStatusServiceCongestIndexVerCmd".getBytes()));

        // 执行是否支持的询问
        try 
        {
        	if(congestIndexVerCommander.ExecuteCommand())
            {   
                // The result is stored even when its success flag is false; HomePeriodicCheckTask
                // treats any non-null status as already fetched and stops re-requesting.
                homeActivity.congestionStatus = congestIndexVerCommander.getResult();
                if (homeActivity.congestionStatus != null && homeActivity.congestionStatus.success)
                {
                	vars.showLog("RouteStatusServiceCongestIndexVerCmd succ:" + homeActivity.congestionStatus.supportCitys.size());
                	
                	String order = GpsHelper.getInstance(homeActivity.getApplicationContext()).getGPSInfo().get_city();
                	if(!StringUtils.isEmpty(order))
        			{
                		String congestCityId = homeActivity.congestionStatus.isSupportThisCity(order);
                		// The city lookup returns an id string in which "0", "-1" and "-2" all
                		// mean unsupported, case-insensitively; any other value counts as
                		// supported.
                		boolean isSupport = !(congestCityId.equalsIgnoreCase("0") || congestCityId.equalsIgnoreCase("-1") || congestCityId.equalsIgnoreCase("-2"));
                		if(isSupport)
                		{
                			// Support is only switched on here and never off;
                			// HomePeriodicCheckTask turns it off when the city stops matching.
                			if(null != homeActivity.adapter)
                			{
                				homeActivity.adapter.setCongestIndexSupport(true);
                				if(null != homeActivity.mainHandler)
                    			{
                					homeActivity.mainHandler.sendEmptyMessage(1);
                    			}
                			}
                		}
        			}
                	// Set only when the result reports success, so a failed execution or an
                	// exception leaves the previous time, and the periodic 900000 ms wait still
                	// runs from it.
                	homeActivity.lastCongestRequestTime = System.currentTimeMillis();
                }
                else
                {
                	vars.showLog("RouteStatusServiceCongestIndexVerCmd result=fail");
                }
            }
            else
            {
            	vars.showLog("RouteStatusServiceCongestIndexVerCmd exec=unsuccessful");
            }
        }
        catch (Exception e) 
        {
        	vars.showLog(e.getMessage());
        }
        finally
        {
        	homeActivity.congestRequesting = false;
        }
    }
}
