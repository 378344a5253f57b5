// Stand-in for the head-unit SDK (com.ford.syncV4): the proxy that registers the app on the head
// unit. No head unit is connected: the proxy keeps every request the app sends, in order, for a run
// or test to read (sent), answers the vehicle-data requests, and delivers on its own thread the
// notifications that a run or test fires (fire...), as the head unit would.
package com.ford.syncV4.proxy;

import com.ford.syncV4.exception.SyncException;
import com.ford.syncV4.proxy.b.a;
import com.ford.syncV4.proxy.rpc.RPCRequest;
import com.ford.syncV4.proxy.rpc.SubscribeVehicleData;
import com.ford.syncV4.proxy.rpc.am;
import com.ford.syncV4.proxy.rpc.au;
import com.ford.syncV4.proxy.rpc.av;
import com.ford.syncV4.proxy.rpc.aw;
import com.ford.syncV4.proxy.rpc.ax;
import com.ford.syncV4.proxy.rpc.ay;
import com.ford.syncV4.proxy.rpc.ba;
import com.ford.syncV4.proxy.rpc.be;
import com.ford.syncV4.proxy.rpc.bh;
import com.ford.syncV4.proxy.rpc.cr;
import com.ford.syncV4.proxy.rpc.enums.AudioStreamingState;
import com.ford.syncV4.proxy.rpc.enums.DriverDistractionState;
import com.ford.syncV4.proxy.rpc.enums.HMILevel;
import com.ford.syncV4.proxy.rpc.enums.Language;
import com.ford.syncV4.proxy.rpc.enums.PRNDL;
import com.ford.syncV4.proxy.rpc.enums.Result;
import com.ford.syncV4.proxy.rpc.enums.SystemContext;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class h extends i {
    /** 100 ms of 16 kHz 16-bit PCM, the size of one audio pass-through chunk. */
    private static final int AUDIO_CHUNK_BYTES = 3200;

    public final String appName;
    public final Boolean isMediaApp;
    public final Language language;
    public final Language hmiDisplayLanguage;
    public final String appID;
    private final a listener;
    private final List<RPCRequest> requests = new CopyOnWriteArrayList<RPCRequest>();
    private final ExecutorService callbackThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "head-unit proxy");
        thread.setDaemon(true);
        return thread;
    });
    private volatile boolean firstRun = true;
    private volatile PRNDL gear = null;

    public h(a listener, String appName, Boolean isMediaApp, Language language, Language hmiDisplayLanguage,
            String appID) throws SyncException {
        this.listener = listener;
        this.appName = appName;
        this.isMediaApp = isMediaApp;
        this.language = language;
        this.hmiDisplayLanguage = hmiDisplayLanguage;
        this.appID = appID;
    }

    public void sendRPCRequest(RPCRequest request) throws SyncException {
        requests.add(request);
        if (request instanceof SubscribeVehicleData) {
            deliver(() -> listener.onSubscribeVehicleDataResponse(new cr(Result.SUCCESS, null)));
        }
    }

    /** Each flag asks for one kind of vehicle data; the ninth is the gear (PRNDL). */
    public void getvehicledata(boolean data1, boolean data2, boolean data3, boolean data4, boolean data5,
            boolean data6, boolean data7, boolean data8, boolean prndl, boolean data10, boolean data11,
            boolean data12, boolean data13, boolean data14, boolean data15, Integer correlationID)
            throws SyncException {
        PRNDL reported = prndl ? gear : null;
        deliver(() -> listener.onGetVehicleDataResponse(new am(Result.SUCCESS, null, reported)));
    }

    /** Registers the app anew: the head unit forgets what was sent, and the next HMI_FULL is a first run. */
    public void resetProxy() throws SyncException {
        requests.clear();
        firstRun = true;
    }

    /** Lets the callbacks already fired finish, then stops the callback thread. */
    public void dispose() throws SyncException {
        callbackThread.shutdown();
    }

    /** The requests of the given type sent since registration, oldest first. */
    public <T> List<T> sent(Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (RPCRequest request : requests) {
            if (type.isInstance(request)) {
                found.add(type.cast(request));
            }
        }
        return found;
    }

    /** The head unit gives the app this level, on the main screen; the app is heard at FULL and LIMITED. */
    public Future<?> fireHMIStatus(HMILevel level) {
        boolean first = level == HMILevel.HMI_FULL && firstRun;
        if (first) {
            firstRun = false;
        }
        AudioStreamingState audio = level == HMILevel.HMI_FULL || level == HMILevel.HMI_LIMITED
                ? AudioStreamingState.AUDIBLE : AudioStreamingState.NOT_AUDIBLE;
        return deliver(() -> listener.onOnHMIStatus(new ba(level, SystemContext.SYSCTXT_MAIN, audio, first)));
    }

    /** The driver speaks the voice command, or chooses the menu item, that the app added with cmdID. */
    public Future<?> fireCommand(int cmdID) {
        return deliver(() -> listener.onOnCommand(new ax(cmdID)));
    }

    /** The driver presses the soft button that the app showed with softButtonID. */
    public Future<?> fireSoftButtonPress(int softButtonID) {
        return deliver(() -> {
            listener.onOnButtonEvent(new av("CUSTOM_BUTTON"));
            listener.onOnButtonPress(new aw("CUSTOM_BUTTON", softButtonID));
        });
    }

    /** The driver moves the gear lever; later GetVehicleData replies report it too. */
    public Future<?> fireGear(PRNDL gear) {
        this.gear = gear;
        return deliver(() -> listener.onOnVehicleData(new be(gear)));
    }

    public Future<?> fireDriverDistraction(DriverDistractionState state) {
        return deliver(() -> listener.onOnDriverDistraction(new ay(state)));
    }

    /** Ends an audio pass-through: the PCM file's bytes arrive in chunks, then the reply with result. */
    public Future<?> fireAudioPassThru(File pcmFile, Result result) throws IOException {
        byte[] pcm = Files.readAllBytes(pcmFile.toPath());
        return deliver(() -> {
            for (int offset = 0; offset < pcm.length; offset += AUDIO_CHUNK_BYTES) {
                listener.onOnAudioPassThru(
                        new au(Arrays.copyOfRange(pcm, offset, Math.min(pcm.length, offset + AUDIO_CHUNK_BYTES))));
            }
            listener.onPerformAudioPassThruResponse(new bh(result, null));
        });
    }

    private Future<?> deliver(Runnable callback) {
        return callbackThread.submit(callback);
    }
}
