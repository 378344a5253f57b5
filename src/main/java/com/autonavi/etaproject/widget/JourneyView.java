/*
 * Shows the summary screen for a finished drive. setList stores the track's points, key-point
 * indexes and per-slot average speeds, and recomputes their bounding box. drawLines turns the
 * points into one colour per point for the GL renderer. showViews adds a full-screen overlay
 * window whose texts come from setUI and whose drawing view is handed a PointsDrawer for the
 * start, end and kilometre markers. The lists pointSegments, speedColors and segmentWidths are
 * read through this view by TrackRenderer, which the constructors create; setLoadActivitySource
 * and setUI must run before showViews, setKmBmp before markers are drawn, and setList before
 * drawLines.
 */
package com.autonavi.etaproject.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.etaproject.R;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.models.DriveRecordManager;
import com.autonavi.etaproject.services.BaseExamineService;
import com.autonavi.etaproject.vars;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JourneyView extends RelativeLayout {
    Activity activity;
    Context context;
    /**
     * Track to upload; it stays empty until setList supplies an id, and uploadTrack rejects an
     * empty id.
     */
    String trackId = "";
    int totalDistance;
    /**
     * Kilometres between successive key-point labels: DrawPoints labels the i-th inner key point i
     * * keySpace km.
     */
    private int keySpace;
    /**
     * Bit set: bit 1 (FLAG_DATA_INIT) is set by setList when the data lists are present, and bit 2
     * (FLAG_SIZE_AVAIABLE) by onSizeChanged when both dimensions are non-zero.
     */
    private int layoutFlags;
    private static final int FLAG_DATA_INIT = 1;
    private static final int FLAG_SIZE_AVAIABLE = 2;
    private final int colorLow = -4128503;
    private final int colorMid = -3050;
    private final int colorHigh = -10755838;
    /**
     * Parallel lists: each buildSpeedGradient call appends one deduplicated point list, its
     * matching colour list and a segment width of 10.
     */
    List<ArrayList<Point>> pointSegments;
    List<ArrayList<Integer>> speedColors;
    List<Integer> segmentWidths;
    // Half the GL surface size, set by TrackRenderer.onSurfaceChanged.
    int halfWidth;
    int halfHeight;
    /**
     * Bounding box of all points, rebuilt by resetBounds and grown by extendBounds.
     */
    private Rect boundsRect = new Rect();
    private int keyCount;
    private int speedSpace;
    int placeholderU;
    int placeholderV;
    /**
     * Label bitmap for kilometre markers; kmRect starts at its size and is then moved onto each
     * marker's position by drawKeyPoint.
     */
    private Bitmap kmBitmap;
    private Rect kmRect = new Rect();
    private TextView fromToTimeView;
    private Button scoreButton;
    private Button homeButton;
    private TextView costTimeView;
    private TextView distanceView;
    private TextView speedMaxView;
    private TextView aveSpeedView;
    private String fromToTimeText;
    private String speedMaxText;
    private String aveSpeedText;
    private SpannableString costTimeText;
    private SpannableString distanceText;
    private final int codeFirst = 0x100000;
    private final int codeSecond = 0x100001;
    private final int minSamples = 2;
    private final int sampleInterval = 5;
    String sourceName;
    AlertView alertView = null;
    AlertView secondAlertView;
    Handler handler;
    private Bitmap startBitmap;
    private Bitmap endBitmap;
    /**
     * Track data from setList: points holds Point objects in drawing coordinates, keyIndexes holds
     * Integer indexes into points, and speedList holds Double average speeds, one per 20-point
     * slot as buildSpeedGradient reads them.
     */
    private ArrayList points = null;
    private ArrayList keyIndexes = null;
    private HashMap keyInfoMap = null;
    private ArrayList speedList = null;
    /**
     * Set only while the overlay from showViews is attached, so onDestroy knows whether there is a
     * window to remove.
     */
    private WindowManager windowManager;
    private RelativeLayout overlayView;
    private GLSurfaceView glView;

    public JourneyView(Context context) {
        super(context);
        // The Handler binds to the looper of the thread constructing the view, so its messages
        // reach JourneyMessageHandler on that thread.
        handler = new Handler(new JourneyMessageHandler(this));
        windowManager = null;
        overlayView = null;
        secondAlertView = null;
        pointSegments = new ArrayList();
        speedColors = new ArrayList();
        segmentWidths = new ArrayList();
        setWillNotDraw(false);
        this.context = context;
        glView = new GLSurfaceView(context);
        glView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // 8 bits per RGBA channel, 16-bit depth and no stencil; the alpha channel plus the
        // translucent surface format below let the track show over what lies beneath.
        glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        glView.setRenderer(new TrackRenderer(this));
        glView.getHolder().setFormat(-3);
        // Render mode 0 draws only on requestRender, which buildSpeedGradient and onResume call
        // when there is something new to show.
        glView.setRenderMode(0);
        // Puts the GL surface above the window that holds it, so the rest of the hierarchy does
        // not cover the track.
        glView.setZOrderOnTop(true);
        addView(glView);
        this.context = context;
    }

    /**
     * Same setup as the one-argument constructor, except that the GL surface also receives the XML
     * attributes.
     */
    public JourneyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler(new JourneyMessageHandler(this));
        windowManager = null;
        overlayView = null;
        secondAlertView = null;
        pointSegments = new ArrayList();
        speedColors = new ArrayList();
        segmentWidths = new ArrayList();
        setWillNotDraw(false);
        this.context = context;
        glView = new GLSurfaceView(context, attrs);
        glView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        glView.setRenderer(new TrackRenderer(this));
        glView.getHolder().setFormat(-3);
        glView.setRenderMode(0);
        glView.setZOrderOnTop(true);
        addView(glView);
        this.context = context;
    }

    /**
     * Picks a band colour: 20 or less gives colorLow, above 20 and below 80 gives colorMid, 80 and
     * above gives colorHigh; for example 45.0 gives colorMid.
     */
    private int speedColor(double speed) {
        if (speed <= 20.0D)
            return -4128503;
        if ((speed >= 20.0D) && (speed < 80.0D))
            return -3050;
        return -10755838;
    }

    private int blendColor(int startColor, int endColor, int steps) {
        int startRed = Color.red(startColor);
        int startGreen = Color.green(startColor);
        int startBlue = Color.blue(startColor);
        int endRed = Color.red(endColor);
        int endGreen = Color.green(endColor);
        int endBlue = Color.blue(endColor);
        return Color.rgb((endRed - startRed) / steps, (endGreen - startGreen) / steps, (endBlue - startBlue) / steps);
    }

    /**
     * Left/top start at Integer.MAX_VALUE and right/bottom at Integer.MIN_VALUE, so the first
     * extendBounds call snaps the box to that point; with no points the box stays inverted.
     */
    private void resetBounds() {
        boundsRect.top = (boundsRect.left = Integer.MAX_VALUE);
        boundsRect.bottom = (boundsRect.right = -2147483648);
        int count = points == null ? 0 : points.size();
        int i = 0;
        while (i < count) {
            extendBounds((Point) points.get(i));
            i += 1;
        }
    }

    /**
     * Copies the login extras into the global vars fields; if reading them throws, the error is
     * logged and nothing is persisted.
     */
    private void saveLoginInfo(Intent intent) {
        try {
            vars.login_type = intent.getStringExtra("login_logintype");
            vars.login_sessionid = intent.getStringExtra("login_sessionid");
            vars.login_userId = intent.getStringExtra("login_userid");
            vars.login_avatar = intent.getStringExtra("login_avatar");
            vars.login_nickname = intent.getStringExtra("login_nickname");
        } catch (Exception e) {
            vars.showLog(e.getMessage());
            return;
        }
        // Persists only when type, user id, avatar and nickname are all present; the session id is
        // written even when it is null.
        if ((vars.login_type != null) && (vars.login_userId != null) && (vars.login_avatar != null) && (vars.login_nickname != null)) {
            vars.write2SharedPreferences("login_logintype", vars.login_type, activity);
            vars.write2SharedPreferences("login_sessionid", vars.login_sessionid, activity);
            vars.write2SharedPreferences("login_userid", vars.login_userId, activity);
            vars.write2SharedPreferences("login_avatar", vars.login_avatar, activity);
            vars.write2SharedPreferences("login_nickname", vars.login_nickname, activity);
            return;
        }
        vars.showLog("data is error");
    }

    /**
     * The marker bitmap's bottom centre sits on the point, e.g. a 40×20 bitmap at (100, 300) spans
     * x 80..120 and y 280..300, and the km label is centred on it 2 px lower.
     */
    private void drawKeyPoint(Canvas canvas, int keyIndex, int km) {
        vars.showLog("endview", "画KeyPoint:" + keyIndex + ";km:" + km);
        Paint paint = new Paint();
        Point point;
        // An index equal to points.size() is drawn at the last point instead.
        if (keyIndex >= points.size()) {
            point = (Point) points.get(keyIndex - 1);
        } else {
            point = (Point) points.get(keyIndex);
        }
        int halfWidth = kmRect.width() / 2;
        kmRect.left = point.x - halfWidth;
        kmRect.top = point.y - kmRect.height();
        kmRect.right = halfWidth + point.x;
        kmRect.bottom = point.y;
        canvas.drawBitmap(kmBitmap, kmRect.left, kmRect.top, null);
        paint.setColor(-16777216);
        if (context != null) {
            paint.setTextSize(CommonUtils.dip2px(context, 10.0F));
        } else {
            paint.setTextSize(16.0F);
        }
        paint.setStrokeWidth(8.0F);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(km + "km", kmRect.centerX(), kmRect.centerY() + 2, paint);
    }

    private void extendBounds(Point point) {
        boundsRect.left = Math.min(boundsRect.left, point.x);
        boundsRect.right = Math.max(boundsRect.right, point.x);
        boundsRect.top = Math.min(boundsRect.top, point.y);
        boundsRect.bottom = Math.max(boundsRect.bottom, point.y);
    }

    /**
     * Needs sourceName set, since equalsIgnoreCase is called on it, and shows whatever setUI
     * stored, so both setters must run before showViews.
     */
    private void bindViews(RelativeLayout layout) {
        fromToTimeView = ((TextView) layout.findViewById(R.id.tv_from_to_time));
        costTimeView = ((TextView) layout.findViewById(R.id.tv_cost_time));
        distanceView = ((TextView) layout.findViewById(R.id.tv_distance));
        speedMaxView = ((TextView) layout.findViewById(R.id.tv_speed_max));
        aveSpeedView = ((TextView) layout.findViewById(R.id.tv_ave_speed));
        scoreButton = ((Button) layout.findViewById(R.id.bt_end_my_score));
        scoreButton.setOnClickListener(new DriveScoreClickListener(this));
        homeButton = ((Button) layout.findViewById(R.id.bt_end_tohome));
        // Only the main source gets the home label; every other value, including life and
        // life_map, gets the back label.
        if (sourceName.equalsIgnoreCase("main"))
            homeButton.setText("回到首页");
        else if (sourceName.equalsIgnoreCase("life"))
            homeButton.setText("返回");
        else if (sourceName.equalsIgnoreCase("life_map"))
            homeButton.setText("返回");
        else
            homeButton.setText("返回");
        homeButton.setOnClickListener(new FinishActivityListener(this));
        fromToTimeView.setText(fromToTimeText);
        speedMaxView.setText(speedMaxText);
        aveSpeedView.setText(aveSpeedText);
        costTimeView.setText(costTimeText);
        distanceView.setText(distanceText);
    }

    /**
     * Throws on a null or empty id; the upload outcome goes to UploadResultListener.
     */
    void uploadTrack(String id) {
        if ((id == null) || (id.equalsIgnoreCase("")))
            throw new IllegalArgumentException("TrackId is null");
        DriveRecordManager.getInstance().uploadRecord(context, id, new UploadResultListener(this));
    }

    /**
     * Returns early without points; otherwise speedList must be non-null, because its size is read
     * below.
     */
    private void buildSpeedGradient() {
        if (points == null || points.size() == 0) {
            return;
        }
        // 去除连在一起的点
        ArrayList steadyPoints = new ArrayList(); // 去除连在一起的点保存入此
        // A point is dropped only when it repeats the point just kept; the (-1, -1) start value
        // keeps the first point unless it is itself (-1, -1).
        Point lastPoint = new Point(-1, -1);
        for (int i = 0; i < points.size(); i++) {
            Point point = (Point) points.get(i);
            if (point.x != lastPoint.x || point.y != lastPoint.y) {
                steadyPoints.add(point);
                lastPoint = point;
            }
        }
        pointSegments.add(steadyPoints);
        // 匹配镶嵌色彩
        ArrayList colors = new ArrayList();
        int pointsSize = steadyPoints.size();
        int oneSegmentWidth = 10;
        int speedSize = speedList.size();
        int index = 0;
        int requiredSlot = 20;

        int color;
        int lastColor = colorLow;
        for (; index < pointsSize; index++) {
            // 每requiredSlot个点对应一个平均速度
            int slotIndex = index / requiredSlot;
            if (slotIndex < speedSize) {
                color = speedColor((Double) speedList.get(slotIndex));
                // On a colour change after the first 10 points, the last 10 colours are replaced
                // by 20 steps blending to the new colour; with 40 colours stored at index 40, 10
                // are removed, 20 blended plus the new colour are added (51 entries), and the loop
                // resumes at 50.
                if (color != lastColor && index > oneSegmentWidth) {
                    // 如果速度变化了,则将速度变化换成渐变颜色
                    int lastSize = colors.size() - 1;
                    for (int i = 0; i < oneSegmentWidth; i++) {
                        colors.remove(lastSize - i);
                    }
                    for (int i = 0; i < requiredSlot; i++) {
                        // Step i adds (end - start) * i / 20 per channel with integer division, so
                        // step 0 equals lastColor and step 19 stops one step short of the new
                        // colour.
                        colors.add(Color.rgb(
                                Color.red(lastColor) + (Color.red(color) - Color.red(lastColor)) * i / requiredSlot,
                                Color.green(lastColor) + (Color.green(color) - Color.green(lastColor)) * i / requiredSlot,
                                Color.blue(lastColor) + (Color.blue(color) - Color.blue(lastColor)) * i / requiredSlot));
                    }
                    index += oneSegmentWidth - 1;
                }
                colors.add(color);
            }
            else {
                // 同一均匀色彩
                colors.add(lastColor);
                color = lastColor;
            }
            lastColor = color;
        }

        speedColors.add(colors);
        segmentWidths.add(oneSegmentWidth);
        // Asks the GL surface to redraw now that a new segment is available.
        glView.requestRender();
    }

    /**
     * Each icon is centred on its point by offsetting half its width and height; a null bitmap is
     * skipped.
     */
    private void drawStartEndIcons(Canvas canvas, int startIndex, int endIndex) {
        if (startBitmap != null) {
            float x = (((Point) points.get(startIndex)).x - (startBitmap.getWidth() >> 1));
            float y = (((Point) points.get(startIndex)).y - (startBitmap.getHeight() >> 1));
            canvas.drawBitmap(startBitmap, x, y, null);
        }
        if (endBitmap != null) {
            float x = (((Point) points.get(endIndex)).x - (endBitmap.getWidth() >> 1));
            float y = (((Point) points.get(endIndex)).y - (endBitmap.getHeight() >> 1));
            canvas.drawBitmap(endBitmap, x, y, null);
        }
    }

    /**
     * Draws on the given canvas and expects setList and setKmBmp to have run; the start and end
     * icons go on the first and last points.
     */
    public void DrawPoints(Canvas canvas) {
        Paint paint = new Paint();
        paint.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.SOLID));
        paint.setAntiAlias(true);
        paint.setStrokeWidth(8);
        drawStartEndIcons(canvas, 0, points.size() - 1);
        vars.showLog("endview", "key_indexs_:" + keyIndexes);

        // The first and last key indexes are skipped, so keys [0, 120, 250, 400] with keySpace 5
        // give labels only at 120 and 250, reading 5km and 10km.
        for (int i = 1; i < keyIndexes.size() - 1; i++) {
            int keyIndex = (Integer) keyIndexes.get(i);
            vars.showLog("endview", "画第" + i + "个关键点,索引号:" + keyIndex);
            paint.setColor(-5635921);
            drawKeyPoint(canvas, keyIndex, i * keySpace);
        }

        paint.setMaskFilter(null);
    }

    public void drawLines() {
        buildSpeedGradient();
    }

    /**
     * Request code 30000 with result 1 saves the login, uploads trackId and, if a user id is now
     * set, asks BaseExamineService to check for tracks not yet uploaded; any other result shows a
     * failure message.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 30000) {
            if (resultCode == 1) {
                saveLoginInfo(data);
                uploadTrack(trackId);
                if (vars.login_userId != null && !vars.login_userId.equalsIgnoreCase("")) {
                    Intent intent = new Intent(this.context, BaseExamineService.class);
                    intent.setAction("ACTION_CHECK_UNUPLOAD_TRACKS");
                    this.context.startService(intent);
                }

            }
            else {
                vars.showMessage(context, "登录失败");
            }
        }
    }

    public void onDestroy() {
        // Drops the upload callback registered under this track id before tearing down the overlay
        // window.
        DriveRecordManager.getInstance().removeCallback(trackId);
        if (windowManager != null) {
            windowManager.removeViewImmediate(overlayView);
            windowManager = null;
            overlayView = null;
        }
        System.gc();
        if ((startBitmap != null) && (!startBitmap.isRecycled())) {
            startBitmap.recycle();
            startBitmap = null;
        }
        if ((endBitmap != null) && (!endBitmap.isRecycled())) {
            endBitmap.recycle();
            endBitmap = null;
        }
        if ((kmBitmap != null) && (!kmBitmap.isRecycled())) {
            kmBitmap.recycle();
            kmBitmap = null;
        }
        // After this, onPause and onResume must not be called, because both use glView.
        if (glView != null)
            glView = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the spec sizes as they are, whatever the measure mode, so wrap_content also fills
        // the space offered.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    public void onPause() {
        glView.onPause();
    }

    public void onResume() {
        glView.onResume();
        glView.requestRender();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // -3 is ~2, so a zero width or height clears only the size bit.
        if ((w != 0) && (h != 0))
            layoutFlags |= 2;
        else
            layoutFlags &= -3;
    }

    public void setKeyAndSpeedSpace(int keySpace, int speedSpace) {
        this.keySpace = keySpace;
        this.speedSpace = speedSpace;
    }

    public void setKmBmp(Bitmap bitmap) {
        kmBitmap = bitmap;
        kmRect.left = 0;
        kmRect.top = 0;
        // The bitmap must be non-null; kmRect keeps its size for drawKeyPoint.
        kmRect.right = kmBitmap.getWidth();
        kmRect.bottom = kmBitmap.getHeight();
    }

    public void setList(ArrayList pointList, ArrayList keyIndexList, HashMap keyInfo,
            ArrayList speeds, String id) {
        trackId = id;
        points = pointList;
        keyIndexes = keyIndexList;
        keyInfoMap = keyInfo;
        speedList = speeds;
        // Data counts as ready only when points, key indexes and key info are all present;
        // keyIndexes then needs at least one entry, because its first and last items are logged.
        if ((points != null) && (keyIndexes != null) && (keyInfoMap != null)) {
            layoutFlags |= 1;
            keyCount = keyIndexes.size();
            int speedCount;
            if (speeds == null)
                speedCount = 0;
            else {
                speedCount = speeds.size();
            }
            vars.showLog("endview", "items from 0 to " + points.size() + "  key first =" + keyIndexes.get(0) + " key last="
                    + keyIndexes.get(-1 + keyIndexes.size()) + " speed size=" + speedCount);
            for (int i = 0; i < speedCount; i++) {
                vars.showLog("endview", "at second " + i * 20 + "  avg speed is " + speeds.get(i));
            }
            resetBounds();
            return;
        }

        // -2 is ~1, so missing data clears only the data bit, and the key count is reset.
        layoutFlags &= -2;
        keyCount = 0;
    }

    public void setLoadActivity(Activity activity) {
        this.activity = activity;
    }

    public void setLoadActivitySource(String source) {
        sourceName = source;
    }

    public void setStartAdEndBmp(Bitmap start, Bitmap end) {
        startBitmap = start;
        endBitmap = end;
    }

    public void setTotalDistance(int distance) {
        totalDistance = distance;
    }

    public void setUI(String fromToTime, String speedMax, String aveSpeed, SpannableString costTime,
            SpannableString distance) {
        fromToTimeText = fromToTime;
        speedMaxText = speedMax;
        aveSpeedText = aveSpeed;
        costTimeText = costTime;
        distanceText = distance;
    }

    public void showViews() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Gravity 17 is CENTER, -1 is MATCH_PARENT, format -3 is translucent and flag 8 is
        // FLAG_NOT_FOCUSABLE, so the overlay covers the screen without taking key focus.
        params.gravity = 17;
        params.width = -1;
        params.height = -1;
        params.format = -3;
        params.windowAnimations = 0;
        params.flags = 8;
        overlayView = ((RelativeLayout) ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.aty_endjourney,
                null));
        overlayView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        overlayView.setClickable(true);
        overlayView.setBackgroundColor(0);
        bindViews(overlayView);
        EndJourneyDrawPoint drawPoint = (EndJourneyDrawPoint) overlayView.findViewById(R.id.end_points_content);
        drawPoint.setDrawEvent(new PointsDrawer(this));

        // The overlay lives in its own window; onDestroy removes it through the windowManager
        // saved here.
        windowManager = ((WindowManager) getContext().getSystemService("window"));
        windowManager.addView(overlayView, params);
    }
}
