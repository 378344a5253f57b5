/*
 * Lazily created singleton that tracks in-flight server commands and AMap around-POI searches in
 * two lists, so the same command key or search uuid is not started twice while one is pending.
 * request and searchAroundPoi add a task and start it. notifyRequestFinished reports a finished
 * command by dropping its task and then calling its listener, and OnAroundPoiSearchFinish drops a
 * finished search. Cancelling a command only removes it from the list, so a later finish for it is
 * ignored; cancelling a search calls the task's cancel.
 */
package com.autonavi.etaproject.data;

import android.content.Context;

import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class will manager all http request between client and ETA server.
 * 
 * 所有未完成的任务都保存在一个数组里，通过事件侦听返回。
 */
public class RequestManager implements AroundSearchCallback {

	private static RequestManager mInstance = null;
	/**
	 * This shared handler is built on the first construction, and since the manager is a singleton
	 * that happens once.
	 */
	static RequestFinishedHandler mHandler = null;
	
	private List requests = null;
	/**
	 * This list starts as null and is created only by searchAroundPoi, so addPoiSearch and the
	 * lookups do nothing before the first search.
	 */
	private List poiSearches = null;

	private RequestManager() {
		if (mHandler == null) {
			mHandler = new RequestFinishedHandler(this,this);
		}
		
		if (requests == null) {
			requests = new ArrayList();
		}
	}
	
	/**
	 * 根据 key 查询已 request 中的命令
	 * 
	 * @param key
	 * @return
	 */
	private RequestTask findRequest(String key){
		RequestTask requestTask = null;
		if (requests == null || requests.isEmpty()) {
			return requestTask;
		}
		
		RequestTask rt = null;
		for (Iterator iterator = requests.iterator(); iterator.hasNext();) {
			rt = (RequestTask) iterator.next();
			if (rt != null && rt.getCommander() != null && 
					rt.getCommander().getKey().equals(key)) {
				return rt;
			}
		}		
		return null;
	}
	
	private synchronized void addPoiSearch(PoiSearchTask task) {
		if (poiSearches != null) {
			if (task != null) {
				poiSearches.add(task);
			}
		}
	}
	
	private synchronized void addRequest(RequestTask task) {
		if (requests != null) {
			if (task != null) {
				requests.add(task);
			}
		}
	}
	
	final void notifyRequestFinished(boolean isSuccess,RequestTask task){
		if(task != null){
			// The containment check delivers a result once only: a task that was cancelled or
			// already reported is no longer in the list, so its listener is not called.
			if (containsRequest(task)) {
				RequestFinishListener listener = task.getRequestFinishInterface();
				// The task is removed before the listener runs, so the listener may issue the same
				// command again without it being rejected as a duplicate.
				removeRequest(task);
				
				if (listener != null) {
					listener.onRequestFinish(isSuccess, task.getCommander());
				}
			}
		}
	}
	
	/**
	 * 判断该命令是否在本地已经发送并且还没有返回
	 * @param hc
	 * @return
	 */
	private boolean hasRequest(HttpCommand hc) {
		if (requests != null && !requests.isEmpty()) {
			RequestTask rt = null;
			for (Iterator iterator = requests.iterator(); iterator.hasNext();) {
				rt = (RequestTask) iterator.next();
				if (rt != null && rt.getCommander() != null && rt.getCommander().getKey().equals(hc.getKey())) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	//根据UUID查询周边搜索列表都有那些
	private PoiSearchTask findPoiSearch(String uuid) {
		if (poiSearches != null && !poiSearches.isEmpty()) {
			PoiSearchTask task = null;
			for (Iterator iterator = poiSearches.iterator(); iterator.hasNext();) {
				task = (PoiSearchTask) iterator.next();
				if (task != null && task.getUUID() != null && task.getUUID().equals(uuid)) {
					return task;
				}
			}
		}
		return null;
	}
	
	private synchronized void removePoiSearch(PoiSearchTask task) {
		if (poiSearches != null && !poiSearches.isEmpty()) {
			if (task != null) {
				poiSearches.remove(task);
			}
		}
	}

	private synchronized void removeRequest(RequestTask task) {
		if (requests != null) {
			if (task != null) {
				requests.remove(task);
			}
		}
	}
	
	private boolean containsRequest(RequestTask task) {
		return requests != null && requests.contains(task);
	}

	public static RequestManager getInstance() {
		if (mInstance == null) {
			mInstance = new RequestManager();
		}
		return mInstance;
	}
	
    @Override
	public boolean OnAroundPoiSearchFinish(PoiSearchTask task) {
		// Returns false when the task was already removed or never added.
		if (poiSearches != null && !poiSearches.isEmpty() && poiSearches.contains(task)) {
			removePoiSearch(task);
			return true;
		}
		return false;
	}

	public void cancelAroundPoiSearchCmd(String uuid) {
		if (uuid != null) {
			PoiSearchTask pst = findPoiSearch(uuid);
			if (pst != null) {
				pst.cancel();
			}
		}
	}
	
	public void cancelRequest(String cmdKey) {
		if (cmdKey != null && cmdKey.length() > 0) {
			RequestTask rt = findRequest(cmdKey);
			if (rt != null) {
				removeRequest(rt);
			}
		}
	}

	/**
	 * @param hc
	 *            命令，一个命令在一个执行周期没结束之前，不能重复发送
	 * @param listener
	 */
	public void request(HttpCommand hc,RequestFinishListener listener) {

		if (hc != null) {
			// Duplicates are detected by command key. A second request with the same key while the
			// first is pending is dropped, and its listener is never called.
			if (!hasRequest(hc)) {
				RequestTask t = new RequestTask(this,hc,listener);
				addRequest(t);
				t.start();
			}
		}
	}
	
	/**
	 * AMAP SDK 周边搜索
	 * 
	 * @param uuid
	 * @param context
	 * @param poiSearchType
	 * @param searchWord
	 * @param currentPage
	 * @param callback
	 * @param distance
	 */
	public void searchAroundPoi(String uuid,Context context,
			int poiSearchType,String searchWord,int currentPage,
			OnPoiSearchListener callback,int distance) {
		
		if(StringUtils.isEmpty(uuid)){ return; }
		if(callback == null){ return; }
		
		PoiSearchTask pst = findPoiSearch(uuid);
		// A search with this uuid is already running, so the new one is ignored.
		if(pst != null){ return; }
		
		if(poiSearches == null){
			poiSearches = new ArrayList();
		}
		
		pst = new PoiSearchTask(context,uuid,
				poiSearchType,currentPage,searchWord,
				distance,callback,this);
		
		addPoiSearch(pst);
		pst.start();
	}
}
