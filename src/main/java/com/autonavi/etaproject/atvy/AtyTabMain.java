/*
 * Runs the app's three-tab main screen and starts the app-wide work tied to it. onCreate requests
 * the server app policy, starts GPS, the car-link service and a foreground-check service, then
 * builds the tabs. The policy comes back in onRequestFinish, which copies its key-value pairs into
 * shared preferences. onResume shows the always-finish warning once per application and starts the
 * gas-label and share-phrase fetches once an adcode is known. It also posts a delayed install
 * message after a finished download. The back key, onPause and onDestroy handle exit, BI logging
 * and teardown of navigation, voice and GPS.
 */
package com.autonavi.etaproject.atvy;

import android.app.Dialog;
import android.app.TabActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.Toast;

import com.autonavi.ETA.GpsHelper;
import com.autonavi.ETA.NaviController;
import com.autonavi.ETA.VoiceHelper;
import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.cmd.AppPolicyCmd;
import com.autonavi.eta.TransferServerLib.entity.AppPolicy;
import com.autonavi.eta.TransferServerLib.objs.GasLabelItem;
import com.autonavi.etaproject.AppManager;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.baseApplication;
import com.autonavi.etaproject.bi.BiRecorder;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.data.RequestFinishListener;
import com.autonavi.etaproject.data.RequestManager;
import com.autonavi.etaproject.data.UpdateHelper;
import com.autonavi.etaproject.services.BaseExamineService;
import com.autonavi.etaproject.sync.service.AppLinkService;
import com.autonavi.etaproject.vars;
import com.autonavi.etaproject.widget.AlertView;
import com.autonavi.etaproject.widget.AnimationTabHost;
import com.autonavi.etaproject.widget.OnTabChangedBeforeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;

public class AtyTabMain extends TabActivity implements RequestFinishListener,
		OnTabChangedBeforeListener {

	/**
	 * What codes are sent through handler. onResume posts MSG_JUMP_TO_INSTALL with the file name
	 * in its data bundle, and MainMessageHandler decides what each code does.
	 */
	private static final int MSG_SHARE_PHRASES_REQUESTED = 0x02;
	private static final int MSG_GASLABELS_REQUESTED = 0x01;
	private static final int MSG_JUMP_TO_INSTALL = 0x03;

	/**
	 * Assigned in onCreate and cleared in onDestroy while it still points to the destroyed
	 * instance, so it holds the most recently created instance that is not yet destroyed.
	 */
	static AtyTabMain instance = null;

	// tab相关变量
	private boolean created;

	/**
	 * Tab titles from resources, also used as the tab spec tags, which is why onTabChanged
	 * searches this array to turn a tag back into an index.
	 */
	private String[] tabTitles = null;
	/**
	 * Only valid until onCreate recycles it after the last createTab call, so createTab must not
	 * run later.
	 */
	private TypedArray tabIcons = null;
	/**
	 * Indicator views by tab position, sized to the number of titles in onCreate.
	 */
	private RelativeLayout[] tabViews = null;
	private ImageView tabImageView = null;

	// tab动画相关
	private boolean skipTabAnimation = false;
	private AnimationTabHost tabHost = null;
	private LayoutInflater layoutInflater = null;

	/**
	 * Index of the shown tab. The back key uses it to choose between the exit dialog on tab 0 and
	 * returning to tab 0.
	 */
	private int currentTab = 0;
	private int pendingTab = 0;

	private int spareIndex = 0;
	private int tabOffset = 0;

	Dialog alwaysFinishDialog = null;
	boolean pendingFlag = false;
	/**
	 * With pendingFlag, this guard makes requestGasLabels start each fetch thread at most once per
	 * instance.
	 */
	boolean gasLabelsRequested = false;

	boolean adcodeChecked = false;

	AlertView exitDialog = null;

	boolean servicesStarted = false;

	/**
	 * Receives the delayed install message from onResume. onDestroy clears its queue during
	 * teardown.
	 */
	MainMessageHandler handler = new MainMessageHandler(this, this);

	private boolean activityOnTop = false;

	@Override
	public boolean onTabChangedBefore(int oldindex, int newindex) {
		return false;
	}

	/**
	 * Inflates one indicator, sets the icon at the same index in tabIcons and stores the view in
	 * tabViews. It returns a spec tagged with the title whose content starts cls. position must be
	 * below the title count, and tabIcons must not be recycled yet.
	 */
	private TabHost.TabSpec createTab(int position, Class<?> cls) {
		View tabMenuView = null;
		// 得到tab_widget_item布局View
		tabMenuView = layoutInflater.inflate(R.layout.tab_widget_item, null);
		// 设置布局图标
		((ImageView) tabMenuView.findViewById(R.id.tab_imageview_icon))
				.setImageDrawable(tabIcons.getDrawable(position));

		// 布局tab按钮
		tabViews[position] = (RelativeLayout) tabMenuView;

		// 为每一个Tab按钮设置图标，文字和内容
		return tabHost.newTabSpec(tabTitles[position]).setIndicator(tabMenuView)
				.setContent(new Intent(this, cls));
	}

	/**
	 * 请求后台服务策略
	 */
	private void requestAppPolicy() {
		// With no server URL configured, no policy request is made, so onRequestFinish never sees
		// an AppPolicyCmd.
		if (null == vars.URL_ETA || vars.URL_ETA.length() <= 0) {
			return;
		}
		CommanderFactory cmdFactory = new CommanderFactory(this);
		String uuid = CommonUtils.geneUUIDFromString("OwnRequestAppPolicyCmd"
				.getBytes());
		AppPolicyCmd cmd = cmdFactory.getRequestAppPolicyCmd(vars.URL_ETA,
				uuid);
		cmd.setParams(null);
		// This activity is passed as the listener, so the result comes back through
		// onRequestFinish.
		RequestManager.getInstance().request(cmd, this);
	}

	private void selectTab(int nTab) {
		// currentTab is set before the host changes tab. If the host reports the change back
		// through onTabChanged, switchTab then sees equal indexes and skips onTabSwitched.
		currentTab = nTab;
		tabHost.setCurrentTab(nTab);
		tabHost.setOpenAnimation(true);
	}

	private void switchTab(int oldTab, int newTab) {
		// A repeat report for the already current tab does nothing besides the currentTab
		// assignment below.
		if (oldTab != newTab) {
			if (!skipTabAnimation) {
				// 切换操作
				onTabSwitched(oldTab, newTab);
			}
			int offsetX = (tabViews[newTab].getLeft() + tabOffset);
		}
		// Recorded even when the indexes match, so currentTab always follows the last reported
		// tab.
		currentTab = newTab;
	}

	/**
	 * An empty or null list writes nothing, so stored phrases and the refresh time are kept from
	 * the last successful fetch.
	 */
	void saveSharePhrases(final ArrayList<String> list) {
		if (list != null && !list.isEmpty()) {
			vars.write2SharedPreferences("smsSharePhrases", list,
					AtyTabMain.this);
			vars.write2SharedPreferences("gasLabelRefreshTime",
					System.currentTimeMillis(), AtyTabMain.this);
		}
	}

	/**
	 * The two guards are independent. Once both threads have started, later calls are no-ops, and
	 * the flags are not reset in this class.
	 */
	final void requestGasLabels() {
		if (!gasLabelsRequested) {
			gasLabelsRequested = true;
			GasLabelsFetchThread thread = new GasLabelsFetchThread(this);
			thread.start();
		}
		if (!pendingFlag) {
			pendingFlag = true;
			new SharePhrasesFetchThread(this).start();
		}
	}

	private void onTabSwitched(int oldTab, int newTab) {
	}

	/**
	 * Stores each item as id, slash, then the rewritten display text. For example, idval 5 with
	 * echotext "97#" becomes "5/95#". Nothing is written for a null or empty list.
	 */
	final void saveGasLabels(ArrayList<GasLabelItem> items) {
		if (items != null && !items.isEmpty()) {
			List<String> labels = new ArrayList<String>();
			for (GasLabelItem item : items) {
				// 保存为 "id/显示名"，显示名中93换成92、97换成95
				labels.add(item.idval
						+ "/"
						+ item.echotext.replace("93", "92").replace("97", "95"));
			}
			if (!labels.isEmpty()) {
				vars.write2SharedPreferences("cityGasolineLabels", labels, this);
				vars.write2SharedPreferences("gasLabelRefreshTime",
						System.currentTimeMillis(), this);
			}
		}
	}

	private void showAlwaysFinishWarning() {
		// Stays 0 when the setting is missing, so the warning appears only when the setting reads
		// exactly 1.
		int alwaysFinish = 0;
		try {
			alwaysFinish = Settings.System.getInt(getContentResolver(),
					Settings.System.ALWAYS_FINISH_ACTIVITIES);
		} catch (Settings.SettingNotFoundException exception) {
		}

		// The null check keeps a single dialog. onKeyDown clears the field when back dismisses it,
		// which allows a new one later.
		if (alwaysFinish == 1 && null == alwaysFinishDialog) {
			alwaysFinishDialog = new com.autonavi.etaproject.widget.AlertView(
					AtyTabMain.this, null,
					"系统设置中\"不保留活动\"选项被开启，为保证应用正常运行，请您关闭此选项",
					"取消", new DismissPopupClickListener(this), "去设置",
					new DevSettingsClickListener(this), 0.90f);
			alwaysFinishDialog.show();
		}
	}

	public static AtyTabMain getInstance() {
		return instance;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestAppPolicy();

		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.aty_tab_main);

		GpsHelper gpsHelper = GpsHelper.getInstance(getApplicationContext());
		gpsHelper.startGPS();

		instance = this;
		// 启动车载联结Service
		startSyncProxyService();

		created = true;

		// The cast needs the layout's tab host to be an AnimationTabHost.
		tabHost = (AnimationTabHost) getTabHost();

		// 准备Views等
		layoutInflater = getLayoutInflater();
		tabTitles = getResources().getStringArray(R.array.tab_menu_titles);

		tabIcons = getResources().obtainTypedArray(R.array.tab_menu_icons);
		// The three addTab calls below use positions 0 to 2, so the title and icon arrays need at
		// least three entries.
		tabViews = new RelativeLayout[tabTitles.length];

		// 开始加载Tab
		tabHost.addTab(createTab(0, AtyTabHome.class));
		tabHost.addTab(createTab(1, AtyTabDriveRecord.class));
		tabHost.addTab(createTab(2, AtyTabArround.class));

		// Recycled only after every createTab call, because createTab reads icons from this array.
		tabIcons.recycle();

		// 时Tab切换更新状态
		tabHost.setOnTabChanged(this);
		// The listener is registered before this, so tab 0 is selected through the same path as a
		// user tab change.
		selectTab(0);

		Intent examService = new Intent(this, BaseExamineService.class);
		examService.setAction("checkInForeground");
		startService(examService);

	}

	@Override
	protected void onDestroy() {
		// The car-link proxy is reset first. instance is cleared only if it still points here, so
		// a newer instance created before this one is destroyed stays reachable.
		endSyncProxyInstance();
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
		// Teardown of GPS, navigation, voice, the handler queue and the tabs runs only when
		// servicesStarted is set.
		if (servicesStarted) {
			((baseApplication) getApplication()).setIgnoreGPSSetting(false);
			GpsHelper.getInstance(getApplicationContext()).stopGPS();

			if (NaviController.getUnSetTbtHelper() != null) {
				NaviController.getInstance(
						this,
						VoiceHelper.getInstance(getApplicationContext()), null)
						.onExitAppDestroy();
			}
			VoiceHelper.getInstance(getApplicationContext()).destroy();

			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}

			vars.showLog("atymain", "atymain onDestroy");
			if (tabHost != null) {
				tabHost.clearAllTabs();
				tabHost = null;
			}
			if (tabViews != null) {
				tabViews = null;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		{

			// Back is consumed in all three branches. Every other key goes to the default
			// handling.
			boolean result = true;
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (alwaysFinishDialog != null && alwaysFinishDialog.isShowing()) {
					alwaysFinishDialog.dismiss();
					alwaysFinishDialog = null;
				} else if (currentTab == 0) {
					exitDialog = new AlertView(this, null, "确定退出"
							+ getResources().getString(R.string.app_name) + "?",
							"取消", new DismissExitDialogClickListener(this), "确定",
							new ExitAppClickListener(this), null, null, true, 0.90f);
					exitDialog.show();
				} else {
					// On any tab but the first, back returns to tab 0 instead of offering to exit.
					tabHost.setCurrentTab(0);
				}
			} else {
				result = super.onKeyDown(keyCode, event);
			}
			return result;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so the next onResume reads the new intent's update extras.
		setIntent(intent);
	}

	@Override
	protected void onPause() {

		super.onPause();

		// Installing is blocked while paused and allowed again in onResume.
		UpdateHelper.getInstance().setCanJumpToInstall(false);

		vars.showLog("atymain", "atymain onPause");
		// Runs only when the activity is really closing, not on an ordinary pause. It destroys
		// navigation and voice, appends this session to SEtime and sends the BI log. For example,
		// stored "A;B|" with start S and now N becomes "A;B|S;N|".
		if (isFinishing()) {
			try {
				NaviController navictrl = NaviController.getInstance(
						getApplicationContext(),
						VoiceHelper.getInstance(getApplicationContext()), null);
				navictrl.destroyTBT();

				VoiceHelper.getInstance(getApplicationContext()).destroy();

				StringBuilder SEtmArrStr = new StringBuilder();
				SEtmArrStr
						.append(vars.readStringFromSharedPreferences("SEtime",
								getApplicationContext())).append(vars.SysStartTime)
						.append(";").append(System.currentTimeMillis())
						.append("|");

				vars.write2SharedPreferences("SEtime",
						SEtmArrStr.toString(), this);

				BiRecorder.onSendLog(getApplicationContext());

			} catch (Exception e) {
				vars.showLog("发送BI信息:" + e.getMessage());
			}

		}
	}

	@Override
	public void onRequestFinish(boolean success, HttpCommand cmd) {
		// Only app-policy results are handled. The success argument is not consulted; the entity's
		// own success flag decides.
		if (null != cmd && cmd instanceof AppPolicyCmd) {
			absEntity result = cmd.getResult();
			if (null != result && result.success == true
					&& result instanceof AppPolicy) {
				AppPolicy policy = (AppPolicy) result;
				if (!policy.isEmpty()) {
					List<NameValuePair> list = policy.getAppPolicy();
					for (NameValuePair item : list) {
						String key = item.getName();
						String value = item.getValue();
						// Pairs with an empty or null key or value are skipped. Each remaining
						// pair is written under its own key.
						if (null != key && key.length() > 0 && null != value
								&& value.length() > 0) {
							vars.write2SharedPreferences(key, value,
									getApplicationContext());
						}
					}
				}
			}
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		baseApplication baseapp = ((baseApplication) getApplication());
		if (baseapp != null) {
			// The application-level flag limits the warning to the first resume in the process,
			// even across new instances of this activity.
			if (!baseapp.isAlwaysFinishActivityOpenRemind()) {
				showAlwaysFinishWarning();
				baseapp.setAlwaysFinishActivityOpenRemind(true);// 只提示一次
			}
		}
		UpdateHelper.getInstance().setCanJumpToInstall(true);
		if (!adcodeChecked) {
			// Without an adcode, the fetches wait for MainAdcodeListener. With one, they start
			// now.
			if (!vars.hasAdcode(this)) {
				GpsHelper.getInstance(getApplicationContext())
						.addAdcodeChangedEvent(new MainAdcodeListener(this));
			} else {
				requestGasLabels();
			}
		}
		Intent getIntent = getIntent();
		if (null != getIntent) {
			String state = getIntent
					.getStringExtra("UpdateState");
			String filename = getIntent
					.getStringExtra("FileName");
			// Both extras must be present and the state must be downloadFinish. The install
			// message is then delivered 2000 ms later.
			if (null != state && null != filename) {
				if (state.equals("downloadFinish")) {
					Message msg = new Message();
					msg.what = MSG_JUMP_TO_INSTALL;
					Bundle data = new Bundle();
					data.putString("FileName", filename);
					msg.setData(data);
					handler.sendMessageDelayed(msg, 2000);
				}
			}
			// Clearing the intent stops the same extras from scheduling a second install on the
			// next resume, until onNewIntent supplies a new one.
			setIntent(null);
		}

		vars.showLog("atymain", "atymain onResume");
		if(AppLinkService.getInstance() != null)
		{
			AppLinkService temp=AppLinkService.getInstance();
			
			// The lock screen follows AppLinkService.IsNeedLockScreen each time this activity
			// resumes.
			if(AppLinkService.IsNeedLockScreen)
			{
				temp.showLockScreen();
			}
			else
			{
				temp.clearlockscreen();
			}
		}
		
	}

	@Override
	public void onTabChanged(String arg0) {
		// Linear search from the tag back to the tab index used by switchTab.
		int position = 0;
		for (; position < tabTitles.length; position++) {
			if (tabTitles[position].equals(arg0)) {
				break;
			}
		}
		switchTab(currentTab, position);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch events not used by this activity's views are forwarded to the activity of the
		// current tab.
		return getCurrentActivity().onTouchEvent(event);
	}

	public void setCurrentTab(int position) {
		// Negative positions are clamped to the first tab.
		if (position < 0) {
			position = 0;
		}
		tabHost.setCurrentTab(position);
	}

	/**
	 * 设置tabwidget是否显示
	 * */
	public void setTabWidgeVisible(boolean flag) {

		// Treats the host's second child as the tab bar. When it is shown, 51 dp of bottom margin
		// keeps the tab content from sitting under it.
		FrameLayout.LayoutParams tabContentLayoutParams = (FrameLayout.LayoutParams) tabHost
				.getTabContentView().getLayoutParams();
		if (flag) {
			tabHost.getChildAt(1).setVisibility(View.VISIBLE);
			tabContentLayoutParams.setMargins(0, 0, 0,
					CommonUtils.dip2px(AtyTabMain.this, 51.0f));
		} else {
			tabHost.getChildAt(1).setVisibility(View.GONE);
			tabContentLayoutParams.setMargins(0, 0, 0, 0);
		}

		tabHost.getTabContentView().setLayoutParams(tabContentLayoutParams);
		tabHost.requestLayout();
	}

	public void startSyncProxyService() {

		BluetoothAdapter mBluetoothAdapter = null;

		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// Runs only when a Bluetooth adapter exists, is enabled and has at least one bonded
		// device.
		if (!(mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled() || mBluetoothAdapter
				.getBondedDevices().isEmpty())) {
			boolean isSYNCpaired = false;
			Set<BluetoothDevice> pairedDevices = mBluetoothAdapter
					.getBondedDevices();
			if (pairedDevices.size() > 0) {
				for (BluetoothDevice device : pairedDevices) {
					// The first bonded device whose trimmed name contains "SYNC" counts as paired,
					// and the search stops there.
					if (device.getName().toString().trim().contains("SYNC")) {
						vars.showLog("Ford Sync已配对");
						isSYNCpaired = true;
						break;
					}
				}
			} else {
				Toast.makeText(AtyTabMain.this, "isSYNCpaired =  false",
						Toast.LENGTH_SHORT).show();
				vars.showLog("Ford Sync未配对");
			}

			// 配对的手机则启动后台服务
			if (isSYNCpaired == true) {
				// Starts the service if it is not running. Otherwise it points the running service
				// at this activity and starts its proxy only when none exists.
				if (AppLinkService.getInstance() == null) {
					Intent startIntent = new Intent(this,
							com.autonavi.etaproject.sync.service.AppLinkService.class);
					startService(startIntent);
					vars.showLog("启动SYNC后台服务");
				} else {
					vars.showLog("SYNC后台服务已经启动,更新Instance");
					AppLinkService instance = AppLinkService.getInstance();
					instance.setCurrentActivity(this);
					if (instance.getProxy() == null) {
						instance.startProxy();
					}
				}
			}
		}

	}

	/**
	 * If the running service has a proxy, it is reset. If not, one is started. Nothing happens
	 * when the service is not running.
	 */
	public void endSyncProxyInstance() {
		if (AppLinkService.getInstance() != null) {
			AppLinkService instance = AppLinkService.getInstance();
			if (instance.getProxy() != null) {
				instance.reset();
			} else {
				instance.startProxy();
			}
		}
	}

	/**
	 * A reset followed by the same pairing check and start as in onCreate.
	 */
	public void resetProxyService() {
		endSyncProxyInstance();
		startSyncProxyService();
	}

	public boolean isActivityonTop() {
		return activityOnTop;
	}
}
