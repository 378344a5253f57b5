/*
 * Runs as an Android service that owns the proxy connection to the vehicle head unit and acts as
 * its listener, turning head-unit callbacks into app actions. onStartCommand resets or builds the
 * proxy when Bluetooth is on and starts a one-second timer. The first HMI_FULL status registers
 * the voice commands and help prompt, subscribes to vehicle data and draws the screen. Voice
 * commands and soft buttons lead to home or company navigation, traffic queries and mute toggles,
 * all of which first pass through updateNavigationState to reset shared flags. Gear and
 * driver-distraction data decide whether the lock screen is shown, and a road-name query records
 * audio chunks to a file that goes to speech recognition once the recording response arrives.
 */
package com.autonavi.etaproject.sync.service;

import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.autonavi.ETA.SpeechRecognitionHelper;
import com.autonavi.ETA.VoiceHelper;
import com.autonavi.etaproject.AppManager;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.atvy.AtyMapFreeDriving;
import com.autonavi.etaproject.atvy.AtyMapNavi;
import com.autonavi.etaproject.atvy.AtyTabMain;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.data.OthersDao;
import com.autonavi.etaproject.sync.LockScreenActivity;
import com.autonavi.etaproject.sync.VoiceCommandConstants;
import com.autonavi.etaproject.vars;
import com.ford.syncV4.exception.SyncException;
import com.ford.syncV4.exception.SyncExceptionCause;
import com.ford.syncV4.proxy.cb;
import com.ford.syncV4.proxy.rpc.af;
import com.ford.syncV4.proxy.rpc.ai;
import com.ford.syncV4.proxy.rpc.ak;
import com.ford.syncV4.proxy.rpc.am;
import com.ford.syncV4.proxy.rpc.ar;
import com.ford.syncV4.proxy.rpc.au;
import com.ford.syncV4.proxy.rpc.av;
import com.ford.syncV4.proxy.rpc.aw;
import com.ford.syncV4.proxy.rpc.ax;
import com.ford.syncV4.proxy.rpc.ay;
import com.ford.syncV4.proxy.rpc.ba;
import com.ford.syncV4.proxy.rpc.bb;
import com.ford.syncV4.proxy.rpc.bc;
import com.ford.syncV4.proxy.rpc.be;
import com.ford.syncV4.proxy.rpc.bg;
import com.ford.syncV4.proxy.rpc.bh;
import com.ford.syncV4.proxy.rpc.bj;
import com.ford.syncV4.proxy.rpc.bn;
import com.ford.syncV4.proxy.rpc.bp;
import com.ford.syncV4.proxy.rpc.bt;
import com.ford.syncV4.proxy.rpc.bv;
import com.ford.syncV4.proxy.rpc.bx;
import com.ford.syncV4.proxy.rpc.bz;
import com.ford.syncV4.proxy.rpc.ca;
import com.ford.syncV4.proxy.rpc.cd;
import com.ford.syncV4.proxy.rpc.ce;
import com.ford.syncV4.proxy.rpc.cf;
import com.ford.syncV4.proxy.rpc.ci;
import com.ford.syncV4.proxy.rpc.cj;
import com.ford.syncV4.proxy.rpc.cm;
import com.ford.syncV4.proxy.rpc.cp;
import com.ford.syncV4.proxy.rpc.cr;
import com.ford.syncV4.proxy.rpc.db;
import com.ford.syncV4.proxy.rpc.dd;
import com.ford.syncV4.proxy.rpc.enums.AudioType;
import com.ford.syncV4.proxy.rpc.enums.BitsPerSample;
import com.ford.syncV4.proxy.rpc.enums.DriverDistractionState;
import com.ford.syncV4.proxy.rpc.enums.HMILevel;
import com.ford.syncV4.proxy.rpc.enums.Language;
import com.ford.syncV4.proxy.rpc.enums.PRNDL;
import com.ford.syncV4.proxy.rpc.enums.Result;
import com.ford.syncV4.proxy.rpc.enums.SamplingRate;
import com.ford.syncV4.proxy.rpc.enums.SoftButtonType;
import com.ford.syncV4.proxy.rpc.enums.SpeechCapabilities;
import com.ford.syncV4.proxy.rpc.o;
import com.ford.syncV4.proxy.rpc.v;
import com.ford.syncV4.proxy.rpc.x;
import com.ford.syncV4.proxy.rpc.z;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

/**
 * 只允许单实例启动；
 * 主状态机,调度GD业务和AppLink各个callback之间的回调关系
 * Map state state machine ,to schedule the flow between GD and AppLink relative things.
 */

public class AppLinkService extends Service implements com.ford.syncV4.proxy.b.a {

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null before the service is
     * created and after it is destroyed.
     */
    private static AppLinkService instance = null;
    /**
     * Last level reported by onOnHMIStatus, stored even when the rest of that status is ignored;
     * null until the first status arrives.
     */
    public static HMILevel HmiLevel = null;
    /**
     * Set true by showLockScreen and by HMI_FULL, set false only by clearlockscreen.
     */
    public static boolean IsNeedLockScreen = false;
    /**
     * True once showLockScreen has passed its checks; it keeps showLockScreen from launching the
     * lock activity twice, and clearlockscreen resets it.
     */
    public static boolean lockscreenUP = false;
    /**
     * True only while the head unit reports HMI_FULL; BACKGROUND and NONE clear it, and
     * showLockScreen does nothing while it is false.
     */
    public static boolean isConnected = false;
    double destLatitude;
    double destLongitude;
    String destName;
    double currentLatitude;
    double currentLongitude;
    String currentName;
    private String filesDirPath;
    /**
     * Remembered by the three-argument setSyncUI so the one-argument form can redraw the same two
     * main fields and change only the media track.
     */
    private String mainField1Text;
    private String mainField2Text;
    private AtyTabMain currentActivity;
    /**
     * Each outgoing request takes the current value and then increments it. On a first HMI_FULL
     * starting from 0, the help prompt gets 0, the seven commands get 1 to 7, the subscription
     * gets 8 and the screen update gets 9.
     */
    public int correlationIdCounter = 0;

    // 必须要有，具体功能在proxy中
    // must have , to do the aplink-function,such as communicate with AppLink-device and so on.
    private com.ford.syncV4.proxy.h syncProxy = null;
    /**
     * Latest gear from vehicle data. While it is null, onOnDriverDistraction falls back to the
     * distraction state to decide the lock screen; subscribeVehicleData and onDestroy set it back
     * to null.
     */
    private PRNDL prndl = null;
    /**
     * Set when a PARK gear arrives through onGetVehicleDataResponse.
     */
    private boolean parked = false;
    boolean queryPending = true;
    private boolean vehicleDataReceived = false;
    private Timer timer = null;
    boolean homeNavActive = false;
    boolean companyNavActive = false;
    /**
     * Turned on only by toggleFrontStatus; every QUERY_FRONT_STATUS, AROUND or ONEROADSTATUS pass
     * through updateNavigationState clears it, as do HMI_NONE and onDestroy.
     */
    boolean frontStatusOn = false;
    long homeTimestamp = 0L;
    long companyTimestamp = 0L;
    long aroundTimestamp = 0L;
    /**
     * speak requires this to be true, so text is dropped while the head unit reports NOT_AUDIBLE
     * even if the app is not muted.
     */
    private boolean audible = false;
    int timeoutMillis = 60000;
    /**
     * Set by voice command 9 and cleared by command 16; speak skips all text while it is true.
     */
    boolean muted = false;
    /**
     * Makes the greeting play once per HMI_FULL session; HMI_NONE clears it so the next session
     * greets again.
     */
    private boolean welcomeShown = false;
    boolean navigationActive = false;
    /**
     * Its pending messages and callbacks are removed in onDestroy.
     */
    Handler uiHandler = new Handler(new MessageHandler(this));
    /**
     * Message codes for proxyHandler: a first-run HMI_FULL posts msgHmiFull and HMI_NONE posts
     * msgHmiNone.
     */
    private final int msgProxyOpened = 0x10001;
    private final int msgProxyClosed = 0x10002;
    private final int msgHmiFull = 0x10003;
    private final int msgHmiNone = 0x10004;
    private final int msgPlaybackDone = 0x10005;
    Handler proxyHandler = new Handler(new TimerMessageHandler(this));
    /**
     * Set true only by the home and company branches of updateNavigationState and cleared at the
     * start of every call to it.
     */
    private boolean navigating = false;
    String pendingSpeech = "";
    /**
     * Target of the recorded audio; startVoiceRecording points it at pcmfile, onOnAudioPassThru
     * fills it and recognizeRecordedSpeed reads it.
     */
    private File recordingFile = null;
    /**
     * Opened on the first audio chunk of a session and closed and dropped when the recording
     * response arrives, so each session starts a new stream.
     */
    private BufferedOutputStream recordingStream = null;
    private int recordedBytes = 0;
    private long samplingRate = 0;
    private long sampleBits = 0;
    /**
     * Result code of the last recording response; RETRY restarts the road query instead of running
     * recognition.
     */
    Result lastResult = Result.APPLICATION_REGISTERED_ALREADY;
    String lastRoadName = "";
    /**
     * Assigned in onStartCommand if still null; updateNavigationState stops speech through it for
     * the AROUND and ONEROADSTATUS actions.
     */
    private VoiceHelper voiceEngine = null;
    /**
     * Created on first use in recognizeRecordedSpeed and destroyed in onDestroy.
     */
    private SpeechRecognitionHelper speedEngine = null;

    /**
     * Resets the shared state for a home trip, then looks up the favourite place whose alias is
     * home, in either Chinese or English, and passes the rows to HomeAddressCallback.
     */
    private void navigateHome() {
        updateNavigationState(ActionType.GO_HOME);
        String sqlStr = "select * from tb_fav_poi where alias='家' or alias ='home'";
        new OthersDao(getApplicationContext()).Query(sqlStr, new HomeAddressCallback(this));
    }

    /**
     * Every action first clears navigating and navigationActive, then only the fields of its own
     * branch change. The home branch zeroes homeTimestamp and the company branch zeroes
     * companyTimestamp; both zero aroundTimestamp and clear both navigation flags.
     */
    private void updateNavigationState(ActionType action) {
        navigating = false;
        navigationActive = false;
        if (action == ActionType.GO_HOME) {
            navigating = true;
            // Shows the estimated-arrival placeholder with "--" until a result comes in; the third
            // line shows the mute label only while muted.
            setSyncUI("预计到达", "--", muted ? "静音中" : "");
            homeNavActive = false;
            companyNavActive = false;
            homeTimestamp = 0L;
            aroundTimestamp = 0L;
            queryPending = true;
        } else if (action == ActionType.GO_COMPANY) {
            navigating = true;
            setSyncUI("预计到达", "--", muted ? "静音中" : "");
            homeNavActive = false;
            companyNavActive = false;
            companyTimestamp = 0L;
            aroundTimestamp = 0L;
            queryPending = true;
        } else if (action == ActionType.QUERY_FRONT_STATUS) {
            // Clears frontStatusOn; toggleFrontStatus sets it back afterwards when the feature
            // should stay on.
            frontStatusOn = false;
            queryPending = true;
            aroundTimestamp = 0L;
        } else if (action == ActionType.AROUND) {
            // stop ongoing speech
            voiceEngine.stop();
            frontStatusOn = false;
            aroundTimestamp = 0L;
        } else if (action == ActionType.ONEROADSTATUS) {
            // stop ongoing speech
            voiceEngine.stop();
            frontStatusOn = false;
            aroundTimestamp = 0L;
        }

    }

    /**
     * 若不静音，使用语音播放文字
     *
     * @param text 文字描述
     */
    void speak(String text) {
        // 默认用语音播放一段文字
        // speak a piece of string generally.
        if (!muted && audible) {
            // This runs only when the app is unmuted and the head unit reports audible audio.
            vars.showDebugWindowMessage("speak:" + text);

            // The helper is fetched here directly, so speaking does not depend on the voiceEngine
            // field having been set.
            VoiceHelper.getInstance(this).voice(text);
        }
    }

    /**
     * Same flow as navigateHome, but for the favourite place whose alias is company, with
     * CompanyAddressCallback receiving the rows.
     */
    private void navigateCompany() {
        updateNavigationState(ActionType.GO_COMPANY);
        String sqlStr = "select * from tb_fav_poi where alias='公司' or alias = 'company'";
        new OthersDao(getApplicationContext()).Query(sqlStr, new CompanyAddressCallback(this));
    }

    /**
     * Every branch first calls updateNavigationState(QUERY_FRONT_STATUS), which clears
     * frontStatusOn and navigating, so the values read before that call decide the result. If
     * frontStatusOn was false it ends on. If it was true it ends off, except when a navigation
     * flag is set and navigating was true, in which case it ends on again with navigating false.
     */
    private void toggleFrontStatus() {
        if (homeNavActive || companyNavActive) {
            // 正在导航
            if (frontStatusOn) {
                // 将要关闭，若要导航，前方路况、导航只能开其一，即现在前方路况开，则
                // 要关闭
                if (navigating) {
                    updateNavigationState(ActionType.QUERY_FRONT_STATUS);
                    frontStatusOn = true;
                    speak("开启\"路况播报\"");
                    navigating = false;
                } else {
                    updateNavigationState(ActionType.QUERY_FRONT_STATUS);
                    speak("\"路况播报\"关闭");
                }
            } else {
                updateNavigationState(ActionType.QUERY_FRONT_STATUS);
                frontStatusOn = true;
                speak("开启\"路况播报\"");
            }
        } else {
            // 没有导航
            if (frontStatusOn) {
                updateNavigationState(ActionType.QUERY_FRONT_STATUS);
                speak("\"路况播报\"关闭");
            } else {
                updateNavigationState(ActionType.QUERY_FRONT_STATUS);
                frontStatusOn = true;
                speak("开启\"路况播报\"");
            }
        }
    }

    /**
     * Stops ongoing speech through updateNavigationState, then runs NearbyTrafficTask on a new
     * thread so the callback thread returns at once.
     */
    private void startAroundQuery() {
        updateNavigationState(ActionType.AROUND);
        new Thread(new NearbyTrafficTask(this)).start();
    }

    /**
     * Clears the last road name before CityListTask starts on its own thread, so no earlier name
     * carries into the new query.
     */
    private void startOneRoadQuery() {
        updateNavigationState(ActionType.ONEROADSTATUS);
        lastRoadName = "";
        new Thread(new CityListTask(this)).start();
    }

    /**
     * Builds the audio recording request and sends it: a two-line on-screen prompt, a spoken
     * prompt, 16-bit PCM at 16 kHz and a 5000 ms limit. Audio chunks then arrive in
     * onOnAudioPassThru and the end of the session in onPerformAudioPassThruResponse.
     */
    final void startVoiceRecording() {

        bg apt = new bg();

        // Display text
        apt.setAudioPassThruDisplayText1("请说一个道路名称");
        apt.setAudioPassThruDisplayText2("如:漯宝路");

        // Specify audio bit rate here
        apt.setBitsPerSample(BitsPerSample._16_BIT);

        // Specify audio format here
        apt.setAudioType(AudioType.PCM);

        // Inital prompt (spoken at start of APT)
        Vector initialPrompt = cb.createSimpleTTSChunks("请说您要查找路况的道路名称");
        apt.setInitialPrompt(initialPrompt);

        // Specify duration in milliseconds here
        apt.setMaxDuration(5000);

        apt.setSamplingRate(SamplingRate._16KHZ);

        // Each RPC request gets its own correlationId.
        apt.setCorrelationID(correlationIdCounter++);

        // Set the sampling rate and sample bits used by the passthru request
        samplingRate = 16000;
        sampleBits = 8;
        filesDirPath = this.getFilesDir().getAbsolutePath();
        // Every recording reuses this fixed file in the app's files directory, so a file from an
        // earlier session is deleted before the request goes out.
        recordingFile = new File(filesDirPath + File.separator + "pcmfile");
        try {
            if (recordingFile.exists())
                recordingFile.delete();
            // If sending fails the error is only logged, so no audio arrives and recognition never
            // starts.
            syncProxy.sendRPCRequest(apt);
        } catch (SyncException e) {
            vars.showDebugWindowMessage(e.getMessage());
        }
    }

    /**
     * Creates the recognizer on first use, then hands it the path of the recorded file; the
     * recognised text goes to RoadQueryListener. It relies on recordingFile having been set by
     * startVoiceRecording.
     */
    private void recognizeRecordedSpeed() {
        if (speedEngine == null) {
            speedEngine = SpeechRecognitionHelper.getInstance(this);
        }
        vars.showDebugWindowMessage("录音已完成," + System.currentTimeMillis());
        speedEngine.getSpeedStringByPCM(recordingFile.getAbsolutePath(), new RoadQueryListener(this));
    }

    public static AppLinkService getInstance() {
        return instance;
    }

    /**
     * Clears the stored gear first, so the distraction state decides locking until new gear data
     * arrives. The subscription has a single builder flag set to true, and its response triggers a
     * one-off data read in onSubscribeVehicleDataResponse.
     */
    private void subscribeVehicleData() {
        // 订阅档位数据，以便得到最新的档位信息
        // to subscribe vehicledata , and acquire vehicle-status info,such as gear and so on.
        try {
            vars.showDebugWindowMessage("注册档位监听");
            prndl = null;
            syncProxy.sendRPCRequest(com.ford.syncV4.proxy.e.BuildSubscribeVehicleData(false, false,
                    false, false, false, false, false, true, false, false, false, false, false,
                    false, correlationIdCounter++));
        } catch (SyncException e) {
            vars.showDebugWindowMessage(e.getMessage());
        }
    }

    /**
     * Joins every VRCMDSTR entry with a comma after each one, so the entries "a" and "b" give
     * "a,b,", and sends that as one text chunk for the voice help prompt. An empty array gives an
     * empty prompt.
     */
    private void setVrHelpPrompt() {
        ca softbuttonChoice = new ca();

        Vector chunkVector = new Vector();
        String helpPrompt = "";
        for (String promptStr : VoiceCommandConstants.VRCMDSTR) {
            helpPrompt += promptStr + ",";
        }

        chunkVector.add(cb.createChunk(SpeechCapabilities.TEXT, helpPrompt));
        softbuttonChoice.setHelpPrompt(chunkVector);
        softbuttonChoice.setCorrelationID(correlationIdCounter++);
        try {
            syncProxy.sendRPCRequest(softbuttonChoice);
        } catch (SyncException e) {
            vars.showDebugWindowMessage(e.getMessage());
        }
    }

    /**
     * 给AppLink静态命令添加事件响应：回家、去公司、周边路况、前方路况
     * add command event , such as home ,company,nearby,front etc.
     */
    public void addVrCommander() {
        // Registers seven voice commands, each with its own correlation id. The command IDs 4, 5,
        // 7, 8, 6, 9 and 16 must match the cases in onOnCommand. The first three are built field
        // by field with voice phrases only, and the last four are built with buildAddCommand with
        // a menu label as well. Send failures of the first three go to the debug window and those
        // of the last four to the stack trace.
        vars.showDebugWindowMessage("添加语音命令");
        {
            com.ford.syncV4.proxy.rpc.a command = new com.ford.syncV4.proxy.rpc.a();
            command.setCorrelationID(correlationIdCounter++);
            Vector vrCommands = new Vector();
            vrCommands.add("回家");

            command.setVrCommands(vrCommands);
            // ID 4 maps to navigateHome in onOnCommand.
            command.setCmdID(4);
            try {
                syncProxy.sendRPCRequest(command);
            } catch (SyncException e) {
                vars.showDebugWindowMessage(e.getMessage());
            }
        }
        {
            com.ford.syncV4.proxy.rpc.a command = new com.ford.syncV4.proxy.rpc.a();
            command.setCorrelationID(correlationIdCounter++);
            Vector vrCommands = new Vector();
            vrCommands.add("去公司");
            vrCommands.add("公司");
            vrCommands.add("去单位");

            command.setVrCommands(vrCommands);
            // ID 5 maps to navigateCompany; any of the three phrases triggers it.
            command.setCmdID(5);
            try {
                syncProxy.sendRPCRequest(command);
            } catch (SyncException e) {
                vars.showDebugWindowMessage(e.getMessage());
            }
        }
        {
            com.ford.syncV4.proxy.rpc.a command = new com.ford.syncV4.proxy.rpc.a();
            command.setCorrelationID(correlationIdCounter++);
            Vector vrCommands = new Vector();
            vrCommands.add("前方路况");
            vrCommands.add("路况");

            command.setVrCommands(vrCommands);
            // ID 7 maps to toggleFrontStatus.
            command.setCmdID(7);
            try {
                syncProxy.sendRPCRequest(command);
            } catch (SyncException e) {
                vars.showDebugWindowMessage(e.getMessage());
            }
        }
        {
            Vector<String> vrCommands = new Vector<String>();
            vrCommands.add("周边路况");
            vrCommands.add("周边");
            vrCommands.add("附近路况");
            // ID 8 maps to startAroundQuery.
            com.ford.syncV4.proxy.rpc.a command = com.ford.syncV4.proxy.e.buildAddCommand(8, "周边路况", 0,
                    0, vrCommands, correlationIdCounter++);
            try {
                syncProxy.sendRPCRequest(command);
            } catch (SyncException e) {
                e.printStackTrace();
            }
        }

        {
            Vector<String> trafficQuery = new Vector<String>();
            trafficQuery.add("路况查询");
            trafficQuery.add("查询路况");
            trafficQuery.add("查询");
            // ID 6 maps to startOneRoadQuery.
            com.ford.syncV4.proxy.rpc.a command = com.ford.syncV4.proxy.e.buildAddCommand(6, "路况查询", 0,
                    1, trafficQuery, correlationIdCounter++);
            try {
                syncProxy.sendRPCRequest(command);
            } catch (SyncException e) {
                e.printStackTrace();
            }
        }

        {
            Vector<String> vrCommands = new Vector<String>();
            vrCommands.add("静音");
            // ID 9 maps to mute.
            com.ford.syncV4.proxy.rpc.a command = com.ford.syncV4.proxy.e.buildAddCommand(9, "静音", 0, 2,
                    vrCommands, correlationIdCounter++);
            try {
                syncProxy.sendRPCRequest(command);
            } catch (SyncException e) {
                e.printStackTrace();
            }
        }
        {
            Vector<String> vrCommands = new Vector<String>();
            vrCommands.add("取消静音");
            // ID 16 maps to unmute.
            com.ford.syncV4.proxy.rpc.a command = com.ford.syncV4.proxy.e.buildAddCommand(16, "取消静音", 0,
                    3, vrCommands, correlationIdCounter++);
            try {
                syncProxy.sendRPCRequest(command);
            } catch (SyncException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Asks the lock activity to exit only if it was marked up and an instance exists. lockscreenUP
     * is cleared either way, so a later showLockScreen can launch it again.
     */
    public void clearlockscreen() {
        IsNeedLockScreen = false;
        vars.showDebugWindowMessage("clearlockscreen");
        if (lockscreenUP && LockScreenActivity.getInstance() != null) {
            LockScreenActivity.getInstance().exit();
        }
        lockscreenUP = false;
    }

    /**
     * The reference is set to null only if dispose succeeds; on failure it is kept. The lock
     * screen is cleared in both cases.
     */
    public void disposeSyncProxy() {
        if (syncProxy != null) {
            try {
                syncProxy.dispose();
                syncProxy = null;
            } catch (SyncException e) {
                vars.showDebugWindowMessage(e.getMessage());
            }
        }
        clearlockscreen();
    }

    public com.ford.syncV4.proxy.h getProxy() {
        return syncProxy;
    }

    /**
     * Returns the same object as getProxy under a second type, which compiles only because the
     * proxy type can be assigned to that type.
     */
    public com.ford.syncV4.proxy.i getProxyInstance() {
        return syncProxy;
    }

    /**
     * The listener interface requires every callback; the empty ones acknowledge responses this
     * service does not act on.
     */
    @Override
    public void onAddCommandResponse(com.ford.syncV4.proxy.rpc.b arg0) {

    }

    @Override
    public void onAddSubMenuResponse(com.ford.syncV4.proxy.rpc.d arg0) {

    }

    @Override
    public void onAlertResponse(com.ford.syncV4.proxy.rpc.f arg0) {

    }

    /**
     * Returns null, so the service cannot be bound and works only as a started service.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onChangeRegistrationResponse(com.ford.syncV4.proxy.rpc.l arg0) {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers the singleton before onStartCommand runs, so other classes can reach the
        // service from the start.
        instance = this;
    }

    @Override
    public void onCreateInteractionChoiceSetResponse(o arg0) {

    }

    @Override
    public void onDeleteCommandResponse(com.ford.syncV4.proxy.rpc.r arg0) {

    }

    @Override
    public void onDeleteFileResponse(com.ford.syncV4.proxy.rpc.t arg0) {

    }

    @Override
    public void onDeleteInteractionChoiceSetResponse(v arg0) {

    }

    @Override
    public void onDeleteSubMenuResponse(x arg0) {

    }

    /**
     * Stops speech, drops pending UI handler messages, destroys the recognizer and cancels the
     * timer before disposing the proxy, which also clears the lock screen. The singleton is
     * cleared last.
     */
    @Override
    public void onDestroy() {
        vars.showDebugWindowMessage("AppLinkService onDestroy()");

        prndl = null;
        companyNavActive = false;
        frontStatusOn = false;
        homeNavActive = false;
        if (voiceEngine != null) {
            voiceEngine.stop();
            voiceEngine = null;
        }
        uiHandler.removeCallbacksAndMessages(null);
        if (speedEngine != null)
            speedEngine.destroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        disposeSyncProxy();
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onDialNumberResponse(z arg0) {

    }

    @Override
    public void onEndAudioPassThruResponse(af arg0) {
        vars.showDebugWindowMessage("onEndAudioPassThruResponse:::::" + arg0.getInfo());
        vars.showDebugWindowMessage("onEndAudioPassThruResponse:::::" + arg0.getResultCode());
    }

    @Override
    public void onError(String arg0, Exception arg1) {
        vars.showDebugWindowMessage("onError回调:" + arg0 + ";" + arg1.getMessage());
    }

    @Override
    public void onGenericResponse(ai arg0) {

    }

    @Override
    public void onGetDTCsResponse(ak arg0) {

    }

    /**
     * Stores the reported gear. PARK marks the car parked and clears the lock, any other gear
     * shows it, and a null gear leaves the lock state unchanged.
     */
    @Override
    public void onGetVehicleDataResponse(am arg0) {
        prndl = arg0.getPrndl();
        vars.showDebugWindowMessage("onGetVehicleDataResponse_PRNDL:" + prndl);

        vehicleDataReceived = true;
        if (prndl != null) {
            if (prndl == PRNDL.PARK) {
                parked = true;
                // 是挡表示车停了,解锁
                // if it changes to park, it means car has parked,then clear lockscreen.
                vars.showDebugWindowMessage("onGetVehicleDataResponse---clearlockscreen()");
                clearlockscreen();

            } else {
                // 不是挡表示车没停,上锁
                // if it isn't park, then lock the screen.
                vars.showDebugWindowMessage("onGetVehicleDataResponse---showLockScreen()");
                showLockScreen();
            }
        }
    }

    @Override
    public void onListFilesResponse(ar arg0) {

    }

    /**
     * Appends each audio chunk to recordingFile and adds its length to recordedBytes. A write
     * error is logged and that chunk is lost, but later chunks are still tried.
     */
    @Override
    public void onOnAudioPassThru(au arg0) {

        byte[] buffer = arg0.getAPTData();

        recordedBytes += buffer.length;

        try {
            if (recordingStream == null) {
                // Opened only on the first chunk of a session and without append, so a new session
                // truncates the file.
                recordingStream = new BufferedOutputStream(new FileOutputStream(recordingFile, false));
            }

            recordingStream.write(buffer);
            // Flushing after each chunk keeps the data on disk even if the stream is never closed.
            recordingStream.flush();
        } catch (FileNotFoundException e) {
            vars.showDebugWindowMessage(e.getMessage());
        } catch (IOException e) {
            vars.showDebugWindowMessage(e.getMessage());
        }
    }

    @Override
    public void onOnButtonEvent(av arg0) {
        vars.showDebugWindowMessage("onOnButtonEvent:::::" + arg0.getButtonName());
    }

    /**
     * Soft button IDs come from the three-argument setSyncUI: 1 starts home navigation, 2 company
     * navigation and 3 toggles front traffic. Any other ID is only logged.
     */
    @Override
    public void onOnButtonPress(aw arg0) {

        vars.showDebugWindowMessage("onOnButtonPress:" + arg0.getButtonName());

        int buttonID = arg0.getCustomButtonName();
        if (buttonID == 1) {
            // 点击“回家”
            // when home button is clicked ,then navigating home.
            vars.showDebugWindowMessage("点击了\"回家\"按钮");
            navigateHome();
        } else if (buttonID == 2) {
            // 点击“公司”
            // when company button is clicked ,then navigating company.
            vars.showDebugWindowMessage("点击了\"公司\"按钮");
            navigateCompany();
        } else if (buttonID == 3) {
            // 点击“前方路况”
            // when front button is clicked ,then acquire front-query
            vars.showDebugWindowMessage("点击了\"前方路况\"按钮");
            toggleFrontStatus();
        }

    }

    /**
     * Dispatches the command IDs registered in addVrCommander; an unknown ID does nothing.
     */
    @Override
    public void onOnCommand(ax arg0) {

        vars.showDebugWindowMessage("" + arg0.getCmdID());
        switch (arg0.getCmdID()) {
            case 4:// 回家
                navigateHome();
                break;
            case 5:// 去公司
                navigateCompany();
                break;
            case 6:// 路况查询
                startOneRoadQuery();
                break;
            case 7:// 前方路况
                toggleFrontStatus();
                break;
            case 8:// 周边路况
                startAroundQuery();
                break;
            case 9:// 静音
                VoiceHelper.getInstance(this).stop("已变更为静音模式");
                // The mute flag is set after the stop call, and the one-argument setSyncUI keeps
                // the main fields and changes only the media track.
                muted = true;

                setSyncUI("静音中");
                break;
            case 16:// 取消静音
                // Cleared before speak, because speak checks muted and would drop the
                // confirmation.
                muted = false;
                speak("静音已取消");
                setSyncUI("");
                break;
            default:
                break;
        }

    }

    /**
     * A known gear takes priority: PARK unlocks and any other gear locks. Only when no gear has
     * arrived does DD_OFF clear the lock and any other state show it.
     */
    @Override
    public void onOnDriverDistraction(ay arg0) {

        vars.showDebugWindowMessage("onOnDriverDistraction" + arg0.getState());

        // 由于是订阅前档位数据判断是否锁屏
        // the subscribed gear data decides whether the screen is locked.
        vehicleDataReceived = true;
        vars.showDebugWindowMessage("onOnDriverDistraction_PRNDL:" + prndl);

        if (prndl == null) {
            // 当前挡标识为DD_ON的时候表示驾驶者分心，即车处于运动中
            // *这个和档位不一样车是从停的状态开始运动的
            if (arg0.getState() == DriverDistractionState.DD_OFF) {// 车没有运动
                vars.showDebugWindowMessage("onOnDriverDistraction---clearlockscreen()");
                clearlockscreen();
            } else {// 车在运动
                // 上锁
                vars.showDebugWindowMessage("onOnDriverDistraction---showLockScreen()");
                showLockScreen();
            }
        } else {
            if (prndl == PRNDL.PARK) {
                // 是挡解锁
                clearlockscreen();
            } else {
                // 不是挡上锁
                showLockScreen();
            }
        }
    }

    /**
     * The level is stored first, then the status is acted on only if the system context is MAIN,
     * VRSESSION or MENU and the audio state is AUDIBLE or NOT_AUDIBLE. For example, a status with
     * any other system context updates HmiLevel and then returns without touching audible or the
     * level handling.
     */
    @Override
    public void onOnHMIStatus(ba arg0) {
        HmiLevel = arg0.getHmiLevel();
        vars.showDebugWindowMessage("onOnHMIStatus_notification.getHmiLevel():" + arg0.getHmiLevel());
        switch (arg0.getSystemContext()) {
            case SYSCTXT_MAIN:
                vars.showDebugWindowMessage("onOnHMIStatus:SYSCTXT_MAIN");
                break;
            case SYSCTXT_VRSESSION:
                vars.showDebugWindowMessage("onOnHMIStatus:SYSCTXT_VRSESSION");
                break;
            case SYSCTXT_MENU:
                vars.showDebugWindowMessage("onOnHMIStatus:SYSCTXT_MENU");
                break;
            default:
                return;
        }

        switch (arg0.getAudioStreamingState()) {
            case AUDIBLE:
                audible = true;
                vars.showDebugWindowMessage("onOnHMIStatus:AUDIBLE");
                break;
            case NOT_AUDIBLE:
                audible = false;
                vars.showDebugWindowMessage("onOnHMIStatus:NOT_AUDIBLE");
                break;
            default:
                return;
        }

        switch (arg0.getHmiLevel()) {
            case HMI_FULL:
                isConnected = true;
                IsNeedLockScreen = true;
                audible = true;
                vars.showDebugWindowMessage("onOnHMIStatus:HMI_FULL");
                // On first run the order is help prompt, voice commands, vehicle data subscription
                // and then the initial screen with its soft buttons.
                if (arg0.getFirstRun()) {
                    proxyHandler.sendEmptyMessage(msgHmiFull);
                    vars.showDebugWindowMessage("Sync第一次执行");
                    setVrHelpPrompt();
                    addVrCommander();
                    subscribeVehicleData();
                    setSyncUI("预计到达", "--", "");
                }

                if (!welcomeShown) {
                    speak("欢迎使用高德车生活");
                    welcomeShown = true;
                }

                // showLockScreen still checks the connection and whether the app is in the
                // foreground before it locks.
                if (IsNeedLockScreen) {
                    showLockScreen();
                } else {
                    clearlockscreen();
                }
                break;
            case HMI_LIMITED:
                vars.showDebugWindowMessage("onOnHMIStatus:HMI_LIMITED");
                break;
            case HMI_BACKGROUND:
                isConnected = false;
                vars.showDebugWindowMessage("onOnHMIStatus:HMI_BACKGROUND");
                break;
            // Ends the session: stops speech, resets the navigation and traffic flags and
            // timestamps, and clears the lock screen. welcomeShown goes false so the next HMI_FULL
            // greets again.
            case HMI_NONE:
                isConnected = false;
                vars.showDebugWindowMessage("onOnHMIStatus:HMI_NONE");
                welcomeShown = false;
                audible = false;
                if (voiceEngine != null) {
                    voiceEngine.stop();
                }
                proxyHandler.sendEmptyMessage(msgHmiNone);
                companyNavActive = false;
                homeNavActive = false;
                frontStatusOn = false;
                companyTimestamp = 0L;
                aroundTimestamp = 0L;
                homeTimestamp = 0L;
                clearlockscreen();
                break;
            default:
                break;
        }

    }

    @Override
    public void onOnLanguageChange(bb arg0) {

    }

    @Override
    public void onOnPermissionsChange(bc arg0) {

    }

    /**
     * Handles a gear change from the subscription the same way as the one-off read, but does not
     * set parked; a null gear leaves the lock state unchanged.
     */
    @Override
    public void onOnVehicleData(be arg0) {
        // 由于是订阅档位数据判断是否锁屏
        prndl = arg0.getPrndl();
        vehicleDataReceived = true;
        vars.showDebugWindowMessage("onOnVehicleData_PRNDL:" + prndl);
        if (prndl != null) {
            if (prndl == PRNDL.PARK) {
                // 是挡解锁
                vars.showDebugWindowMessage("onOnVehicleData---clearlockscreen()");
                clearlockscreen();

            } else {
                // 不是挡上锁
                vars.showDebugWindowMessage("onOnVehicleData---showLockScreen()");
                showLockScreen();
            }
        }
    }

    @Override
    public void onPerformAudioPassThruResponse(bh arg0) {
        lastResult = arg0.getResultCode();
        vars.showDebugWindowMessage("performAudioPassThruResponse::::::" + arg0.getInfo());
        vars.showDebugWindowMessage("performAudioPassThruResponse::::::" + arg0.getResultCode());
        // A RETRY result starts the road query over instead of recognising. The stream is closed
        // and dropped first so the next session's first chunk opens a new stream, which truncates
        // the file.
        if (lastResult == Result.RETRY) {
            if (recordingStream != null) {
                try {
                    recordingStream.close();
                } catch (IOException e) {
                    vars.showDebugWindowMessage(e.getMessage());
                }
            }
            recordingStream = null;
            startOneRoadQuery();
            return;
        }

        // On the normal path the stream is flushed and closed so the whole file is on disk before
        // recognition reads it.
        if (recordingStream != null) {
            vars.showDebugWindowMessage("处理录音文件,,,performAudioPassThruResponse::::::aptBos is not null");
            try {
                recordingStream.flush();
                recordingStream.close();
                recordingStream = null;
            } catch (IOException e) {
                vars.showDebugWindowMessage(e.getMessage());
                // If closing fails, recognition is skipped for this recording.
                return;
            }
        }
        recognizeRecordedSpeed();

    }

    @Override
    public void onPerformInteractionResponse(bj arg0) {

    }

    /**
     * Clears the lock screen first. Unless the proxy was cycled or Bluetooth was disabled, it
     * resets the existing proxy or starts a new one, and a failed reset stops the service.
     */
    @Override
    public void onProxyClosed(String arg0, Exception arg1) {

        // 关锁屏
        clearlockscreen();

        SyncException ex = (SyncException) arg1;
        if (ex.getSyncExceptionCause() != SyncExceptionCause.SYNC_PROXY_CYCLED
                && ex.getSyncExceptionCause() != SyncExceptionCause.BLUETOOTH_DISABLED) {
            vars.showDebugWindowMessage("reset proxy in onproxy closed");
            if (syncProxy != null) {
                try {
                    syncProxy.resetProxy();
                } catch (SyncException e1) {
                    vars.showDebugWindowMessage(e1.getMessage());
                    stopSelf();
                }
            } else {
                startProxy();
            }
        }

    }

    @Override
    public void onPutFileResponse(bn arg0) {

    }

    @Override
    public void onReadDIDResponse(bp arg0) {

    }

    @Override
    public void onResetGlobalPropertiesResponse(bt arg0) {

    }

    @Override
    public void onScrollableMessageResponse(bv arg0) {

    }

    @Override
    public void onSetAppIconResponse(bx arg0) {

    }

    @Override
    public void onSetDisplayLayoutResponse(bz arg0) {

    }

    @Override
    public void onSetGlobalPropertiesResponse(com.ford.syncV4.proxy.rpc.cb arg0) {

    }

    @Override
    public void onSetMediaClockTimerResponse(cd arg0) {

    }

    @Override
    public void onShowResponse(cf arg0) {

    }

    @Override
    public void onSliderResponse(ci arg0) {

    }

    @Override
    public void onSpeakResponse(cm arg0) {

    }

    /**
     * Touches the proxy only when a Bluetooth adapter exists and is enabled, and any exception
     * there is only logged. It then records the main tab activity, sets up the speech helper and
     * restarts the report timer.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            if (btAdapter != null && btAdapter.isEnabled()) {
                reset();
            }
        } catch (Exception e) {
            vars.showDebugWindowMessage(e.getMessage());
        }
        if (AtyTabMain.getInstance() != null) {
            setCurrentActivity(AtyTabMain.getInstance());
        }
        if (voiceEngine == null) {
            voiceEngine = VoiceHelper.getInstance(this);
        }
        // Cancels any earlier timer so that repeated start commands leave only one timer running.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        timer = new java.util.Timer();
        // ReportTimerTask first runs after one second and then every second; START_STICKY asks the
        // system to restart the service if it is killed.
        timer.schedule(new ReportTimerTask(this), 1000, 1000);
        return Service.START_STICKY;
    }

    @Override
    public void onSubscribeButtonResponse(cp arg0) {

    }

    /**
     * Once the subscription is answered, it asks for vehicle data once, with a single flag set,
     * and the answer arrives in onGetVehicleDataResponse.
     */
    @Override
    public void onSubscribeVehicleDataResponse(cr arg0) {
        vars.showDebugWindowMessage("onSubscribeVehicleDataResponse:" + arg0.getInfo());

        try {
            syncProxy.getvehicledata(false, false, false, false, false, false, false, false, true,
                    false, false, false, false, false, false, correlationIdCounter++);
        } catch (SyncException e) {
            vars.showDebugWindowMessage(e.getMessage());
        }
    }

    @Override
    public void onUnsubscribeButtonResponse(db arg0) {

    }

    @Override
    public void onUnsubscribeVehicleDataResponse(dd arg0) {

    }

    /**
     * Resets a proxy that already exists, or builds one through startProxy; a failed reset stops
     * the service.
     */
    public void reset() {
        if (syncProxy != null) {
            try {
                syncProxy.resetProxy();
            } catch (SyncException e1) {
                vars.showDebugWindowMessage(e1.getMessage());
                stopSelf();
            }
        } else {
            startProxy();
        }
    }

    public void setCurrentActivity(AtyTabMain aty) {
        currentActivity = aty;
    }

    /**
     * Redraws with the main fields saved by the last three-argument call, which are null before
     * any such call, and sets no soft buttons.
     */
    public void setSyncUI(String Text3) {
        ce show;
        show = new ce();

        show.setCorrelationID(correlationIdCounter++);
        show.setMainField1(mainField1Text);
        show.setMainField2(mainField2Text);
        show.setMediaTrack(Text3);
        try {
            syncProxy.sendRPCRequest(show);
        } catch (SyncException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a screen with three text soft buttons whose IDs 1 to 3 match onOnButtonPress, and
     * saves both main fields for the one-argument form.
     */
    public void setSyncUI(String Text1, String Text2, String Text3) {

        vars.showDebugWindowMessage("setSyncUI:" + Text1 + ";" + Text2 + ";" + Text3);

        ce show;
        show = new ce();

        show.setCorrelationID(correlationIdCounter++);

        // 设置UI按钮
        // to set HM UI .
        Vector<cj> softButtons = new Vector<cj>();
        cj softButton = new cj();
        softButton.setSoftButtonID(1);
        softButton.setType(SoftButtonType.SBT_TEXT);
        softButton.setText("回家");
        softButton.setIsHighlighted(false);
        softButtons.add(softButton);

        cj softButton1 = new cj();
        softButton1.setSoftButtonID(2);
        softButton1.setType(SoftButtonType.SBT_TEXT);
        softButton1.setText("公司");
        softButton1.setIsHighlighted(false);
        softButtons.add(softButton1);

        cj softButton2 = new cj();
        softButton2.setSoftButtonID(3);
        softButton2.setType(SoftButtonType.SBT_TEXT);
        softButton2.setText("路况");
        softButton2.setIsHighlighted(false);
        softButtons.add(softButton2);
        show.setSoftButtons(softButtons);
        mainField1Text = Text1;
        mainField2Text = Text2;
        show.setMainField1(Text1);
        show.setMainField2(Text2);
        show.setMediaTrack(Text3);
        try {
            syncProxy.sendRPCRequest(show);
        } catch (SyncException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a three-line alert for 3000 ms with a tone, and adds speech only when ttsChunk is not
     * empty. ttsChunk must not be null, because equalsIgnoreCase is called on it.
     */
    public void showAlert(String alertText1, String alertText2, String alertText3, String ttsChunk) {
        com.ford.syncV4.proxy.rpc.e alert = new com.ford.syncV4.proxy.rpc.e();

        alert.setAlertText1(alertText1);
        alert.setAlertText2(alertText2);
        alert.setAlertText3(alertText3);
        alert.setDuration(3000);
        alert.setPlayTone(true);
        if (!ttsChunk.equalsIgnoreCase("")) {
            Vector chunkVector = new Vector();
            chunkVector.add(cb.createChunk(SpeechCapabilities.TEXT, ttsChunk));
            alert.setTtsChunks(chunkVector);
        }

        alert.setCorrelationID(correlationIdCounter++);

        try {
            syncProxy.sendRPCRequest(alert);
        } catch (SyncException e) {
            e.printStackTrace();
        }
    }

    public void showLockScreen() {

        // The need flag is set even when nothing is shown, so HMI_FULL and later checks can see
        // that a lock was requested.
        IsNeedLockScreen = true;
        // 只有在已连接且app在前台的时候才上锁
        if (isConnected && CommonUtils.isAppInForeground(this)) {
            vars.showDebugWindowMessage("showLockScreen");
            if (!lockscreenUP) {
                AppManager mAppManager = AppManager.getAppManager();
                Activity temActi = mAppManager.currentActivity();
                if (temActi != null) {
                    // An open navigation or free-driving screen is closed before the lock screen
                    // comes up.
                    if (temActi instanceof AtyMapNavi) {

                        // 导航过程中，先退出导航，再上锁屏
                        mAppManager.finishActivity(temActi);
                        temActi.finish();
                    }
                    if (temActi instanceof AtyMapFreeDriving) {
                        // 自由行过程中，先退出自由行，再上锁屏
                        mAppManager.finishActivity(temActi);
                        temActi.finish();
                    }
                }
                // Marked up before the launch, and no launch happens if a lock activity instance
                // already exists.
                lockscreenUP = true;
                if (LockScreenActivity.getInstance() == null) {
                    Intent intent = new Intent(this, LockScreenActivity.class);
                    // NEW_TASK is needed because the activity is started from a service context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 开启SyncProxy，连接设备
     * open SyncProxy to connect device.
     */
    public void startProxy() {

        // With no proxy, it builds one from the app name and app id resources with Chinese as both
        // languages, and stops the service if that fails. With an existing proxy, it disposes it
        // and calls itself once more to build a new one; if dispose throws, the exception is
        // swallowed and the old proxy stays.
        vars.showDebugWindowMessage("Service:startProxy()");
        if (syncProxy == null) {
            try {
                syncProxy = new com.ford.syncV4.proxy.h(this, getResources().getString(R.string.sync_app_name),
                        Boolean.valueOf(true), Language.ZH_CN, Language.ZH_CN,
                        getResources().getString(R.string.sync_appid));
            } catch (SyncException ex) {
                vars.showDebugWindowMessage(ex.getMessage());
                if (syncProxy == null) {
                    // stop the service to clean up other resources.
                    stopSelf();
                }
            }
        } else {
            try {
                syncProxy.dispose();
                syncProxy = null;
                startProxy();
            } catch (Exception e) {
            }
        }
    }
}
