/*
 * Runs drive-record UI work on the handler's thread, acting on message codes 1 to 6 and 16 and
 * ignoring any other code. A message is handled only while the weakly referenced activity is still
 * reachable, but the work itself goes through the separate activity field, which is held strongly.
 */
package com.autonavi.etaproject.atvy;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

// 行车记录页面对应的handler
class DriveRecordWeakHandler extends Handler 
{
	final AtyTabDriveRecord driveRecordActivity;
	
	private WeakReference activityRef = null;    
	
	public DriveRecordWeakHandler(
			AtyTabDriveRecord driveRecordActivity,
			AtyTabDriveRecord activity) 
	{ 
		super();  
		
		this.driveRecordActivity = driveRecordActivity;
		// Only this second reference is weak, so the null check in handleMessage tests whether
		// that argument has been collected; the first argument stays reachable for as long as this
		// handler does.
		activityRef = new WeakReference(activity);  
	} 
	
	@Override
	public void handleMessage(Message msg) 
	{        
		AtyTabDriveRecord activity = (AtyTabDriveRecord)this.activityRef.get();        
		if (activity != null) 
		{                       
			switch (msg.what)
    		{
    		// 1 is loaded account info, 2 is a loaded history; both results come in msg.obj.
    		case 1:
    			driveRecordActivity.onAccountInfoLoaded(msg.obj);    			
    			break;   
    			
    		case 2:
    			driveRecordActivity.onHistoryLoaded(msg.obj);
    			break;
    			
    		case 3:
    			// LoginFinishedListener sends code 3 after a successful login; the view is hidden
    			// only when it exists.
    			if(driveRecordActivity.unloginContent != null)
    			{
    				driveRecordActivity.unloginContent.setVisibility(View.GONE);
    			}
    			break;
    			
    		case 4:
    			driveRecordActivity.stopGps();
    			break;
    			
    		case 5:
    			driveRecordActivity.showLoadingProgress();
    			break;
    			
    		case 6:
    			driveRecordActivity.onLoadFinish();
    			break;
    			
    		case 16:
    			// Code 16 is skipped while the list view is not set, and it passes the same bitmap
    			// for both photo arguments.
    			if (driveRecordActivity.recordListView != null)
                {
                    driveRecordActivity.recordListView.setUserPhoto(
                    		driveRecordActivity,                            
                            driveRecordActivity.userPhotoBitmap,
                            driveRecordActivity.userPhotoBitmap);
                }                    
                break;   
    			
    		default:
    			break;
    		}
        }
	}
}
