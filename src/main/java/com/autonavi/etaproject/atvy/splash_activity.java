/*
 * Runs the launch screen: it loads configuration, prepares local data and holds back entry to the
 * main tabs until the user agreement, GPS and network checks are done. onCreate starts the widget
 * service when widgets are placed, copies templates and reads the network types. initContent opens
 * the database and detects a first install, which adds a launcher shortcut and default home and
 * company POIs and shows the agreement. onResume and checkNetworkAndProceed post delayed
 * stateReady or stateGpsPrompt messages to SplashHandler, first showing a GPS, no-network or Wi-Fi
 * dialog when needed. goToMain opens AtyTabMain.
 */
package com.autonavi.etaproject.atvy;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.etaproject.BaseActivity;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.data.OthersDao;
import com.autonavi.etaproject.data.SqlStatement;
import com.autonavi.etaproject.entitys.DaoInf;
import com.autonavi.etaproject.entitys.PoiAddItem;
import com.autonavi.etaproject.entitys.ServerConfig;
import com.autonavi.etaproject.etawidgets.AppWidgetsBroadcast;
import com.autonavi.etaproject.etawidgets.WidgetService;
import com.autonavi.etaproject.models.DriveRecordManager;
import com.autonavi.etaproject.vars;
import com.autonavi.etaproject.widget.AlertView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class splash_activity extends BaseActivity {
    /**
     * These are the what values for messages posted to splashHandler.
     */
    private final int stateNetworkError = 1;
    private final int stateWifiPrompt = 2;
    private final int stateGpsPrompt = 3;
    private final int stateReady = 4;

    /**
     * Cached by loadNetworkTypes in onCreate; checkNetworkAndProceed and checkGpsEnabled query
     * fresh values instead.
     */
    private int netWorkType = 0;
    private int gpsType = 0;
    private boolean isFirstRun = false;
    /**
     * Set when Back dismisses the location dialog; after that the GPS check no longer shows the
     * dialog.
     */
    boolean locationDialogDismissed = false;
    /**
     * While false, onResume posts stateReady and checkNetworkAndProceed may show the Wi-Fi dialog;
     * once true, onResume posts stateGpsPrompt when the agreement is accepted.
     */
    boolean networkCheckDone = false;
    /**
     * Set when the no-network dialog is shown; from then on checkNetworkAndProceed skips the Wi-Fi
     * check.
     */
    private boolean networkErrorShown = false;
    Dialog locationDialog = null;
    Dialog wifiDialog = null;
    Dialog networkErrorDialog = null;
    SplashHandler splashHandler = new SplashHandler(this, this);
    private View protocolLayout = null;
    private View userProtocolView = null;
    TextView confirmProtocolView = null;
    private CheckBox agreeProtocolCheckBox = null;
    /**
     * Loaded from the agreementAccepted preference, where 1 means accepted; while it is false,
     * neither checkNetworkAndProceed nor onResume posts stateGpsPrompt.
     */
    boolean protocolAccepted = false;
    private ImageView splashImage = null;
    private Bitmap splashBitmap = null;

    /**
     * Copies every asset under templates into the internal files directory, once per app version.
     * With a stored driveRatingTemplateVersion of 5 and an app version of 5 it returns at once;
     * with app version 6 it copies the files and stores 6.
     */
    private void copyTemplates() {
        int templateVersion = vars.readIntFromSharedPreferences("driveRatingTemplateVersion", this);
        try {
            if (CommonUtils.getVersion(this)<=templateVersion){
                return;
            }
            String[] files = getAssets().list("templates");
            for (String file : files) {
                // An existing file is deleted and recreated so each copy starts from an empty
                // file.
                File szf = new File(getFilesDir(), file);
                if(szf.exists()) {
                    szf.delete();
                }
                szf = new File(getFilesDir(), file);
                szf.createNewFile();

                InputStream is = getAssets().open("templates"+File.separator+file);
                try {
                    FileOutputStream fos = new FileOutputStream(szf);
                    try {
                        byte[] buffer = new byte[1024];
                        int count;
                        // Copies in 1024-byte chunks until read returns -1 at the end of the
                        // stream.
                        while((count = is.read(buffer)) > 0) {
                            fos.write(buffer, 0, count);
                        }
                    } finally {
                        fos.close();
                    }
                } finally {
                    is.close();
                }
            }
            // The version is stored only after every file is copied; an IOException skips this, so
            // the copy is retried on the next launch.
            vars.write2SharedPreferences("driveRatingTemplateVersion"
                    , CommonUtils.getVersion(this), getApplicationContext());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void stopGps() {
    }


    /**
     * Loads the settings row into vars.settings_; when there is none, it saves a default
     * ServerConfig and returns true to mark a fresh install.
     */
    private boolean initSettings() {
        boolean freshInstalled = false;
        //初始化系统配置对象
        DaoInf inf = new DaoInf(ServerConfig.SETTING_KEY, ServerConfig.getToken());
        if (vars.dbHelper.query(inf)) {
            vars.settings_ = new ServerConfig(inf);
            // landmarkRequested is reset to 0 when the stored row's state is not 1, and also on a
            // fresh install.
            if (inf.state != 1) {
                vars.write2SharedPreferences("landmarkRequested", 0, getApplicationContext());
            }
        } else {//首次安装，或者重新安装。
            vars.settings_ = new ServerConfig();
            vars.dbHelper.addOrUpdate(vars.settings_.getDaoInf());
            vars.write2SharedPreferences("landmarkRequested", 0, getApplicationContext());
            freshInstalled = true;
        }
        return freshInstalled;
    }


    /**
     * On first run the ADCODE data is ensured first; finish then removes the splash so Back from
     * the main tabs does not return here.
     */
    final void goToMain() {
        if (isFirstRun) {
            ensureAdcodeData();
        }
        Intent intent = new Intent(splash_activity.this, AtyTabMain.class);
        startActivity(intent);
        this.finish();
    }

    /**
     * Loads the ADCODE table from the adcodemapping.txt script when the table has no rows. A
     * failed count query leaves cnt at 0, so a missing table also triggers the load; a null script
     * list does nothing.
     */
    private void ensureAdcodeData() {
        int cnt = 0;
        Cursor cur = null;
        try {
            cur = vars.dbHelper.Query("SELECT CODE FROM ADCODE");
            cnt = cur.getCount();
        } catch (Exception ex) {
            vars.showLog(ex.getMessage());
        } finally {
            if (null != cur && !cur.isClosed()) {
                cur.close();
            }
        }
        if (cnt == 0) {
            ArrayList lstSql = vars.dbHelper.getInitSqlScript(appContext, "adcodemapping.txt");
            if (null != lstSql) {
                vars.dbHelper.ExecSql(lstSql);
            }
        }
    }

    private void loadNetworkTypes() {
        netWorkType = CommonUtils.getNetWorkType(appContext);
        gpsType = CommonUtils.getNetGPSType(appContext);
    }

    private void insertDefaultPois() {
        // Both default POIs share one timestamp, 50 ms before now.
        long curTime = System.currentTimeMillis() - 50;
        // Placeholder home and company entries with fixed POI ids, inserted only on first run from
        // initContent.
        PoiAddItem gohome = new PoiAddItem("家");
        gohome.setPoiid("HOMENOPOIID");
        gohome.setTypecode("home");
        gohome.setTypedes("点击设置“家”");
        gohome.setTime(curTime);
        gohome.setModtime(curTime);
        gohome.setETAStatus(0);
        vars.dbHelper.ExecSql(new SqlStatement(gohome.generateInsertSql()));
        PoiAddItem gocpy = new PoiAddItem("公司");
        gocpy.setPoiid("COMPANYNOPOIID");
        gocpy.setTypecode("company");
        gocpy
                .setTypedes("点击设置“公司”");
        gocpy.setTime(curTime);
        gocpy.setModtime(curTime);
        gocpy.setETAStatus(0);
        vars.dbHelper.ExecSql(new SqlStatement(gocpy.generateInsertSql()));
    }

    /**
     * Chooses the next step from the live GPS and network state. A GPS type other than 1 shows the
     * location dialog unless it was dismissed, and network type -1 shows the no-network dialog.
     * Network type 0 shows the Wi-Fi dialog until networkCheckDone or networkErrorShown is set.
     * Otherwise stateGpsPrompt is posted after 2000 ms if the agreement is accepted. For example,
     * GPS 1 and network 0 with both flags false gives the Wi-Fi dialog.
     */
    final void checkNetworkAndProceed() {
        //判断GPS是否开
        int gpsType = CommonUtils.getNetGPSType(this);
        if ((1 != gpsType) && !locationDialogDismissed) {
            showGpsDialog();
            return;
        } else {
            //判断网络是否良好
            int nw = CommonUtils.getNetWorkType(this);
            if (-1 == nw) {
                showNoNetworkDialog();
            } else if (!networkErrorShown) {
                if (nw == 0 && !networkCheckDone) {
                    showWifiDialog();
                    return;
                } else {
                    if (protocolAccepted) {
                        splashHandler.sendEmptyMessageDelayed(stateGpsPrompt, 2000);
                    } else {
                        return;
                    }
                }
            } else {
                // Reached once the no-network dialog has been shown, so the Wi-Fi check is
                // skipped.
                if (protocolAccepted) {
                    splashHandler.sendEmptyMessageDelayed(stateGpsPrompt, 2000);
                }
            }
        }
    }

    /**
     * Built once and reused; cancelListener4 handles its cancel button and settingsListener its
     * settings button.
     */
    private void showNoNetworkDialog() {
        if (null == networkErrorDialog) {
            networkErrorDialog = new AlertView(this,
                    null,
                    "关闭飞行模式或开启WIFI以连接网络",
                    getResources().getString(R.string.sys_cancel), cancelListener4,
                    getResources().getString(R.string.go_to_setting), settingsListener, 0.9f);
        }
        networkErrorShown = true;
        networkErrorDialog.show();
    }

    /**
     * Built once and reused; cancelListener4 handles cancel and wifiSettingsListener handles
     * settings.
     */
    private void showWifiDialog() {
        if (null == wifiDialog) {
            if (null == wifiDialog) {
                wifiDialog = new AlertView(this,
                        null,
                        "开启WIFI以连接网络",
                        getResources().getString(R.string.sys_cancel), cancelListener4,
                        getResources().getString(R.string.go_to_setting), wifiSettingsListener, 0.9f);
            }
        }

        wifiDialog.show();
    }

    /**
     * Broadcasts the launcher install-shortcut intent with duplicate set to false and a
     * MAIN/LAUNCHER intent that reopens this activity.
     */
    private void createShortcut() {
        Intent shortCutIntent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        shortCutIntent.putExtra("duplicate", false);
        shortCutIntent
                .putExtra(
                        Intent.EXTRA_SHORTCUT_NAME,
                        getResources().getString(
                                R.string.app_name)
                );
        shortCutIntent.putExtra(
                Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(this, R.drawable.app_icon));

        Intent shortcutStartIntent = new Intent(this, splash_activity.class);
        shortcutStartIntent.setAction("android.intent.action.MAIN");
        shortcutStartIntent.addCategory("android.intent.category.LAUNCHER");

        shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutStartIntent);
        sendBroadcast(shortCutIntent);
    }

    private int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * cancelListener4 is the cancel action for both network dialogs.
     */
    private View.OnClickListener cancelListener4 = new SplashSkipClickListener(this);


    private View.OnClickListener settingsListener = new AirplaneModeClickListener(this);

    private View.OnClickListener wifiSettingsListener = new WifiSettingClickListener(this);

    /**
     * The location dialog uses gpsSettingsListener for its cancel button and
     * locationSettingsListener for its settings button.
     */
    private View.OnClickListener locationSettingsListener = new GpsSettingClickListener(this);
    private View.OnClickListener gpsSettingsListener = new GpsDialogConfirmListener(this);


    @Override
    protected void initContent() {
        setContentView(R.layout.app_start);
        this.protocolLayout = findViewById(R.id.layout_autonavi_protocol);
        this.userProtocolView = findViewById(R.id.tv_user_protocol);
        this.userProtocolView.setOnClickListener(new ServiceItemClickListener(this));
        this.confirmProtocolView = ((TextView) findViewById(R.id.confirm_protocol));
        this.confirmProtocolView.setOnClickListener(new AgreementAcceptListener(this));
        this.agreeProtocolCheckBox = ((CheckBox) findViewById(R.id.agree_protocol_checkbox));
        this.agreeProtocolCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(this));

        vars.logs = new ArrayList<String>();

        this.splashImage = ((ImageView) findViewById(R.id.splash_image));
        this.splashBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.splash);
        this.splashImage.setScaleType(ImageView.ScaleType.FIT_XY);
        this.splashImage.setImageBitmap(splashBitmap);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        vars.showLog("App开始运行:" + metrics.toString());
        vars.SysStartTime = System.currentTimeMillis();
        setAllowDestroy(false);
        // This must exist before initSettings and insertDefaultPois below, which both use
        // vars.dbHelper.
        vars.dbHelper = new OthersDao(getApplicationContext());

        //是否已接受用户协议
        protocolAccepted = vars.readIntFromSharedPreferences("agreementAccepted", getApplicationContext()) == 1;

        if (protocolAccepted) {
            protocolAccepted = true;
            this.protocolLayout.setVisibility(View.GONE);
        } else {
            protocolLayout.setVisibility(View.VISIBLE);
        }

        //判断是否是第一次运行
        this.isFirstRun = initSettings();
        if (isFirstRun) {
            createShortcut();
            insertDefaultPois();
            protocolLayout.setVisibility(View.VISIBLE);
        }
        vars.write2SharedPreferences("AppVersion", getString(R.string.versionName), getApplicationContext());
        stopGps();
    }

    @Override
    protected void onGpsDeclined() {
        checkNetworkAndProceed();
    }

    @Override
    protected boolean checkGpsEnabled() {
        // Runs the same GPS check as checkNetworkAndProceed: it returns false after showing the
        // dialog, and true when the GPS type is 1 or the dialog was already dismissed.
        int gpsType = CommonUtils.getNetGPSType(this);
        if ((1 != gpsType) && !locationDialogDismissed) {
            showGpsDialog();
            return false;
        }
        return true;
    }

    /**
     * Queries the launcher favourites provider for a row titled with the app name, using the
     * launcher2 authority on SDK 8 and above. Returns false when the query gives null or no rows.
     */
    public boolean isShortcutInstalled() {
        boolean isInstalled = false;
        String uriStr;
        if (getSdkVersion() >= 8) {
            uriStr = "content://com.android.launcher2.settings/favorites?notify=true";
        } else {
            uriStr = "content://com.android.launcher.settings/favorites?notify=true";
        }

        String[] projection = new String[]{"title", "iconResource"};
        String selection = "title=?";
        String[] selectionArgs = new String[]
                {getString(R.string.app_name)};

        Uri CONTENT_URI = Uri.parse(uriStr);
        Cursor cursor = this
                .getContentResolver().query(
                        CONTENT_URI,
                        projection,
                        selection,
                        selectionArgs,
                        null
                );

        if (cursor != null && cursor.getCount() > 0) {
            vars.showLog("ShortCut已创建");
            isInstalled = true;
        }
        if (cursor != null) {
            cursor.close();
        }

        return isInstalled;
    }

    @Override
    protected void showGpsDialog() {

        // Created on first use and reused on later calls.
        if (null == locationDialog) {
            locationDialog = new AlertView(this,
                    null,
                    "打开定位服务\n以获取更精准的位置信息",
                    getResources().getString(R.string.sys_cancel), gpsSettingsListener,
                    getResources().getString(R.string.go_to_setting), locationSettingsListener, 0.9f);

        }
        locationDialog.show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加载系统配置参数
        vars.initConfigs(this.getApplicationContext());


        /*********     启动Widget服务 *************************************/
        /******************************************************************************/
        boolean startService = false;
        // The widget service starts only when at least one AppWidgetsBroadcast widget is placed.
        if (!startService) {
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(getApplicationContext());
            ComponentName cn = new ComponentName(getApplicationContext(), AppWidgetsBroadcast.class);
            int[] myIDs = widgetManager.getAppWidgetIds(cn);
            if (myIDs.length > 0) {
                vars.showLog("********启动Widget服务********WidgetCount:" + myIDs.length);
                Intent wi = new Intent(getApplicationContext(), WidgetService.class);
                startService(wi);
            } else {
                vars.showLog("********不需要启动Widget服务********WidgetCount:" + myIDs.length);
            }
        }
        copyTemplates();
        loadNetworkTypes();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pending splash messages are removed so none is handled after the activity is destroyed.
        if (null != splashHandler) {
            splashHandler.removeCallbacksAndMessages(null);
        }
        // The bitmap decoded in initContent is recycled and both references are cleared.
        if (null != splashBitmap && !splashBitmap.isRecycled()) {
            splashBitmap.recycle();
            splashBitmap = null;
            splashImage.setImageBitmap(null);
            splashImage = null;
        }
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the first showing dialog in this order: no-network, Wi-Fi, location, and
        // posts a message instead of exiting. If none is shown and the agreement is not accepted,
        // it finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //仅仅移除提示对话框，不退出程序。
            if (null != networkErrorDialog && networkErrorDialog.isShowing()) {
                networkErrorDialog.dismiss();
                networkErrorDialog = null;
                splashHandler.sendEmptyMessageDelayed(stateGpsPrompt, 2000);
                return true;
            } else if (null != wifiDialog && wifiDialog.isShowing()) {
                wifiDialog.dismiss();
                wifiDialog = null;
                splashHandler.sendEmptyMessageDelayed(stateGpsPrompt, 2000);
                return true;
            } else if (null != locationDialog && locationDialog.isShowing()) {
                // Marking the location dialog as dismissed keeps the GPS check from showing it
                // again; stateReady follows after 200 ms.
                locationDialogDismissed = true;
                locationDialog.dismiss();
                locationDialog = null;
                splashHandler.sendEmptyMessageDelayed(stateReady, 200);
                return true;
            } else { //未接受用户协议时直接退出
                if (!protocolAccepted) {
                    finish();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume clears the drive record lists and reloads records not yet uploaded before
        // the delayed checks are posted.
        DriveRecordManager.getInstance().clearHistoryList();
        DriveRecordManager.getInstance().clearUploadRecord();
        DriveRecordManager.getInstance().clearRecord();
        DriveRecordManager.getInstance().reloadNotUploadRecord(getApplicationContext());
        if (!networkCheckDone) {
            splashHandler.sendEmptyMessageDelayed(stateReady, 500);
        } else if (protocolAccepted) {
            splashHandler.sendEmptyMessageDelayed(stateGpsPrompt, 2000);
        }
    }
}
