/*
 * Records driving tracks into two SQLite tables and later reads them back for display or upload. A
 * singleton from getInstance creates the tables. startRecord then inserts a TRACKLOG header row
 * under a fresh guid and sets recording. Position updates, from TrackLogTbtCallback during
 * navigation or from recordWithFreeDriving otherwise, go through addTrackPoint, which queues
 * detail INSERTs in pendingSqls and writes them in batches. stopRecord writes whatever is still
 * queued, including an UPDATE of real start and finish times when those are given.
 * getTrackLogStatistics loads a track's points, fills time gaps and derives distance, speeds,
 * congestion count and key points; the other queries return raw points or delete a track.
 */
package com.autonavi.ETA;

import android.content.Context;
import android.database.Cursor;

import com.amap.api.maps.model.LatLng;
import com.autonavi.ETA.Tbtnavi.NaviListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

/// <summary>
/// 轨迹记录辅助类
/// </summary>
public class TrackLogHelper {

    private TrackLogDatabase dbHelper = null;

    Context context = null;

    /**
     * Table names carry surrounding spaces so they can be concatenated straight into SQL text
     * without extra separators.
     */
    private final String tableName = " TRACKLOG ";
    private final String detailTableName = " TRACKLOG_DETAIL ";
    private final String createTablePrefix = "CREATE TABLE IF NOT EXISTS ";
    private final String idColumnDef = " ID INTEGER PRIMARY KEY AUTOINCREMENT ";
    private final String columnSeparator = " , ";
    /**
     * Appended to both table definitions, so each table gets CHANGED and HASUPLOAD columns.
     */
    private final String changedColumnDef = " CHANGED VARCHAR(2),HASUPLOAD NUMBER(1) ";
    private final String varchar2Type = " VARCHAR(2) ";
    private final String varchar32Type = " VARCHAR(32) ";
    private final String number3Type = " NUMBER(3,10) ";
    private final String number16Type = " NUMBER(16) ";
    private final String number4Type = " NUMBER(4) ";

    /**
     * TRACKLOG holds one header row per track, keyed by GUID, with start, destination and finish
     * data; USERID is not part of this definition and comes only from the ALTER in createTables.
     */
    private String createTrackLogSql = createTablePrefix + tableName
            + "(" + idColumnDef + columnSeparator + "GUID" + varchar32Type
            + columnSeparator + "START_X" + number3Type + columnSeparator
            + "START_Y" + number3Type + columnSeparator + "START_TIME"
            + number16Type + columnSeparator + "REAL_START_TIME" + number16Type
            + columnSeparator + "START_NAME" + varchar32Type + columnSeparator
            + "END_NAME" + varchar32Type + columnSeparator + "END_X"
            + number3Type + columnSeparator + "END_Y" + number3Type
            + columnSeparator + "FINISH_X" + number3Type + columnSeparator
            + "FINISH_Y" + number3Type + columnSeparator + "FINISH_TIME"
            + number16Type + columnSeparator + "REAL_FINISH_TIME" + number16Type
            + columnSeparator + "RECORD_TYPE" + varchar2Type
            + columnSeparator + "ISCOMLET" + number4Type + columnSeparator + changedColumnDef + ")";

    /**
     * TRACKLOG_DETAIL holds one row per recorded position; PID holds the GUID of the owning
     * TRACKLOG row, which is how every query and delete links points to a track.
     */
    private String createTrackLogDetailSql = createTablePrefix + detailTableName
            + "(" + idColumnDef + columnSeparator + "PID" + varchar32Type
            + columnSeparator + "X" + number3Type + columnSeparator + "Y"
            + number3Type + columnSeparator + "SPEED" + number3Type
            + columnSeparator + "DIRECTION" + number4Type + columnSeparator
            + "TBT_LEFT_DIST" + number16Type + columnSeparator
            + "TBT_LEFT_TIME" + number16Type + columnSeparator
            + "RECORD_TIME" + number16Type + columnSeparator + changedColumnDef + ")";

    /**
     * Runs once, from the constructor. The CREATE statements do nothing when the tables exist. The
     * ALTER statements add USERID, which the free-driving startRecord writes, and the REAL_*
     * columns to a TRACKLOG table that lacks them. On a table just created here the REAL_* columns
     * already exist, so those two ALTERs fail, and the outcome of the batch depends on how ExecSql
     * treats a failing statement when passed true.
     */
    private void createTables() {
        ArrayList<String> sqls = new ArrayList<String>();
        sqls.add(createTrackLogSql);
        sqls.add(createTrackLogDetailSql);
        sqls.add("ALTER TABLE " + tableName + " ADD USERID TEXT");
        sqls.add("ALTER TABLE " + tableName + " ADD REAL_START_TIME  NUMBER(16) ");
        sqls.add("ALTER TABLE " + tableName + " ADD REAL_FINISH_TIME  NUMBER(16) ");
        dbHelper.ExecSql(sqls, true);
    }

    /**
     * Private so that instances come only from getInstance; tables exist before any record can be
     * started.
     */
    private TrackLogHelper(Context appContext, NaviController tbtHelper) {
        context = appContext;
        dbHelper = new TrackLogDatabase(appContext);
        _tbtHelper = tbtHelper;
        pendingSqls = new ArrayList<String>();
        createTables();
    }

    private static TrackLogHelper mTrackLogHelperSingleInstance = null;

    /**
     * Static and shared with TrackLogTbtCallback, which only stores points while this is non-null;
     * getInstance and startRecord may replace or create it.
     */
    static NaviController _tbtHelper = null;

    /**
     * 获取行车备忘录实例
     *
     * @param context
     * @param tbtHelper 不为空时替换当前使用的导航控制器
     */
    public static TrackLogHelper getInstance(Context context,
                                             NaviController tbtHelper) {
        // Only the first call builds the instance, so its context is the one kept; the context of
        // later calls is ignored.
        if (mTrackLogHelperSingleInstance == null) {
            mTrackLogHelperSingleInstance = new TrackLogHelper(context,
                    tbtHelper);
        }
        // Applied on every call, the first included, so a non-null controller replaces the current
        // one while null leaves it unchanged.
        if (tbtHelper != null) {
            _tbtHelper = tbtHelper;
        }
        return mTrackLogHelperSingleInstance;
    }

    /**
     * Guid of the track being or last recorded; addTrackPoint uses it as PID and stopRecord
     * returns it, so startRecord must set it before points arrive.
     */
    private String guid = "";

    /**
     * Package-visible because TrackLogTbtCallback reads it to decide whether to forward navigation
     * updates.
     */
    boolean recording = false;

    /**
     * addTrackPoint flushes once the queue grows past this size, that is on the 11th queued
     * insert.
     */
    private int maxPendingSize = 10;

    /**
     * SQL text not yet written to the database; every access is inside synchronized(lock), so
     * flushes and appends from different threads do not interleave.
     */
    private ArrayList<String> pendingSqls = new ArrayList<String>();

    /**
     * In getTrackLogStatistics, each segment whose end point has a speed below this value adds one
     * to congestionTime.
     */
    private final float speedThreshold = 1.38f;

    /**
     * One callback object is reused for every recording, so removeTbtCallback in stopRecord
     * removes the same instance startRecord added.
     */
    private NaviListener tbtCallback = new TrackLogTbtCallback(this);

    private double lastLongitude = 0;
    private double lastLatitude = 0;
    private double lastDirection = 0;

    /**
     * Guards pendingSqls; addTrackPoint additionally holds this instance's own monitor around it.
     */
    private Object lock = new Object();

    // 转义SQL字符串字面量中的单引号
    private static String escapeSql(String value) {
        // Doubling single quotes keeps a value inside its quoted SQL literal, e.g. a'b becomes
        // a''b. Null is returned unchanged, and string concatenation then writes it as the text
        // null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 开始轨迹记录
     *
     * @param startPoint
     * @param endPoint
     * @param startName
     * @param endName
     * @param recordType 为空时记为"0"
     * @return 轨迹记录的guid
     */
    public String startRecord(LatLng startPoint, LatLng endPoint,
                              String startName, String endName, String recordType) {
        // Clearing recording first stops the navigation callback from queuing points under the
        // previous guid while the new header row is set up; dropping the duration cache makes a
        // later getRealDuration read fresh values.
        recording = false;
        realDurationCache = null;

        // A latitude of exactly 0 counts as an unset point and is rejected.
        if (startPoint == null || startPoint.latitude == 0) {
            throw new IllegalArgumentException("起点参数不正确");
        }
        if (endPoint == null || endPoint.latitude == 0) {
            throw new IllegalArgumentException("终点参数不正确");
        }
        if (startName == null) {
            startName = "";
        }
        if (endName == null || endName.equalsIgnoreCase("")) {
            throw new IllegalArgumentException("终点名称为空");
        }

        if (recordType == null || recordType.equalsIgnoreCase("")) {
            recordType = "0";
        }

        ArrayList<String> sqls = new ArrayList<String>();
        // A random UUID without dashes is 32 hex characters, matching the VARCHAR(32) GUID column.
        guid = UUID.randomUUID().toString().replace("-", "");
        // START_TIME is the wall-clock time of this call in milliseconds; ISCOMLET 0 makes the
        // track show up in getAllUnUploadPaths.
        sqls.add("INSERT INTO "
                + tableName
                + " (GUID,START_X,START_Y,START_TIME,START_NAME,END_NAME,END_X,END_Y,RECORD_TYPE,ISCOMLET)"
                + " VALUES ('" + guid + "'," + startPoint.longitude + ","
                + startPoint.latitude + "," + System.currentTimeMillis()
                + ",'" + escapeSql(startName) + "','" + escapeSql(endName) + "'," + endPoint.longitude
                + "," + endPoint.latitude + ",'" + escapeSql(recordType) + "',0)");
        dbHelper.ExecSql(sqls);

        // Without an injected controller, one is obtained from NaviController.getInstance so the
        // callback has something to register with.
        if (_tbtHelper == null) {
            _tbtHelper = NaviController.getInstance(context, null,null);
        }
        _tbtHelper.addTbtCallback(tbtCallback);

        // Set last, so points are accepted only after the header row is written and the callback
        // is registered.
        recording = true;
        return guid;
    }

    /**
     * 开始轨迹记录
     *
     * @param startPoint
     * @param startName
     * @param userId     用户ID
     * @return 轨迹记录的guid
     * @category综述：用于自由行车开始记录
     */
    public String startRecord(LatLng startPoint, String startName,
                              String userId) {
        // Same reset as the navigation overload; this one registers no navigation callback, so
        // points must come through recordWithFreeDriving.
        recording = false;
        realDurationCache = null;

        if (startPoint == null || startPoint.latitude == 0) {
            throw new IllegalArgumentException("参数不正确");
        }

        if (startName == null) {
            startName = "";
        }

        ArrayList<String> sqls = new ArrayList<String>();
        guid = UUID.randomUUID().toString().replace("-", "");
        // Free-driving tracks have no destination: END_NAME is empty, END_X and END_Y are null and
        // RECORD_TYPE is fixed to 9. A null userId is stored as the text null, because escapeSql
        // hands null to the concatenation.
        sqls.add("INSERT INTO "
                + tableName
                + " (GUID,START_X,START_Y,START_TIME,START_NAME,END_NAME,END_X,END_Y,RECORD_TYPE,ISCOMLET,USERID)"
                + " VALUES ('" + guid + "'," + startPoint.longitude + ","
                + startPoint.latitude + "," + System.currentTimeMillis()
                + ",'" + escapeSql(startName) + "','',null,null,'9',0,'" + escapeSql(userId) + "')");
        dbHelper.ExecSql(sqls);

        recording = true;
        return guid;
    }

    /**
     * 暂停轨迹记录
     */
    public void pauseRecord() {
        // Only clears recording; the callback stays registered and queued inserts stay in
        // pendingSqls until a later flush.
        recording = false;
    }

    /**
     * 停止轨迹记录
     *
     * @return 当前轨迹的guid，未在记录时返回空字符串
     */
    public String stopRecord() {
        // Returning the empty string when not recording makes a repeated stop do nothing and tells
        // the caller no track was closed.
        if (!recording) {
            return "";
        }
        recording = false;

        // recording is already false, so the callback queues nothing more; unregistering also
        // detaches it from the controller.
        if (_tbtHelper != null && tbtCallback != null) {
            _tbtHelper.removeTbtCallback(tbtCallback);
        }

        synchronized (lock) {
            // Writes the rest of the batch, including any UPDATE queued by stopRecord(long, long);
            // on failure the statements stay queued and only a log line is written.
            if (pendingSqls.size() > 0) {
                if (dbHelper.ExecSql(pendingSqls)) {
                    pendingSqls.clear();
                } else {
                    LogUtils.showLog("插入Tracklog坐标信息失败");
                }
            }
        }

        return guid;
    }

    /**
     * Maps a guid to its real duration in seconds; each startRecord resets it, stopRecord(long,
     * long) fills it and getRealDuration reads it.
     */
    private HashMap<String, Integer> realDurationCache = null;

    /**
     * 停止轨迹记录，并保存实际起止时间
     *
     * @param realStartTime
     * @param realFinishTime
     */
    public String stopRecord(long realStartTime, long realFinishTime) {
        // Both times must be non-zero; otherwise nothing is cached or queued and this acts like
        // the plain stopRecord. The first duration cached for a guid is kept and later calls do
        // not overwrite it. Example: start 1000 and finish 61000 give 60000 / 1000 = 60 seconds.
        if (realStartTime != 0 && realFinishTime != 0) {
            if (realDurationCache == null) {
                realDurationCache = new HashMap<String, Integer>();
                realDurationCache.put(guid,
                        (int) (realFinishTime - realStartTime) / 1000);
            } else {
                if (!realDurationCache.containsKey(guid)) {
                    realDurationCache.put(guid,
                            (int) (realFinishTime - realStartTime) / 1000);
                }
            }
            // Queued rather than executed, so it is written in the same flush as the remaining
            // track points inside stopRecord().
            synchronized (lock) {
                pendingSqls.add("UPDATE " + tableName + " SET REAL_START_TIME="
                        + realStartTime + ",REAL_FINISH_TIME=" + realFinishTime
                        + " WHERE GUID='" + guid + "'");
            }
        }
        return stopRecord();
    }

    /**
     * 自由行车轨迹记录
     *
     * @param longitude
     * @param latitude
     * @param direction
     * @param speed
     * @param msTime
     */
    public void recordWithFreeDriving(double longitude, double latitude,
                                      double direction, double speed, long msTime) {
        // Remaining distance and time are passed as -1, which addTrackPoint stores as null.
        addTrackPoint(longitude, latitude, direction, speed, msTime, -1, -1);
    }

    /**
     * Checks the cache first. On a miss it reads REAL_START_TIME and REAL_FINISH_TIME from the
     * header row and returns their difference in whole seconds. It falls back to defaultDuration
     * when that difference is 0, for example when no header row exists and both stay 0. The value
     * read is not put in the cache, so each miss queries again.
     */
    private int getRealDuration(String guid, int defaultDuration) {
        int reuslt = defaultDuration;
        if (realDurationCache == null) {
            realDurationCache = new HashMap<String, Integer>();
        }

        if (realDurationCache.containsKey(guid)) {
            reuslt = realDurationCache.get(guid);
        } else {
            String sql = "SELECT * FROM " + tableName + " WHERE GUID='" + escapeSql(guid)
                    + "'";
            Cursor cursor = dbHelper.Query(sql);
            if (cursor != null) {
                try {
                    long start = 0;
                    long end = 0;
                    cursor.moveToFirst();
                    if (!cursor.isAfterLast()) {
                        start = cursor.getLong(cursor
                                .getColumnIndex("REAL_START_TIME"));
                        end = cursor.getLong(cursor
                                .getColumnIndex("REAL_FINISH_TIME"));
                    }
                    int timeCost = (int) ((end - start) / 1000);
                    reuslt = (timeCost == 0 ? reuslt : timeCost);
                } catch (Exception ex) {
                    LogUtils.showLog(ex.getMessage());
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    // Every query method closes the database helper when done, so no cursor or
                    // connection is held between calls.
                    dbHelper.Close();
                }
            }
        }
        return reuslt;
    }

    /**
     * 获取轨迹数据（用于轨迹展示）
     *
     * @param id
     * @param routeMapHelper
     */
    public TrackLogInfos getTrackLogStatistics(String id,
                                               RouteMapController routeMapHelper) {
        return getTrackLogStatistics(id, routeMapHelper, 20);// 默认20个点
    }

    /**
     * 获取轨迹的统计信息
     *
     * @param id
     * @param routeMapHelper
     * @param eachSecondCount 每一秒显示速度的点的个数
     */
    public TrackLogInfos getTrackLogStatistics(String id,
                                               RouteMapController routeMapHelper, int eachSecondCount) {
        // Returns null while recording; points still queued in pendingSqls would be missing from
        // the query anyway.
        if (recording) {
            return null;
        }
        ArrayList<TrackPointItem> points = queryTrackPoints(id);// 结果集已经根据RECORD_TIME升序排列
        if (points == null) {// 如下为首尾坐标信息
            return null;
        }
        // count is the number of segments between consecutive filled points; fewer than 5
        // segments, i.e. fewer than 6 points, yields null.
        int count = points.size() - 1;
        if (count < 5) {
            return null;
        }
        long startTime = points.get(0).time;
        long finishTime = points.get(count).time;
        TrackLogInfos result = new TrackLogInfos();
        result.pointItems = points;
        result.pointCount = points.size();
        result.finishTime = new Date(finishTime);
        // Spans the first to the last filled point in whole seconds; realDuration substitutes the
        // stored real times when available.
        result.totalTime = (int) ((finishTime - startTime) / 1000);// 总耗时,
        result.realDuration = getRealDuration(id, result.totalTime);
        result.keyPoints = new ArrayList<TrackPointItem>();
        result.keyPointsIndex = new ArrayList<Integer>();
        result.keyPoints.add(points.get(0)); // 起点
        result.keyPointsIndex.add(points.get(0).index);
        double totalDistance = 0;
        ArrayList<Double> distances = new ArrayList<Double>();
        // ddd holds distance since the last key point and ddd2 distance since the last speed
        // block; each is reset on its own schedule.
        double ddd = 0.00;
        double ddd2 = 0;

        for (int i = 0; i < count; i++) {
            TrackPointItem pi0 = points.get(i);
            TrackPointItem pi1 = points.get(i + 1);
            // Counted per segment, so congestionTime is a number of segments ending below
            // speedThreshold; this equals seconds where points are one second apart.
            if (pi1.speed < speedThreshold) {
                result.congestionTime++;// 停留时间
            }

            double distance = RouteMapController.CalculateLineDistance(
                    new LatLng(pi0.lat, pi0.lon), new LatLng(pi1.lat, pi1.lon));
            distances.add(distance);

            totalDistance += distance;
            ddd += distance;
            ddd2 += distance;

            // A key point is added once the running distance exceeds 1000. The counter then
            // restarts at zero rather than carrying the excess, so each gap between key points is
            // somewhat over 1000.
            if (ddd > 1000) {
                LogUtils.showLog("1km_point:" + (i + 1));
                result.keyPoints.add(pi1); // 每隔一公里加一个点
                result.keyPointsIndex.add(pi1.index);
                ddd = 0;
            }
            // Each full block of eachSecondCount segments yields one average: block distance times
            // 3.6 divided by the block length, treating each segment as one second. Example with
            // eachSecondCount 20 and 45 segments: averages after segments 20 and 40, and the last
            // 5 are handled after the loop.
            if ((i + 1) % eachSecondCount == 0) { // 每eachSecondCount个点计算一次速度
                double kph = ddd2 * 3.6f / eachSecondCount;

                result.averageSpeedPerSegment.add(kph);
                ddd2 = 0;

            }
        }
        // The leftover partial block is averaged over its own length, e.g. 45 % 20 = 5 segments,
        // so missing segments do not dilute the final value.
        if (count % eachSecondCount != 0) {
            double v = 3.6f * ddd2 / (count % eachSecondCount);
            result.averageSpeedPerSegment.add(v);
        }

        // Start, each kilometre point and end are listed, so keyPoints holds at least two entries
        // and keyPointsIndex mirrors it entry for entry.
        result.keyPoints.add(points.get(count));// 终点
        result.keyPointsIndex.add(points.get(count).index);
        result.totalDistance = totalDistance;
        // The whole-track average uses totalTime, not realDuration; totals under 3 seconds give 0.
        result.averageSpeed = result.totalTime < 3 ? 0 : (3.6f * totalDistance / result.totalTime); // 耗时小于3秒时归零处理
        return result;
    }

    /**
     * 补全坐标点，相邻两点间隔超过2秒时按秒插值
     */
    private ArrayList<TrackPointItem> fillMissingPoints(
            ArrayList<TrackPointItem> points) {
        // Fewer than 3 points give null, the same minimum queryTrackPoints already enforces.
        int count = points.size();
        if (count < 3) {
            return null;
        }

        ArrayList<TrackPointItem> temp = new ArrayList<TrackPointItem>();
        int seqId = 0;
        long diff;
        for (int i = 0; i < count - 1; i++) {
            TrackPointItem pi0 = points.get(i);
            TrackPointItem pi1 = points.get(i + 1);
            diff = pi1.time - pi0.time;
            // For a gap over 2000 ms, sec whole seconds are generated starting at pi0 itself (k =
            // 0) and stepping linearly towards pi1. pi1 itself is emitted by the next iteration or
            // as the last point. Example: times 0 and 5000 give sec 5 and points at 0, 1000, 2000,
            // 3000 and 4000. Gaps of 2000 ms or less keep pi0 as it is.
            if (diff > 2000) {// 大于2秒时，补全坐标点
                int sec = (int) (diff / 1000);
                double speedScale = (pi1.speed - pi0.speed) / sec;
                double lonScale = (pi1.lon - pi0.lon) / sec;
                double latScale = (pi1.lat - pi0.lat) / sec;
                // The direction step uses int division, so a change of 7 over 5 seconds steps by 1
                // per second.
                int dirScale = (pi1.direction - pi0.direction) / sec;
                for (int k = 0; k < sec; k++) {
                    TrackPointItem item1 = new TrackPointItem();
                    // Indexes are renumbered in sequence across original and generated points, so
                    // index is a position in the filled list, not a database row.
                    item1.index = seqId;
                    item1.lon = pi0.lon + k * lonScale;
                    item1.lat = pi0.lat + k * latScale;
                    item1.speed = pi0.speed + k * speedScale;
                    item1.direction = pi0.direction + k * dirScale;
                    item1.time = pi0.time + k * 1000;
                    temp.add(item1);
                    seqId++;
                }
            } else {
                pi0.index = seqId;
                temp.add(pi0);
                seqId++;
            }
        }

        // The loop stops before the last point, so it is added here with the next index.
        TrackPointItem last = points.get(count - 1);
        last.index = seqId;
        temp.add(last);

        return temp;
    }

    // 查询轨迹的坐标点，少于3个点时返回null
    private ArrayList<TrackPointItem> queryTrackPoints(String guid) {
        // Ordering by RECORD_TIME matters: fillMissingPoints and the statistics take time
        // differences between neighbours.
        String sql = "SELECT * FROM " + detailTableName + " WHERE PID='"
                + escapeSql(guid) + "' " + "ORDER BY RECORD_TIME";
        Cursor cursor = dbHelper.Query(sql);
        if (cursor != null) {
            ArrayList<TrackPointItem> points = new ArrayList<TrackPointItem>();
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    TrackPointItem item = new TrackPointItem();
                    // Cursor position gives the row's place in the time-ordered result;
                    // fillMissingPoints later renumbers it.
                    item.index = cursor.getPosition();
                    item.lon = cursor.getDouble(cursor.getColumnIndex("X"));
                    item.lat = cursor.getDouble(cursor.getColumnIndex("Y"));
                    item.speed = cursor.getDouble(cursor.getColumnIndex("SPEED"));
                    item.direction = cursor
                            .getInt(cursor.getColumnIndex("DIRECTION"));
                    item.time = cursor.getLong(cursor
                            .getColumnIndex("RECORD_TIME"));
                    points.add(item);
                    cursor.moveToNext();
                }

            } catch (Exception ex) {
                LogUtils.showLog(ex.getMessage());
                // A read error discards partial results, so the caller gets null rather than a
                // truncated track.
                points = null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                dbHelper.Close();
            }

            if (points == null || points.size() < 3) {
                return null;
            }

            return fillMissingPoints(points);
        }
        return null;
    }

    /**
     * 添加记录轨迹坐标信息
     *
     * @param longitude
     * @param latitude
     * @param direction
     * @param speed
     * @param msTime
     * @param remainDis  -1时记为null
     * @param remainTime -1时记为null
     */
    final void addTrackPoint(double longitude, double latitude,
                             double direction, double speed, long msTime, int remainDis,
                             int remainTime) {
        synchronized (this) {
            // A point with zero longitude or latitude is dropped without a log entry and leaves
            // the last-known position unchanged.
            if (longitude != 0 && latitude != 0) {
                lastLongitude = longitude;
                lastLatitude = latitude;
                lastDirection = direction;

                synchronized (lock) {
                    // The INSERT binds the current guid at queue time, so points queued before a
                    // new startRecord still belong to the earlier track.
                    pendingSqls
                            .add("INSERT INTO "
                                    + detailTableName
                                    + " "
                                    + "(PID,X,Y,DIRECTION,SPEED,TBT_LEFT_DIST,TBT_LEFT_TIME,RECORD_TIME)"
                                    + " VALUES ('" + guid + "'," + longitude
                                    + "," + latitude + "," + direction + ","
                                    + speed + ","
                                    + (remainDis == -1 ? "null" : remainDis)
                                    + ","
                                    + (remainTime == -1 ? "null" : remainTime)
                                    + "," + msTime + ")");
                    // Flushing only when the size exceeds maxPendingSize writes batches of 11
                    // under the default size. If the write fails, the list keeps growing and every
                    // following point retries the whole batch.
                    if (pendingSqls.size() > maxPendingSize) {
                        if (dbHelper.ExecSql(pendingSqls)) {
                            pendingSqls.clear();
                        } else {
                            LogUtils.showLog("插入Tracklog坐标信息失败");
                        }
                    }
                }
            }
        }
    }

    /**
     * 删除轨迹记录
     *
     * @param guid
     */
    public boolean deletePathData(String guid) {
        boolean result = false;
        // A null or empty guid returns false without touching the database.
        if (guid == null || guid.equalsIgnoreCase("")) {
            return result;
        }
        ArrayList<String> sqls = new ArrayList<String>();
        // Header and detail rows are removed in one ExecSql batch; the result is whatever ExecSql
        // reports for it.
        sqls.add("DELETE FROM " + tableName + " WHERE GUID = '" + escapeSql(guid) + "'");
        sqls.add("DELETE FROM " + detailTableName + " WHERE PID = '" + escapeSql(guid)
                + "'");
        result = dbHelper.ExecSql(sqls);
        return result;
    }

    /**
     * 获取全部未完成轨迹记录
     */
    public ArrayList<String> getAllUnUploadPaths() {
        ArrayList<String> guids = new ArrayList<String>();
        String sql = "SELECT GUID FROM " + tableName
                + " WHERE ISCOMLET=0 ORDER BY ID DESC";
        Cursor cursor = dbHelper.Query(sql);
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    guids.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            } catch (Exception ex) {
                LogUtils.showLog(ex.getMessage());
                // A read error returns null; when Query itself returns null, the empty list is
                // returned instead.
                guids = null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                dbHelper.Close();
            }
        }
        return guids;

    }

    /**
     * 获取需要上传的数据
     *
     * @param guid
     */
    public ArrayList<TrackPointItem> getUploadPathData(String guid) {
        // Returns the stored points as they are, with no gap filling and no minimum count; null
        // when the query yields no cursor or reading fails.
        ArrayList<TrackPointItem> points = null;
        String sql = "SELECT * FROM " + detailTableName + " WHERE PID='"
                + escapeSql(guid) + "' " + "ORDER BY RECORD_TIME";
        Cursor cursor = dbHelper.Query(sql);
        if (cursor != null) {
            points = new ArrayList<TrackPointItem>();
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    TrackPointItem item = new TrackPointItem();
                    item.index = cursor.getPosition();
                    item.lon = cursor.getDouble(cursor.getColumnIndex("X"));
                    item.lat = cursor.getDouble(cursor.getColumnIndex("Y"));
                    item.speed = cursor.getDouble(cursor.getColumnIndex("SPEED"));
                    item.direction = cursor
                            .getInt(cursor.getColumnIndex("DIRECTION"));
                    item.time = cursor.getLong(cursor
                            .getColumnIndex("RECORD_TIME"));
                    points.add(item);
                    cursor.moveToNext();
                }

            } catch (Exception ex) {
                LogUtils.showLog(ex.getMessage());
                points = null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                dbHelper.Close();
            }
        }
        return points;
    }

    /**
     * 未完成轨迹检查，当前始终返回空字符串
     */
    public String hasUncompRouting() {
        String guid = "";
        return guid;
    }

    /**
     * 获取全部轨迹坐标点
     */
    public ArrayList<TrackPointItem> getAllRouteDatas() {
        ArrayList<TrackPointItem> points = null;
        // With no WHERE or ORDER BY, points of every track come back together in whatever order
        // the database yields, and index is the position in that combined result.
        String sql = "SELECT * FROM " + detailTableName;
        Cursor cursor = dbHelper.Query(sql);
        if (cursor != null) {
            points = new ArrayList<TrackPointItem>();
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    TrackPointItem item = new TrackPointItem();
                    item.index = cursor.getPosition();
                    item.lon = cursor.getDouble(cursor.getColumnIndex("X"));
                    item.lat = cursor.getDouble(cursor.getColumnIndex("Y"));
                    item.speed = cursor.getDouble(cursor.getColumnIndex("SPEED"));
                    item.direction = cursor
                            .getInt(cursor.getColumnIndex("DIRECTION"));
                    item.time = cursor.getLong(cursor
                            .getColumnIndex("RECORD_TIME"));
                    points.add(item);
                    cursor.moveToNext();
                }

            } catch (Exception ex) {
                LogUtils.showLog(ex.getMessage());
                points = null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                dbHelper.Close();
            }
        }
        return points;
    }
}
