/*
 * Thread that writes a list of nearby POI data with PoiDataUtils.saveObject, off the thread that
 * starts it. The names passed are "arround" and "type_" plus the view's type, for example "type_2"
 * for type 2; the type is read when run executes.
 */
package com.autonavi.etaproject.widget;

import com.autonavi.etaproject.models.PoiDataUtils;

import java.util.ArrayList;

/**
 * 保存周边数据的线程
 */
class SaveArroundThread extends Thread {
	/**
	 * 封装的周边视图
	 */
	final ArroundView arroundView;

	/**
	 * 要保存的数据
	 */
	final ArrayList arroundList;

	/**
	 * 构造器
	 * 
	 * @param arround ArroundView
	 * @param arroundMemory 要保存的数据
	 */
	SaveArroundThread(ArroundView arround, ArrayList arroundMemory) {
		this.arroundView = arround;
		this.arroundList = arroundMemory;
	}

	@Override
	public void run() {
		PoiDataUtils.saveObject(
				arroundList, 
				"arround", 
				"type_" + arroundView.type);
	}
}
