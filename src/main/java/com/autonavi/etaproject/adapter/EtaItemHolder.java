/*
 * Binds one destination row of the ETA list to a PoiAddItem and keeps its views in step with the
 * item's status, remaining time, distance and traffic level. initHolderView must run first to look
 * up and cache the child views and hook the delete button. initHolder then attaches an item and
 * draws it without animation. changeETAData later redraws it after new data, animating between
 * status panels, rolling changed digits and crossfading traffic icons. Small listener classes in
 * this package reach back into the holder's package-private fields to hide overlays and to finish
 * the row removal that DeleteClickListener starts.
 */
package com.autonavi.etaproject.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.ETA.GpsHelper;
import com.autonavi.ETA.model.GpsInfo;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.data.StringUtils;
import com.autonavi.etaproject.entitys.PoiAddItem;
import com.autonavi.etaproject.widget.SlidView;

import java.util.Calendar;

public class EtaItemHolder 
{
	private static final int ANIMATION_DURATION = 600;
	/**
	 * Owning adapter; it supplies the context for the GPS lookup, the congestIndexSupport switch
	 * and the items list that the removal listener edits.
	 */
	final PoiAddItemAdapter adapter;
	
	ImageView trafficImage;
	/**
	 * Second icon stacked over trafficImage, so a new traffic colour can fade in while the old one
	 * fades out.
	 */
	ImageView trafficImageNew;
	
	private TextView titleText;
	private TextView leftDistanceText;
	private TextView predictArriveText;
	private TextView leftOnlyMinuteText;
	/**
	 * Each *AniText view is an overlay that holds the old value while it rolls away. The two that
	 * are not private are hidden by HourAniHideListener and MinuteAniHideListener.
	 */
	private TextView leftOnlyMinuteAniText;
	private TextView leftOnlyHourText;
	private TextView leftOnlyHourAniText;
	private TextView leftHourText;
	private TextView leftMinuteText;
	TextView leftHourAniText;
	TextView leftMinuteAniText;
	
	private View loadingView;
	private View nearbyView;
	private View farawayView;
	private View onlyMinuteView;
	private View onlyHourView;
	private View hourMinuteView;
	private View predictArriveView;
	private View deleteView;
	private View contentView;
	
	private TextView editTitleText;
	
	private SlidView slideView;

	protected PoiAddItem etaItem;
	protected int etaItemPosition;
	protected View itemView;
	
	/**
	 * Leaves every view reference null and the position at -1; nothing in the holder is usable
	 * until initHolderView and initHolder have run.
	 */
	public EtaItemHolder(PoiAddItemAdapter adapter)
	{
		this.adapter = adapter;
		trafficImage = null;
		trafficImageNew = null;
		
		titleText = null;
		leftDistanceText = null;
		predictArriveText = null;
		leftOnlyMinuteText = null;
		leftOnlyMinuteAniText = null;
		leftOnlyHourText = null;
		leftOnlyHourAniText = null;
		leftHourText = null;
		leftMinuteText = null;
		leftHourAniText = null;
		leftMinuteAniText = null;
		
		loadingView = null;
		nearbyView = null;
		farawayView = null;
		onlyMinuteView = null;
		onlyHourView = null;
		hourMinuteView = null;
		predictArriveView = null;
		deleteView = null;
		contentView = null;
		
		editTitleText = null;
		
		slideView = null;

		etaItem = null;
		etaItemPosition = -1;
		itemView = null;
	}
	
	/**
	 * Status 0 shows a prompt chosen by typecode (home, company or other). Any other status shows
	 * the alias. The item's city is put in front of the alias only when four things hold: a GPS
	 * city is known, the item's city (from the item or from getCityNameFromAddressOrDB) is
	 * non-empty, that city differs from the GPS city ignoring case, and the alias is not 家 or 公司.
	 * For example, GPS city A, item city B and alias X give "B, X".
	 */
	private void updateTitle()
	{
		if(etaItem.getETAStatus() == 0)
		{
			if("home".equalsIgnoreCase(etaItem.getTypecode()))
			{
				titleText.setText("家 - 点击设置");
			}
			else if("company".equalsIgnoreCase(etaItem.getTypecode()))
			{
				titleText.setText("公司 - 点击设置");
			}
			else
			{
				titleText.setText("设置目的地");
			}
		}
		else
		{
			String currentCityName = "";
            GpsHelper gpsHelper = GpsHelper.getInstance(adapter.context.getApplicationContext());
            GpsInfo gpsInfo = gpsHelper.getGPSInfo();
            // A null GpsInfo leaves the current city empty, which falls back to the bare alias.
            if (null != gpsInfo)
            	currentCityName = gpsInfo.get_city();
            if(currentCityName == null || currentCityName.length() <= 0)
            	titleText.setText(etaItem.getAlias());
            else
            {
            	String itemCityName = etaItem.getCityname();
        		if(itemCityName == null || itemCityName.length() <= 0)
        		{
        			itemCityName = etaItem.getCityNameFromAddressOrDB();
        		}
        		if(itemCityName == null || itemCityName.length() <= 0 ||
        				itemCityName.equalsIgnoreCase(currentCityName) ||
        				etaItem.getAlias().equalsIgnoreCase("家") || 
        				etaItem.getAlias().equalsIgnoreCase("公司"))
        		{
        			titleText.setText(etaItem.getAlias());
        		}
        		else
        		{
        			titleText.setText(itemCityName + ", " + etaItem.getAlias());
        		}
            }
			
		}
	}
	
	/**
	 * leftTime is in minutes; callers pass getLeftime()/60. The arrival is now plus leftTime, and
	 * diff is the number of whole hours between today's midnight and the arrival day's midnight. A
	 * diff of 0 prints only the time, 24 adds 明天, 48 adds 后天, and 72 or more prints the month and
	 * day. For example, leftTime 30 at 23:50 lands at 00:20 the next day, so diff is 24 and the
	 * text is "明天 0:20 到达".
	 */
	private void updatePredictArriveTime(int leftTime)
	{
		Calendar beginCal = Calendar.getInstance();
		beginCal.set(beginCal.get(Calendar.YEAR), beginCal.get(Calendar.MONTH), beginCal.get(Calendar.DATE), 0, 0, 0);
		long beginTime = beginCal.getTimeInMillis();
		beginCal.setTimeInMillis(System.currentTimeMillis() + leftTime * 60 * 1000);
		int month = beginCal.get(Calendar.MONTH) + 1;
		int day = beginCal.get(Calendar.DATE);
		int hour = beginCal.get(Calendar.HOUR_OF_DAY);
		int min = beginCal.get(Calendar.MINUTE);
		beginCal.set(beginCal.get(Calendar.YEAR), beginCal.get(Calendar.MONTH), beginCal.get(Calendar.DATE), 0, 0, 0);
		long endTime = beginCal.getTimeInMillis();
		long diff = (endTime - beginTime) / 1000 / 60 / 60;
		String strPredictArriveTime = "";
		// Minutes are padded to two digits but hours are not, so the text reads 9:05 rather than
		// 09:05.
		String strMin = min < 10 ? ("0" + min) : ("" + min);
		if(diff >= 72)
		{
			strPredictArriveTime = month + "月" + day + "日" + " " + hour + ":" + strMin + " 到达";
		}
		else if(diff >= 48)
		{
			strPredictArriveTime = "后天" + " " + hour + ":" + strMin + " 到达";
		}
		else if(diff >= 24)
		{
			strPredictArriveTime = "明天" + " " + hour + ":" + strMin + " 到达";
		}
		else
		{
			strPredictArriveTime = "" + hour + ":" + strMin + " 到达";
		}
		predictArriveText.setText(strPredictArriveTime);
	}
	
	/**
	 * Moves whichever status panel getVisibleView reports, and does nothing when no panel is
	 * visible.
	 */
	void setViewTranslation(int x, int y)
	{
		View v = getVisibleView();
		if(v == null)
			return;
		v.setTranslationX(x);
		v.setTranslationY(y);
	}
	
	/**
	 * Runs when the same time panel stays visible, rolling only the digits that changed; the other
	 * panels have nothing to refresh.
	 */
	private void refreshLeftTime(View v)
	{
		if(v == hourMinuteView)
		{
			animateHourMinuteChange();
		}
		else if(v == onlyMinuteView)
		{
			animateOnlyMinuteChange();
		}
		else if(v == onlyHourView)
		{
			animateOnlyHourChange();
		}
	}

	/**
	 * Picks the transition from the current panel to the wanted one: show, hide or crossfade, or a
	 * digit refresh when both are the same view.
	 */
	private void switchView(View orgView, View dstView)
	{
		if(orgView == null && dstView == null)
			return;
		else if(orgView == null && dstView != null)
		{
			showView(dstView);
		}
		else if(orgView != null && dstView == null)
		{
			hideView(orgView);
		}
		else if(orgView != dstView)
		{
			crossfadeViews(orgView, dstView);
		}
		else
		{
			refreshLeftTime(orgView);
		}
	}
	
	/**
	 * Rolling digit swap. The overlay dst takes the old text and slides from src's top to its
	 * bottom, while src, already holding newText, slides from (top − bottom) to top. For example,
	 * with top 10 and bottom 40 the old text moves 10→40 and the new one −30→10. dst is hidden on
	 * end or on cancel, so the overlay does not stay on screen.
	 */
	private void animateTextChange(final TextView src, final TextView dst, final String newText)
	{
		dst.setText(src.getText());
		dst.setVisibility(View.VISIBLE);
		src.setText(newText);
		int upY = src.getTop();
		int downY = src.getBottom();

		final AnimatorSet anim = new AnimatorSet();
		Animator ani1 = ObjectAnimator.ofFloat(dst, "translationY", upY, downY);
		ani1.setDuration(ANIMATION_DURATION);
		Animator ani2 = ObjectAnimator.ofFloat(src, "translationY", upY - downY, upY);
		ani2.setDuration(ANIMATION_DURATION);
		
		ani1.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				dst.setVisibility(View.INVISIBLE);
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				dst.setVisibility(View.INVISIBLE);
			}
		});
		anim.playTogether(ani1, ani2);
		anim.start();
	}
	
	/**
	 * Sets trafficImage to the icon for the current status; only 0–3 have icons, and other values
	 * keep the previous image. It then fades the icon in when bInsertOrRemove is true, or out from
	 * full opacity when it is false.
	 */
	private void updateTrafficIcon(boolean bInsertOrRemove)
	{
		switch(etaItem.getTrafficStatus())
		{
		case 0:
			trafficImage.setImageResource(R.drawable.icon_traffic_unknow);
			break;
		case 1:
			trafficImage.setImageResource(R.drawable.icon_traffic_green);
			break;
		case 2:
			trafficImage.setImageResource(R.drawable.icon_traffic_yellow);
			break;
		case 3:
			trafficImage.setImageResource(R.drawable.icon_traffic_red);
			break;
		}
		AnimatorSet traffic_anim = new AnimatorSet();
		if(bInsertOrRemove)
		{
			trafficImage.setAlpha(0.0f);
			trafficImage.setVisibility(View.VISIBLE);
			ObjectAnimator traffic_animA = ObjectAnimator.ofFloat(trafficImage, "alpha", 0.0f, 1.0f);
			traffic_animA.setDuration(ANIMATION_DURATION);
			traffic_anim.play(traffic_animA);
		}
		else
		{
			trafficImage.setAlpha(1.0f);
			ObjectAnimator traffic_animA = ObjectAnimator.ofFloat(trafficImage, "alpha", 1.0f, 0.0f);
			traffic_animA.setDuration(ANIMATION_DURATION);
			traffic_anim.play(traffic_animA);
		}
		traffic_anim.start();
	}
	
	/**
	 * Fills the distance text and shows or hides the arrival row by status. Statuses 0 and 4 show
	 * placeholders, and 2 and 3 show fixed bounds and hide the arrival row. Any other status
	 * formats getDistance() in kilometres, or shows placeholders when the distance is negative.
	 * The arrival time itself is written by updatePredictArriveTime, not here.
	 */
	private void updateDistanceAndArrival()
	{
		int valleyStatus = etaItem.getETAStatus();
		if(4 == valleyStatus)
		{
			leftDistanceText.setText("-- 公里");
			predictArriveView.setVisibility(View.VISIBLE);
			predictArriveText.setText("-- : -- 到达");
		}
		else if(2 == valleyStatus)
		{
			leftDistanceText.setText("<500 米");
			predictArriveView.setVisibility(View.GONE);
		}
		else if(3 == valleyStatus)
		{
			leftDistanceText.setText(">150 公里");
			predictArriveView.setVisibility(View.GONE);
		}
		else if(valleyStatus == 0)
		{
			leftDistanceText.setText("-- 公里");
			predictArriveView.setVisibility(View.VISIBLE);
			predictArriveText.setText("-- : -- 到达");
		}
		else
		{
			int distance = etaItem.getDistance();
			if(distance < 0)
			{
				predictArriveView.setVisibility(View.VISIBLE);
				leftDistanceText.setText("-- 公里");
				predictArriveText.setText("-- : -- 到达");
			}
			else
			{
				String strDistance = StringUtils.formatDistanceMeter2Kilo(distance);
				leftDistanceText.setText(strDistance + " 公里");
				predictArriveView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Afterwards the item always holds newStatus, but the icons change only when the congestion
	 * index is supported and the value differs. A negative status hides the icon. If an icon is
	 * already showing, 0 switches it to the unknown icon and fades it out, and 1–3 crossfade to
	 * the new colour. If no icon is showing, the new one fades in.
	 */
	private void updateTrafficStatus(int newStatus)
	{
		if(!adapter.congestIndexSupport)
		{
			trafficImage.setVisibility(View.INVISIBLE);
			trafficImageNew.setVisibility(View.INVISIBLE);
			etaItem.setTrafficStatus(newStatus);
		}
		else if(newStatus != etaItem.getTrafficStatus())
		{
			etaItem.setTrafficStatus(newStatus);
			if(newStatus < 0)
			{
				trafficImage.setVisibility(View.INVISIBLE);
			}
			else
			{
				// Alpha is checked as well because a faded-out icon stays VISIBLE with alpha 0.
				if(trafficImage.getVisibility() == View.VISIBLE && 
						trafficImage.getAlpha() > 0.0f)
				{
					if(newStatus == 0)
					{
						updateTrafficIcon(false);
					}
					else
					{
						showNewTrafficIcon();
					}
				}
				else
				{
					updateTrafficIcon(true);
				}
			}
		}
	}
	
	/**
	 * The loading panel appears at once. A time panel first gets its text, and updateLeftTimeText
	 * also chooses which of the three time panels is visible. The view then slides its
	 * translationY from (top − bottom) to top; for example, top 0 and bottom 50 give −50 to 0, so
	 * it drops in from above.
	 */
	private void showView(View v)
	{
		if(v != null && v == loadingView)
		{
			v.setVisibility(View.VISIBLE);
			return;
		}
		
		if(v == hourMinuteView)
		{
			updateLeftTimeText();
		}
		else if(v == onlyMinuteView)
		{
			updateLeftTimeText();
		}
		else if(v == onlyHourView)
		{
			updateLeftTimeText();
		}
		int downY = v.getTop();
		int upY = v.getBottom();
		v.setVisibility(View.VISIBLE);
		Animator ani1 = ObjectAnimator.ofFloat(v, "translationY", downY - upY, downY);
		ani1.setDuration(ANIMATION_DURATION);
		AnimatorSet anim = new AnimatorSet();
		anim.play(ani1);
		anim.start();
	}
	
	/**
	 * A time panel target gets fresh text first, and any swap involving the loading panel is
	 * instant. Otherwise the old panel slides from top to bottom while the new one moves from (top
	 * − bottom) to top. HideAndRefreshListener is attached to the old panel's slide, with that
	 * panel's left and top.
	 */
	private void crossfadeViews(View orgView, View dstView)
	{
		if(dstView == hourMinuteView)
		{
			updateLeftTimeText();
		}
		else if(dstView == onlyMinuteView)
		{
			updateLeftTimeText();
		}
		else if(dstView == onlyHourView)
		{
			updateLeftTimeText();
		}
		
		if((orgView != null && orgView == loadingView) || 
				(dstView != null && dstView == loadingView))
		{
			orgView.setVisibility(View.INVISIBLE);
			dstView.setVisibility(View.VISIBLE);
			return;
		}
		
		int x = orgView.getLeft();
		int upY = orgView.getTop();
		int downY = orgView.getBottom();
		
		dstView.setVisibility(View.VISIBLE);
		
		AnimatorSet anim = new AnimatorSet();
		orgView.setVisibility(View.VISIBLE);
		Animator ani1 = ObjectAnimator.ofFloat(orgView, "translationY", upY, downY);
		ani1.setDuration(ANIMATION_DURATION);
		Animator ani2 = ObjectAnimator.ofFloat(dstView, "translationY", upY - downY, upY);
		ani2.setDuration(ANIMATION_DURATION);
		ani1.addListener(new HideAndRefreshListener(this, orgView, x, upY));
		
		anim.playTogether(ani1, ani2);
		anim.start();
	}
	
	/**
	 * Returns the first VISIBLE panel in a fixed order (loading, faraway, nearby, hour-minute,
	 * minute only, hour only), or null if none is visible. When several are visible, the earlier
	 * one wins.
	 */
	private View getVisibleView()
	{
		return loadingView.getVisibility() == View.VISIBLE ? loadingView : 
			(farawayView.getVisibility() == View.VISIBLE ? farawayView : 
				(nearbyView.getVisibility() == View.VISIBLE ? nearbyView : 
					(hourMinuteView.getVisibility() == View.VISIBLE ? hourMinuteView : 
						(onlyMinuteView.getVisibility() == View.VISIBLE ? onlyMinuteView : 
							(onlyHourView.getVisibility() == View.VISIBLE ? onlyHourView : null)))));
	}

	/**
	 * The loading panel hides at once; any other panel slides from its top to its bottom, with
	 * ViewHideListener attached to the slide.
	 */
	private void hideView(View v)
	{
		if(v != null && v == loadingView)
		{
			loadingView.setVisibility(View.INVISIBLE);
			return;
		}
		int upY = v.getTop();
		int downY = v.getBottom();
		v.setVisibility(View.VISIBLE);
		
		Animator ani1 = ObjectAnimator.ofFloat(v, "translationY", upY, downY);
		ani1.setDuration(ANIMATION_DURATION);
		ani1.addListener(new ViewHideListener(this, v));

		AnimatorSet anim = new AnimatorSet();
		anim.play(ani1);
		anim.start();
	}
	
	/**
	 * Maps the status to the panel that should show: 5 loading, 2 nearby, 3 faraway, and 1 a time
	 * panel chosen by minutes (getLeftime() divided by 60). Any other status, such as 0 or 4,
	 * gives null. For example, 5400 gives 90 min and the hour-minute panel, 7200 gives 120 and
	 * hour only, and 1800 gives 30 and minute only.
	 */
	private View getExpectedView()
	{
		if(5 == etaItem.getETAStatus())
		{
			return loadingView;
		}
		else if(2 == etaItem.getETAStatus())
		{
			return nearbyView;
		}
		else if(3 == etaItem.getETAStatus())
		{
			return farawayView;
		}
		else if(1 == etaItem.getETAStatus())
		{
			int min = etaItem.getLeftime() / 60;
			return (min >= 60) ? ((min % 60 == 0) ? onlyHourView : hourMinuteView) : 
				onlyMinuteView;
		}
		else
			return null;
	}
	
	/**
	 * Sets panel visibility directly, without animation, for the first binding. Status 5 counts as
	 * loading only while both distance and remaining time are negative. Status 5 with either value
	 * known falls to the last branch, as do 1 and unlisted statuses; that branch writes the
	 * arrival time and lets updateLeftTimeText pick the time panel. At the end, the visible panel
	 * takes loadingView's position as its translation.
	 */
	private void updateViewVisibility()
	{
		if(etaItem.getETAStatus() == 5 
				&& etaItem.getDistance() < 0 && etaItem.getLeftime() < 0)
		{
			loadingView.setVisibility(View.VISIBLE);
			nearbyView.setVisibility(View.INVISIBLE);
			farawayView.setVisibility(View.INVISIBLE);
			onlyMinuteView.setVisibility(View.INVISIBLE);
			hourMinuteView.setVisibility(View.INVISIBLE);
			onlyHourView.setVisibility(View.INVISIBLE);
		}
		else if(etaItem.getETAStatus() == 4)
		{
			loadingView.setVisibility(View.INVISIBLE);
			nearbyView.setVisibility(View.INVISIBLE);
			farawayView.setVisibility(View.INVISIBLE);
			onlyMinuteView.setVisibility(View.INVISIBLE);
			hourMinuteView.setVisibility(View.INVISIBLE);
			onlyHourView.setVisibility(View.INVISIBLE);
		}
		else if(etaItem.getETAStatus() == 2)
		{
			loadingView.setVisibility(View.INVISIBLE);
			nearbyView.setVisibility(View.VISIBLE);
			farawayView.setVisibility(View.INVISIBLE);
			hourMinuteView.setVisibility(View.INVISIBLE);
			onlyMinuteView.setVisibility(View.INVISIBLE);
			onlyHourView.setVisibility(View.INVISIBLE);
		}
		else if(etaItem.getETAStatus() == 3)
		{
			loadingView.setVisibility(View.INVISIBLE);
			nearbyView.setVisibility(View.INVISIBLE);
			farawayView.setVisibility(View.VISIBLE);
			hourMinuteView.setVisibility(View.INVISIBLE);
			onlyMinuteView.setVisibility(View.INVISIBLE);
			onlyHourView.setVisibility(View.INVISIBLE);
		}
		else if(etaItem.getETAStatus() == 0)
		{
			loadingView.setVisibility(View.INVISIBLE);
			nearbyView.setVisibility(View.INVISIBLE);
			farawayView.setVisibility(View.INVISIBLE);
			hourMinuteView.setVisibility(View.INVISIBLE);
			onlyMinuteView.setVisibility(View.INVISIBLE);
			onlyHourView.setVisibility(View.INVISIBLE);
		}
		else
		{
			// Only a positive time updates the arrival text here; a negative time gets the
			// placeholder from updateLeftTimeText.
			if(etaItem.getLeftime() > 0)
				updatePredictArriveTime(etaItem.getLeftime() / 60);
			loadingView.setVisibility(View.INVISIBLE);
			nearbyView.setVisibility(View.INVISIBLE);
			farawayView.setVisibility(View.INVISIBLE);
			updateLeftTimeText();
		}
		updateViewTranslation();
	}
	
	/**
	 * Shows one time panel based on the remaining seconds. Under 60 minutes it shows the minute
	 * panel, whole hours show the hour panel, and anything else shows hours plus minutes; for
	 * example, 5400 s is 90 min, shown as "1" and "30". A negative time hides all three panels and
	 * shows the arrival placeholder.
	 */
	private void updateLeftTimeText()
	{
		if(etaItem.getLeftime() < 0)
		{
			predictArriveText.setText("-- : -- 到达");
			onlyHourView.setVisibility(View.INVISIBLE);
			onlyMinuteView.setVisibility(View.INVISIBLE);
			hourMinuteView.setVisibility(View.INVISIBLE);
		}
		else
		{
			int min = etaItem.getLeftime() / 60;
			if(min >= 60)
			{
				if(min % 60 == 0)
				{
					onlyHourView.setVisibility(View.VISIBLE);
					onlyMinuteView.setVisibility(View.INVISIBLE);
					hourMinuteView.setVisibility(View.INVISIBLE);
					leftOnlyHourText.setText("" + (min / 60));
				}
				else
				{
					onlyHourView.setVisibility(View.INVISIBLE);
					onlyMinuteView.setVisibility(View.INVISIBLE);
					hourMinuteView.setVisibility(View.VISIBLE);
					leftHourText.setText("" + (min / 60));
					leftMinuteText.setText("" + (min % 60));
				}
			}
			else
			{				
				hourMinuteView.setVisibility(View.INVISIBLE);
				onlyHourView.setVisibility(View.INVISIBLE);
				onlyMinuteView.setVisibility(View.VISIBLE);
				leftOnlyMinuteText.setText("" + min);
			}
		}
	}
	

	
	/**
	 * Redraws a bound row after the item's data changed, animating wherever the visible panel
	 * differs. newTrafficStatus is passed separately because updateTrafficStatus compares it
	 * against the status still stored in the item. The arrival time is computed only when the
	 * remaining time is known and the status is neither 0 nor 4, since those keep the placeholders
	 * that updateDistanceAndArrival sets.
	 */
	public void changeETAData(int newTrafficStatus)
	{
		updateTitle();
		updateTrafficStatus(newTrafficStatus);
		updateDistanceAndArrival();
		if(etaItem.getLeftime() >= 0 && etaItem.getETAStatus() != 0 && etaItem.getETAStatus() != 4)
			updatePredictArriveTime(etaItem.getLeftime() / 60);
		updateViewsForStatus();
	}
	
	/**
	 * Moves to the loading panel only for status 5 with both distance and time negative; in every
	 * other case nothing changes.
	 */
	public void changeToLoadingStatus()
	{
		if(etaItem.getETAStatus() == 5 
				&& etaItem.getDistance() < 0 && etaItem.getLeftime() < 0)
		{
			updateViewsForStatus();
		}
	}

	public int getETAItemPosition()
	{
		return etaItemPosition;
	}
	
	public PoiAddItem getEtaItem()
	{
		return etaItem;
	}
	
	public String getLeftDistanceStr()
	{
		return (leftDistanceText == null) ? "" : leftDistanceText.getText().toString();
	}
	
	/**
	 * Reads the visible time panel back as "value/unit", for example "2/小时" or "45/分钟". For hours
	 * plus minutes it gives "1/30", meaning hours/minutes. With no time panel visible the result
	 * is "/".
	 */
	public String getLeftTimeStr()
	{
		String time = "";
		String minute = "";
		if(onlyHourView != null && onlyHourView.getVisibility() == View.VISIBLE)
		{
			time = leftOnlyHourText.getText().toString();
			minute = "小时";
		}
		else if(hourMinuteView != null && hourMinuteView.getVisibility() == View.VISIBLE)
		{
			time = leftHourText.getText().toString();
			minute = leftMinuteText.getText().toString();
		}
		else if(onlyMinuteView != null && onlyMinuteView.getVisibility() == View.VISIBLE)
		{
			time = leftOnlyMinuteText.getText().toString();
			minute = "分钟";
		}
		
		return "" + time + "/" + minute;
	}
	
	public String getPredictArriveTimeStr()
	{
		return (predictArriveText == null) ? "":predictArriveText.getText().toString();
	}
	
	public int getViewBottom()
	{
		return itemView.getBottom();
	}
	
	public int getViewHeight()
	{
		return itemView.getHeight();
	}
	/**
	 * 点击删除按钮
	 */
	private void bindDeleteClick() 
	{
		// Does nothing when the layout has no delete view.
		if (deleteView != null)
		{
			deleteView.setOnClickListener(new DeleteClickListener(this));
		}
	}
	/**
	 * 删除动画
	 */
	final void removeWithAnimation() 
	{
		// Nothing can be animated before initHolderView has set itemView.
		if (itemView == null)
		{
			return;
		}
		
		// The row is hidden and the slide reset to screen 0, then its height animates from its
		// current value down to 0. HeightUpdateListener applies each frame, and
		// RemoveItemAnimatorListener removes the item from the adapter at the end; both share the
		// same LayoutParams instance.
		itemView.setVisibility(View.INVISIBLE);
		slideView.setToScreen(0);
		ValueAnimator anim = ValueAnimator.ofInt(itemView.getHeight(), 0);
		final ViewGroup.LayoutParams lp_ = itemView.getLayoutParams();
		anim.addListener(new RemoveItemAnimatorListener(this, lp_));
		anim.addUpdateListener(new HeightUpdateListener(this, lp_));
				
		anim.start();
	}
	
	/**
	 * A time panel always goes through switchView even when it is unchanged, so the same-view case
	 * can roll changed digits. Any other panel is left alone when it is already the right one.
	 */
	private void updateViewsForStatus()
	{
		View visibleView = getVisibleView();
		View expectedView = getExpectedView();
		if(expectedView == visibleView && visibleView != hourMinuteView && 
				visibleView != onlyMinuteView && visibleView != onlyHourView)
		{
			return;
		}
		switchView(visibleView, expectedView);
	}
	
	/**
	 * Compares the new hours and minutes with the displayed text and rolls only the parts that
	 * differ; both rolls join one AnimatorSet, so they run together. A parse failure leaves that
	 * flag, and any flag after it, false, so those parts do not roll.
	 */
	private void animateHourMinuteChange()
	{
		int hour = etaItem.getLeftime() / 60 / 60;
		int min = (etaItem.getLeftime() / 60) % 60;
		boolean bHourChanged = false, bMinuteChanged = false;
		try
		{
			bHourChanged = (hour != Integer.parseInt(leftHourText.getText().toString()));
			bMinuteChanged = (min != Integer.parseInt(leftMinuteText.getText().toString()));
		}
		catch(Exception e)
		{
			
		}
		
		final AnimatorSet anim = new AnimatorSet();
		
		if(bHourChanged)
		{
			leftHourAniText.setText(leftHourText.getText());
			leftHourAniText.setVisibility(View.VISIBLE);
			leftHourText.setText("" + hour);
			int upY = leftHourText.getTop();
			int downY = leftHourText.getBottom();
			Animator ani1 = ObjectAnimator.ofFloat(leftHourAniText, "translationY", upY, downY);
			ani1.setDuration(ANIMATION_DURATION);
			Animator ani2 = ObjectAnimator.ofFloat(leftHourText, "translationY", upY - downY, upY);
			ani2.setDuration(ANIMATION_DURATION);
			ani1.addListener(new HourAniHideListener(this));
			anim.playTogether(ani1, ani2);
		}
		
		if(bMinuteChanged)
		{
			leftMinuteAniText.setText(leftMinuteText.getText());
			leftMinuteAniText.setVisibility(View.VISIBLE);
			leftMinuteText.setText("" + min);
			int upY = leftMinuteText.getTop();
			int downY = leftMinuteText.getBottom();
			Animator ani1 = ObjectAnimator.ofFloat(leftMinuteAniText, "translationY", upY, downY);
			ani1.setDuration(ANIMATION_DURATION);
			Animator ani2 = ObjectAnimator.ofFloat(leftMinuteText, "translationY", upY - downY, upY);
			ani2.setDuration(ANIMATION_DURATION);
			ani1.addListener(new MinuteAniHideListener(this));
			
			anim.playTogether(ani1, ani2);
		}
		anim.start();
	}
	
	/**
	 * Rolls the minute value through animateTextChange when it differs from the shown text; text
	 * that cannot be parsed counts as unchanged.
	 */
	private void animateOnlyMinuteChange()
	{
		int min = etaItem.getLeftime() / 60;
		boolean changed = false;
		try
		{
			changed = (min != Integer.parseInt(leftOnlyMinuteText.getText().toString()));
		}
		catch(Exception e)
		{
			
		}
		if(changed)
		{
			animateTextChange(leftOnlyMinuteText, leftOnlyMinuteAniText, "" + min);
		}
	}
	
	/**
	 * Same as the minute case, but for whole hours (seconds / 3600) on the hour-only panel.
	 */
	private void animateOnlyHourChange()
	{
		int hour = etaItem.getLeftime() / 60 / 60;
		boolean changed = false;
		try
		{
			changed = (hour != Integer.parseInt(leftOnlyHourText.getText().toString()));
		}
		catch(Exception e)
		{
			
		}
		if(changed)
		{
			animateTextChange(leftOnlyHourText, leftOnlyHourAniText, "" + hour);
		}
	}
	
	/**
	 * Gives the visible panel loadingView's left and top as its translation, matching where the
	 * slide animations leave a panel (translationY = top).
	 */
	private void updateViewTranslation()
	{
		setViewTranslation(loadingView.getLeft(), loadingView.getTop());
	}
	
	/**
	 * Puts the colour for status 1–3 on the stacked trafficImageNew and fades it in while
	 * trafficImage fades out. TrafficIconListener is attached to the fade-in. updateTrafficStatus
	 * never calls this method with status 0.
	 */
	private void showNewTrafficIcon()
	{
		switch(etaItem.getTrafficStatus())
		{
		case 1:
			trafficImageNew.setImageResource(R.drawable.icon_traffic_green);
			break;
		case 2:
			trafficImageNew.setImageResource(R.drawable.icon_traffic_yellow);
			break;
		case 3:
			trafficImageNew.setImageResource(R.drawable.icon_traffic_red);
			break;
		}
		trafficImage.setVisibility(View.VISIBLE);
		trafficImageNew.setAlpha(0.0f);
		trafficImageNew.setVisibility(View.VISIBLE);
		AnimatorSet traffic_anim = new AnimatorSet();
		ObjectAnimator traffic_animA1 = ObjectAnimator.ofFloat(trafficImage, "alpha", 1.0f, 0.0f);
		traffic_animA1.setDuration(ANIMATION_DURATION);
		ObjectAnimator traffic_animA2 = ObjectAnimator.ofFloat(trafficImageNew, "alpha", 0.0f, 1.0f);
		traffic_animA2.setDuration(ANIMATION_DURATION);
		traffic_animA2.addListener(new TrafficIconListener(this));
		traffic_anim.playTogether(traffic_animA1, traffic_animA2);
		traffic_anim.start();
	}
	/**
	 * Needs initHolderView to have run, because every view field is used here. Status 0 forces the
	 * traffic status to 0 and disables sliding. The row is then drawn with no animation.
	 */
	public void initHolder(PoiAddItem etaItem, int position)
	{
		etaItemPosition = position;
		this.etaItem = etaItem;
		if(etaItem.getETAStatus() == 0)
		{
			etaItem.setTrafficStatus(0);
			slideView.setEnableMoving(false);
		}
		else
		{
			slideView.setEnableMoving(true);
		}
		contentView.setTag(this);
		updateTitle();
		initTrafficStatus();
		updateDistanceAndArrival();
		updateViewVisibility();
	}

	/**
	 * Finds each child by id in the row layout and caches it, tags the item view and the edit
	 * title with this holder, starts both traffic icons hidden and wires the delete button. It
	 * must run before initHolder or any update method.
	 */
	public void initHolderView(View itemView, int position)
	{
		this.itemView = itemView;
		itemView.setTag(this);
		slideView = (SlidView) itemView.findViewById(R.id.layout_eta_item_slideview);
		slideView.setVisibility(View.VISIBLE);
		contentView = itemView.findViewById(R.id.layout_item_content);
		onlyMinuteView = itemView.findViewById(R.id.layout_eta_left_time_only_minute);
		onlyHourView = itemView.findViewById(R.id.layout_eta_left_time_only_hour);
		hourMinuteView = itemView.findViewById(R.id.layout_eta_left_time_hour_minute);
		loadingView = itemView.findViewById(R.id.layout_simple_loading);
		nearbyView = itemView.findViewById(R.id.layout_eta_nearby);
		farawayView = itemView.findViewById(R.id.layout_eta_faraway);
		predictArriveView = itemView.findViewById(R.id.layout_eta_predict_arrive_time);
		trafficImage = (ImageView) itemView.findViewById(R.id.eta_traffic_status);
		trafficImage.setVisibility(View.INVISIBLE);
		trafficImageNew = (ImageView) itemView.findViewById(R.id.eta_traffic_status_new);
		trafficImageNew.setVisibility(View.INVISIBLE);
		titleText = (TextView) itemView.findViewById(R.id.eta_title);
		leftDistanceText = (TextView) itemView.findViewById(R.id.eta_left_distance_text);
		predictArriveText = (TextView) itemView.findViewById(R.id.eta_predict_arrive_text);
		leftOnlyMinuteText = (TextView) itemView.findViewById(R.id.eta_left_time_onlyminute);
		leftOnlyMinuteAniText = (TextView) itemView.findViewById(R.id.eta_left_time_onlyminute_ani);
		leftOnlyHourText = (TextView) itemView.findViewById(R.id.eta_left_time_onlyhour);
		leftOnlyHourAniText = (TextView) itemView.findViewById(R.id.eta_left_time_onlyhour_ani);
		leftHourText = (TextView) itemView.findViewById(R.id.eta_left_time_hour);
		leftMinuteText = (TextView) itemView.findViewById(R.id.eta_left_time_minute);
		leftHourAniText = (TextView) itemView.findViewById(R.id.eta_left_time_hour_ani);
		leftMinuteAniText = (TextView) itemView.findViewById(R.id.eta_left_time_minute_ani);
		editTitleText = (TextView) itemView.findViewById(R.id.edit_eta_title);
		editTitleText.setTag(this);
		deleteView = itemView.findViewById(R.id.delete_eta_item);
		bindDeleteClick();
	}

	/**
	 * Shows the icon for status 0–3 without animation; any other value, or no congestion index
	 * support, hides it. The stacked overlay icon is always hidden here.
	 */
	public void initTrafficStatus()
	{
		if(!adapter.congestIndexSupport)
		{
			trafficImage.setVisibility(View.INVISIBLE);
			trafficImageNew.setVisibility(View.INVISIBLE);
		}
		else
		{
			trafficImageNew.setVisibility(View.INVISIBLE);
			switch(etaItem.getTrafficStatus())
			{
			case 0:
				trafficImage.setImageResource(R.drawable.icon_traffic_unknow);
				trafficImage.setVisibility(View.VISIBLE);
				break;
			case 1:
				trafficImage.setImageResource(R.drawable.icon_traffic_green);
				trafficImage.setVisibility(View.VISIBLE);
				break;
			case 2:
				trafficImage.setImageResource(R.drawable.icon_traffic_yellow);
				trafficImage.setVisibility(View.VISIBLE);
				break;
			case 3:
				trafficImage.setImageResource(R.drawable.icon_traffic_red);
				trafficImage.setVisibility(View.VISIBLE);
				break;
			default:
				trafficImage.setVisibility(View.INVISIBLE);
				break;
			}
		}
	}
	

	/**
	 * The null check allows this call before initHolderView has run.
	 */
	public void setToDefaultScreen()
	{
		if(slideView != null)
			slideView.setToScreen(0);
	}
}
