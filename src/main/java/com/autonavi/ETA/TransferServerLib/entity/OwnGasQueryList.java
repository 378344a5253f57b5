/*
 * Holds gas station items read from XML by a handler given this object, and returns them ordered
 * by the distance in each GasItem.
 */
package com.autonavi.eta.TransferServerLib.entity;

import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.JsonConverter;
import com.autonavi.eta.TransferServerLib.objs.GasItem;

import java.util.ArrayList;

import org.xml.sax.helpers.DefaultHandler;

public class OwnGasQueryList extends absEntity {
	
	private DefaultHandler entityHandler = null;
	private HttpCommand callback = null;
	
	ArrayList gases = new ArrayList();
	
	@Override
	public DefaultHandler getEntityHandler(HttpCommand callback) {
		this.callback = callback;
		if(entityHandler == null) {
			entityHandler = new GasQueryListHandler(this);
		}	
		return entityHandler;
	}
	
	@Override
	public JsonConverter getJsonParseHandler(HttpCommand callback) {
		return null;
	}
	
	public ArrayList  getGases() { 
		ArrayList retarray = null;
		int len = gases.size();
		// With fewer than two items the stored list itself is returned; otherwise a new list is
		// built and gases keeps its order.
		if(len < 2)
		{
			retarray = gases;
		}
		else
		{

			retarray = new ArrayList();
			retarray.add(gases.get(0));
    		// Insertion sort by ascending distance: each item goes before the first entry whose
    		// distance is not larger than its own, or at the end, so ties put the later item
    		// first. E.g. distances 5, 2, 8 give [5], then [2,5], then [2,5,8].
    		for(int i=1;i<len;i++)
    		{
    			for(int j=0;j<retarray.size();j++)
    			{
    				if(!(((GasItem)gases.get(i)).gasItemInfo.distance > ((GasItem)retarray.get(j)).gasItemInfo.distance))
    				{
    					retarray.add(j, gases.get(i));
    					break;
    				}

					if(j==retarray.size() - 1)
					{
						retarray.add(gases.get(i));
						break;
					}
    			}
    		}
		}
    	
    	return retarray;
    }
	
}
