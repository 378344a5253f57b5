/*
 * A paged list of nearby places, shown ten rows at a time and backed by the shared PageDataCache.
 * Pages are read from the cache by row range. When the next range is empty and the cache holds
 * fewer rows than the reported page count implies, loadNextPage fetches more behind a cancelable
 * progress bar. It uses the app's server for types 1 and 2 and an around-POI search for other
 * types. Around-search results arrive in onPoiSearched, which caches them and calls loadNextPage
 * again to show them, while server results go to MoreDataCallback. The previous and next buttons
 * drive loadPrevPage and loadNextPage.
 */
package com.autonavi.etaproject.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.autonavi.ETA.GpsHelper;
import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.cmd.OwnRequestGasQueryListCmd;
import com.autonavi.eta.TransferServerLib.cmd.OwnRequestParkingQueryListCmd;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.adapter.SelectableListAdapter;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.data.RequestManager;
import com.autonavi.etaproject.models.PageDataCache;
import com.autonavi.etaproject.vars;

import java.util.List;

// 搜索结果列表框View
public class SearchResultList extends RelativeLayout implements View.OnClickListener,PoiSearch.OnPoiSearchListener {
	Context context = null;
	private ListView listView = null;
	private TextView pageText = null;
	
	private ImageView prePageButton;
	private ImageView nextPageButton;
	
	private SelectableListAdapter adapter = null;
	private int currentPage = 0;// 当前索引从0开始
	/**
	 * Only the one-argument setAdapter and updatePageIndicator use this; the cache-driven paths
	 * decide next-page visibility from the cache size instead.
	 */
	private int totalPages = 0;
	/**
	 * -1 means no row is selected; it is reset whenever an adapter is set or a page button is
	 * pressed.
	 */
	private int selectedItem = 0;
	/**
	 * Types 1 and 2 are read with getSubListExternal and fetched from the server; any other value
	 * uses getSubList and the around-POI search. Stays -1 until the three-argument setAdapter
	 * runs.
	 */
	int type = -1;
	private String searchKeyword = "";
	
	private View footerView = null;
	
	public SearchResultList(Context mContext, AttributeSet attr) {
		super(mContext, attr);
		context = mContext;
		currentPage = 0;
	}
	
	private void findViews() {
		listView = (ListView) findViewById(R.id.search_result_lv_adapter);
		footerView = LayoutInflater.from(context).inflate(R.layout.com_search_result_indicator, null);
		// The footer is added before any adapter is set, which older Android list views require.
		listView.addFooterView(footerView);
		pageText = (TextView) findViewById(R.id.search_result_tv_page);
		prePageButton = (ImageView) findViewById(R.id.search_result_iv_pre);
		nextPageButton = (ImageView) findViewById(R.id.search_result_iv_nex);
	}
	
	/**
	 * 请求周边poi数据
	 * 
	 * @param pagenum
	 */
	private void requestExternalPoi(int pagenum) {
		// A request is only sent with a known position; a null position or zero longitude only
		// logs, leaving the page unchanged.
		LatLng gpsLatLng = GpsHelper.getInstance(context).getGPSInfo().getBothPosition();
		if(gpsLatLng != null) {
			double longitude = gpsLatLng.longitude;
			double latitude = gpsLatLng.latitude;
			if (longitude != 0) {
					CommanderFactory factory = new CommanderFactory(context);
					HttpCommand cmd = null;
					if (type == 1) {// 加油站
						String name = "OwnRequestGasQueryListCmd";
						externalRequestId = CommonUtils.geneUUIDFromString(new String(name).getBytes());
						// Asks for gas stations within radius 5000, ordered by ascending price, 30
						// per page, with the page passed as pagenum + 1.
						cmd = factory.getOwn_Gas_Query_List(vars.URL_ETA, externalRequestId);
						((OwnRequestGasQueryListCmd) cmd).setParams4GasStationQueryList(longitude,
								latitude, 5000,
								"",
								OwnRequestGasQueryListCmd.OrderBy.AscByPrice, 30, pagenum + 1);
					} else if (type == 2) {// 停车场
						String name = "OwnRequestParkingQueryListCmd";
						externalRequestId = CommonUtils.geneUUIDFromString(new String(name).getBytes());
						cmd = factory.getOwn_Parking_Query_List(vars.URL_ETA, externalRequestId);
						((OwnRequestParkingQueryListCmd) cmd).setParams4ParkingQueryList(longitude,
								latitude, 5000, GpsHelper.getInstance(context).get_adCode(),
								OwnRequestParkingQueryListCmd.OrderBy.AscByPrice, 30, pagenum + 1);
					} 
					if (cmd != null) {
						vars.showLog("arround", cmd.toString());
						// The progress bar can be canceled through CancelRequestListener, and
						// MoreDataCallback receives the response along with the page that was
						// asked for.
						vars.showProgressBarCanBeCanceled(context, true, new CancelRequestListener(this));
						RequestManager.getInstance().request(cmd, new MoreDataCallback(this,pagenum));
					} else {
						vars.showLog("arround", "没有相应周边类型，type=" + type);
					}
			} else {
				vars.showLog("arround", "当前位置不明，无法请求，type=" + type);
			}
		}
	}
	
	String nearbyRequestId = "";//通过高德搜索 请求
	String externalRequestId = "";//通过服务器 请求
	AlertView alertView = null;
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail item, int rCode) {
		
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		
		// A result counts only when it has a non-empty POI list and a query. Its POIs are stored
		// under the query's page number and the reported page count, so the following loadNextPage
		// finds them in the cache and advances.
		if (result != null && result.getPois() != null && !result.getPois().isEmpty() && result.getQuery() != null) {
			// 请求到的结果添加到data里
			PageDataCache.getInstance().addData(result.getQuery().getPageNum(), 
					type, result.getPois(), result.getPageCount());
			//将获取到的数据分页显示，此时不用再进行网络请求
			loadNextPage();
		} else {
			// An empty or failed result shows a one-button alert instead of changing the page.
			vars.showProgressBar(context.getApplicationContext(), false);
			alertView = new AlertView(context, null, "没有搜索到更多数据", "知道了",
					new DismissResultAlertListener(this),null,null, null, null, false, 0.9f);
			alertView.show();
		}
		vars.showProgressBar(context, false);
	}
	 
	/**
	 * Pages by ten rows. For example, 23 rows give 23 / 10 = 2 plus one for the remainder, so 3
	 * pages; a currentPage of 5 is clamped to 2 and the adapter shows rows 20 to 23. A null or
	 * empty adapter resets both counters to zero.
	 */
	public void setAdapter(SelectableListAdapter adapter) {
		this.adapter = adapter;
		int totalSize = adapter == null? 0: adapter.getTotalSize();
		selectedItem = -1;
		if (totalSize > 0) {
			totalPages = totalSize / 10;
			if (totalSize % 10 != 0) {
				totalPages++;
			}
			if (currentPage >= totalPages) {
				currentPage = totalPages - 1;
			}
			int sub = currentPage * 10;
			adapter.setSubList(sub, Math.min(totalSize, sub + 10));
			listView.setAdapter(adapter);
		} else {
			currentPage = 0;
			totalPages = 0;
			listView.setAdapter(null);
		}
		updatePageIndicator();
	}
	
	/**
	 * Reads the previous ten rows from the cache; currentPage only moves back when the cache
	 * returns rows for that range.
	 */
	private void loadPrevPage() {
		int start = (currentPage - 1) * 10;
		int end = (currentPage - 1) * 10 + 10;
		List<?> mData = null; 
		if(type == 1 || type == 2) {
			mData = PageDataCache.getInstance().getSubListExternal(type, start, end);
		} else {
			mData = PageDataCache.getInstance().getSubList(type, start, end);
		}
		if (mData != null && !mData.isEmpty()) {
			currentPage--;
			adapter.setData(mData);
		}
		refreshNavButtons();
	}
	/**
	 * Called from onClick, and again from onPoiSearched once new rows are cached, where the first
	 * branch then shows them.
	 */
	final void loadNextPage() {
		int start = (currentPage + 1) * 10;
		int end = (currentPage + 1) * 10 + 10;
		List<?> mData1 = null; 
		if(type == 1 || type == 2) {
			mData1 = PageDataCache.getInstance().getSubListExternal(type, start, end);
		} else {
			mData1 = PageDataCache.getInstance().getSubList(type, start, end);
		}
		int dataSize = PageDataCache.getInstance().size(type);
		int totalCount= PageDataCache.getInstance().getTotalPageCount();
		// Cached rows are used first. Otherwise more are requested only while the cache holds
		// fewer rows than all but the last server page of 30 would fill. For example, with 3
		// pages, (3 - 1) * 30 + 1 = 61, so 60 cached rows still trigger a request and 61 do not.
		if (mData1 != null && !mData1.isEmpty()) {
			// 用已有缓存
			currentPage++;
			adapter.setData(mData1);
		} else if (dataSize < (totalCount - 1) * 30 + 1){
			// 请求新数据
			if (this.type == 5) {
				searchKeyword = "代驾";
			}
			int radius = this.type == 17 ? -1 : 10000;
			// Both branches request from the cache's current query page, and each sends it on as
			// that page + 1.
			int requestPage = PageDataCache.getInstance().getCurrentQueryPageNum();
			if(type == 1 || type == 2) {
				requestExternalPoi(requestPage);
			} else {
				vars.showProgressBarCanBeCanceled(context, true, new CancelAroundPoiSearchListener(this));
				// The request id is built from the type and keyword; results return to this view
				// through onPoiSearched.
				nearbyRequestId = CommonUtils.geneUUIDFromString(new String("NearbyPoiType"+type+searchKeyword).getBytes());
				RequestManager.getInstance().searchAroundPoi(nearbyRequestId,context.getApplicationContext(),requestPage+1,
						searchKeyword, type, this, radius);
			}
		}
		// Runs even while a request is in flight; onPoiSearched refreshes the buttons again when
		// it reloads the page.
		refreshNavButtons();
	}
	
	private void refreshNavButtons() {
		pageText.setText(String.format("第 %1$d 页", currentPage + 1));
		if (currentPage >= 1) {
			prePageButton.setVisibility(View.VISIBLE);
		} else {
			prePageButton.setVisibility(View.INVISIBLE);
		}
		int pageCount = PageDataCache.getInstance().getTotalPageCount();
		//如果缓存数据大于当前页数*10，显示翻页，否则不显示
		boolean isWholeData = PageDataCache.getInstance().size(type) >= (pageCount - 1) * 30 + 1;
		boolean isLastPage = ((currentPage + 1) * 10) >= PageDataCache.getInstance().size(type);//判断是否是最后一页
		if (!isWholeData || !isLastPage) {
			nextPageButton.setVisibility(View.VISIBLE);
		} else {
			nextPageButton.setVisibility(View.INVISIBLE);
		}
	}
	
	private void updatePageIndicator() {
		pageText.setText(String.format("第 %1$d 页", currentPage + 1));
		// With one page or none, both buttons hide; otherwise the first page hides previous and
		// the last page hides next.
		if (totalPages <= 1) {// 只有0或1页，下翻上翻都不可用
			prePageButton.setVisibility(View.INVISIBLE);
			nextPageButton.setVisibility(View.INVISIBLE);
		} else {
			if (currentPage == 0) {
				prePageButton.setVisibility(View.INVISIBLE);
				nextPageButton.setVisibility(View.VISIBLE);
			} else if (currentPage == totalPages - 1) {
				prePageButton.setVisibility(View.VISIBLE);
				nextPageButton.setVisibility(View.INVISIBLE);
			} else {
				prePageButton.setVisibility(View.VISIBLE);
				nextPageButton.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public int getCurSelecteItem() {
		return selectedItem;
	}
	
	public int getCurrentPage() {
		return currentPage;
	}
	
	public int getListSelected() {
		if (adapter != null) {
			return adapter.getSelected();
		}
		return 0;
	}
	
	public boolean hasAdapater() {
		return adapter != null;
	}
	
	public void notifyInvalidate() {
		if (adapter != null) {
			// Invalidates and then reports a change, so the list rebuilds its rows from the
			// adapter.
			adapter.notifyDataSetInvalidated();
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.equals(nextPageButton)) {
			selectedItem = -1;
			// 取出下一页
			loadNextPage();
		} else if (v.equals(prePageButton)) {
			selectedItem = -1;
			// 取出上一页
			loadPrevPage();
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViews();
		setListeners();
	}
	
	private void setListeners() {
		nextPageButton.setOnClickListener(this);
		prePageButton.setOnClickListener(this);
	}
	
	/**
	 * A null adapter is ignored. currentPage is kept, so the rows shown are the current page's
	 * range for the new type; a null keyword becomes empty so it can still go into request ids.
	 */
	public void setAdapter(SelectableListAdapter xAdapter, int type, String keyword) {
		if (xAdapter != null) {
			this.type = type;
			if (keyword == null) {
				searchKeyword = "";
			} else {
				searchKeyword = keyword;
			}
			adapter = xAdapter;

			PageDataCache cache = PageDataCache.getInstance();
			int start = currentPage * 10;
			int end = (currentPage + 1) * 10;
			List<?> dataList = null;
			if(this.type == 1 || this.type == 2) {
				dataList = cache.getSubListExternal(this.type, start, end);
			} else {
				dataList = cache.getSubList(this.type, start, end);
			}
			adapter.setData(dataList);
			listView.setAdapter(adapter);
			refreshNavButtons();
		}
	}
	
	public void setCurSelected(int position) {
		int totalSize = adapter == null? 0: adapter.getCount();
		// Positions outside the adapter's current row count are ignored, and the previous
		// selection stays.
		if(position >= 0 && position < totalSize) {
			selectedItem = position;
			adapter.setSelected(selectedItem);
		}
	}
 
	public void setOnItemClick(AdapterView.OnItemClickListener itemClickListener) {
		listView.setOnItemClickListener(itemClickListener);
	}
	
}/* @end SearchResultList */
