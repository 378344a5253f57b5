/*
 * Holds one timestamped reading of one of two kinds. A GPS fix (type 1) carries position, bearing
 * and speed. An inertial reading (type 0) carries three-axis acceleration and gyroscope values.
 * The fields of the other kind stay zero. After construction, the only change possible is
 * subtracting an offset from gyroscope Z.
 */
package com.autonavi.etaproject.models;

class SensorSample {
    private double bearing;
    /**
     * Stored as a double in whatever unit the caller passes; neither constructor converts it.
     */
    private double timestamp;
    private int type = 0;
    private float[] acceleration = new float[3];
    private float[] gyroscope = new float[3];
    private double lat = 0.0D;
    private double lon = 0.0D;
    private double speed = 0.0D;

	final DriveRecordManager owner;

    // GPS样本，type为1
    public SensorSample(DriveRecordManager owner, double lat, double lon, double bearing, double speed, double timestamp) {
    	this.owner = owner;
        // Everything is reset before the fix is stored, so acceleration and gyroscope stay all
        // zero for GPS samples.
        this.timestamp = 0.0D;
        this.type = 0;

        this.acceleration = new float[3];
        this.gyroscope = new float[3];
        this.lat = 0.0D;
        this.lon = 0.0D;
        this.bearing = 0.0D;
        this.speed = 0.0D;
        this.type = 1;
        this.timestamp = timestamp;
        this.lat = lat;
        this.lon = lon;
        this.bearing = bearing;
        this.speed = speed;
    }

    // 传感器样本，type为0
    public SensorSample(DriveRecordManager owner, float[] acceleration, float[] gyroscope, double timestamp) {
    	this.owner = owner;
        this.timestamp = 0.0D;
        this.type = 0;

        this.acceleration = new float[3];
        this.gyroscope = new float[3];
        this.lat = 0.0D;
        this.lon = 0.0D;
        this.bearing = 0.0D;
        this.speed = 0.0D;
        this.type = 0;
        this.timestamp = timestamp;
        // Zeros are used only when both arrays are null; if just one is null, indexing it throws
        // NullPointerException. The first three elements are copied into the sample's own arrays.
        if ((acceleration == null) && (gyroscope == null)) {
            this.acceleration[0] = 0.0F;
            this.acceleration[1] = 0.0F;
            this.acceleration[2] = 0.0F;
            this.gyroscope[0] = 0.0F;
            this.gyroscope[1] = 0.0F;
            this.gyroscope[2] = 0.0F;
        } else {
            this.acceleration[0] = acceleration[0];
            this.acceleration[1] = acceleration[1];
            this.acceleration[2] = acceleration[2];
            this.gyroscope[0] = gyroscope[0];
            this.gyroscope[1] = gyroscope[1];
            this.gyroscope[2] = gyroscope[2];
        }
    }

    public float getAccelerationX() {
        return this.acceleration[0];
    }

    public float getAccelerationY() {
        return this.acceleration[1];
    }

    public float getAccelerationZ() {
        return this.acceleration[2];
    }

    public double getBearing() {
        return this.bearing;
    }

    public float getGyroscopeX() {
        return this.gyroscope[0];
    }

    public float getGyroscopeY() {
        return this.gyroscope[1];
    }

    public float getGyroscopeZ() {
        return this.gyroscope[2];
    }

    public double getLat() {
        return this.lat;
    }

    public double getLon() {
        return this.lon;
    }

    public double getSpeed() {
        return this.speed;
    }

    public double getTimeStamp() {
        return this.timestamp;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Subtracts in double, then narrows to float. E.g. a Z of 0.50 with offset 0.10 gives about
     * 0.40.
     */
    public void setGyroscopeZOffset(double offset) {
        float[] values = this.gyroscope;
        values[2] = (float) (values[2] - offset);
    }
}
