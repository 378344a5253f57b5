/*
 * Handles messages for the nearby tab: code 1 stops GPS and every other code is ignored. Work
 * happens only while the weakly held activity is reachable, but the call goes through the
 * separate, strongly held field.
 */
package com.autonavi.etaproject.atvy;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

// 附近页面对应的handler
class TabArroundWeakHandler extends Handler 
{
	final AtyTabArround tabArroundActivity;
	
	private WeakReference activityRef = null;    
	
	public TabArroundWeakHandler(
			AtyTabArround tabArroundActivity,
			AtyTabArround activity) 
	{ 
		super();  
		
		this.tabArroundActivity = tabArroundActivity;
		activityRef = new WeakReference(activity);  
	} 
	
	@Override    
	public void handleMessage(Message msg) 
	{        
		AtyTabArround activity = (AtyTabArround)this.activityRef.get();        
		if (activity != null) 
		{                       
			switch (msg.what)
    		{
    		case 1://stop gps service
    			tabArroundActivity.stopGps();
    			break;
    			
    		default:
    			break;
    		}
        }
	}
}
