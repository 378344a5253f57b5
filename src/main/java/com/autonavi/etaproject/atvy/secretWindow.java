/*
 * Builds a debug and settings screen. initContent inflates the layout and gives each button, the
 * list and each toggle its own listener object. It registers routeCallback with the shared
 * NaviController and starts a background thread to load adcode data. It then reflects the login,
 * channel, server URL, debug flag and GPS-versus-emulated navigation stored in vars in the
 * checkbox and radio buttons. onDestroy unregisters the callback, and parseLinkFile collects link
 * text from a file into linkTexts.
 */
package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.ETA.NaviController;
import com.autonavi.ETA.VoiceHelper;
import com.autonavi.ETA.Tbtnavi.NaviListener;
import com.autonavi.etaproject.BaseActivity;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.vars;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class secretWindow extends BaseActivity {
	private final int stepOne = 1;
	private final int stepTwo = 2;
	private final int stepThree = 3;

	private static final int CHECKQUERYROUTE = 4;
	private static final int NOTIFYDATASETCHANGED = 5;

	private TextView channelText;
	private TextView loginUserText;
	private CheckBox showMainCheck;
	private RadioButton outerRadio;
	private RadioButton qaOutRadio;
	private RadioButton officialRadio;

	private RadioButton debugRadio;
	private RadioButton undebugRadio;

	private RadioButton gpsRadio;
	private RadioButton emuRadio;

	private ImageView retImage;

	private ListView landmarkList;
	com.autonavi.etaproject.adapter.SecretListAdapter landmarkAdapter;

	private Button setAdcodeButton;
	AutoCompleteTextView adcodeInput;

	ArrayAdapter arrayAdapter;

	Handler uiHandler = new SecretWindowHandler(this);

	/**
	 * Null until initContent assigns it, and onDestroy dereferences it, so onDestroy relies on
	 * initContent having run.
	 */
	NaviController naviEngine = null;

	RelativeLayout coverLayer;

	@Override
	protected void onGpsDeclined() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 0 for request code 10 is handled, and the returned id extra is only
		// logged.
		if (resultCode == 0
				&& requestCode == 10) {
			if (data == null) {
				return;
			}
			String userid = data
					.getStringExtra("id");
			vars.showLog(userid);

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the same listener instance that initContent added, so the engine stops calling
		// back into this finished screen.
		naviEngine.removeTbtCallback(routeCallback);
	}

	private Button closeCoverButton;
	private Button sharedWeiboButton;
	private Button getMarkersButton;
	private Button testTbtButton;
	private Button freeDrivingButton;
	private Button sharedWechatButton;

	private Button checkLandmarksButton;

	boolean isBusy = false;
	int selectedIndex = -1;

	/**
	 * Not initialised in this class, and parseLinkFile appends to it, so it must be assigned
	 * before that call.
	 */
	ArrayList linkTexts;
	ArrayList items;

	/**
	 * Created once per activity instance, so the object added in initContent is the one removed in
	 * onDestroy.
	 */
	private NaviListener routeCallback = new RouteCalcListener(
			this);

	@Override
	protected void initContent() {
		setContentView(R.layout.aty_secret);

		findViewById(R.id.btnMultThreadTest).setOnClickListener(
				new SecretWindowPanelClickListener(this));
		findViewById(R.id.secret_title_debug).setOnClickListener(
				new DebugWindowToggleListener(this));
		findViewById(R.id.btnSharedScore).setOnClickListener(
				new DrivingScoreShareClickListener(this));
		sharedWeiboButton = (Button) findViewById(R.id.btnSharedWeiBo);
		sharedWeiboButton.setOnClickListener(new ShareMsgClickListener(this));
		sharedWechatButton = (Button) findViewById(R.id.btnSharedWeChat);
		sharedWechatButton
				.setOnClickListener(new ShareMsgWithScoreClickListener(this));
		freeDrivingButton = (Button) findViewById(R.id.btnFreeDriving);
		freeDrivingButton.setOnClickListener(new FreeDrivingClickListener(this));
		// Obtained through getInstance with the application context rather than this activity,
		// which is why the callback has to be removed explicitly on destroy.
		naviEngine = NaviController.getInstance(getApplicationContext(),
				VoiceHelper.getInstance(getApplicationContext()), null);
		naviEngine.addTbtCallback(routeCallback);
		landmarkAdapter = new com.autonavi.etaproject.adapter.SecretListAdapter(
				this);
		coverLayer = (RelativeLayout) findViewById(R.id.coverlayer);
		landmarkList = (ListView) findViewById(R.id.secret_testlandmarker_show);
		landmarkList.setAdapter(landmarkAdapter);
		landmarkList.setOnItemClickListener(new RouteItemClickListener(this));
		checkLandmarksButton = (Button) findViewById(R.id.btnCheckLandMarkers);
		checkLandmarksButton
				.setOnClickListener(new SecretWindowPanelClickListener(this));

		getMarkersButton = (Button) findViewById(R.id.btnGetMarkers);
		getMarkersButton.setOnClickListener(new LandmarkLoadClickListener(this));
		testTbtButton = (Button) findViewById(R.id.btnTestTbt);
		testTbtButton.setOnClickListener(new DetectStartClickListener(this));
		closeCoverButton = (Button) findViewById(R.id.btnCloseCover);
		closeCoverButton.setOnClickListener(new ClearResultClickListener(this));
		setAdcodeButton = (Button) findViewById(R.id.btnSetAdcode);
		setAdcodeButton.setOnClickListener(new ApplyCityClickListener(this));

		adcodeInput = (AutoCompleteTextView) findViewById(R.id.acSelectAdcode);

		// Adcode data loads on its own thread so that initContent does not block, while the saved
		// SETTINGCITY value is shown in the input.
		Thread t = new Thread(new LoadAdcodeRunnable(this));
		t.start();
		adcodeInput.setText(vars.readStringFromSharedPreferences(
				"SETTINGCITY", this));

		showMainCheck = (CheckBox) findViewById(R.id.btnShowMain);
		outerRadio = (RadioButton) findViewById(R.id.rb_outer);
		qaOutRadio = (RadioButton) findViewById(R.id.rb_qa_out);
		officialRadio = (RadioButton) findViewById(R.id.rb_official);
		channelText = (TextView) findViewById(R.id.channelid);
		loginUserText = (TextView) findViewById(R.id.login_user_id);
		// A null or empty login id shows the not-logged-in text instead.
		if (vars.login_userId != null
				&& !vars.login_userId.equalsIgnoreCase("")) {
			loginUserText.setText("user_id = " + vars.login_userId
					+ " ; Type = " + vars.login_type);
		} else {
			loginUserText.setText("未登录");
		}

		debugRadio = (RadioButton) findViewById(R.id.rb_debug);
		undebugRadio = (RadioButton) findViewById(R.id.rb_undebug);
		gpsRadio = (RadioButton) findViewById(R.id.rb_gps);
		emuRadio = (RadioButton) findViewById(R.id.rb_emu);
		retImage = (ImageView) findViewById(R.id.secret_title_ret);
		channelText
				.setText("Channel:"
						+ CommonUtils.readFromAssets(this, "channelid.txt")
								.trim());
		showMainCheck.setChecked(vars.isOnShowSettingBtn);
		showMainCheck.setOnCheckedChangeListener(new ShowSettingCheckListener(
				this));
		// At most one environment radio button is checked, for a URL matching one of three known
		// values. Any other URL leaves all three unchecked.
		if (vars.URL_ETA.equalsIgnoreCase("http://10.3.139.25:8000")) {
			outerRadio.setChecked(true);
		} else if (vars.URL_ETA.equalsIgnoreCase("http://203.0.113.10:8083")) {
			qaOutRadio.setChecked(true);
		} else if (vars.URL_ETA.equalsIgnoreCase(vars.URL_OFFICIAL_ETA_FANAL_OUT)) {
			officialRadio.setChecked(true);
		}

		// Exactly one button of each pair, debug and navigation source, is checked from the vars
		// flags.
		if (vars.isDebug) {
			debugRadio.setChecked(true);
		} else {
			undebugRadio.setChecked(true);
		}

		if (vars.isGPSNavi) {
			gpsRadio.setChecked(true);
		} else {
			emuRadio.setChecked(true);
		}

		// startGps only attaches listeners. It runs after the checked states above are set, so
		// those initial setChecked calls do not reach EnvSwitchListener.
		startGps();

		findViewById(R.id.btnTest).setOnClickListener(
				new UpdateCheckClickListener(this));

	}

	/**
	 * One EnvSwitchListener instance serves all seven radio buttons and receives the changed
	 * button in each callback.
	 */
	private CompoundButton.OnCheckedChangeListener checkChangeListener = new EnvSwitchListener(this);

	private void startGps() {
		outerRadio.setOnCheckedChangeListener(checkChangeListener);
		officialRadio.setOnCheckedChangeListener(checkChangeListener);
		qaOutRadio.setOnCheckedChangeListener(checkChangeListener);

		debugRadio.setOnCheckedChangeListener(checkChangeListener);
		undebugRadio.setOnCheckedChangeListener(checkChangeListener);

		gpsRadio.setOnCheckedChangeListener(checkChangeListener);
		emuRadio.setOnCheckedChangeListener(checkChangeListener);

		retImage.setOnClickListener(new SecretWindowCloseListener(this));

	}

	// returns 1 on success, -1 if the file is missing, -2 if it cannot be read
	int parseLinkFile(String filePath) {
		// Starts as success and is overwritten only on a missing file or a read failure.
		int state = 1;
		File linkFile = new File(filePath);
		if (!linkFile.exists()) {
			state = -1;
		} else {
			try {
				String fileContent = CommonUtils.readFile(linkFile
						.getAbsolutePath());
				// Non-greedy matching takes each anchor from an opening <a up to its nearest
				// closing </a>, so adjacent anchors stay separate.
				String regex = "<a.*?</a>";
				ArrayList regexResult = CommonUtils.getRegexResultList(
						fileContent, regex);
				// only every fourth link is taken; its inner text is kept
				for (int i = 0; i < regexResult.size(); i++) {
					// Example: with ten matches, indices 0, 4 and 8 are kept.
					if (i % 4 == 0) {
						String text = (String) regexResult.get(i);
						// Example: for <a href="x">Home</a>, the text after the first > is
						// Home</a>, and removing </a> leaves Home. A > inside the opening tag's
						// attributes would make the cut land early.
						String valueText = text
								.substring(text.indexOf(">") + 1);
						valueText = valueText.replace("</a>", "");

						linkTexts.add(valueText);
					}
				}

			} catch (IOException e) {
				// Reading happens before any parsing, so a read failure leaves linkTexts unchanged
				// and returns -2.
				vars.showLog(e.getMessage());
				state = -2;
			}
		}

		return state;

	}

}
