/*
 * Shows one nearby gas station or parking lot as an icon, a name, a distance and a price whose
 * currency sign and unit are drawn small. setIconResid picks the kind (1 gas, 2 parking) and first
 * fills the view from a database cache. refreshDataFromNet then requests a price-ordered list from
 * the ETA server through RequestManager, at most once a minute and never while a request is
 * pending. onRequestFinish takes the reply, and showResults renders its first item, starts a
 * thread with the list, and records the refresh time and total count. setIconResid must run after
 * inflation and before any refresh, since the views and type come from it.
 */
package com.autonavi.etaproject.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.autonavi.ETA.GpsHelper;
import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.abs.absEntity;
import com.autonavi.eta.TransferServerLib.cmd.OwnRequestGasQueryListCmd;
import com.autonavi.eta.TransferServerLib.cmd.OwnRequestParkingQueryListCmd;
import com.autonavi.eta.TransferServerLib.entity.OwnGasQueryList;
import com.autonavi.eta.TransferServerLib.entity.OwnParkingQueryList;
import com.autonavi.eta.TransferServerLib.objs.GasItem;
import com.autonavi.eta.TransferServerLib.objs.GasItemInfo;
import com.autonavi.eta.TransferServerLib.objs.ParkingItem;
import com.autonavi.eta.TransferServerLib.objs.ParkingItemInfo;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.entitys.DaoInf;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.data.RequestFinishListener;
import com.autonavi.etaproject.data.RequestManager;
import com.autonavi.etaproject.data.StringUtils;
import com.autonavi.etaproject.models.PoiDataUtils;
import com.autonavi.etaproject.vars;

import java.util.ArrayList;

public class ArroundView extends RelativeLayout implements RequestFinishListener {
    /**
     * The application context, not the one passed in; it is used for preferences, GPS and the
     * command factory.
     */
    private Context context = null;
    private TextView titleView = null;
    private TextView priceView = null;
    private TextView distanceView = null;
    private ImageView iconView = null;

    private View progressLayout = null;
    /**
     * Set when a command is sent and cleared in onRequestFinish; while true, refreshDataFromNet
     * returns at once.
     */
    private boolean requesting = false;
    /**
     * -1 until setIconResid runs; 1 means gas and 2 means parking, and any other value makes
     * refresh and rendering do nothing.
     */
    int type = -1;
    /**
     * Milliseconds of the last successful result or of the cached row's date; 0 lets the next
     * refresh through at once.
     */
    private long lastRefreshTime = 0;
    private View textLayout = null;
    /**
     * Total reported by the last successful response, not the number of items shown, since only
     * the first item is displayed.
     */
    private int totalCount = 0;

    public ArroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context.getApplicationContext();
    }

    /**
     * Maps a label number to a name using "cityGasolineLabels" entries of the form "number/name",
     * e.g. "2/95#" maps 2 to "95#". The first match wins, and malformed entries are skipped. A
     * negative, unmatched or unreadable value falls back to "92#".
     */
    private String getGasolineLabel(int gasolineLabel) {
        String gas = null;
        int i = 0;
        if (gasolineLabel >= 0) {
            String[] gasolineLabels = vars.readStringArrayFromSharedPreferences("cityGasolineLabels", context);
            if (gasolineLabels != null) {
                while (i < gasolineLabels.length) {
                    if (gasolineLabels[i] != null) {
                        String[] gasTmp = gasolineLabels[i].split("/");
                        if (gasTmp != null && gasTmp.length >= 2) {
                            try {
                                int num = Integer.parseInt(gasTmp[0]);
                                if (num == gasolineLabel) {
                                    gas = gasTmp[1];
                                    break;
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    i++;
                }
            }
        }
        if (gas == null) {
            gas = "92#";
        }
        return gas;
    }

    private void initViews() {
        iconView = (ImageView) findViewById(R.id.arroundview_iv_icon);
        titleView = (TextView) findViewById(R.id.arroundview_tv_title);
        priceView = (TextView) findViewById(R.id.arroundview_tv_price);
        distanceView = (TextView) findViewById(R.id.arroundview_tv_distance);
        progressLayout = findViewById(R.id.arroundview_lay_progress);
        textLayout = findViewById(R.id.layout_around_view_text);
    }

    /**
     * Renders only items.get(0); a null or empty list leaves the current content. Any exception,
     * such as an item of the wrong class for type, is swallowed, so the view may be left partly
     * updated.
     */
    @SuppressWarnings("rawtypes")
    private void showItems(ArrayList items) {
        if (items != null && !items.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            try {
                if (type == 1) {
                    GasItem gasItem = (GasItem) items.get(0);
                    GasItemInfo gasItemInfo = gasItem.gasItemInfo;
                    titleView.setText(gasItemInfo.name);
                    distanceView.setText(StringUtils.formatMeterUnit((int) gasItemInfo.distance));
                    // Only index 5 selects price97; any other index uses price93, while the label
                    // text comes separately from getGasolineLabel.
                    int gasolineTypeIndex = vars.readIntFromSharedPreferences("gasolineLabel", context);
                    String gasolineTypeStr = getGasolineLabel(gasolineTypeIndex);
                    if (gasolineTypeIndex == 5) {
                        sb.append("￥").append(StringUtils.formatF(gasItemInfo.price97, 2));

                    } else {
                        sb.append("￥").append(StringUtils.formatF(gasItemInfo.price93, 2));
                    }
                    sb.append("/").append(gasolineTypeStr);
                    // For a text such as "￥7.50/92#", unitIndex is 0 and dividerIndex is 5. The
                    // spans cover [0,1), the sign, and [5,9), "/92#", at 12 dip, leaving the
                    // number at the view's own size. Styling needs the sign before the slash;
                    // otherwise plain text is set.
                    int unitIndex = sb.indexOf("￥");
                    int dividerIndex = sb.indexOf("/");
                    if (unitIndex == -1 || dividerIndex == -1 || dividerIndex <= unitIndex) {
                        priceView.setText(sb.toString());
                    } else {
                        SpannableString spanStr = new SpannableString(sb);
                        AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);
                        spanStr.setSpan(span, 0, unitIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        span = new AbsoluteSizeSpan(12, true);
                        spanStr.setSpan(span, dividerIndex, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        priceView.setText(spanStr);
                    }
                } else if (type == 2) {
                    ParkingItem parkingItem = (ParkingItem) items.get(0);
                    ParkingItemInfo parkingItemInfo = parkingItem.parkingItemInfo;
                    titleView.setText(parkingItemInfo.name);
                    distanceView.setText(StringUtils.formatMeterUnit((int) parkingItemInfo.distance));
                    // Parking prices get the same styling, with "/小时" as the small suffix.
                    sb.append("￥").append(StringUtils.formatF(parkingItemInfo.price, 2))
                            .append("/小时");
                    int unitIndex = sb.indexOf("￥");
                    int dividerIndex = sb.indexOf("/");
                    if (unitIndex == -1 || dividerIndex == -1 || dividerIndex <= unitIndex) {
                        priceView.setText(sb.toString());
                    } else {
                        SpannableString spanStr = new SpannableString(sb);
                        AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);
                        spanStr.setSpan(span, 0, unitIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        span = new AbsoluteSizeSpan(12, true);
                        spanStr.setSpan(span, dividerIndex, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        priceView.setText(spanStr);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @SuppressWarnings({ "rawtypes" })
    private void showResults(ArrayList items, String errmsg, int totalCount) {
        if (items == null || items.isEmpty()) {
            vars.showDebugMessage(context, "error arround_type=" + type + " error msg" + errmsg);
            return;
        }
        lastRefreshTime = System.currentTimeMillis();
        setProgress(false);
        showItems(items);
        persistItems(items);
        this.totalCount = totalCount;
    }

    @SuppressWarnings("rawtypes")
    private void persistItems(ArrayList items) {
        new SaveArroundThread(this, items).start();
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isInRequesting() {
        return requesting;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @SuppressWarnings({ "rawtypes" })
    @Override
    public void onRequestFinish(boolean sucess, HttpCommand command) {
        requesting = false;
        if (command != null) {
            absEntity obj = command.getResult();

            if (obj != null && obj.success) {
                if (obj instanceof OwnGasQueryList) {
                    OwnGasQueryList action = (OwnGasQueryList) obj;
                    ArrayList gas_item_list = action.getGases();
                    int totalCount = action.total;
                    showResults(gas_item_list, null, totalCount);
                } else if (obj instanceof OwnParkingQueryList) {
                    OwnParkingQueryList action = (OwnParkingQueryList) obj;
                    ArrayList parking_item_list = action.getParkings();
                    int totalCount = action.total;
                    showResults(parking_item_list, null, totalCount);
                }
            } else {
                showResults(null, obj == null ? "result is null" : obj.message, 0);
            }
        }
    }

    /**
     * Returns without requesting when a request is pending, under 60 seconds have passed, no
     * position is known or longitude is exactly 0. For example, with the last refresh at time t, a
     * call at t + 59999 ms returns and one at t + 60000 ms proceeds.
     */
    public void refreshDataFromNet() {
        if (requesting) {
            return;
        }
        long currTime = System.currentTimeMillis();
        if (currTime - lastRefreshTime < 60000) {
            return;
        }

        LatLng latLng = GpsHelper.getInstance(context).getGPSInfo().getBothPosition();
        if (latLng == null) {
            return;
        }
        double longitude = latLng.longitude;
        double latitude = latLng.latitude;

        // Only longitude is checked; a zero latitude with a non-zero longitude still sends a
        // request.
        if (longitude == 0) {
            vars.showLog("arround", "当前位置不明，无法请求，type=" + type);
            return;
        }
        CommanderFactory factory = new CommanderFactory(context);
        String UUID;
        HttpCommand cmd = null;
        if (type == 1) {
            // The identifier is computed from a fixed class-name string, not per request.
            UUID = CommonUtils.geneUUIDFromString(new String("OwnRequestGasQueryListCmd").getBytes());
            cmd = factory.getOwn_Gas_Query_List(vars.URL_ETA, UUID);
            ((OwnRequestGasQueryListCmd) cmd).setParams4GasStationQueryList(longitude, latitude, 5000, "", OwnRequestGasQueryListCmd.OrderBy.AscByPrice, 30, 1);
        } else if (type == 2) {
            // Unlike the gas query, the parking query also sends the area code from GpsHelper in
            // place of an empty string.
            UUID = CommonUtils.geneUUIDFromString(new String("OwnRequestParkingQueryListCmd").getBytes());
            cmd = factory.getOwn_Parking_Query_List(vars.URL_ETA, UUID);
            ((OwnRequestParkingQueryListCmd) cmd).setParams4ParkingQueryList(longitude, latitude, 5000, GpsHelper.getInstance(context).get_adCode(), OwnRequestParkingQueryListCmd.OrderBy.AscByPrice, 30, 1);
        }
        if (cmd != null) {
            vars.showLog("arround", cmd.toString());
            // requesting and the progress view are set before the request is handed off;
            // onRequestFinish clears the flag when it completes.
            requesting = true;
            setProgress(true);
            RequestManager.getInstance().request(cmd, this);
        } else {
            vars.showLog("arround", "没有相应周边类型，type=" + type);
        }
    }

    /**
     * With 0 the difference from the current time is far above 60000, so the next
     * refreshDataFromNet is not throttled.
     */
    public void resetRefreshTimestamp() {
        lastRefreshTime = 0;
    }

    /**
     * Uses iconView, which initViews sets in onFinishInflate, so this must run after inflation. It
     * also sets type, which the cache key "type_" + type and every later refresh depend on.
     */
    public void setIconResid(int resid, int type) {
        iconView.setImageResource(resid);
        this.type = type;
        DaoInf di = new DaoInf("arround", "type_" + this.type);
        if (vars.dbHelper != null && vars.dbHelper.query(di)) {
            // The cached row's date arms the 60-second throttle even when its list turns out
            // empty, while progress stays visible until a network result arrives.
            lastRefreshTime = di.date;
            ArrayList items = (ArrayList) PoiDataUtils.getObjectFromDB(di.value);
            if (items != null && !items.isEmpty()) {
                showItems(items);
                setProgress(false);
            } else {
                setProgress(true);
            }
        } else {
            setProgress(true);
        }
    }

    /**
     * The text is made INVISIBLE, keeping its space in the layout while the progress view is
     * shown; the progress view is GONE otherwise.
     */
    public void setProgress(boolean progress) {
        if (progress) {
            textLayout.setVisibility(INVISIBLE);
            progressLayout.setVisibility(VISIBLE);
        } else {
            textLayout.setVisibility(VISIBLE);
            progressLayout.setVisibility(GONE);
        }
    }
}
