/*
 * Shows a saved destination's ETA card as an overlay and lets the user edit its alias in place.
 * onCreate takes the PoiAddItem, vertical offset and preformatted distance, arrival and time
 * strings from the launching intent, then fills the card through startGps. A dimmed full-screen
 * backdrop surrounds the card. Tapping it, pressing done on the keyboard, or a layout change whose
 * previous height matches the first one recorded all go through onClick. onClick returns the new
 * name with RESULT_OK only when it is non-empty and differs from the original; otherwise the
 * RESULT_CANCELED set in onCreate stands.
 */
package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.autonavi.etaproject.BaseActivity;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.entitys.PoiAddItem;
import com.autonavi.etaproject.data.StringUtils;
import com.autonavi.etaproject.vars;
import com.autonavi.etaproject.widget.ListenKeyBodyLay;
import com.autonavi.etaproject.widget.ViewChangeListener;

/**
 * <strong>编辑ETA 页面</strong>
 *
 */
public class AtyEditDestination extends BaseActivity  implements View.OnClickListener,OnEditorActionListener, ViewChangeListener {

	private static final String SQL_UPDATE = "update tb_fav_poi set alias=?  , modify=? ,modtype=? where uuid=?";
	
	/**
	 * 旧的备注
	 */
	private String originalAlias = null;

	/**
	 * Zero means no height has been recorded yet; onLayChange stores the first old height it
	 * receives here.
	 */
	private int lastLayoutBottom = 0;

	/**
	 * ETA 项路况信息
	 */
	private ImageView trafficIcon =null;
	
	/**
	 * ETA 项备注
	 */
	EditText titleEdit = null;
	
	/**
	 * ETA 项剩余距离描述
	 */
	private TextView leftDistanceText = null;
	
	/**
	 * ETA 项预计到达时间
	 */
	private TextView arriveTimeText = null;

	/**
	 * ETA 项剩余时间数值
	 */
	private TextView leftTimeValue = null;
	
	/**
	 * ETA 项剩余时间单位
	 */
	private TextView leftTimeUnit = null;
	/**
	 * ETA 项剩余时间布局
	 */
	private View leftTimeLayout = null;
	
	/**
	 * ETA 项附近布局
	 */
	private View nearbyLayout = null;
	
	/**
	 * ETA 项远处布局
	 */
	private View farawayLayout = null;
	
	/**
	 * ETA 项预计到达时间布局
	 */
	private View predictArriveLayout = null;
	
	/**
	 * ETA 项剩余小时分钟布局
	 */
	private View hourMinuteLayout = null;
	
	/**
	 * ETA 项剩余小时
	 */
	private TextView leftHourText = null;
	
	/**
	 * ETA 项剩余分钟数
	 */
	private TextView leftMinuteText = null;
	
	/**
	 * 剩余距离文字
	 */
	private String leftDistanceStr = "";
	/**
	 * 预计到达时间文字
	 */
	private String predictArriveStr = "";
	/**
	 * 剩余时间文字，以“/”分隔
	 */
	private String leftTimeStr = "";
	
	/**
	 * 编辑框距离窗口顶部距离
	 */
	private int offsetY = 0;
	
	/**
	 * 数据源
	 */
	private PoiAddItem poiAddItem = null;

	/**
	 * Requires poiAddItem and its alias to be non-null; onCreate finishes early when the item is
	 * missing. The cursor is put after the alias so typing appends. The card layout is then chosen
	 * by ETA status: 4 shows placeholders, 2 shows the nearby layout, 3 shows the faraway layout,
	 * and any other value shows the remaining time.
	 */
	private void startGps() {
		originalAlias = poiAddItem.getAlias();
		titleEdit.setText(poiAddItem.getAlias());
		titleEdit.setSelection(poiAddItem.getAlias().length());
		titleEdit.requestFocus();
		titleEdit.setOnEditorActionListener(this);
		// Sets the traffic icon before the status branches adjust the other views.
		stopGps();
		// Unlike statuses 2 and 3, this branch leaves predictArriveLayout at its current
		// visibility so the placeholder arrival text can appear.
		if(4 == poiAddItem.getETAStatus()){
			farawayLayout.setVisibility(View.GONE);
			nearbyLayout.setVisibility(View.GONE);
			leftTimeLayout.setVisibility(View.GONE);
			hourMinuteLayout.setVisibility(View.GONE);
			leftDistanceText.setText("-- 公里");
			arriveTimeText.setText("-- : -- 到达");
			
		}else if(2 == poiAddItem.getETAStatus()){
			farawayLayout.setVisibility(View.GONE);
			nearbyLayout.setVisibility(View.VISIBLE);
			leftTimeLayout.setVisibility(View.GONE);
			predictArriveLayout.setVisibility(View.GONE);
			hourMinuteLayout.setVisibility(View.GONE);
			leftDistanceText.setText(leftDistanceStr);
			
		}else if(3 == poiAddItem.getETAStatus()){
			farawayLayout.setVisibility(View.VISIBLE);
			nearbyLayout.setVisibility(View.GONE);
			leftTimeLayout.setVisibility(View.GONE);
			predictArriveLayout.setVisibility(View.GONE);
			hourMinuteLayout.setVisibility(View.GONE);
			leftDistanceText.setText(leftDistanceStr);
			
		}else{
			leftDistanceText.setText(leftDistanceStr);
			arriveTimeText.setText(predictArriveStr);
			farawayLayout.setVisibility(View.GONE);
			nearbyLayout.setVisibility(View.GONE);
			// leftTimeStr holds hours and minutes separated by "/", e.g. "1/30" gives time[0] "1"
			// and time[1] "30".
			final String[] time = leftTimeStr.split("/");	
			// Integer division by 60: a value of 5400 gives mins 90.
			int mins = (poiAddItem.getLeftime())/60;
			/*
			 * 剩余时间分钟  / 60 是否 等于整数
			 * 不是
			 * 并且
			 * 大于60 
			 * 显示小时和分钟
			 * 其他 ，显示分钟
			 */
			if(time!=null&&time.length>=1){
				// 90 mins: remainder 30 and over 60, so the hour-and-minute layout shows. 120
				// mins: remainder 0, so the single value shows with unit 小时. 60 mins also gets 小时
				// through the >= 60 test. 45 mins gets 分钟.
				if( (mins % 60) != 0 &&  mins > 60)
				{
					hourMinuteLayout.setVisibility(View.VISIBLE);
					leftTimeLayout.setVisibility(View.GONE);
					
					leftHourText.setText(time[0]);
					if(time.length>=2){
						leftMinuteText.setText(time[1]); //e.g 　　12分钟
					}			
				}
				else
				{
					hourMinuteLayout.setVisibility(View.GONE);
					leftTimeLayout.setVisibility(View.VISIBLE);	
					leftTimeValue.setText(time[0]);		
					 //e.g  分钟
					leftTimeUnit.setText(mins>=60 ? "小时":"分钟");
				}
			}
		}
	}
	
		
	/**
	 * Maps traffic status 0 to 3 to the unknown, green, yellow and red icons. Any other value
	 * makes the icon INVISIBLE, which keeps its space in the layout.
	 */
	private void stopGps() {
		int status = poiAddItem.getTrafficStatus();
		switch (status) {
		case 	0:
			trafficIcon.setImageResource(R.drawable.icon_traffic_unknow);
			break;
			
		case 	1:
			trafficIcon.setImageResource(R.drawable.icon_traffic_green);
			break;
			
		case 	2:
			trafficIcon.setImageResource(R.drawable.icon_traffic_yellow);
			break;
			
		case 	3:
			trafficIcon.setImageResource(R.drawable.icon_traffic_red);
			break;

		default:
			trafficIcon.setVisibility(View.INVISIBLE);			
			break;
		}
	}
	
	@Override
	protected void initContent() {
		setAllowDestroy(true);
		
		FrameLayout rootView = new FrameLayout(this);
		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		// Semi-transparent black backdrop; a tap on it reaches onClick, which commits any change
		// and closes the screen.
		rootView.setBackgroundColor(0x77000000);
		rootView.setOnClickListener(this);
		setContentView(rootView);
				
		LayoutInflater inflater = getLayoutInflater();
		View _view = inflater.inflate(com.autonavi.etaproject.R.layout.com_list_home_item_in_edit, null);
		// Being clickable, the card consumes its own taps, so they do not fall through to the
		// backdrop's listener and close the screen.
		_view.setClickable(true);
		
		titleEdit = (EditText) _view.findViewById(com.autonavi.etaproject.R.id.in_edit_eta_title);
		trafficIcon = (ImageView) _view.findViewById(R.id.in_edit_eta_traffic_status);
		leftDistanceText = (TextView) _view.findViewById(R.id.in_edit_eta_left_distance_text);
		arriveTimeText = (TextView) _view.findViewById(R.id.in_edit_eta_predict_arrive_text);
		
		leftTimeValue = (TextView) _view.findViewById(R.id.in_edit_eta_left_time_top);	
		leftTimeUnit = (TextView) _view.findViewById(R.id.in_edit_eta_left_time_bottom);
		leftTimeLayout = _view.findViewById(R.id.in_edit_layout_eta_left_time);
		nearbyLayout = _view.findViewById(R.id.in_edit_layout_eta_nearby );
		farawayLayout = _view.findViewById(R.id.in_edit_layout_eta_faraway);
		predictArriveLayout = _view.findViewById(R.id.in_edit_layout_eta_predict_arrive_time);
		hourMinuteLayout = _view.findViewById(R.id.in_edit_layout_eta_left_time_hour_minute);
		leftHourText = (TextView) _view.findViewById(R.id.in_edit_eta_left_time_hour);
		leftMinuteText = (TextView) _view.findViewById(R.id.in_edit_eta_left_time_minute);
		hourMinuteLayout = _view.findViewById(R.id.in_edit_layout_eta_left_time_hour_minute);
		
		ListenKeyBodyLay body = new ListenKeyBodyLay(appContext);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1,-1);
		// Layout size changes of this full-size child, such as when the soft keyboard opens or
		// closes, arrive in onLayChange.
		body.setOnLayChangeListener(this);
		body.setFocusable(true);
		rootView.addView(body);
		
		FrameLayout.LayoutParams editParam =  new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		// Places the card at the vertical offset passed in the intent, defaulting to 0 when the
		// extra is absent.
		editParam.topMargin = offsetY;
		editParam.gravity = Gravity.TOP;
		rootView.addView(_view,editParam);
	}

	@Override
	protected void onGpsDeclined() {
		
	}

	@Override
	public void onClick(View view) {
		// The clicked view is ignored, so every path that calls onClick commits the edit and ends
		// the activity.
		String newTitle = titleEdit.getText().toString();
		// Empty text or an unchanged alias sets no result, so the caller receives RESULT_CANCELED.
		if(!StringUtils.isEmpty(newTitle)&&!this.originalAlias.equals(newTitle)){
			Intent result = new Intent();
			result.putExtra("name", newTitle);
			setResult(RESULT_OK, result);
		}
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if(intent!=null){
			// The extras are read before super.onCreate so offsetY and the strings are already set
			// when the views are built.
			poiAddItem = (PoiAddItem) intent.getSerializableExtra("poiitem");
			offsetY = intent.getIntExtra("offsety", 0);
			leftDistanceStr = intent.getStringExtra("leftDistanceStr");
			predictArriveStr = intent.getStringExtra("predictArriveTimeStr");
			leftTimeStr = intent.getStringExtra("leftTimeStr");;
		}
		super.onCreate(savedInstanceState);
		// This default is replaced only when onClick finds a real change.
		setResult(RESULT_CANCELED);
		// Finishing here, before startGps, avoids dereferencing a missing item.
		if(poiAddItem == null){
			finish();
			return;
		}
		startGps();
		titleEdit.postDelayed(new ShowInputMethodRunnable(this), 50);		
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Enter on a hardware keyboard arrives as IME_NULL, so it commits just like the keyboard's
		// done action.
		if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
			onClick((View) titleEdit.getParent());
			return true;
		}
		return false;
	}

	@Override
	public void onSizeChange(int w, int h, int oldw, int oldh) {
		
	}

	@Override
	public void onLayChange(int w, int h, int oldw, int oldh) {
		// Example: the first call with oldh 1200 records 1200. A later call whose old height is
		// again 1200 closes the screen through onClick.
		if(lastLayoutBottom == 0){
			lastLayoutBottom = oldh;
		}else if(oldh == lastLayoutBottom){
			onClick((View) titleEdit.getParent());
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		releaseWakeLock();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(vars.isKeepScreenOn(getApplicationContext())){
			acquireWakeLock();
		}
	}

}
