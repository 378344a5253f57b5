/*
 * Keeps one shared instance that records a drive, turns it into a DriveRecord and tracks that
 * record's upload. startDriveRecord sets the listening flag and starts SensorListenService;
 * addDriveDataSet, addGPSObject and addSensorData then collect samples. The stopDriveRecord
 * overload that takes trip data runs event recognition through DataSetAgent, gives each event the
 * nearest GPS fix and speed-based level (integrateDriveEvent), and queues the new record. Uploads
 * report back through uploadFinished, which moves records between the pending and done lists,
 * notifies listeners and deletes the stored row. Most methods synchronize on the instance, so
 * recording, recognition and upload bookkeeping share one lock.
 */
package com.autonavi.etaproject.models;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.os.Environment;

import com.amap.api.location.core.CoordinateConvert;
import com.amap.api.location.core.GeoPoint;
import com.amap.api.maps.model.LatLng;
import com.autonavi.eta.DriveRatingLib.core.DataSetAgent;
import com.autonavi.eta.TransferServerLib.objs.DrivingEvent;
import com.autonavi.eta.TransferServerLib.objs.DrivingEvent.DRIVING_TYPE;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.data.OthersDao;
import com.autonavi.etaproject.entitys.DriveHistoryItem;
import com.autonavi.etaproject.entitys.DriveRecord;
import com.autonavi.etaproject.entitys.UploadCallback;
import com.autonavi.etaproject.services.BaseExamineService.UPLOAD_STATE;
import com.autonavi.etaproject.services.SensorListenService;
import com.autonavi.etaproject.vars;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriveRecordManager implements UploadCallback {
    private static final double MAX_ROTATION_OFFSET = 0.25d;
    private static final double MIN_ROTATION_OFFSET = -0.25d;
    private static final long NUMBER_AMPLIFIER = 1000000;
    private static final double NUMBER_TO_FLOAT = 1000000.0d;
    private static final float SECOND_MICROSECOND_TO = 1000000.0f;
    private static final int TYPE_GPS_DATA = 1;
    private static final int TYPE_SENSOR_DATA = 0;
    private static DriveRecordManager mInstance = null;
    /**
     * Upload listeners keyed by track ID, each waiting for the result of one record; addCallback
     * keeps the first listener for a key, while uploadRecord's put replaces it.
     */
    private Map callbacks;
    private Comparator<DriveHistoryItem> historyComparator;
    /**
     * Listeners told about every finished upload through onRetryFinished, whichever track it
     * belongs to.
     */
    private ArrayList<UploadListener> retryUploadCallbacks;
    private DataSetAgent dataSetAgent;
    private ArrayList driveHistoryList;
    /**
     * Records for drives that produced no uploadable record, keyed by track ID; uploadRecord
     * reports their state.
     */
    private Map failedRecords;
    /**
     * Debug-only samples; holds both GPS samples from addGPSPoint and gyroscope samples from
     * addSensorData, told apart by getType in buildUploadJson.
     */
    private List gpsRecords;
    /**
     * GPS fixes already converted to AMap coordinates, appended in arrival order;
     * integrateDriveEvent binary-searches this list by time, so it relies on that order matching
     * fix time.
     */
    private ArrayList gpsLocations;
    private boolean listeningSensorData;
    private ArrayList recognizedEvents;
    private int rotationCount;
    /**
     * Sum and count of gyroscope z readings within ±0.25, whose mean becomes the rotation offset;
     * reset only in recognizeDriveEvent.
     */
    private double rotationSum;
    private List sensorRecords;
    /**
     * Seconds since the epoch; 0 means not set, and stopDriveRecord then falls back to the first
     * GPS fix's time.
     */
    private long startRecordTimestamp;
    /**
     * Records still waiting for upload, newest first for records made by stopDriveRecord.
     */
    private ArrayList uploadRecords;
    /**
     * Records whose upload finished with state 2 but whose result no listener has taken yet;
     * uploadRecord hands it out once and removes it.
     */
    private ArrayList uploadedRecords;

    /**
     * Starts with empty collections and no DataSetAgent; addDriveDataSet creates the agent on
     * first use.
     */
    private DriveRecordManager() {
        this.uploadRecords = new ArrayList();
        this.uploadedRecords = new ArrayList();
        this.callbacks = new HashMap();
        this.driveHistoryList = new ArrayList();
        this.retryUploadCallbacks = new ArrayList();
        this.failedRecords = new HashMap();
        this.recognizedEvents = null;
        this.gpsLocations = null;
        this.dataSetAgent = null;
        this.rotationSum = 0.0d;
        this.rotationCount = 0;
        this.listeningSensorData = false;
        this.startRecordTimestamp = 0;
        this.historyComparator = new ArriveTimeComparator(this);
        this.sensorRecords = new ArrayList();
        this.gpsRecords = new ArrayList();
        if (this.gpsLocations == null) {
            this.gpsLocations = new ArrayList();
        }
        if (this.recognizedEvents == null) {
            this.recognizedEvents = new ArrayList();
        }
    }

    // Doubles single quotes so a value can sit inside an SQL string literal.
    private static String escapeSqlValue(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Maps a raw level (0 to 4) to a rating of 1 to 3, or 0 to drop the event. For lane changes
     * and turns the level is first raised or lowered by speed in m/s, then capped at 4 but not
     * floored, so a negative level falls to default and gives 0.
     */
    private int computeEventLevel(DRIVING_TYPE type, int level, float speed) {
        switch (type) {
            case Acceleration:
            case Brake:
                switch (level) {
                    case 0:
                        return 1;
                    case 1:
                    case 2:
                        return 2;
                    case 3:
                    case 4:
                        return 3;
                    default:
                        return 0;
                }
            case ChangeLeftLane:
            case ChangeRightLane:
                // The level shifts with speed, one step per 20 km/h (5.555556 m/s).
                level += ((int) ((speed + 5.555556f - 1.388889f) / 5.555556f)) - 1;
                if (level > 4) {
                    level = 4;
                }
                switch (level) {
                    case 0:
                        return 1;
                    case 1:
                    case 2:
                        return 2;
                    case 3:
                    case 4:
                        return 3;
                    default:
                        return 0;
                }
            case TurnLeft:
            case TurnRight:
                // Turns use a higher threshold: below 4.166667 m/s the level drops by one. At 10
                // m/s, (10 + 1.388889) / 5.555556 = 2.05, truncated to 2, so the level rises by
                // one.
                level += ((int) ((speed + 5.555556f - 4.166667f) / 5.555556f)) - 1;
                if (level > 4) {
                    level = 4;
                }
                switch (level) {
                    case 0:
                    case 1:
                        return 1;
                    case 2:
                    case 3:
                        return 2;
                    case 4:
                        return 3;
                    default:
                        return 0;
                }
            default:
                return 0;
        }
    }

    /**
     * Builds an event from a stored JSON object whose numbers are held as strings; returns null
     * for a null object, a missing key (JSONException) or a type code that eventTypeCode would not
     * produce.
     */
    private DrivingEvent parseDrivingEvent(JSONObject event) {
        DRIVING_TYPE type = DRIVING_TYPE.None;
        try {
            if (event != null) {
                int level = Integer.valueOf(event.getString("level")).intValue();
                double starttime = Double.valueOf(event.getString("starttime")).doubleValue();
                double endtime = Double.valueOf(event.getString("endtime")).doubleValue();
                double lat = Double.valueOf(event.getString("lat")).doubleValue();
                double lon = Double.valueOf(event.getString("lon")).doubleValue();
                String strType = event.getString("type");
                // Codes here must match eventTypeCode; any other code leaves the type None, and no
                // event is built.
                if (!(strType == null || strType.equals(""))) {
                    if (strType.equals("acc")) {
                        type = DRIVING_TYPE.Acceleration;
                    } else if (strType.equals("brk")) {
                        type = DRIVING_TYPE.Brake;
                    } else if (strType.equals("rtn")) {
                        type = DRIVING_TYPE.TurnRight;
                    } else if (strType.equals("ltn")) {
                        type = DRIVING_TYPE.TurnLeft;
                    } else if (strType.equals("rlc")) {
                        type = DRIVING_TYPE.ChangeRightLane;
                    } else if (strType.equals("llc")) {
                        type = DRIVING_TYPE.ChangeLeftLane;
                    }
                }
                if (type != DRIVING_TYPE.None) {
                    return new DrivingEvent(type, level, starttime, endtime, lon, lat);
                }
            }
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * Linear search returning the first done record with an equal track ID; records with a null
     * track ID never match.
     */
    private DriveRecord findUploadedRecord(String trackID) {
        if (!(this.uploadedRecords == null || this.uploadedRecords.isEmpty())) {
            Iterator iterator = this.uploadedRecords.iterator();
            while (iterator.hasNext()) {
                DriveRecord record = (DriveRecord) iterator.next();
                String recordTrackID = record.getTrackID();
                if (!(recordTrackID == null || !recordTrackID.equals(trackID))) {
                    return record;
                }
            }
        }
        return null;
    }

    /**
     * Gives the SensorRecords folder under external storage, making it if absent, only in debug
     * builds with storage mounted; otherwise null, which makes saveRecordsToFile drop the debug
     * samples.
     */
    private File getDebugDir() {
        File dir = null;
        if (vars.isDebug && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File roodDir = Environment.getExternalStorageDirectory();
            if (roodDir != null) {
                dir = new File(roodDir, "SensorRecords");
                if (dir == null || !dir.exists() || !dir.isDirectory()) {
                    dir.mkdir();
                }
            }
        }
        return dir;
    }

    /**
     * Short type codes written to the log and read back by parseDrivingEvent; None and other types
     * give "unknown".
     */
    private String eventTypeCode(DRIVING_TYPE type) {
        switch (type) {
            case Acceleration:
                return "acc";
            case Brake:
                return "brk";
            case TurnRight:
                return "rtn";
            case TurnLeft:
                return "ltn";
            case ChangeLeftLane:
                return "llc";
            case ChangeRightLane:
                return "rlc";
            default:
                return "unknown";
        }
    }

    /**
     * Turns one drive's debug data into a list of key/value objects: "de" for events, "mor" for
     * sensor samples, and "lo" or "mo" for the mixed GPS/gyroscope list. Returns null outside
     * debug builds, when gpsSamples is null or empty (even if other items were built), or when
     * nothing was added. An item whose JSON build fails is skipped.
     */
    final ArrayList buildUploadJson(List sensorSamples, List gpsSamples, List events, double gyroscopeRotationOffset) {
        if (!vars.isDebug) {
            return null;
        }
        ArrayList jsonList = new ArrayList();
        if (events != null && !events.isEmpty()) {
            for (DrivingEvent event : (List<DrivingEvent>) events) {
                try {
                    JSONObject item = new JSONObject();
                    JSONArray position = new JSONArray();
                    // Casting to long truncates toward zero, keeping six decimals: 39.9876543
                    // becomes 39987654 and then 39.987654.
                    position.put((long) (event.lat * 1E06) / 1E06);
                    position.put((long) (event.lon * 1E06) / 1E06);
                    JSONObject value = new JSONObject();
                    value.put("t", CommonUtils.convertToTime((long) (event.starttime * 1000.0)));
                    value.put("p", position);
                    value.put("e", eventTypeCode(event.type));
                    value.put("l", event.level);
                    item.put("v", value);
                    item.put("k", "de");
                    jsonList.add(item);
                } catch (JSONException e) {
                }
            }
        }
        if (sensorSamples != null && !sensorSamples.isEmpty()) {
            for (SensorSample sample : (List<SensorSample>) sensorSamples) {
                try {
                    JSONObject item = new JSONObject();
                    JSONArray acceleration = new JSONArray();
                    // Dividing by standard gravity (9.80665 m/s²) writes acceleration in g, so
                    // 9.80665 becomes 1.0.
                    acceleration.put((long) (sample.getAccelerationX() / 9.80665f * 1E06) / 1E06);
                    acceleration.put((long) (sample.getAccelerationY() / 9.80665f * 1E06) / 1E06);
                    acceleration.put((long) (sample.getAccelerationZ() / 9.80665f * 1E06) / 1E06);
                    JSONArray gyroscope = new JSONArray();
                    gyroscope.put((long) (sample.getGyroscopeX() * 1E06) / 1E06);
                    gyroscope.put((long) (sample.getGyroscopeY() * 1E06) / 1E06);
                    // Only the z axis has the drive's mean rotation offset removed, the same
                    // correction given to recognition.
                    gyroscope.put((long) ((sample.getGyroscopeZ() - gyroscopeRotationOffset) * 1E06) / 1E06);
                    JSONObject value = new JSONObject();
                    value.put("t", sample.getTimeStamp() / 1000.0);
                    value.put("a", acceleration);
                    value.put("g", gyroscope);
                    item.put("v", value);
                    item.put("k", "mor");
                    jsonList.add(item);
                } catch (JSONException e) {
                }
            }
        }
        // Returns before the loop, so sensor and event items already built are dropped when there
        // are no GPS samples.
        if (gpsSamples == null || gpsSamples.isEmpty()) {
            return null;
        }
        // gpsRecords also holds gyroscope samples from addSensorData; anything not of GPS type is
        // written as "mo" with acceleration and gyroscope arrays.
        for (SensorSample sample : (List<SensorSample>) gpsSamples) {
            if (sample.getType() == TYPE_GPS_DATA) {
                try {
                    JSONObject item = new JSONObject();
                    JSONArray position = new JSONArray();
                    position.put((long) (sample.getLat() * 1E06) / 1E06);
                    position.put((long) (sample.getLon() * 1E06) / 1E06);
                    JSONObject value = new JSONObject();
                    value.put("t", sample.getTimeStamp() / 1000.0);
                    value.put("p", position);
                    value.put("c", (long) (sample.getBearing() * 1E06) / 1E06);
                    value.put("s", (long) (sample.getSpeed() * 1E06) / 1E06);
                    item.put("v", value);
                    item.put("k", "lo");
                    jsonList.add(item);
                } catch (JSONException e) {
                }
            } else {
                try {
                    JSONObject item = new JSONObject();
                    JSONArray acceleration = new JSONArray();
                    acceleration.put((long) (sample.getAccelerationX() / 9.80665f * 1E06) / 1E06);
                    acceleration.put((long) (sample.getAccelerationY() / 9.80665f * 1E06) / 1E06);
                    acceleration.put((long) (sample.getAccelerationZ() / 9.80665f * 1E06) / 1E06);
                    JSONArray gyroscope = new JSONArray();
                    gyroscope.put((long) (sample.getGyroscopeX() * 1E06) / 1E06);
                    gyroscope.put((long) (sample.getGyroscopeY() * 1E06) / 1E06);
                    gyroscope.put((long) ((sample.getGyroscopeZ() - gyroscopeRotationOffset) * 1E06) / 1E06);
                    JSONObject value = new JSONObject();
                    value.put("t", sample.getTimeStamp() / 1000.0);
                    value.put("a", acceleration);
                    value.put("g", gyroscope);
                    item.put("v", value);
                    item.put("k", "mo");
                    jsonList.add(item);
                } catch (JSONException e) {
                }
            }
        }
        return jsonList.isEmpty() ? null : jsonList;
    }

    /**
     * Lazy singleton; the check is not synchronized, so the first call should come from one
     * thread.
     */
    public static DriveRecordManager getInstance() {
        if (mInstance == null) {
            mInstance = new DriveRecordManager();
        }
        return mInstance;
    }

    private DriveRecord findNotUploadedRecord(String trackID) {
        if (!(this.uploadRecords == null || this.uploadRecords.isEmpty())) {
            Iterator iterator = this.uploadRecords.iterator();
            while (iterator.hasNext()) {
                DriveRecord record = (DriveRecord) iterator.next();
                String recordTrackID = record.getTrackID();
                if (!(recordTrackID == null || !recordTrackID.equals(trackID))) {
                    return record;
                }
            }
        }
        return null;
    }

    /**
     * Writes the drive's debug data on a background LogFileWriterThread; without a debug folder it
     * only clears the GPS and sensor samples.
     */
    private void saveRecordsToFile(double gyroscopeRotationOffset) {
        if (vars.isDebug) {
            File recordDir = getDebugDir();
            if (recordDir == null) {
                this.gpsRecords.clear();
                this.sensorRecords.clear();
                return;
            }
            // The writer gets its own lists, because stopDriveRecord calls clearRecord right after
            // this returns and clears the originals while the thread may still be running.
            ArrayList saveSensorSamples = new ArrayList();
            saveSensorSamples.addAll(this.sensorRecords);
            ArrayList saveGPSSamples = new ArrayList();
            saveGPSSamples.addAll(this.gpsRecords);
            ArrayList saveRecognizedEvents = new ArrayList();
            saveRecognizedEvents.addAll(this.recognizedEvents);
            new LogFileWriterThread(this, saveSensorSamples, saveGPSSamples, saveRecognizedEvents, gyroscopeRotationOffset, recordDir).start();
        }
    }

    /**
     * Ignores null or empty track IDs and keys already present, so an existing listener is never
     * replaced here.
     */
    public synchronized void addCallback(String trackID, UploadListener uploadListener) {
        if (!(trackID == null || trackID.equalsIgnoreCase("") || this.callbacks == null || this.callbacks.containsKey(trackID))) {
            this.callbacks.put(trackID, uploadListener);
        }
    }

    /**
     * Feeds one gyroscope reading to the current DataSetAgent, creating it on first use after
     * start or after recognizeDriveEvent took the old one.
     */
    public synchronized void addDriveDataSet(double x, double y, double z, double timeStamp) {
        if (this.dataSetAgent == null) {
            this.dataSetAgent = new DataSetAgent();
        }
        // Only small z rotations count toward the offset mean, so real turns do not shift it.
        if (-0.25d <= z && z <= 0.25d) {
            this.rotationSum += z;
            this.rotationCount++;
        }
        // The timestamp is divided by 1000 before it reaches the agent, so a millisecond value
        // arrives in seconds.
        this.dataSetAgent.addData(x, y, z, timeStamp / 1000.0d);
    }

    public synchronized void addDriveHistoryRecord(DriveHistoryItem item) {
        this.driveHistoryList.add(item);
    }

    /**
     * Unlike the single-item form, a batch add re-sorts and removes duplicates.
     */
    public synchronized void addDriveHistoryRecord(List<DriveHistoryItem> itemList) {
        if (itemList != null) {
            this.driveHistoryList.addAll(itemList);
            sortDriveHistoryList();
        }
    }

    /**
     * Ignores fixes unless a drive is being recorded.
     */
    public synchronized void addGPSObject(Location l) {
        if (this.listeningSensorData) {
            Location copy = new Location(l);
            // The stored copy keeps the fix's time, bearing and speed but swaps its position for
            // the AMap coordinate; the E6 integers are scaled back to degrees.
            GeoPoint geoPoint = CoordinateConvert.fromGpsToAMap(l.getLatitude(), l.getLongitude());
            copy.setLatitude(((double) geoPoint.getLatitudeE6()) * 1.0E-6d);
            copy.setLongitude(((double) geoPoint.getLongitudeE6()) * 1.0E-6d);
            this.gpsLocations.add(copy);
            // The debug sample is stamped with the current wall-clock time, not the fix time kept
            // in gpsLocations.
            addGPSPoint(copy.getLatitude(), copy.getLongitude(), (double) copy.getBearing(), (double) copy.getSpeed(), System.currentTimeMillis());
        }
    }

    /**
     * Debug-only; the sample is kept for the log file, not used for recognition.
     */
    public synchronized void addGPSPoint(double lat, double lon, double angle, double speed, long timeStamp) {
        if (vars.isDebug) {
            this.gpsRecords.add(new SensorSample(this, lat, lon, angle, speed, timeStamp));
        }
    }

    public synchronized void addRecognizedDriveEvent(DrivingEvent event) {
        this.recognizedEvents.add(event);
    }

    public synchronized void addRecognizedDriveEventList(ArrayList<DrivingEvent> events) {
        if (!(events == null || events.isEmpty())) {
            this.recognizedEvents.addAll(events);
        }
    }

    public synchronized void addRetryUploadFinishCallback(UploadListener uploadListener) {
        if (!(uploadListener == null || this.retryUploadCallbacks == null || this.retryUploadCallbacks.contains(uploadListener))) {
            this.retryUploadCallbacks.add(uploadListener);
        }
    }

    /**
     * Debug-only, and requires three-axis gyroscope and drift arrays; the gravity/magnetic sample
     * goes to sensorRecords and the gyroscope sample to gpsRecords under the same timestamp.
     */
    public synchronized void addSensorData(float[] gValues, float[] mValues, float[] gyroscopeValues, float[] gyroscopeDriftValues, long timeStamp) {
        if (vars.isDebug && gyroscopeValues != null && gyroscopeValues.length == 3 && gyroscopeDriftValues != null) {
            if (gyroscopeDriftValues.length == 3) {
                this.sensorRecords.add(new SensorSample(this, gValues, mValues, timeStamp));
                this.gpsRecords.add(new SensorSample(this, gyroscopeValues, gyroscopeDriftValues, timeStamp));
            }
        }
    }

    public synchronized void clearHistoryList() {
        if (this.driveHistoryList != null) {
            this.driveHistoryList.clear();
        }
    }

    /**
     * Ends the current drive's data: destroys the agent and clears fixes, events and debug
     * samples, but leaves the rotation sums and startRecordTimestamp untouched.
     */
    public synchronized void clearRecord() {
        if (this.gpsLocations != null) {
            this.gpsLocations.clear();
        }
        if (this.recognizedEvents != null) {
            this.recognizedEvents.clear();
        }
        if (this.dataSetAgent != null) {
            this.dataSetAgent.destroy();
            this.dataSetAgent = null;
        }
        if (this.sensorRecords != null) {
            this.sensorRecords.clear();
        }
        if (this.gpsRecords != null) {
            this.gpsRecords.clear();
        }
    }

    /**
     * Clears only the in-memory lists; rows in tb_drive_record stay and can be reloaded with
     * reloadNotUploadRecord.
     */
    public synchronized void clearUploadRecord() {
        if (this.uploadRecords != null) {
            if (!this.uploadRecords.isEmpty()) {
                this.uploadRecords.clear();
            }
        }
        if (this.uploadedRecords != null) {
            if (!this.uploadedRecords.isEmpty()) {
                this.uploadedRecords.clear();
            }
        }
        if (this.failedRecords != null) {
            if (!this.failedRecords.isEmpty()) {
                this.failedRecords.clear();
            }
        }
    }

    /**
     * Returns the listener without removing it, unlike removeCallback.
     */
    public synchronized UploadListener findCallback(String trackID) {
        return (this.callbacks == null || this.callbacks.isEmpty()) ? null : (UploadListener) this.callbacks.get(trackID);
    }

    /**
     * Returns the live list without locking; changes made through it bypass the instance lock.
     */
    public ArrayList getDriveHistoryList() {
        return this.driveHistoryList;
    }

    public List<DrivingEvent> getRecognizedDriveEventList() {
        return this.recognizedEvents == null ? Collections.emptyList() : this.recognizedEvents;
    }

    public boolean hasNotUploadRecord() {
        return this.uploadRecords != null && !this.uploadRecords.isEmpty();
    }

    /**
     * Removes events of type None, gives the rest the position of the fix nearest their midpoint,
     * and recomputes each level from that fix's speed, dropping events rated 0. Does nothing
     * unless both events and fixes exist.
     */
    public synchronized void integrateDriveEvent() {
        if (this.recognizedEvents != null && !this.recognizedEvents.isEmpty() && this.gpsLocations != null && !this.gpsLocations.isEmpty()) {
            Iterator iterator = this.recognizedEvents.iterator();
            while (iterator.hasNext()) {
                DrivingEvent drivingEvent = (DrivingEvent) iterator.next();
                if (drivingEvent.type == DRIVING_TYPE.None) {
                    iterator.remove();
                } else {
                    // Look up the location closest to the middle of the event.
                    Location time = new Location("gps");
                    // Event times are in seconds and fix times in milliseconds: an event from
                    // 100.0 to 104.0 gives a probe at 102000 ms.
                    time.setTime((long) ((1000.0d * (drivingEvent.starttime + drivingEvent.endtime)) / 2.0d));
                    // The probe carries only a time, so the comparator must order by time just as
                    // gpsLocations is ordered.
                    int position = Collections.binarySearch(this.gpsLocations, time, new LocationTimeComparator(this));
                    Location nearestLocation;
                    if (position >= 0) {
                        nearestLocation = (Location) this.gpsLocations.get(position);
                        if (nearestLocation != null) {
                            drivingEvent.setGPS(nearestLocation.getLatitude(), nearestLocation.getLongitude());
                        }
                    } else {
                        // A miss returns -(insertion point) - 1, so this recovers the index of the
                        // first fix later than the midpoint; 0 and size() mean the midpoint is
                        // before the first or after the last fix.
                        int pos = -1 - position;
                        if (pos == 0) {
                            nearestLocation = (Location) this.gpsLocations.get(0);
                        } else if (pos == this.gpsLocations.size()) {
                            nearestLocation = (Location) this.gpsLocations.get(pos - 1);
                        } else if (time.getTime() - ((Location) this.gpsLocations.get(pos - 1)).getTime()
                                < ((Location) this.gpsLocations.get(pos)).getTime() - time.getTime()) {
                            // Picks the earlier neighbour only when it is strictly closer; for
                            // fixes at 101000 and 103500 and a midpoint of 102000, 1000 < 1500
                            // picks the earlier fix, and a tie goes to the later one.
                            nearestLocation = (Location) this.gpsLocations.get(pos - 1);
                        } else {
                            nearestLocation = (Location) this.gpsLocations.get(pos);
                        }
                        if (nearestLocation != null) {
                            drivingEvent.setGPS(nearestLocation.getLatitude(), nearestLocation.getLongitude());
                        }
                    }
                    // Uses the fix speed in m/s; computeEventLevel gives 0 for unknown types or
                    // levels out of range, and such events are removed below.
                    drivingEvent.level = computeEventLevel(drivingEvent.type, drivingEvent.level, nearestLocation == null ? 0.0f : nearestLocation.getSpeed());
                    if (drivingEvent.level == 0) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    public boolean isKeepListeningSensorData() {
        return this.listeningSensorData;
    }

    /**
     * Takes the collected data for recognition and resets the offset sums; results go into
     * recognizedEvents.
     */
    public synchronized void recognizeDriveEvent(String outDir) {
        // The agent is handed over and the field cleared, so readings that arrive later start a
        // new agent instead of changing the data being recognized.
        DataSetAgent agent = new DataSetAgent(this.dataSetAgent);
        this.dataSetAgent = null;
        // Mean of the small z readings gathered by addDriveDataSet, passed to recognition as the
        // gyroscope offset.
        double gyroscopeRotationOffset = this.rotationSum / ((double) this.rotationCount);
        this.rotationSum = 0.0d;
        this.rotationCount = 0;
        ArrayList<DrivingEvent> events = agent.recognizeDriveEvent(outDir, gyroscopeRotationOffset);
        if (!(events == null || events.isEmpty())) {
            getInstance().addRecognizedDriveEventList(events);
        }
        agent.destroy();
    }

    /**
     * Rebuilds the pending list from every row in tb_drive_record and appends each parsed record
     * to uploadRecords without checking what is already there. Rows whose JSON is malformed or
     * missing keys are deleted.
     */
    public synchronized void reloadNotUploadRecord(Context applicationContext) {
        OthersDao othersDao = new OthersDao(applicationContext.getApplicationContext());
        Cursor cursor = othersDao.Query("select * from tb_drive_record");
        if (cursor == null) {
            if (othersDao != null) {
                othersDao.Close();
            }
        } else {
            while (cursor.moveToNext()) {
                String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
                byte[] blobs = cursor.getBlob(cursor.getColumnIndex("record"));
                // The blob is decoded with the platform default charset before JSON parsing.
                String recordJson = new String(blobs);
                // Carries the stored path-upload flag into the record, which
                // retryDriveRecordUpload checks through isPathUploaded.
                int pathUploaded = Integer.valueOf(cursor.getInt(cursor.getColumnIndex("pathupload"))).intValue();
                if (recordJson != null) {
                    try {
                        JSONObject recordObj = new JSONObject(recordJson);
                        long timestamp = Long.valueOf(recordObj.getString("timestamp")).longValue();
                        String pathid = recordObj.getString("pathid");
                        int distance = Integer.valueOf(recordObj.getString("distance")).intValue();
                        int duration = Integer.valueOf(recordObj.getString("timecost")).intValue();
                        int jams = Integer.valueOf(recordObj.getString("jamstime")).intValue();
                        JSONObject origobj = recordObj.getJSONObject("orig");
                        String origname = origobj.getString("name");
                        double origlat = Double.valueOf(origobj.getString("lat")).doubleValue();
                        double origlon = Double.valueOf(origobj.getString("lon")).doubleValue();
                        JSONObject destobj = recordObj.getJSONObject("dest");
                        String destname = destobj.getString("name");
                        double destlat = Double.valueOf(destobj.getString("lat")).doubleValue();
                        double destlon = Double.valueOf(destobj.getString("lon")).doubleValue();
                        JSONArray eventsarray = recordObj.getJSONArray("driveevents");
                        List<DrivingEvent> drivingEvents = new ArrayList();
                        // Events that cannot be parsed are skipped one by one; only a missing or
                        // malformed driveevents array fails the row.
                        if (eventsarray != null && eventsarray.length() > 0) {
                            int count = eventsarray.length();
                            for (int i = 0; i < count; i++) {
                                JSONObject event = eventsarray.getJSONObject(i);
                                DrivingEvent drivingEvent = parseDrivingEvent(event);
                                if (drivingEvent != null) {
                                    drivingEvents.add(drivingEvent);
                                }
                            }
                        }
                        this.uploadRecords.add(new DriveRecord(applicationContext, timestamp, pathid, distance, duration, jams, new LatLng(origlat, origlon), origname, new LatLng(destlat, destlon), destname, drivingEvents, pathUploaded));
                    } catch (JSONException e) {
                        // A row that fails to parse is deleted by its uuid so it is not retried on
                        // every reload.
                        e.printStackTrace();
                        if (!(uuid == null || uuid.equals(""))) {
                            othersDao.ExecSql("delete from tb_drive_record where uuid='" + escapeSqlValue(uuid) + "'");
                        }
                    }
                }
            }
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            if (othersDao != null) {
                othersDao.Close();
            }
        }
    }

    /**
     * Returns the removed listener so the caller can notify it once.
     */
    public synchronized UploadListener removeCallback(String trackID) {
        return (this.callbacks == null || this.callbacks.isEmpty()) ? null : (UploadListener) this.callbacks.remove(trackID);
    }

    public synchronized void removeRetryUploadFinishCallback(UploadListener uploadListener) {
        if (!(uploadListener == null || this.retryUploadCallbacks == null || this.retryUploadCallbacks.isEmpty())) {
            this.retryUploadCallbacks.remove(uploadListener);
        }
    }

    /**
     * Re-sends only records whose path upload has already succeeded; each result comes back
     * through uploadFinished.
     */
    public synchronized void retryDriveRecordUpload() {
        if (this.uploadRecords != null) {
            if (!this.uploadRecords.isEmpty()) {
                Iterator iterator = this.uploadRecords.iterator();
                while (iterator.hasNext()) {
                    DriveRecord uploadRecord = (DriveRecord) iterator.next();
                    if (uploadRecord != null && uploadRecord.isPathUploaded()) {
                        uploadRecord.upload(this);
                    }
                }
            }
        }
    }

    /**
     * Writes every pending record to storage through its own saveDriveRecord, so a later
     * reloadNotUploadRecord can restore it.
     */
    public synchronized void saveNotUploadRecord() {
        if (this.uploadRecords != null && !this.uploadRecords.isEmpty()) {
            Iterator iterator = this.uploadRecords.iterator();
            while (iterator.hasNext()) {
                ((DriveRecord) iterator.next()).saveDriveRecord();
            }
        }
    }

    /**
     * Whole seconds, the unit DriveRecord gets from stopDriveRecord.
     */
    public synchronized void setStartRecordTimestamp() {
        this.startRecordTimestamp = System.currentTimeMillis() / 1000;
    }

    /**
     * Sorts with ArriveTimeComparator, then removes items with a null record ID and items whose ID
     * equals the last kept one; only repeats that end up next to each other after sorting are
     * removed.
     */
    public synchronized void sortDriveHistoryList() {
        Collections.sort(this.driveHistoryList, this.historyComparator);
        if (this.driveHistoryList != null && !this.driveHistoryList.isEmpty()) {
            // Drops items without a record ID and repeated record IDs.
            Iterator iterator = this.driveHistoryList.iterator();
            // Trace for IDs A, A, null, B: keeps A, drops the second A, drops null (the last kept
            // ID stays A), keeps B.
            String tempID = "";
            while (iterator.hasNext()) {
                DriveHistoryItem item = (DriveHistoryItem) iterator.next();
                String recordID = item.getRecordID();
                if (recordID == null || recordID.equals(tempID)) {
                    iterator.remove();
                    recordID = tempID;
                }
                tempID = recordID;
            }
        }
    }

    /**
     * Not synchronized; does nothing if already recording or if the device does not support drive
     * rating. The flag is set before the service starts so the first fixes are accepted.
     */
    public void startDriveRecord(Context applicationContext) {
        if (!this.listeningSensorData) {
            if (CommonUtils.isSupportDriveRating(applicationContext)) {
                this.listeningSensorData = true;
                Intent startIntent = new Intent(applicationContext.getApplicationContext(), SensorListenService.class);
                startIntent.setAction("action_start_record");
                applicationContext.getApplicationContext().startService(startIntent);
            }
        }
    }

    /**
     * Cancels a drive without making a record; the service is stopped and the data discarded only
     * when drive rating is supported, though the flag is always cleared.
     */
    public synchronized void stopDriveRecord(Context applicationContext) {
        this.listeningSensorData = false;
        if (CommonUtils.isSupportDriveRating(applicationContext)) {
            Intent intent = new Intent(applicationContext.getApplicationContext(), SensorListenService.class);
            intent.setAction("action_stop_record");
            applicationContext.getApplicationContext().startService(intent);
            clearRecord();
        }
    }

    /**
     * Ends a recording and decides its outcome: a trip length under 950 is stored as failed with
     * code 7, a trip with no GPS fixes as failed with code 6, otherwise a DriveRecord is queued
     * for upload. Every branch that runs ends with clearRecord.
     */
    public synchronized void stopDriveRecord(Context applicationContext, String trackID, int length, int duration, int jams, LatLng origLatLng, LatLng destLatLng) {
        if (this.listeningSensorData) {
            this.listeningSensorData = false;
            if (CommonUtils.isSupportDriveRating(applicationContext)) {
                double gyroscopeRotationOffset;
                Intent intent = new Intent(applicationContext.getApplicationContext(), SensorListenService.class);
                intent.setAction("action_stop_record");
                applicationContext.getApplicationContext().startService(intent);
                // Trip lengths of 950 and up count; 949 + 50 = 999 is rejected.
                if (length + 50 >= 1000) {
                    // Computed here because recognizeDriveEvent resets rotationSum and
                    // rotationCount; the debug log file gets this value.
                    gyroscopeRotationOffset = this.rotationSum / ((double) this.rotationCount);
                    if (this.dataSetAgent != null) {
                        recognizeDriveEvent(applicationContext.getApplicationContext().getFilesDir().getAbsolutePath());
                        this.dataSetAgent = null;
                    }
                    if (this.gpsLocations != null) {
                        if (!this.gpsLocations.isEmpty()) {
                            integrateDriveEvent();
                            // Falls back to the first fix time, converted from milliseconds to
                            // seconds, when setStartRecordTimestamp was not called.
                            if (this.startRecordTimestamp == 0) {
                                this.startRecordTimestamp = ((Location) this.gpsLocations.get(0)).getTime() / 1000;
                            }
                            DriveRecord record = new DriveRecord(applicationContext, this.startRecordTimestamp, trackID, length, duration, jams, origLatLng, destLatLng, (this.recognizedEvents == null || this.recognizedEvents.isEmpty()) ? Collections.emptyList() : this.recognizedEvents, 0);
                            // Inserted at the front so the newest record comes first in the
                            // pending list.
                            this.uploadRecords.add(0, record);
                            this.startRecordTimestamp = 0;
                            saveRecordsToFile(gyroscopeRotationOffset);
                            clearRecord();
                            return;
                        }
                    }
                    // No fixes means no positions for events, so the track is stored as failed for
                    // uploadRecord to report.
                    if (this.failedRecords != null) {
                        this.failedRecords.put(trackID, new DriveRecord(6));
                    }
                    clearRecord();
                    return;
                }
                // Short trips are stored as failed with code 7 and not recognized.
                if (this.failedRecords != null) {
                    this.failedRecords.put(trackID, new DriveRecord(7));
                }
                clearRecord();
                return;
            }
        }
    }

    /**
     * Acts on the result of uploading a path. With no path ID it uploads every record whose path
     * is done; otherwise it updates each record with that path ID according to the state and
     * notifies the last listener found once.
     */
    public synchronized void uploadDriveRecordByPathID(Context applicationContext, String pathid, UPLOAD_STATE uploadExamineState) {
        if (this.uploadRecords != null) {
            if (!this.uploadRecords.isEmpty()) {
                int resultCode = -1;
                Iterator iterator = this.uploadRecords.iterator();
                // An empty or null path ID means retry all records whose path is uploaded, with no
                // listener notified.
                if (pathid == null || pathid.equals("")) {
                    vars.saveDebugLog2SDCard("debugLog", "uploadDriveRecordByPathID Path " + pathid + " no pathid");
                    if (iterator != null) {
                        while (iterator.hasNext()) {
                            DriveRecord record = (DriveRecord) iterator.next();
                            if (record != null && record.isPathUploaded()) {
                                record.upload(this);
                                vars.saveDebugLog2SDCard("debugLog", "uploadDriveRecordByPathID to upload record (path uploaded) Path = " + record.getPathID());
                            }
                        }
                    }
                } else {
                    UploadListener uploadListener = null;
                    while (iterator.hasNext()) {
                        DriveRecord record2 = (DriveRecord) iterator.next();
                        if (record2 != null && pathid.equals(record2.getPathID())) {
                            switch (uploadExamineState) {
                                // Marks the path uploaded and starts the record upload;
                                // findCallback leaves the listener registered, so it hears code 3
                                // now and the final result later from uploadFinished.
                                case SUCCESS:
                                    record2.setPathUploadState(1);
                                    resultCode = 3;
                                    vars.saveDebugLog2SDCard("debugLog", "uploadDriveRecordByPathID Path " + pathid + " upload successfully");
                                    uploadListener = findCallback(pathid);
                                    record2.upload(this);
                                    break;
                                // Network failure keeps the record pending with its path marked
                                // not uploaded, and ends the wait with code 1.
                                case NETERROR:
                                case OFFLINE:
                                    record2.setPathUploadState(0);
                                    vars.saveDebugLog2SDCard("debugLog", "uploadDriveRecordByPathID Path " + pathid + " upload net error");
                                    uploadListener = removeCallback(pathid);
                                    resultCode = 1;
                                    break;
                                // Path data that cannot be used drops the record from memory and
                                // from the database (its uuid equals the path ID) and reports code
                                // 0.
                                case EXCEPTION:
                                case LESSPOINT:
                                    iterator.remove();
                                    String delStr = "delete from tb_drive_record where uuid = '" + escapeSqlValue(pathid) + "'";
                                    new OthersDao(applicationContext.getApplicationContext()).ExecSql(delStr);
                                    vars.saveDebugLog2SDCard("debugLog", "uploadDriveRecordByPathID Path " + pathid + " upload net exception");
                                    uploadListener = removeCallback(pathid);
                                    resultCode = 0;
                                    break;
                                // Not logged in: keeps the record with its path marked not
                                // uploaded and reports 600, the code uploadRecord also uses for a
                                // missing login.
                                case LOGOUT:
                                case LOGINTIMEOUT:
                                    record2.setPathUploadState(0);
                                    resultCode = 600;
                                    vars.saveDebugLog2SDCard("debugLog", "uploadDriveRecordByPathID Path " + pathid + " upload not login");
                                    uploadListener = removeCallback(pathid);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // The listener is null if no record matched, so the -1 default is never sent.
                    if (uploadListener != null) {
                        uploadListener.onUploadFinished(resultCode, "", 0, 0, "");
                    }
                }
            }
        }
    }

    /**
     * Called when a DriveRecord upload ends. State 0 drops the record, state 2 moves it to
     * uploadedRecords, and both delete its stored row; state 1 keeps the record pending and its
     * row stored. All retry listeners hear the record time first.
     */
    @Override
    public synchronized void uploadFinished(Context applicationContext, DriveRecord uploadedRecord) {
        int needReloadFlag = 0;
        if (!(uploadedRecord == null || this.retryUploadCallbacks == null || this.retryUploadCallbacks.isEmpty())) {
            Iterator iterator = this.retryUploadCallbacks.iterator();
            while (iterator.hasNext()) {
                UploadListener retryCallback = (UploadListener) iterator.next();
                if (retryCallback != null) {
                    retryCallback.onRetryFinished(uploadedRecord.getRecordTime());
                }
            }
        }
        // Other states leave the lists and the stored row unchanged.
        switch (uploadedRecord.getUploadState()) {
            case 0:
                this.uploadRecords.remove(uploadedRecord);
                needReloadFlag = 1;
                break;
            case 1:
                break;
            case 2:
                this.uploadedRecords.add(uploadedRecord);
                this.uploadRecords.remove(uploadedRecord);
                needReloadFlag = 1;
                break;
            default:
                break;
        }
        // A waiting listener gets the full result and the record is dropped from uploadedRecords,
        // since the result has been delivered; with no listener the record stays there for
        // uploadRecord to fetch later.
        UploadListener uploadListener = removeCallback(uploadedRecord.getTrackID());
        if (uploadListener != null) {
            uploadListener.onUploadFinished(uploadedRecord.getUploadState(), uploadedRecord.getRecordID(), uploadedRecord.getScore(), uploadedRecord.getRank(), uploadedRecord.getURL());
            this.uploadedRecords.remove(uploadedRecord);
        }
        if (needReloadFlag != 0) {
            String delStr = "delete from tb_drive_record where uuid = '" + escapeSqlValue(uploadedRecord.getTrackID()) + "'";
            new OthersDao(applicationContext.getApplicationContext()).ExecSql(delStr);
        }
    }

    /**
     * Reports a track's upload outcome to the listener at once. Codes: 4 when drive rating is
     * unsupported, 600 with no logged-in user, 5 when the track is unknown, otherwise the record's
     * own upload state or a failed record's code.
     */
    public synchronized void uploadRecord(Context applicationContext, String trackID, UploadListener uploadListener) {
        int uploadResult = 5;
        String recordID = "";
        String url = "";
        int score = 0;
        int rank = 0;
        if (CommonUtils.isSupportDriveRating(applicationContext.getApplicationContext())) {
            if (vars.login_userId == null || vars.login_userId.equalsIgnoreCase("")) {
                uploadResult = 600;
            } else if (!(trackID == null || trackID.equals(""))) {
                // Done records are checked first, so a finished result wins over a pending copy
                // with the same track ID.
                DriveRecord record = findUploadedRecord(trackID);
                if (record == null) {
                    record = findNotUploadedRecord(trackID);
                }
                if (record != null) {
                    uploadResult = record.getUploadState();
                    // State 0: the record is purged from both lists and the database, and 0 is
                    // reported.
                    if (uploadResult == 0) {
                        this.uploadRecords.remove(record);
                        this.uploadedRecords.remove(record);
                        String delStr = "delete from tb_drive_record where uuid = '" + escapeSqlValue(record.getTrackID()) + "'";
                        new OthersDao(applicationContext.getApplicationContext()).ExecSql(delStr);
                    } else if (uploadResult == -1 || uploadResult == 1 || uploadResult == 3) {
                        // States -1, 1 and 3 are still in progress: the listener is registered,
                        // replacing any earlier one, so it hears the state now and the final
                        // result from uploadFinished.
                        if (uploadListener != null) {
                            this.callbacks.put(trackID, uploadListener);
                        }
                    } else if (uploadResult == 2) {
                        // State 2 hands over the stored result and removes the record, so each
                        // finished result is given out once.
                        recordID = record.getRecordID();
                        url = record.getURL();
                        score = record.getScore();
                        rank = record.getRank();
                        this.uploadedRecords.remove(record);
                    }
                } else if (this.failedRecords != null && this.failedRecords.containsKey(trackID)) {
                    // A null entry is removed and the default code 5 is reported.
                    DriveRecord failedRecord = (DriveRecord) this.failedRecords.get(trackID);
                    if (failedRecord != null) {
                        uploadResult = failedRecord.getUploadState();
                    } else {
                        this.failedRecords.remove(trackID);
                    }
                }
            }
        } else {
            uploadResult = 4;
        }
        // Called even when the listener was also registered above, so it can receive both the
        // current state and a later final result.
        if (uploadListener != null) {
            uploadListener.onUploadFinished(uploadResult, recordID, score, rank, url);
        }
    }
}
