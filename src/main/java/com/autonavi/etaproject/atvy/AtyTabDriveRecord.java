/*
 * Shows the logged-in user's driving records as a scrolling list, with a header for the rating
 * summary, a footer for paging state and a floating date bar that tracks the top visible record.
 * Network replies for account info, history pages and the profile all arrive in onRequestFinish,
 * which passes most of them to handler as messages. It also resets loading state itself on
 * failure, on code "600" or once handler is gone. History items are stored in DriveRecordManager
 * and sorted there, and the adapter is built on the list that manager returned. The flags
 * isLoadingHistory, hasMoreHistory and isPagingHistory are shared between the request, reply and
 * scroll paths, so only one history request runs at a time and paging stops after a short page.
 */
package com.autonavi.etaproject.atvy;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.cmd.ProfileRequestQuery;
import com.autonavi.eta.TransferServerLib.cmd.AccountInfoCmd;
import com.autonavi.eta.TransferServerLib.cmd.RecordHistoryCmd;
import com.autonavi.eta.TransferServerLib.entity.AOSRequestProfileResultInfo;
import com.autonavi.eta.TransferServerLib.entity.OwnAccountInfo;
import com.autonavi.eta.TransferServerLib.entity.OwnRecordHistory;
import com.autonavi.eta.TransferServerLib.entity.ScoreInfo;
import com.autonavi.eta.TransferServerLib.objs.DrivingHistorys;
import com.autonavi.etaproject.BaseActivity;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.adapter.DriveRecordHolder;
import com.autonavi.etaproject.adapter.OnRecordScoreListener;
import com.autonavi.etaproject.entitys.DriveHistoryItem;
import com.autonavi.etaproject.models.DriveRecordManager;
import com.autonavi.etaproject.models.LoginHelper;
import com.autonavi.etaproject.models.UploadListener;
import com.autonavi.etaproject.services.BaseExamineService;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.data.RequestFinishListener;
import com.autonavi.etaproject.data.RequestManager;
import com.autonavi.etaproject.vars;
import com.autonavi.etaproject.widget.AlertView;
import com.autonavi.etaproject.widget.DriveRecordListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AtyTabDriveRecord extends BaseActivity implements AbsListView.OnScrollListener, OnRecordScoreListener
, RequestFinishListener, UploadListener{
	// Holder view for List
	DriveRecordListView recordListView = null;
	// 浮动的日期栏,带动画的日期栏
	private View floatingDateBar = null;
	private TextView floatingTopDate = null;
	private TextView floatingTopDateAnim = null;
	private TextView floatingRecordTimes = null;
	private TextView floatingRecordTimesAnim = null;
	/**
	 * Main layer of the floating bar; floatingDateAndTimesAnim is a second layer that holds the
	 * previous date and count while a date change animates.
	 */
	View floatingDateAndTimes = null;
	View floatingDateAndTimesAnim = null;
	
	private View settingsButton = null;
	
	// List, adapter
	RelativeLayout unloginContent = null;
	private RelativeLayout headerLayout;
	private RelativeLayout userPhotoLayout;
	com.autonavi.etaproject.adapter.DriveRecordAdapter recordAdapter = null;
	/**
	 * Obtained from DriveRecordManager in initContent and passed to the adapter; many paths treat
	 * null or empty as having no records.
	 */
	private List driveHistoryList = null;
	private LoginHelper loginStateHelper = null;
	private RelativeLayout footerLayout = null;
	AlertView alertView = null;
	
	/**
	 * Receives messages posted from onRequestFinish and refreshRecords; it is nulled in onDestroy,
	 * after which those posts are skipped.
	 */
	DriveRecordWeakHandler handler = new DriveRecordWeakHandler(this, this);

	/**
	 * Set when a history request is sent and cleared on reply or failure; onScroll will not start
	 * another page while it is true.
	 */
	private boolean isLoadingHistory = false;
	
	/**
	 * While true, onHistoryLoaded and onAccountInfoLoaded drop their results; onResume clears it.
	 */
	boolean isStopped = false;
	
	/**
	 * Turned false when a paging reply holds fewer than SIZE_PER_PAGE records; after that onScroll
	 * shows the all-loaded tip instead of paging.
	 */
	private boolean hasMoreHistory = true;
	
	/**
	 * True only for requests sent with a zero second time argument, so only those replies can end
	 * paging.
	 */
	private boolean isPagingHistory = false;
	
	/**
	 * Screen-height bands set in onCreate; updateDividerHighlight highlights rows whose top lies
	 * strictly between them.
	 */
	private int headerTopThreshold = 0;
	private int headerBottomThreshold = 0;
	
	/**
	 * If this differs from vars.login_userId on resume, the rating header is zeroed.
	 */
	String lastLoginUserId = "";
	
	private OpenPersonSettingListener personSettingListener;
	
	/**
	 * Rounded rank from the last account reply; it is sent to the score page and stays 0 until a
	 * reply arrives.
	 */
	private int userRank = 0;
	
	/**
	 * The footer is hidden only when both the spinner and the all-loaded tip are hidden; for
	 * example, (INVISIBLE, VISIBLE) keeps the footer visible and shows just the tip.
	 */
	private void setLoadingState(int progressBarVisibility, int loadedTipsVisibility)
	{
		ProgressBar progressBar = (ProgressBar)footerLayout.findViewById(R.id.loading_more_record_progress);
		progressBar.setVisibility(progressBarVisibility);
		footerLayout.findViewById(R.id.all_record_loaded).setVisibility(loadedTipsVisibility);
		if ((progressBarVisibility == View.INVISIBLE || progressBarVisibility == View.GONE)
				&& (loadedTipsVisibility == View.INVISIBLE || loadedTipsVisibility == View.GONE))
			footerLayout.setVisibility(View.GONE);
		else
			footerLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Does nothing unless a user id is set. Callers pass the later time first and the earlier
	 * bound, or 0, second: stopGps sends (oldest record start, 0), and refreshRecords sends (now,
	 * newest record start).
	 */
	private void requestDriveHistory(long sinceTime, long maxTime)
	{
		if (vars.login_userId != null && !vars.login_userId.equals(""))
		{
			CommanderFactory cmdFactory = new CommanderFactory(this.getApplicationContext());
			RecordHistoryCmd ortcmd = cmdFactory.getOwnRecordHistorys(vars.URL_ETA, "OwnRequestRecordHistroyCmd");
			ortcmd.setParams4RequestHistroys(vars.login_userId, vars.login_sessionid, SIZE_PER_PAGE, sinceTime, maxTime);
			// A zero second argument marks a request for older pages; only such replies can set
			// hasMoreHistory to false.
			isPagingHistory = (maxTime == 0);
			isLoadingHistory = true;
			RequestManager.getInstance().request(ortcmd, this);
		}
	}
	
	/**
	 * Handles a history reply delivered by handler. It adds records to the manager, re-sorts them,
	 * and updates the footer, the header tip and the progress dialog.
	 */
	void onHistoryLoaded(Object o)
	{
		// Returns before isLoadingHistory is cleared, so a reply that arrives while stopped leaves
		// the loading flag set.
		if(isStopped){
			return;
		}
				
		//数据请求成功
		if (o != null && o instanceof OwnRecordHistory){
			
			// A short page from a request for older history marks the end of history; with
			// SIZE_PER_PAGE 20, a reply with count 13 stops further paging.
			if (isPagingHistory && ((OwnRecordHistory)o).total < SIZE_PER_PAGE)
			{
				hasMoreHistory = false;				
			}
			// A reply with no records skips the merge, but still clears loading state and updates
			// the tips below.
			ArrayList historyList = ((OwnRecordHistory)o).getDrivingHistorys();
			if (historyList != null && !historyList.isEmpty())
			{
				if (driveHistoryList == null)
					this.driveHistoryList = new ArrayList<DriveHistoryItem>();
				
				for (DrivingHistorys history : (ArrayList<DrivingHistorys>)historyList)
				{
					DriveHistoryItem item = new DriveHistoryItem(history);
					// Records are added through the manager, not to driveHistoryList directly; the
					// adapter sees them through the list it was built on.
					DriveRecordManager.getInstance().addDriveHistoryRecord(item);
				}
				// Sorted after every merge, because refresh and paging replies add records at both
				// ends of the time range.
				DriveRecordManager.getInstance().sortDriveHistoryList();
				recordAdapter.notifyDataSetChanged();
			}
		}
		isLoadingHistory = false;
		
		//无更多驾驶历史
		if(!hasMoreHistory && driveHistoryList != null && !driveHistoryList.isEmpty()){
			// The all-loaded tip appears only when there are records; with none, the header tip
			// below covers the empty case.
			setLoadingState(View.INVISIBLE, View.VISIBLE);
		}
		
		// The second header tip is shown only when the list is empty, and hidden once any record
		// exists.
		if(driveHistoryList != null && !driveHistoryList.isEmpty()){
			recordListView.setHeaderTipVisible(View.GONE, View.GONE);
		}else{
			recordListView.setHeaderTipVisible(View.GONE, View.VISIBLE);
		}
		
		vars.showProgressBarCanBeCanceled(this, false, null);
	}
	
	/**
	 * Direction codes for animateFloatingHeader; the choice depends on whether the new top record
	 * is earlier than the last one shown.
	 */
	private static final int FLOATING_DATE_CHANGE_ANIM_TYPE_TOP_TO_BOTTOM = 1;
	private static final int FLOATING_DATE_CHANGE_ANIM_TYPE_BOTTOM_TO_TOP = 2;
	
	/**
	 * Compares the new top row's date with the one on screen. It fills the bar directly the first
	 * time, animates when the date changes, and otherwise only refreshes the count.
	 */
	private void updateFloatingHeader(String dateTitle, long topItemArriveTime, String timesTitle)
	{
		String oldDate = floatingTopDate.getText().toString();
		// First fill: the bar has no date text yet, so nothing animates.
		if ((oldDate == null || oldDate.equals("")) && (dateTitle != null && !dateTitle.equals("")))
		{
			floatingTopDate.setText(dateTitle);
			floatingTopDate.setTag((Long)topItemArriveTime);
			floatingRecordTimes.setText(timesTitle);
			// Hides any old layer left from an earlier animation.
			floatingDateAndTimesAnim.setVisibility(View.INVISIBLE);
		}
		else if (dateTitle != null && oldDate != null && !dateTitle.equals(oldDate))
		{
			//animation!!!
			animateFloatingHeader(oldDate, dateTitle, topItemArriveTime, timesTitle);
		}
		else if (timesTitle != null && !timesTitle.equals(floatingRecordTimes.getText()))
		{
			// Same date, but the day's record count changed, so only the count text is replaced.
			floatingRecordTimes.setText(timesTitle);
		}
	}
	
	/**
	 * Stores the arrive time in floatingTopDate's tag so the next change can tell which way the
	 * list scrolled. The old date slides out on the anim layer while the new date slides in on the
	 * main layer.
	 */
	private void animateFloatingHeader(String oldDate, String dateTitle, long topItemArriveTime, String timesTitle)
	{
		int animType = 0;
		
		long oldTime = 0;
		if (floatingTopDate.getTag() != null)
			oldTime = (Long)floatingTopDate.getTag();
		
		// An earlier arrive time than the stored one selects BOTTOM_TO_TOP; a missing tag counts
		// as 0, so the first change always slides top to bottom.
		if (topItemArriveTime < oldTime)
			animType = FLOATING_DATE_CHANGE_ANIM_TYPE_BOTTOM_TO_TOP;
		else
			animType = FLOATING_DATE_CHANGE_ANIM_TYPE_TOP_TO_BOTTOM;

		// Copies the old text to the anim layer before the main layer is overwritten, so both
		// dates are visible during the 350 ms slide.
		floatingRecordTimesAnim.setText(floatingRecordTimes.getText());
		floatingTopDateAnim.setText(oldDate);
		floatingDateAndTimesAnim.setVisibility(View.VISIBLE);
	
		floatingRecordTimes.setText(timesTitle);
		floatingTopDate.setText(dateTitle);
		floatingTopDate.setTag((Long)topItemArriveTime);
		
		int top = floatingDateAndTimes.getTop();
		int bottom = floatingDateAndTimes.getBottom();
		
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator oldDateAnim = null;
		ObjectAnimator newDateAnim = null;
		
		if (FLOATING_DATE_CHANGE_ANIM_TYPE_TOP_TO_BOTTOM == animType)
		{
			// For top 0 and bottom 40, the old layer moves from 0 to 40 while the new one enters
			// from -40 to 0.
			oldDateAnim = ObjectAnimator.ofFloat(floatingDateAndTimesAnim, "translationY", top, bottom);
			newDateAnim = ObjectAnimator.ofFloat(floatingDateAndTimes, "translationY", top - bottom, top);
		}
		else
		{
			// For top 0 and bottom 40, the old layer moves from 0 to -40 while the new one enters
			// from 40 to 0.
			oldDateAnim = ObjectAnimator.ofFloat(floatingDateAndTimesAnim, "translationY", top, top - bottom);
			newDateAnim = ObjectAnimator.ofFloat(floatingDateAndTimes, "translationY", bottom, top);
		}
		
		oldDateAnim.setDuration(350);
		newDateAnim.setDuration(350);
		
		// The listener is attached only to the old-layer animation; both animations have the same
		// duration and start together.
		oldDateAnim.addListener(new AnimatorEndListener(this));
		set.playTogether(oldDateAnim, newDateAnim);
		set.start();
	}
	
	/**
	 * Rounds each floating score value by adding 0.5 and truncating, so 4.5 becomes 5 and 4.4
	 * becomes 4 for non-negative values; total is passed unrounded.
	 */
	void onAccountInfoLoaded(Object o)
	{
		if(isStopped){
			return;
		}
		if (o != null && o instanceof OwnAccountInfo)
		{
			ScoreInfo info = ((OwnAccountInfo)o).account;
			if (info != null){
				userRank = (int)(info.rank + 0.5);
				recordListView.setUserDriveRatingInfo(info.total, (int)(info.score + 0.5), (int)(info.distance + 0.5),
						(int)(info.timecost + 0.5), (int)(info.mph + 0.5), userRank);
			}
		}
	}
	
	/**
	 * Creates the click listener once and reuses it; passing false leaves any existing listener in
	 * place.
	 */
	final void setUserPhotoClickable(boolean canBeClicked)
	{
		if(canBeClicked){
			if(personSettingListener == null){
				personSettingListener = new OpenPersonSettingListener(this);
			}
			userPhotoLayout.setOnClickListener(personSettingListener);
		}
	}

	final void onLoadFinish() {
	}

	/**
	 * Despite its name, this only sends the account-info request for the logged-in user; the reply
	 * goes through onRequestFinish.
	 */
	final void startGps() {
		// 获取账户信息
		if (vars.login_userId != null && !vars.login_userId.equals(""))
		{
			CommanderFactory cmdFactory = new CommanderFactory(this.getApplicationContext());
			AccountInfoCmd orcmd = cmdFactory.getOwnAccountInfo(vars.URL_ETA, "OwnRequestAccountInfoCmd");
			orcmd.setParams4GetAccountInfo(vars.login_userId, vars.login_sessionid);
			if (orcmd != null)
				RequestManager.getInstance().request(orcmd, this);
		}
	}

	/**
	 * Despite its name, this requests the page older than the last record in the list. It needs
	 * driveHistoryList to be non-null, which onScroll checks before calling.
	 */
	final void stopGps() {
		// 获取历史驾驶记录
		if (!driveHistoryList.isEmpty())
		{
			DriveHistoryItem item = (DriveHistoryItem)driveHistoryList.get(driveHistoryList.size() - 1);
			// Record start times are in milliseconds and the request uses seconds, for example
			// 1500000000000 becomes 1500000000.
			long beforeTime = item.getStartTime() / 1000;
			requestDriveHistory(beforeTime, 0);
		}
	}

	/**
	 * Shows the cancelable progress dialog only while a history request is still pending, so a
	 * delayed call does nothing if the reply has already arrived.
	 */
	final void showLoadingProgress() {
		if (isLoadingHistory){
			vars.showProgressBarCanBeCanceled(this, true, new ProgressCancelListener(this));
		}
	}

	/**
	 * Redraws the list, retries pending uploads, then requests records newer than the first entry;
	 * with no records, it requests the first page instead.
	 */
	final void refreshRecords() {
		// 刷新驾驶记录
		if (driveHistoryList != null && !driveHistoryList.isEmpty())
		{
			recordAdapter.notifyDataSetChanged();
		}
		// Pending uploads are retried both through the manager and through the service action; the
		// manager later reports back via onRetryFinished.
		if(DriveRecordManager.getInstance().hasNotUploadRecord()){
			DriveRecordManager.getInstance().retryDriveRecordUpload();
			Intent intent = new Intent(getApplicationContext(), BaseExamineService.class);
			intent.setAction("ACTION_CHECK_UNUPLOAD_TRACKS");
			startService(intent);
		}
		if(CommonUtils.isNetworkConnected(getApplicationContext())){
			if (driveHistoryList != null && !driveHistoryList.isEmpty()){
				// The code takes element 0 as the newest record, so the request covers from now
				// back to that record's start.
				DriveHistoryItem item = (DriveHistoryItem)driveHistoryList.get(0);
				long sinceTime = item.getStartTime();
				long maxTime = System.currentTimeMillis() / 1000;
				// The retry tip stays visible until onRetryFinished hides it.
				recordListView.setRetryUploadTipVisible(View.VISIBLE);
				recordAdapter.notifyDataSetChanged();
				// Because the second argument is non-zero, this is not a paging request, so a
				// short reply does not end paging.
				requestDriveHistory(maxTime, sinceTime / 1000);
			}else{
				requestDriveHistory(System.currentTimeMillis() / 1000, 0);
				// The progress bar message is delayed 300 ms, so a fast reply can finish before
				// the dialog would appear.
				handler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESS_BAR, 300);
			}
		}else{
			vars.showMessage(this.getApplicationContext(), "网络异常，请检查设置！");
		}
	}
	
	/**
	 * Handler message codes run from 1 to 6; SIZE_PER_PAGE sits among them but is not part of that
	 * chain.
	 */
	private static final int MSG_USER_RATING_INFO_REQUESTED = 1;
	private static final int MSG_RECORD_HISTORY_REQUESTED = MSG_USER_RATING_INFO_REQUESTED + 1;
	/**
	 * Page size for every history request, and the count below which a paging reply ends paging.
	 */
	private static final int SIZE_PER_PAGE = 20;
	private static final int MSG_HIDE_MASKLAYOUT = MSG_RECORD_HISTORY_REQUESTED + 1;
	private static final int MSG_TO_REQUEST_MORE_HISTORY = MSG_HIDE_MASKLAYOUT + 1;
	private static final int MSG_SHOW_PROGRESS_BAR = MSG_TO_REQUEST_MORE_HISTORY + 1;
	private static final int MSG_INIT_DRIVE_RECORD = MSG_SHOW_PROGRESS_BAR + 1;
	
	@Override
	protected void initContent() {
		setAllowDestroy(false);
		setContentView(R.layout.aty_drive_record);
		
		recordListView = (DriveRecordListView) findViewById(R.id.listView);
		floatingDateBar = findViewById(R.id.layout_floating_date_bar);
		// Stays hidden until onScroll finds that the header has scrolled up to the bar.
		floatingDateBar.setVisibility(View.INVISIBLE);
		floatingTopDate = (TextView)findViewById(R.id.floating_top_date);
		floatingTopDateAnim = (TextView)findViewById(R.id.floating_top_date_anim);
		floatingRecordTimes = (TextView)findViewById(R.id.floating_record_times);
		floatingRecordTimesAnim = (TextView)findViewById(R.id.floating_record_times_anim);
		floatingDateAndTimes = findViewById(R.id.layout_floating_date_and_times);
		floatingDateAndTimesAnim = findViewById(R.id.layout_floating_date_and_times_anim);
		
		// The header is inflated without a parent and handed to the list together with the rating
		// click listener.
		headerLayout = (RelativeLayout)getLayoutInflater().inflate(R.layout.drive_record_page_header, null);
		userPhotoLayout = (RelativeLayout)headerLayout.findViewById(R.id.layout_user_photo);
		recordListView.setHeaderView(headerLayout, new DriveRatingClickListener(this));
		recordListView.setHeaderTipVisible(View.GONE, View.VISIBLE);
		
		
		footerLayout = (RelativeLayout)getLayoutInflater().inflate(R.layout.drive_record_page_footer, null);
		recordListView.addFooterView(footerLayout);
		// The footer starts fully hidden (GONE) until paging or the end of history changes its
		// state.
		setLoadingState(View.GONE, View.GONE);
		
		// The adapter shares this manager-supplied list, so records added through the manager
		// appear after notifyDataSetChanged.
		driveHistoryList = DriveRecordManager.getInstance().getDriveHistoryList();
		recordAdapter = new com.autonavi.etaproject.adapter.DriveRecordAdapter(getLayoutInflater(), driveHistoryList, this);
		recordListView.setAdapter(recordAdapter);		
		recordListView.setOnScrollListener(this);
		recordListView.setVerticalScrollBarEnabled(false);
		
		// Looked up through the list view, which holds the header set just above.
		settingsButton = recordListView.findViewById(R.id.iv_drive_style_left_setting);
		settingsButton.setOnClickListener(new OpenTempSettingFromRecordListener(this));
		
		unloginContent = (RelativeLayout)findViewById(R.id.layout_unlogin_content);
		// Controls the logged-out layout; onResume asks it to check the login state each time.
		loginStateHelper = new LoginHelper(this, unloginContent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if (loginStateHelper != null)
			loginStateHelper.OnActivityResult(requestCode, resultCode, data);
		
		// After request code 1 returns OK, the profile is fetched again and the saved photo is
		// reloaded.
		if (requestCode == 1 && resultCode == RESULT_OK)
		{
			CommanderFactory cmdFactory = new CommanderFactory(this.getApplicationContext());
			ProfileRequestQuery orcmd = cmdFactory.getAOSRequestProfileCmd(vars.URL_SNS_AOS, profileRequestKey);
			orcmd.setParams(vars.login_sessionid);
			RequestManager.getInstance().request(orcmd, this);
			
			// The photo file is named after the user id inside the app's files directory, for
			// example files/<userId>.png.
			String photoPath = this.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + vars.login_userId + ".png";
			File photoFile = new File(photoPath);
			if(photoFile.exists()){
				try{
					userPhotoBitmap = BitmapFactory.decodeFile(photoPath);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			// BitmapFactory.decodeFile returns null for an unreadable file, so the photo is only
			// set when decoding succeeded.
			if(userPhotoBitmap != null && !userPhotoBitmap.isRecycled()){
				recordListView.setUserPhoto(userPhotoBitmap);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// On a 1920-pixel-high screen, the bands are 192 and 768 pixels.
		headerTopThreshold = dm.heightPixels / 10;
		headerBottomThreshold = dm.heightPixels * 2 / 5;
		
		// Registers for retry-finished callbacks; onDestroy removes the registration.
		DriveRecordManager.getInstance().addRetryUploadFinishCallback(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DriveRecordManager.getInstance().removeRetryUploadFinishCallback(this);
		
		if (handler != null){
			// Drops pending messages, including a delayed progress-bar message, before the handler
			// is released.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		
		// The photo bitmap is recycled once here, and the null check avoids touching it twice.
		if (userPhotoBitmap != null){
			if(!userPhotoBitmap.isRecycled()){
				userPhotoBitmap.recycle();
			}
			userPhotoBitmap = null;
		}
		recordListView.recycleUserPhoto();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The login helper is disposed only when the activity is finishing, since onResume still
		// uses it otherwise.
		if (this.isFinishing())
		{
			loginStateHelper.dispose();
			loginStateHelper = null;
		}
	}

	@Override
	protected void onRendering() { 
	}

	@Override
	public void onRecordScoreClicked(String url, int score) {
		// With score 86, the shared text embeds 86 through the %1$d placeholder.
		String sharedContent = String.format("本次驾驶" + "%1$d" + "分,小伙伴们也来测测自己的驾驶得分吧", score);

		Intent intent = new Intent(this.getApplicationContext(), AtyWebVieweDrivingScore.class);
		intent.putExtra("url", url);
		intent.putExtra("title", "驾驶得分");
		intent.putExtra("backIconRes", "");
		intent.putExtra("enterType", 152);
		intent.putExtra("sharedContent", sharedContent);
		intent.putExtra("sharedDescription", "分享我的驾驶得分");
		intent.putExtra("score", score);
		// Sends the rank from the last account reply, which is 0 if none has arrived.
		intent.putExtra("rank", userRank);
		this.startActivity(intent);
	}

	@Override
	public void onRequestFinish(boolean succ, HttpCommand cmd) {
		if (succ)
		{
			if(cmd != null){
				absEntity result = cmd.getResult();
				if (result != null)
				{
					String error_code = result.code;
					// Code "600" is checked before the command type, so a 600 reply of any type
					// skips the handlers below; only a history command also clears its loading
					// state.
					if (error_code != null && error_code.equals("600"))
					{
						if(cmd instanceof RecordHistoryCmd){
							isLoadingHistory = false;
							vars.showProgressBarCanBeCanceled(this, false, null);
						}
					}else if(cmd instanceof AccountInfoCmd)
					{
						//用户评分信息获取成功
						if (handler != null)
							handler.sendMessage(Message.obtain(handler, MSG_USER_RATING_INFO_REQUESTED, cmd.getResult()));		
					}else if(cmd instanceof RecordHistoryCmd)
					{
						//驾驶历史记录获取成功
						if (handler != null)
							handler.sendMessage(Message.obtain(handler, MSG_RECORD_HISTORY_REQUESTED, cmd.getResult()));
						else{
							//handler为空时直接重置加载状态
							isLoadingHistory = false;
							
							//无更多驾驶历史
							if(!hasMoreHistory && driveHistoryList != null && !driveHistoryList.isEmpty()){
								// With the handler gone, this repeats the closing steps of
								// onHistoryLoaded without merging any records.
								setLoadingState(View.INVISIBLE, View.VISIBLE);
							}
							
							if(driveHistoryList != null && !driveHistoryList.isEmpty()){
								recordListView.setHeaderTipVisible(View.GONE, View.GONE);
							}else{
								recordListView.setHeaderTipVisible(View.GONE, View.VISIBLE);
							}
							vars.showProgressBarCanBeCanceled(this, false, null);
						}
					}else if(cmd instanceof ProfileRequestQuery)
					{
						// Profile replies are used only when they are marked successful and carry
						// this activity's request key.
						if(result.success){
							vars.showLog("succ:" + result.message);
							if(cmd.getKey().equals(profileRequestKey)){
								AOSRequestProfileResultInfo info = (AOSRequestProfileResultInfo)result;
								vars.login_avatar = info.getMobileUserInfo().avatar;
								vars.login_nickname = info.getMobileUserInfo().nickname;
								// The avatar and nickname go into both vars and shared
								// preferences.
								vars.write2SharedPreferences("login_avatar", vars.login_avatar, this);
								vars.write2SharedPreferences("login_nickname", vars.login_nickname, this);
								if (handler != null){
									// Code 16 lies outside the 1 to 6 range used by the other
									// messages.
									handler.obtainMessage(avatarMessageWhat).sendToTarget();
								}
							}
						}
					}
				}
			}
		}else{
			
			// A failed history request clears its loading flag so that scrolling can page again;
			// other failed commands are ignored.
			if(cmd instanceof RecordHistoryCmd){
				isLoadingHistory = false;
				vars.showProgressBarCanBeCanceled(this, false, null);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables the result handlers that check this flag.
		isStopped = false;
		// 登录信息更新
		if (recordAdapter != null){
			recordAdapter.notifyDataSetChanged();
		}
		
		// Zeroes the rating summary so another user's figures are not shown.
		if (!lastLoginUserId.equals(vars.login_userId)){
			recordListView.setUserDriveRatingInfo(0, 0, 0, 0, 0, 0);
		}

		updateDividerHighlight();
		loginStateHelper.CheckLoginState(new LoginFinishedListener(this));
	}

	@Override
	public void onRetryFinished(String timestamp) {
		// Hides the retry tip that refreshRecords showed.
		recordListView.setRetryUploadTipVisible(View.GONE);
		if (timestamp != null && !timestamp.equalsIgnoreCase(""))
		{
			long time = 0;
			try{
				// A timestamp that fails to parse leaves time at 0, so nothing is requested.
				time = Long.valueOf(timestamp);
			}catch(NumberFormatException e){
				
			}
			if (time > 0){
				startGps();
				// Requests records in a window of 10000 on each side of the returned timestamp,
				// and also refreshes the account info.
				requestDriveHistory(time + 10000, time - 10000);	
			}
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Shows the floating bar and scrollbar once the header has scrolled up to the bar, updates
		// its date from the top record row, and pages when the list end is visible.
		int headerBottom = recordListView.getHeaderBottom();
		int firstItemIndex = recordListView.getFirstVisiblePosition();
		// Because && binds tighter than ||, a header bottom of -1 is ignored, and any scroll past
		// position 0 shows the bar.
		if (headerBottom != -1 && headerBottom <= floatingDateBar.getTop() || firstItemIndex > 0)
		{
			floatingDateBar.setVisibility(View.VISIBLE);
			recordListView.setVerticalScrollBarEnabled(true);
		}
		else
		{
			floatingDateBar.setVisibility(View.INVISIBLE);
			recordListView.setVerticalScrollBarEnabled(false);
		}
		
		View firstItem = null;
		if (recordListView.getChildCount() > 1 && floatingDateBar.getVisibility() == View.VISIBLE){
			// At position 0, child 0 is the header, so the first record row is child 1.
			firstItem = recordListView.getChildAt((firstVisibleItem == 0) ? 1 : 0);
			if (firstItem != null && firstItem.getTag() != null){
				DriveRecordHolder holder = (DriveRecordHolder)firstItem.getTag();
				if (holder != null){
					updateFloatingHeader(holder.getDateString(), holder.getArriveTime(), holder.getRecordCountInDate());
				}
			}
		}
		
		// Fires when the last visible item reaches the end of the list, including the footer, and
		// more history may exist.
		if ((firstVisibleItem + visibleItemCount) >= totalItemCount && visibleItemCount > 0 && hasMoreHistory){
			// The loading flag keeps one page request at a time; an empty list never pages.
			if(!isLoadingHistory && driveHistoryList != null && !driveHistoryList.isEmpty()){
				setLoadingState(View.VISIBLE, View.GONE);
				stopGps();
			}
		}else if(!hasMoreHistory){
			if(driveHistoryList != null && !driveHistoryList.isEmpty()){
				setLoadingState(View.INVISIBLE, View.VISIBLE);
			}else{
				// With no records and no more history, both footer parts are hidden, so
				// setLoadingState hides the whole footer.
				setLoadingState(View.INVISIBLE, View.INVISIBLE);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Highlights are recomputed only when scrolling stops, not on every scroll frame.
		if (scrollState == SCROLL_STATE_IDLE){
			updateDividerHighlight();
		}
	}

	/**
	 * Marks each visible record row whose top lies strictly inside the threshold band and clears
	 * the mark on all others.
	 */
	private void updateDividerHighlight(){
		if (recordListView != null && driveHistoryList != null && !driveHistoryList.isEmpty()){
			int count = recordListView.getChildCount();
			for (int i = 0; i < count; i++){
				View child = recordListView.getChildAt(i);
				if (child != null){
					Object obj = child.getTag();					
					if (obj != null && obj instanceof DriveRecordHolder){
						DriveRecordHolder holder = (DriveRecordHolder)obj;
						// With bands of 192 and 768, a row at top 500 is highlighted, while rows
						// at 100 or 800 are not.
						if (child.getTop() > headerTopThreshold && child.getTop() < headerBottomThreshold){
							holder.setDividerHighLight(true, true);
						}else{
							holder.setDividerHighLight(false, false);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Passed to the profile command and compared with cmd.getKey() to match profile replies.
	 */
	private final String profileRequestKey = CommonUtils.geneUUIDFromString("AOSRequestProfileCmd".getBytes());
	
	private final int profileRequestType = 1;
	
	private final int avatarMessageWhat = 16;
	
	/**
	 * Decoded in onActivityResult and recycled in onDestroy.
	 */
	Bitmap userPhotoBitmap;

	/**
	 * Upload results need no action on this screen; retries report back through onRetryFinished.
	 */
	@Override
	public void onUploadFinished(int requestCode, String trackid,
			int resultCode, int userRank, String diffInfomation) {
	}
}
