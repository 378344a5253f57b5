/*
 * Holds parking items read from XML by a handler given this object, and returns them sorted by the
 * distance in each ParkingItem.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.JsonConverter;
import com.autonavi.eta.TransferServerLib.objs.ParkingItem;

import java.util.ArrayList;

import org.xml.sax.helpers.DefaultHandler;

public class OwnParkingQueryList extends absEntity
{
	private DefaultHandler entityHandler = null;
	private HttpCommand callback = null;
	
			ArrayList parkings = null;
			
			@Override
			public DefaultHandler getEntityHandler(HttpCommand callback) {
				this.callback = callback;
				if(entityHandler == null) {
					entityHandler = new OwnParkingQueryListHandler(this);
				}	
				return entityHandler;
			}
			
			public ArrayList  getParkings() { 
				ArrayList retarray = null;
				int len = parkings.size();
				// Fewer than two items returns the stored list itself; otherwise a new sorted list
				// is built and parkings keeps its order.
				if(len < 2)
				{
					retarray = parkings;
				}
				else
				{

					retarray = new ArrayList();
					retarray.add(parkings.get(0));
    		// Insertion sort by ascending distance: item i goes before the first entry whose
    		// distance is not larger than its own, else at the end, so equal distances put later
    		// items first. E.g. distances 7, 3, 3 give [7], then [3,7], then [3,3,7] with the
    		// third item placed first.
    		for(int i=1;i<len;i++)
    		{
    			for(int j=0;j<retarray.size();j++)
    			{
    				if(!(((ParkingItem)parkings.get(i)).parkingItemInfo.distance > ((ParkingItem)retarray.get(j)).parkingItemInfo.distance))
    				{
    					retarray.add(j, parkings.get(i));
    					break;
    				}

					if(j==retarray.size() - 1)
					{
						retarray.add(parkings.get(i));
						break;
					}
    			}
    		}
		}
    	
    	return retarray;
    }
   
   @Override
	public JsonConverter getJsonParseHandler(HttpCommand callback) {
		
		return null;
	}
}
