/*
 * Settings screen: keep-screen-on and casting switches, gasoline label choice, cache clearing,
 * feedback, and the account's login or logout view. `onCreate` reads the switch flags from shared
 * preferences, writes defaults back for unset values and loads the city's gasoline labels, all
 * before `super.onCreate`. `initContent` then reflects those fields in the views. Login data lives
 * in the static `vars` fields and in preferences; `refreshLoginState` redraws the account area
 * from them. The label chooser reports back through `onGasLabelChoosed`, which persists the chosen
 * id.
 */
package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.etaproject.BaseActivity;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.data.BitmapLoader;
import com.autonavi.etaproject.image.ImageManager;
import com.autonavi.etaproject.vars;
import com.autonavi.etaproject.widget.AlertView;
import com.autonavi.etaproject.widget.GasLabelChoosedListener;
import com.autonavi.etaproject.widget.GasLabelChooser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AtySetting extends BaseActivity implements GasLabelChoosedListener
{
	private static final String TAG = "AtySetting";

	View gasolineLabelLayout;
	private TextView gasolineLabelView;
	View clearCacheLayout;
	CheckBox keepScreenOnCheckBox;
	CheckBox castingCheckBox;
	private TextView nicknameView;
	private ImageView avatarView, updateSignView;
	private RelativeLayout loginStateLayout;
	private RelativeLayout logoutStateLayout;
	private RelativeLayout aboutLayout;
	RelativeLayout logoutCoverLayout;
	private RelativeLayout logoutCancelLayout;
	private RelativeLayout feedbackLayout;
	private LinearLayout logoutCommitLayout;

	/**
	 * Shown label text. It stays "92#" unless a stored or first city label replaces it, and
	 * becomes "--" when no city labels are stored.
	 */
	private String gasolineLabel = "92#";// 默认标号
	private View returnView = null;

	/**
	 * Maps each Integer id to its label. `gasolineLabelIds` keeps the ids in stored order, one
	 * slot per stored entry.
	 */
	private Map gasolineLabelMap = null;
	private int[] gasolineLabelIds = null;

	AlertView clearCacheAlert = null;

	private static final int ACTIVITY_LOGIN_BY_MOBIL = 2;
	private static final int ACTIVITY_RESULT_REQUEST_FEEDBACK = 1;
	/**
	 * 0/1 flags mirrored in the "keepScreenOn" and "castingSwitcher" preferences.
	 */
	private int keepScreenOnState;
	private int castingSwitchState;
	private int notificationState;
	private boolean loginDataReceived = false;
	AlertView feedbackAlert = null;
	private View.OnClickListener settingClickListener = new SettingClickListener(this);

	/**
	 * All five extras are copied into `vars` before validation, so `vars` keeps them even when
	 * nothing is persisted. Persisting and redrawing happen only when type, user id, avatar and
	 * nickname are all non-null. Session id may be null and is still written.
	 */
	private void saveLoginFromIntent(Intent data)
	{
		loginDataReceived = true;
		try
		{
			vars.login_type = data.getStringExtra("login_logintype");
			vars.login_sessionid = data.getStringExtra("login_sessionid");
			vars.login_userId = data.getStringExtra("login_userid");
			vars.login_avatar = data.getStringExtra("login_avatar");
			vars.login_nickname = data.getStringExtra("login_nickname");
		} catch (Exception e)
		{
			vars.showLog(e.getMessage());
			return;
		}
		if (vars.login_type == null || vars.login_userId == null || vars.login_avatar == null || vars.login_nickname == null)
		{
			vars.showLog("data is error");
		} else
		{
			vars.write2SharedPreferences("login_logintype", vars.login_type, this);
			vars.write2SharedPreferences("login_sessionid", vars.login_sessionid, this);
			vars.write2SharedPreferences("login_userid", vars.login_userId, this);
			vars.write2SharedPreferences("login_avatar", vars.login_avatar, this);
			vars.write2SharedPreferences("login_nickname", vars.login_nickname, this);
			refreshLoginState();
		}
	}

	/**
	 * Flips `keepScreenOnState`, persists it and syncs the checkbox and wake lock. For example, 1
	 * becomes 0, the box is unchecked and `releaseWakeLock` runs.
	 */
	final void startGps()
	{
		if (this.keepScreenOnState == 1)
		{
			this.keepScreenOnState = 0;
		} else
		{
			this.keepScreenOnState = 1;
		}
		vars.write2SharedPreferences("keepScreenOn", keepScreenOnState, this);
		if (1 == keepScreenOnState)
		{
			keepScreenOnCheckBox.setChecked(true);
			acquireWakeLock();
		} else
		{
			keepScreenOnCheckBox.setChecked(false);
			releaseWakeLock();
		}
	}

	/**
	 * Flips `castingSwitchState` between 0 and 1, persists it under "castingSwitcher" and syncs
	 * the checkbox.
	 */
	final void stopGps()
	{
		if (castingSwitchState == 1)
		{
			castingSwitchState = 0;
		} else
		{
			castingSwitchState = 1;
		}
		vars.write2SharedPreferences("castingSwitcher", castingSwitchState, this);

		{
			Toast.makeText(this, "", 2000).setGravity(Gravity.CENTER, 0, 0);
			if (castingSwitchState == 0)
			{
				castingCheckBox.setChecked(false);
			} else
			{
				castingCheckBox.setChecked(true);
			}
		}
	}

	final void showClearCacheDialog()
	{
		// Dismissing the old dialog first keeps at most one clear-cache dialog on screen.
		if (clearCacheAlert != null)
		{
			clearCacheAlert.dismiss();
			clearCacheAlert = null;
		}
		clearCacheAlert = new AlertView(this, null, "清除全部缓存？", "取消", new DismissClearCacheClickListener(this), "确定", new ClearCacheClickListener(this),
		        null, null, true, 1.00f);
		clearCacheAlert.show();
	}

	final void showGasLabelChooser()
	{
		// Needs labels loaded by `loadGasolineLabels`; with none it only shows a toast.
		if (gasolineLabelMap == null || gasolineLabelMap.isEmpty() || gasolineLabelIds == null)
		{
			Toast.makeText(this, "抱歉，尚未取得所在城市的汽油标号！", Toast.LENGTH_SHORT).show();
			vars.showLog(TAG, "尚未取得所在城市的汽油标号");
			return;
		}
		List lst = new ArrayList();
		CharSequence[] items = new CharSequence[gasolineLabelIds.length];
		int index = 0;
		for (int id : gasolineLabelIds)
		{
			lst.add(gasolineLabelMap.get(id));
			items[index] = (CharSequence) gasolineLabelMap.get(id);
			index++;
		}
		// Labels are passed in `gasolineLabelIds` order with the current label. The chooser
		// reports the pick through `onGasLabelChoosed`, because this activity is the listener.
		new GasLabelChooser(this, lst, gasolineLabel, this);
	}

	final void refreshLoginState()
	{
		// A null or empty id shows the logged-out view.
		if (vars.login_userId == null || vars.login_userId.equalsIgnoreCase(""))
		{
			avatarView.setImageResource(R.drawable.pic_default);
			nicknameView.setText("未登录");
			loginStateLayout.setVisibility(View.GONE);
			logoutStateLayout.setVisibility(View.VISIBLE);
			logoutCoverLayout.setVisibility(View.GONE);
			
		} else
		{
			// The later pair of calls wins, leaving the login layout visible and the logout layout
			// gone.
			loginStateLayout.setVisibility(View.GONE);
			logoutStateLayout.setVisibility(View.VISIBLE);
			loginStateLayout.setVisibility(View.VISIBLE);
			logoutStateLayout.setVisibility(View.GONE);
			nicknameView.setText(vars.login_nickname);
			nicknameView.setText(vars.login_nickname);
			// A cached avatar file named after the user id is preferred, for example files/123.png
			// for id "123". Otherwise `vars.login_avatar` is loaded, with the not-logged-in image
			// as placeholder and error image.
			String filepath = getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + vars.login_userId + ".png";
			if (new File(filepath).exists())
			{
				Bitmap bmp = BitmapFactory.decodeFile(filepath);
				avatarView.setImageBitmap(bmp);
			} else
			{
				ImageManager.getInstance(this).loadImageToImageView(vars.login_avatar, avatarView, R.drawable.id_idle_bar_nologin,
				        R.drawable.id_idle_bar_nologin);
			}
		}
	}

	private void loadGasolineLabels()
	{
		// Each stored entry is "id/label". For example, "3/95#" maps 3 to "95#" and sets
		// `gasolineLabelIds[i]` to 3.
		String[] cityGasolineLabels = vars.readStringArrayFromSharedPreferences("cityGasolineLabels", this);
		if (cityGasolineLabels != null)
		{
			gasolineLabelMap = new HashMap();
			gasolineLabelIds = new int[cityGasolineLabels.length];
			int i = 0;
			for (String gas : cityGasolineLabels)
			{
				if (gas != null)
				{
					String[] info = gas.split("/");
					if (info != null)
					{
						if (info.length >= 2)
						{
							try
							{
								int id = Integer.parseInt(info[0]);
								if (id >= 0)
								{
									gasolineLabelMap.put(id, info[1]);
									gasolineLabelIds[i] = id;
								}
							} catch (NumberFormatException e)
							{
								e.printStackTrace();
							}
						}
					}
				}
				// `i` advances even for skipped entries, which are null, short, non-numeric or
				// negative-id entries. Their slots keep 0, so the ids array stays aligned with the
				// stored array.
				i++;
			}

			if (gasolineLabelMap != null && !gasolineLabelMap.isEmpty())
			{
				int gasolineLabelId = vars.readIntFromSharedPreferences("gasolineLabel", this);
				// A stored id of 0 or above selects its label. If that id is not in the map, the "92#"
				// default stays.
				if (gasolineLabelId >= 0)
				{
					String gasolineLabel1 = (String) gasolineLabelMap.get(gasolineLabelId);
					if (gasolineLabel1 != null)
					{
						gasolineLabel = gasolineLabel1;
					}
				} else if (0 < gasolineLabelIds.length)
				{
					// With no stored id of 0 or above, the first id becomes the persisted default.
					vars.write2SharedPreferences("gasolineLabel", gasolineLabelIds[0], this);
					String gasolineLabel1 = (String) gasolineLabelMap.get(gasolineLabelIds[0]);
					if (gasolineLabel1 != null)
					{
						gasolineLabel = gasolineLabel1;
					}
				}
			}
		} else
		{
			// The map stays null here, so `showGasLabelChooser` refuses to open.
			gasolineLabel = "--";
		}
	}

	@Override
	protected void onGpsDeclined()
	{}

	@Override
	protected void initContent()
	{
		// Four views share `settingClickListener`: the clear-cache row, both checkboxes and the
		// gasoline row.
		setContentView(R.layout.aty_setting2);
		findViewById(R.id.settting_layout_login).setOnClickListener(new AccountClickListener(this));
		updateSignView = (ImageView) findViewById(R.id.setting_update_sign);
		// Hidden at first; `onResume` decides whether the update sign shows.
		updateSignView.setVisibility(View.GONE);

		logoutCoverLayout = (RelativeLayout) findViewById(R.id.setting_layout_logoutcover);
		logoutCoverLayout.setOnClickListener(new HideViewClickListener(this));
		aboutLayout = (RelativeLayout) findViewById(R.id.setting_layout_about);
		aboutLayout.setOnClickListener(new OpenAppInfoClickListener(this));
		feedbackLayout = (RelativeLayout) findViewById(R.id.setting_layout_feedback);
		feedbackLayout.setOnClickListener(new OpenFeedbackClickListener(this));
		logoutCancelLayout = (RelativeLayout) findViewById(R.id.setting_layout_logout_cancel);
		logoutCancelLayout.setOnClickListener(new HideOverlayClickListener(this));
		logoutCommitLayout = (LinearLayout) findViewById(R.id.setting_layout_logout_commit);
		logoutCommitLayout.setOnClickListener(new LogoutClickListener(this));

		avatarView = (ImageView) findViewById(R.id.setting_user_avatar);
		nicknameView = (TextView) findViewById(R.id.setting_author_nickname);
		loginStateLayout = (RelativeLayout) findViewById(R.id.setting_layout_login_state);
		loginStateLayout.setOnClickListener(new ShowViewClickListener(this));
		logoutStateLayout = (RelativeLayout) findViewById(R.id.setting_layout_logout_state);
		returnView = findViewById(R.id.setting_title_return_iv);
		returnView.setOnClickListener(new CloseActivityClickListener(this));
		gasolineLabelLayout = findViewById(R.id.setting_layout_gasoline_label);
		gasolineLabelView = (TextView) findViewById(R.id.setting_the_gasoline_label);
		clearCacheLayout = findViewById(R.id.setting_layout_clear_cache);
		clearCacheLayout.setOnClickListener(settingClickListener);
		keepScreenOnCheckBox = (CheckBox) findViewById(R.id.keep_screen_on);
		keepScreenOnCheckBox.setOnClickListener(settingClickListener);
		// The checkbox states come from the flags `onCreate` read, so those flags must be loaded
		// before this runs.
		if (1 == keepScreenOnState)
		{
			keepScreenOnCheckBox.setChecked(true);
		} else
		{
			keepScreenOnCheckBox.setChecked(false);
		}
		castingCheckBox = (CheckBox) findViewById(R.id.broadcast);
		castingCheckBox.setOnClickListener(settingClickListener);
		if (castingSwitchState == 0)
		{
			castingCheckBox.setChecked(false);
		} else
		{
			castingCheckBox.setChecked(true);
		}
		gasolineLabelLayout.setOnClickListener(settingClickListener);
		gasolineLabelView.setText(gasolineLabel);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1 for the mobile login request saves the returned account.
		if (resultCode == 1 && requestCode == ACTIVITY_LOGIN_BY_MOBIL)
		{
			saveLoginFromIntent(data);
		}
		if (requestCode == ACTIVITY_RESULT_REQUEST_FEEDBACK && resultCode == ACTIVITY_RESULT_REQUEST_FEEDBACK)
		{
			// A non-null `feedbackAlert` suppresses a second thank-you alert in this instance.
			if (feedbackAlert == null)
			{
				feedbackAlert = new AlertView(this, null, "感谢您的建议！", "确定", new DismissSecondDialogClickListener(this), null, null, null, null, false,
				        0.95f);
				feedbackAlert.show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// A stored -1 counts as unset for keep-screen-on (default 0) and notification (default 1),
		// and any negative casting value becomes 1. Each default is written back so later reads
		// agree.
		loginDataReceived = false;
		keepScreenOnState = vars.readIntFromSharedPreferences("keepScreenOn", this);
		if (-1 == keepScreenOnState)
		{
			keepScreenOnState = 0;
			vars.write2SharedPreferences("keepScreenOn", keepScreenOnState, this);
		}
		castingSwitchState = vars.readIntFromSharedPreferences("castingSwitcher", this);
		if (castingSwitchState < 0)
		{
			castingSwitchState = 1;
			vars.write2SharedPreferences("castingSwitcher", castingSwitchState, this);
		}
		notificationState = vars.readIntFromSharedPreferences("notification", this);
		if (-1 == notificationState)
		{
			notificationState = 1;
			vars.write2SharedPreferences("notification", notificationState, this);
		}
		// Labels load only while the map is null; a null map after loading means no labels are
		// stored.
		if (gasolineLabelMap == null)
		{
			loadGasolineLabels();
		}
		super.onCreate(savedInstanceState);
		refreshLoginState();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		BitmapLoader.recycleAllBitmap();

		feedbackAlert = null;
	}

	@Override
	public void onGasLabelChoosed(String gasolineLabel)
	{
		this.gasolineLabel = gasolineLabel;
		gasolineLabelView.setText(String.valueOf(gasolineLabel));

		// The text changes for any label, but the id is persisted only for a known label.
		if (gasolineLabelMap == null || gasolineLabelMap.isEmpty() || !gasolineLabelMap.containsValue(gasolineLabel) || gasolineLabelIds == null)
		{
			return;
		}
		int gasolineLabelId = 0;
		// The first id in stored order whose label matches is saved. For example, with ids [2,3]
		// and 3 mapped to "95#", choosing "95#" stores 3.
		for (int i = 0; i < gasolineLabelIds.length; i++)
		{
			if (gasolineLabel.equals(gasolineLabelMap.get(gasolineLabelIds[i])))
			{
				gasolineLabelId = gasolineLabelIds[i];
				vars.write2SharedPreferences("gasolineLabel", gasolineLabelId, this);
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back closes the logout cover when it is showing and returns false. Otherwise it
			// finishes the activity with the push-up animation and returns true. Other keys return
			// false.
			if (logoutCoverLayout.getVisibility() != View.GONE)
			{
				logoutCoverLayout.setVisibility(View.GONE);
			} else
			{
				finish();
				overridePendingTransition(0, R.anim.push_up_out);
				result = true;
			}
		}
		return result;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The wake lock is held only while the screen is in front. `onResume` takes it again when
		// keep-screen-on is set.
		releaseWakeLock();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (vars.isKeepScreenOn(getApplicationContext()))
		{
			acquireWakeLock();
		}

		String lastestVersion = vars.readStringFromSharedPreferences("lastestVersion", this);
		// The update sign shows only while a non-empty "lastestVersion" is stored and
		// `UpdateHelper` is not checking.
		if (lastestVersion != null && lastestVersion.length() > 0
				&& !com.autonavi.etaproject.data.UpdateHelper.getInstance().isInUpdateInfoChecking())
		{
			updateSignView.setVisibility(View.VISIBLE);
		} else
		{
			updateSignView.setVisibility(View.GONE);
		}
	}
}
