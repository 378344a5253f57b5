/*
 * Shows one driving-history record in a list row and reports clicks on its score ring. `initView`
 * must run first: it caches every child view, installs the score click handler and gives the score
 * background its animation. `initHolder` then binds a `DriveHistoryItem`. It fills the route, time
 * and distance texts, draws the clamped score, shows the dangerous-event counts and sets the date
 * bar. The getters read that date bar state back, and `setDividerHighLight` switches the dividers
 * between two colours while tracking its state in `dividerHighlighted`. `historyItem` and
 * `listener` are package-visible so `ScoreClickListener` can read them when the ring is tapped.
 */
package com.autonavi.etaproject.adapter;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.eta.TransferServerLib.objs.DrivingHistorys;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.data.StringUtils;
import com.autonavi.etaproject.entitys.DriveHistoryItem;
import com.autonavi.etaproject.widget.RingScoreView;

public class DriveRecordHolder {
	private TextView originView;
	private TextView startTimeView;
	private TextView destinationView;
	private TextView arriveTimeView;

	private TextView mileageView;
	private TextView speedView;
	private TextView durationView;
	private TextView lowSpeedDurationView;

	private TextView scoreText;

	private TextView brakeCountView;
	private TextView accelerationCountView;
	private View dangerEventBgLayout = null;
	private ImageView dangerIcon = null;
	private View verticalDivider = null;
	private View horizontalDivider = null;
	private View eventsDivider = null;
	private View scoreBgLayout = null;
	private TextView laneChangeCountView;
	private TextView overSpeedCountView;
	private TextView phoneCallCountView;
	private TextView turnCountView;

	private View dateBarLayout;
	private TextView timesInDateView;
	private TextView dateView;
	/**
	 * Record bound by the last `initHolder` call. It is null until then, and `ScoreClickListener`
	 * reads it on every click.
	 */
	DriveHistoryItem historyItem = null;

	private RingScoreView scoreView;

	private View scoreDetailLayout;
	private View accelerationLayout;
	private View brakeLayout;
	private View turnLayout;
	private View laneChangeLayout;
	private View overSpeedLayout;
	private View phoneCallLayout;

	/**
	 * Set in `initView`. When it is null, clicks on the score ring do nothing.
	 */
	OnRecordScoreListener listener = null;

	/**
	 * Records whether the highlight colour is applied, so repeated focus calls skip the
	 * recolouring and the animation restart, and unfocus calls only act after a highlight.
	 */
	private boolean dividerHighlighted = false;

	/**
	 * Zero-pads each part to two digits and joins them with a spaced colon, e.g. (9, 5) gives "09
	 * : 05" and (14, 30) gives "14 : 30". Values of 100 or more are appended as they are.
	 */
	private String formatHourMinute(int hour, int min) {
		StringBuilder ret = new StringBuilder();
		if (hour < 10) {
			ret.append("0" + hour);
		} else {
			ret.append(hour);
		}
		ret.append(" : ");

		if (min < 10) {
			ret.append("0" + min);
		} else {
			ret.append(min);
		}
		return ret.toString();
	}

	/**
	 * Only the acceleration, brake, turn and lane-change groups are made visible here, each only
	 * when its count is above zero. Left and right turns or lane changes are summed, e.g. 2 left
	 * turns and 1 right turn show "3". When `events` is null or every count is zero, the no-danger
	 * icon is used and the background is hidden.
	 */
	private void updateDangerEvents() {
		// level 3: the most dangerous driving events
		DrivingHistorys.totalDrivingEvents events = historyItem.getDriveEventsByLevel(3);

		boolean hasDangrousEvents = false;
		// Every group is hidden first, so a row reused from another record does not keep that
		// record's counts visible.
		brakeLayout.setVisibility(View.GONE);
		accelerationLayout.setVisibility(View.GONE);
		laneChangeLayout.setVisibility(View.GONE);
		overSpeedLayout.setVisibility(View.GONE);
		phoneCallLayout.setVisibility(View.GONE);
		turnLayout.setVisibility(View.GONE);
		if (events != null) {
			if (events.accelerations > 0) {
				hasDangrousEvents = true;
				accelerationLayout.setVisibility(View.VISIBLE);
				accelerationCountView.setText("" + events.accelerations);
			}

			if (events.breaks > 0) {
				hasDangrousEvents = true;
				brakeLayout.setVisibility(View.VISIBLE);
				brakeCountView.setText("" + events.breaks);
			}

			if (events.turnLefts + events.turnRights > 0) {
				hasDangrousEvents = true;
				turnLayout.setVisibility(View.VISIBLE);
				turnCountView.setText("" + (events.turnLefts + events.turnRights));
			}

			if (events.changeLeftLane + events.changeRightLane > 0) {
				hasDangrousEvents = true;
				laneChangeLayout.setVisibility(View.VISIBLE);
				laneChangeCountView.setText("" + (events.changeLeftLane + events.changeRightLane));
			}
		}

		// The flag is set by any group that was shown above, so the icon and background agree with
		// what is visible.
		if (!hasDangrousEvents) {
			dangerIcon.setImageResource(R.drawable.icon_dangerous_none);
			dangerEventBgLayout.setVisibility(View.GONE);
		} else {
			dangerIcon.setImageResource(R.drawable.icon_dangerous);
			dangerEventBgLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The date text is chosen by `getDateState`. States 1 and 2 use fixed labels. State 3 builds
	 * month and day, then adds a weekday label for dates in the current year or the year for older
	 * ones. Day-of-week values 1 to 7 each pick a label, and any other value adds nothing.
	 */
	private void updateDateBar(boolean bShowDateBar, int recordCount) {
		// date state: 1 today, 2 yesterday, 3 any other day
		switch (historyItem.getDateState()) {
		case 1:
			dateView.setText("今天");
			break;
		case 2:
			dateView.setText("昨天");
			break;
		case 3: {
			StringBuilder builder = new StringBuilder();
			builder.append(historyItem.getArriveMonth());
			builder.append("月");
			builder.append(historyItem.getArriveDay());
			builder.append("日 ");
			if (historyItem.isInThisYear()) {
				switch (historyItem.getDayOfWeek()) {
				case 1:
					builder.append("周日");
					break;
				case 2:
					builder.append("周一");
					break;
				case 3:
					builder.append("周二");
					break;
				case 4:
					builder.append("周三");
					break;
				case 5:
					builder.append("周四");
					break;
				case 6:
					builder.append("周五");
					break;
				case 7:
					builder.append("周六");
					break;
				default:
					break;
				}
			} else {
				builder.append(historyItem.getArriveYear());
				builder.append("年");
			}
			dateView.setText(builder.toString());
		}
			break;
		// Unknown states leave `dateView` untouched, so a reused row keeps its previous date text.
		default:
			break;
		}

		// The count is written even when the bar is hidden, so `getRecordCountInDate` still
		// returns it.
		timesInDateView.setText(recordCount + "");

		// date bar
		if (bShowDateBar) {
			dateBarLayout.setVisibility(View.VISIBLE);
		} else {
			dateBarLayout.setVisibility(View.GONE);
		}
	}

	public long getArriveTime() {
		return historyItem.getArriveTime();
	}

	/**
	 * Returns the text last written by `updateDateBar`, so it is only meaningful after
	 * `initHolder`.
	 */
	public String getDateString() {
		return dateView.getText().toString();
	}

	public String getRecordCountInDate() {
		return timesInDateView.getText().toString();
	}

	/**
	 * Reports the visibility set by the `bShowDateBar` argument of the last `initHolder` call.
	 */
	public boolean hasDateBar() {
		if (dateBarLayout.getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Needs `initView` to have run, since every view field is assigned there. `pos` is not read.
	 */
	public void initHolder(DriveHistoryItem historyItem, int pos, boolean bDateState, int recordCount) {
		// Assigned before the update helpers below, because they and `ScoreClickListener` read
		// this field.
		this.historyItem = historyItem;
		originView.setText(this.historyItem.getOriginName());

		startTimeView.setText(formatHourMinute(this.historyItem.getStartHour(), this.historyItem.getStartMinute())
				+ " 出发");

		destinationView.setText(this.historyItem.getDestinationName());

		arriveTimeView.setText(formatHourMinute(this.historyItem.getArriveHour(), this.historyItem.getArriveMinute())
				+ " 到达");

		String distance = StringUtils.formatDistanceMeter2Kilo(this.historyItem.getDistance());
		mileageView.setText(distance + " 公里");

		speedView.setText(StringUtils.formatSpeedString(this.historyItem.getSpeed(), true));

		durationView.setText(StringUtils.formatTime(this.historyItem.getTimecost(), "小时", "分钟"));

		lowSpeedDurationView.setText(StringUtils.formatTime(this.historyItem.getJamstime(), "小时", "分钟"));

		int score = this.historyItem.getScore();

		// The score is clamped into 0..100 before display, e.g. -5 shows 0 and 130 shows 100. The
		// text and the ring get the same clamped value, while clicks still report the raw
		// `getScore`.
		if (score < 0) {
			score = 0;
		} else if (score > 100) {
			score = 100;
		}

		scoreText.setText(score + "");
		scoreView.setScore(score);

		updateDangerEvents();

		updateDateBar(bDateState, recordCount);
	}

	/**
	 * Looks each child view up once from the inflated row, so later `initHolder` calls only set
	 * values.
	 */
	public void initView(View holderView, OnRecordScoreListener listener) {

		this.listener = listener;
		originView = (TextView) holderView.findViewById(R.id.record_origin);
		startTimeView = (TextView) holderView.findViewById(R.id.record_start_time);
		destinationView = (TextView) holderView.findViewById(R.id.record_destination);
		arriveTimeView = (TextView) holderView.findViewById(R.id.record_arrive_time);
		mileageView = (TextView) holderView.findViewById(R.id.tv_mileage);
		speedView = (TextView) holderView.findViewById(R.id.tv_speed);
		durationView = (TextView) holderView.findViewById(R.id.tv_duration);
		lowSpeedDurationView = (TextView) holderView.findViewById(R.id.tv_lowspeed_duration);
		scoreText = (TextView) holderView.findViewById(R.id.tv_record_score);

		brakeCountView = (TextView) holderView.findViewById(R.id.record_brake_count);
		accelerationCountView = (TextView) holderView.findViewById(R.id.record_acceceration_count);
		laneChangeCountView = (TextView) holderView.findViewById(R.id.record_lanechange_count);
		overSpeedCountView = (TextView) holderView.findViewById(R.id.record_overspeed_count);
		phoneCallCountView = (TextView) holderView.findViewById(R.id.record_phonecall_count);
		turnCountView = (TextView) holderView.findViewById(R.id.record_turn_count);
		scoreDetailLayout = holderView.findViewById(R.id.layout_record_detail_score);
		scoreView = (RingScoreView) holderView.findViewById(R.id.score_view);
		// The click handler reads `historyItem` at click time, so it always reports the record
		// bound most recently.
		scoreView.setOnClickListener(new ScoreClickListener(this));

		dateBarLayout = holderView.findViewById(R.id.layout_date_bar);
		timesInDateView = (TextView) holderView.findViewById(R.id.record_times_in_date);
		dateView = (TextView) holderView.findViewById(R.id.record_date);
		accelerationLayout = holderView.findViewById(R.id.layout_record_acceleration_count);
		brakeLayout = holderView.findViewById(R.id.layout_record_brake_count);
		turnLayout = holderView.findViewById(R.id.layout_record_turn_count);
		laneChangeLayout = holderView.findViewById(R.id.layout_record_lanechange_count);
		overSpeedLayout = holderView.findViewById(R.id.layout_record_overspeed_count);
		phoneCallLayout = holderView.findViewById(R.id.layout_record_phonecall_count);
		dangerEventBgLayout = holderView.findViewById(R.id.layout_dangrous_event_bg);
		dangerIcon = (ImageView) holderView.findViewById(R.id.drive_record_dangrous_events);

		verticalDivider = holderView.findViewById(R.id.layout_vertical_divider);
		horizontalDivider = holderView.findViewById(R.id.layout_horizontal_divider);
		eventsDivider = holderView.findViewById(R.id.layout_divider_in_events);
		scoreBgLayout = holderView.findViewById(R.id.layout_score_bg);
		// `setDividerHighLight` casts this background to `AnimationDrawable`, so this resource
		// must stay an animation-list drawable.
		scoreBgLayout.setBackgroundResource(R.anim.drive_record_score_focused);
	}

	/**
	 * Focusing applies the highlight colour and restarts the score animation, but only if not
	 * already highlighted or if `force` is true. Unfocusing restores the normal colour only when a
	 * highlight is applied; the animation is not stopped.
	 */
	public void setDividerHighLight(boolean focused, boolean force) {
		if (focused) {
			if (force || !dividerHighlighted) {
				dividerHighlighted = true;
				verticalDivider.setBackgroundColor(Color.argb(255, 45, 190, 239));
				horizontalDivider.setBackgroundColor(Color.argb(255, 45, 190, 239));
				eventsDivider.setBackgroundColor(Color.argb(255, 45, 190, 239));

				AnimationDrawable anim = (AnimationDrawable) scoreBgLayout.getBackground();

				// Stopping before starting makes the animation replay from its first frame even
				// while it is still running.
				anim.stop();
				anim.start();
			}
		} else if (!focused && dividerHighlighted) {
			dividerHighlighted = false;
			verticalDivider.setBackgroundColor(Color.argb(255, 202, 201, 206));
			horizontalDivider.setBackgroundColor(Color.argb(255, 202, 201, 206));
			eventsDivider.setBackgroundColor(Color.argb(255, 202, 201, 206));
		}
	}
}
