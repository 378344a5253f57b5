/*
 * libDriveRatingLib: native side of com.autonavi.eta.DriveRatingLib.core.DriveRatingJni.
 *
 * A sample set holds the samples that DriveRecordManager.addDriveDataSet feeds at 25 Hz:
 * x = the sideways world acceleration and y = the acceleration along the heading (both in g, the
 * heading from the GPS bearing), z = the angular speed around the world's up axis (rad/s,
 * positive = counter-clockwise seen from above, i.e. to the left), t = time in seconds.
 * recognizeDriveEvent finds braking and acceleration from y, and turns and lane changes from z
 * less the gyroscope's rotation offset; x is kept but not needed. Levels run 0 to 4; DriveRecordManager grades them.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

#define TYPE_TURN_LEFT 1
#define TYPE_TURN_RIGHT 2
#define TYPE_CHANGE_LEFT_LANE 3
#define TYPE_CHANGE_RIGHT_LANE 4
#define TYPE_ACCELERATION 5
#define TYPE_BRAKE 6

#define SMOOTH_HALF_WINDOW 0.2      /* s, each side of a sample */
#define LONGITUDINAL_THRESHOLD 0.25 /* g */
#define LONGITUDINAL_MIN_DURATION 0.5
#define YAW_THRESHOLD 0.05          /* rad/s */
#define YAW_MIN_DURATION 0.3
#define TURN_MIN_ANGLE 0.785        /* rad, 45 degrees */
#define LANE_MIN_ANGLE 0.03         /* rad, each of the two swings */
#define LANE_MAX_GAP 1.5            /* s between the two swings */

typedef struct {
    double x, y, z, t;
} Sample;

typedef struct {
    Sample *samples;
    int count;
    int capacity;
} DataSet;

typedef struct {
    int first, last; /* sample indexes */
    int sign;
    double peak;     /* largest absolute value */
    double angle;    /* integral over time */
} Segment;

static DataSet **dataSets = NULL;
static int dataSetCount = 0;

static DataSet *findDataSet(jint handle)
{
    return (handle >= 1 && handle <= dataSetCount) ? dataSets[handle - 1] : NULL;
}

static int levelOf(double peak, double base, double step)
{
    int level = (int) ((peak - base) / step);
    return level < 0 ? 0 : (level > 4 ? 4 : level);
}

/* Centred moving average of one axis (0 = x, 1 = y, 2 = z) over the time window. */
static void smooth(const Sample *samples, int count, double *out, int axis)
{
    int lo = 0, hi = 0, i;
    double sum = 0;
    for (i = 0; i < count; i++) {
        while (hi < count && samples[hi].t <= samples[i].t + SMOOTH_HALF_WINDOW) {
            sum += axis == 0 ? samples[hi].x : (axis == 1 ? samples[hi].y : samples[hi].z);
            hi++;
        }
        while (samples[lo].t < samples[i].t - SMOOTH_HALF_WINDOW) {
            sum -= axis == 0 ? samples[lo].x : (axis == 1 ? samples[lo].y : samples[lo].z);
            lo++;
        }
        out[i] = sum / (hi - lo);
    }
}

/* Runs where |values| stays above the threshold with one sign for at least minDuration seconds. */
static int findSegments(const Sample *samples, const double *values, int count, double threshold,
                        double minDuration, Segment *segments)
{
    int found = 0, i = 0;
    while (i < count) {
        int sign = values[i] > threshold ? 1 : (values[i] < -threshold ? -1 : 0);
        int j = i;
        Segment segment;
        if (sign == 0) {
            i++;
            continue;
        }
        segment.first = i;
        segment.sign = sign;
        segment.peak = 0;
        segment.angle = 0;
        while (j < count && values[j] * sign > threshold) {
            if (values[j] * sign > segment.peak) {
                segment.peak = values[j] * sign;
            }
            if (j > i) {
                segment.angle += (values[j] + values[j - 1]) / 2 * (samples[j].t - samples[j - 1].t);
            }
            j++;
        }
        segment.last = j - 1;
        if (samples[segment.last].t - samples[segment.first].t >= minDuration) {
            segments[found++] = segment;
        }
        i = j;
    }
    return found;
}

static void addEvent(JNIEnv *env, jobject list, jmethodID add, jclass eventClass, jmethodID newEvent,
                     int type, int level, double start, double end)
{
    jobject event = (*env)->NewObject(env, eventClass, newEvent, (jint) type, 0.0, (jint) level, start, end);
    (*env)->CallBooleanMethod(env, list, add, event);
    (*env)->DeleteLocalRef(env, event);
}

JNIEXPORT jint JNICALL Java_com_autonavi_eta_DriveRatingLib_core_DriveRatingJni_bindNativeDataSet(JNIEnv *env, jclass cls)
{
    DataSet **grown = realloc(dataSets, (dataSetCount + 1) * sizeof(DataSet *));
    if (grown == NULL) {
        return 0;
    }
    dataSets = grown;
    dataSets[dataSetCount] = calloc(1, sizeof(DataSet));
    if (dataSets[dataSetCount] == NULL) {
        return 0;
    }
    return ++dataSetCount;
}

JNIEXPORT void JNICALL Java_com_autonavi_eta_DriveRatingLib_core_DriveRatingJni_addData(JNIEnv *env, jclass cls,
        jint handle, jdouble x, jdouble y, jdouble z, jdouble t)
{
    DataSet *set = findDataSet(handle);
    if (set == NULL) {
        return;
    }
    if (set->count == set->capacity) {
        int capacity = set->capacity == 0 ? 1024 : set->capacity * 2;
        Sample *grown = realloc(set->samples, capacity * sizeof(Sample));
        if (grown == NULL) {
            return;
        }
        set->samples = grown;
        set->capacity = capacity;
    }
    set->samples[set->count].x = x;
    set->samples[set->count].y = y;
    set->samples[set->count].z = z;
    set->samples[set->count].t = t;
    set->count++;
}

JNIEXPORT void JNICALL Java_com_autonavi_eta_DriveRatingLib_core_DriveRatingJni_releaseNativeDataSet(JNIEnv *env, jclass cls, jint handle)
{
    DataSet *set = findDataSet(handle);
    if (set != NULL) {
        free(set->samples);
        free(set);
        dataSets[handle - 1] = NULL;
    }
}

/* outDir (the app's files folder) is not needed: the events go back in the list. */
JNIEXPORT jobject JNICALL Java_com_autonavi_eta_DriveRatingLib_core_DriveRatingJni_recognizeDriveEvent(JNIEnv *env, jclass cls,
        jint handle, jstring outDir, jdouble rotationOffset)
{
    jclass listClass = (*env)->FindClass(env, "java/util/ArrayList");
    jclass eventClass = (*env)->FindClass(env, "com/autonavi/eta/TransferServerLib/objs/DrivingEvent");
    jmethodID add = (*env)->GetMethodID(env, listClass, "add", "(Ljava/lang/Object;)Z");
    jmethodID newEvent = (*env)->GetMethodID(env, eventClass, "<init>", "(IDIDD)V");
    jobject list = (*env)->NewObject(env, listClass, (*env)->GetMethodID(env, listClass, "<init>", "()V"));
    DataSet *set = findDataSet(handle);
    const Sample *samples;
    double *values;
    Segment *segments;
    int count, found, i;
    if (set == NULL || set->count < 2) {
        return list;
    }
    samples = set->samples;
    count = set->count;
    values = malloc(count * sizeof(double));
    segments = malloc(count * sizeof(Segment));
    if (values == NULL || segments == NULL) {
        free(values);
        free(segments);
        return list;
    }

    smooth(samples, count, values, 1);
    found = findSegments(samples, values, count, LONGITUDINAL_THRESHOLD, LONGITUDINAL_MIN_DURATION, segments);
    for (i = 0; i < found; i++) {
        addEvent(env, list, add, eventClass, newEvent, segments[i].sign > 0 ? TYPE_ACCELERATION : TYPE_BRAKE,
                 levelOf(segments[i].peak, LONGITUDINAL_THRESHOLD, 0.1),
                 samples[segments[i].first].t, samples[segments[i].last].t);
    }

    smooth(samples, count, values, 2);
    if (isnan(rotationOffset)) {
        rotationOffset = 0; /* no z sample fell in the offset's range */
    }
    for (i = 0; i < count; i++) {
        values[i] -= rotationOffset;
    }
    found = findSegments(samples, values, count, YAW_THRESHOLD, YAW_MIN_DURATION, segments);
    for (i = 0; i < found; i++) {
        Segment *swing = &segments[i], *back = i + 1 < found ? &segments[i + 1] : NULL;
        if (fabs(swing->angle) >= TURN_MIN_ANGLE) {
            addEvent(env, list, add, eventClass, newEvent, swing->sign > 0 ? TYPE_TURN_LEFT : TYPE_TURN_RIGHT,
                     levelOf(swing->peak, 0.2, 0.1), samples[swing->first].t, samples[swing->last].t);
        } else if (back != NULL && back->sign != swing->sign && fabs(swing->angle) >= LANE_MIN_ANGLE
                   && fabs(back->angle) >= LANE_MIN_ANGLE && fabs(back->angle) < TURN_MIN_ANGLE
                   && samples[back->first].t - samples[swing->last].t <= LANE_MAX_GAP) {
            /* a swing to one side and back again, without a net turn */
            addEvent(env, list, add, eventClass, newEvent, swing->sign > 0 ? TYPE_CHANGE_LEFT_LANE : TYPE_CHANGE_RIGHT_LANE,
                     levelOf(fmax(swing->peak, back->peak), YAW_THRESHOLD, 0.05),
                     samples[swing->first].t, samples[back->last].t);
            i++;
        }
    }
    free(values);
    free(segments);
    return list;
}
