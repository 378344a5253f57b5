/*
 * Shows nearby-service categories in a tab. Two ArroundView panels, for enterType 1 and 2, show
 * counts fetched from the network; the other rows open either a map listing or a web page. A click
 * handler wired from the layout (onXmlBtClick) first checks connectivity through startGps.
 * openCategory then turns the view id into an enterType, which indexes both iconResIds and
 * typeNames before AtyMapArround is launched. onResume starts a Timer that runs
 * TabArroundRefreshTask every 30 seconds, and onPause cancels it, so the timer lives only while
 * the tab is in the foreground.
 */
package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.autonavi.etaproject.BaseActivity;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.vars;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.widget.ArroundView;

import java.util.Timer;

public class AtyTabArround extends BaseActivity {
	// 周边显示数量的刷新消息
	private final static int  HANDLER_REQUEST_SHOWN_DATA = 1;
	// 加油站周边的view,禁停区周边view
	private ArroundView petrolView , pauseView;
	// 周边类型的图标资源
	// 按enterType编号排列
	int[] iconResIds = {
			0,
			R.drawable.common_icon_gas, 
			R.drawable.common_icon_spot,
			R.drawable.common_icon_wash,
			R.drawable.common_icon_rent,
			0,
			R.drawable.common_icon_fix,
			0,
			R.drawable.common_icon_insurance,
			R.drawable.around_icon_taobao
	};
	// 周边类型的中文名称
	String[] typeNames = null;
	/**
	 * Count passed to the map screen: copied from a panel for types 1 and 2, and reset to 0 for
	 * types 3, 4 and 6.
	 */
	private int totalCount = 0;
	/**
	 * Non-null only between onResume and onPause; the null check in onResume keeps a second timer
	 * from being scheduled.
	 */
	private Timer refreshTimer = null;
	
	/**
	 * Its pending callbacks and messages are dropped in onDestroy.
	 */
	TabArroundWeakHandler handler6 = new TabArroundWeakHandler(this ,  this);
	// 找周边的方式代号
	private int enterType = 0;

	/**
	 * Prefers the URL stored in shared preferences and falls back to the built-in address when the
	 * stored value is null or empty; the viewer also receives enterType (8 when reached from
	 * openCategory), a title and a back icon.
	 */
	private void openInsurance() {

		
		String url = vars.readStringFromSharedPreferences("URL_PINGAN", getApplicationContext());
		if(url == null || url.length() <= 0)
			url = "http://www.pingan.com/ebusiness/auto/mobile/upingan/insureOfferCustomer.html?event=1&mediasource=sc03-channel-gddt-002";
		
		
		Intent intent = new Intent(this ,  AtyWebViewer.class);
		intent.putExtra("url", url);
		intent.putExtra("enterType", enterType);
		intent.putExtra("title", "保 险");
		intent.putExtra("backIconRes", R.drawable.common_icon_insurance);
		
		startActivity(intent);
	}

	/**
	 * Same flow as openInsurance, keyed by URL_TAOBAO; enterType is 9 when called from
	 * openCategory.
	 */
	private void openTaobao() {
		
		String url = vars.readStringFromSharedPreferences("URL_TAOBAO", getApplicationContext());
		if(url == null || url.length() <= 0)
			url = "http://s.m.taobao.com/search.htm?_%20input_charset=utf-8&sst=1&buying=buyitnow&top_search=1&sug%20gest=&tab=&abtest=5&catmap=&t=1375287603332&q=%20%E6%B1%BD%20%E8%BD%A6%20%E7%94%A8%20%E5%93%81%20#!page/default/list/-Z1";
		
		Intent intent = new Intent(this ,  AtyWebViewer.class);
		intent.putExtra("url", url);
		intent.putExtra("enterType", enterType);
		intent.putExtra("title", "汽车用品");
		intent.putExtra("backIconRes", R.drawable.around_icon_taobao);
		
		startActivity(intent);
	}
	
	// 打开某一个类型的周边
	private void openCategory(int id) {
		// Stays true only for a panel that has finished requesting, or for the types 3, 4 and 6;
		// unknown ids and the two web-page types leave it false.
		boolean needOpen = true;
		switch (id) {
		case R.id.lay_petrol:
			// 如果加油站的view仍然在获取数据则不跳
			if(petrolView == null || petrolView.isInRequesting())
				needOpen = false;
			else {
				// 加油站周边
				enterType = 1;
				
				totalCount = petrolView.getTotalCount();
			}
			break;
		case R.id.lay_pause:
			// 如果禁停区的view仍然在获取数据则不跳
			if(pauseView == null || pauseView.isInRequesting())
				needOpen = false;
			else {
				// 禁停区
				enterType = 2;
				totalCount = pauseView.getTotalCount();
			}
				
			break;
		case R.id.lay_arround_others_car_washing:
			// 洗车
			enterType = 3;
			totalCount = 0;
			break;
		case R.id.lay_arround_others_maintain:
			// 维修
			enterType = 6;
			totalCount = 0;
			break;
		case R.id.lay_arround_others_car_rental:
			// 租车
			enterType = 4;
			totalCount = 0;
			break;
		case R.id.lay_arround_others_car_accessory:
			// 汽车用品
			enterType = 9;
			openTaobao();
			needOpen = false;
			break;
		case R.id.lay_arround_others_car_insurance:
			// 保险
			enterType = 8;
			openInsurance();	
			needOpen = false;
			break;
		default:
			needOpen = false;
			break;
		}
		if(!needOpen)
			return;
		
		// The bound protects the array lookups, e.g. enterType 6 reads typeNames[6] and
		// iconResIds[6], the repair icon; any index error is caught and only logged.
		if(enterType > 0 && enterType < 18) {
			try {
				// 启动AtyMapArround
				Intent intent = new Intent(this ,  AtyMapArround.class);
				intent.putExtra("arround_name", typeNames[enterType]);
				intent.putExtra("arround_type", enterType);
				intent.putExtra("arround_icon", iconResIds[enterType]);
				intent.putExtra("total_count", totalCount);
				startActivity(intent);	
			} catch(Exception ex) {
				vars.showLog(ex.getMessage());
			}
			
		}
	}
	
	/**
	 * Asks both panels to reload from the network, but only while connected; it has no null check,
	 * so initContent must already have set both views.
	 */
	final void stopGps() {
		if(CommonUtils.isNetworkConnected(getApplicationContext())) {
			// 从网络刷新加油站周边的数据
			petrolView.refreshDataFromNet();
			// 从网络刷新禁停区周边的数据
			pauseView.refreshDataFromNet();
		}
	}
	
	

	
	@Override
	protected void initContent() {
		setAllowDestroy(false);
		setContentView(R.layout.aty_tab_arround);
		
		// 加油站周边的view,和禁停区周边view
		petrolView = (ArroundView) findViewById(R.id.lay_petrol);
		pauseView = (ArroundView) findViewById(R.id.lay_pause);
		
		// 设置加油站和禁停区的图标和类型
		petrolView.setIconResid(R.drawable.common_icon_gas, 1);
		// The second argument is the same type number that openCategory uses for each panel.
		pauseView.setIconResid(R.drawable.common_icon_spot, 2);
		

		findViewById(R.id.iv_left_setting).setOnClickListener(new OpenTempSettingListener(this));
	}
	
	@Override
	protected void onGpsDeclined() {}
	
	// 检查网络，不可用时提示用户
	protected boolean startGps() {
		// When offline, a 2-second message is shown and false is returned, so onXmlBtClick opens
		// nothing.
		boolean open = true;
		
		if(!CommonUtils.isNetworkConnected(getApplicationContext())) {
			vars.showMessageInCustomLayout(this, "网络异常，请稍后再试", 2000);
			return false;
		} 
		return open;
	}
	
	public void onXmlBtClick(View v) {
		if(startGps())
			openCategory(v.getId());
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		// 重置刷新的时间戳
		if(petrolView != null)
			petrolView.resetRefreshTimestamp();
		if(pauseView != null)
			pauseView.resetRefreshTimestamp();
		
		if(refreshTimer == null) {
			refreshTimer = new Timer();
			// Zero delay runs the task at once, then repeats it every 30000 ms.
			refreshTimer.schedule(new TabArroundRefreshTask(this), 0L, 30000L);
		}
		
		// 如果用户在“设置”中设置了屏幕不会自动休眠，则在返回的时候持续keep住屏幕星亮
		if(vars.isKeepScreenOn(getApplicationContext())) {
			acquireWakeLock();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Indexed by enterType, in the same order as iconResIds.
		typeNames = getResources().getStringArray(R.array.arround_type_name);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(handler6 != null) {
			handler6.removeCallbacksAndMessages(null);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		// Released on every pause; onResume re-acquires it only if the keep-screen-on setting is
		// enabled.
		releaseWakeLock();
	}

}
