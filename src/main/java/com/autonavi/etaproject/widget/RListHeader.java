/*
 * Builds the pull-to-refresh header: a vertical LinearLayout holding a zero-height spacer and an
 * inflated container whose height and top margin the owning list drives while the user drags.
 * setState switches the arrow, progress bar and hint text inside the container among three states,
 * and a pair of 180 ms rotations flips the arrow between pointing down and pointing up. The margin
 * and height accessors read and write the container's LinearLayout.LayoutParams, so they depend on
 * initView having attached the container with those params.
 */
package com.autonavi.etaproject.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.autonavi.etaproject.R;
import com.autonavi.etaproject.data.CommonUtils;

/**
 * 刷新进度条容器控件
 * 
 */
public class RListHeader extends LinearLayout {

	/** 不在刷新状态，向下拉动时的状态，显示下拉刷新提示信息 **/
	public final static int STATE_NORMAL = 0;
	/** 在刷新状态，拉动超过一定高度后显示释放刷新提醒信息 **/
	public final static int STATE_READY = 1;
	/** 刷新中的状态 **/
	public final static int STATE_REFRESHING = 2;

	private final int rotateDuration = 180; // ms
	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;

	private LinearLayout container;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView hintText;
	/**
	 * Starts at STATE_NORMAL; setState compares against it and updates the views only when the
	 * state actually changes.
	 */
	private int state = STATE_NORMAL;

	public RListHeader(Context context) {
		super(context);
		initView(context);
	}

	public RListHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// 默认设置为不显示，设置为0高度即可
		setOrientation(LinearLayout.VERTICAL);
		// Zero height keeps the container collapsed until setVisiableHeight gives it room; these
		// are the params that the margin and height accessors later cast and edit.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.rlist_header, null);
		// 占位View
		View spaceView = new View(context);
		LinearLayout.LayoutParams timeLp = new LinearLayout.LayoutParams(25, CommonUtils.dip2px(context, 0.0F));
		this.addView(spaceView,timeLp);		
		this.addView(container, layoutParams);
		// These lookups run on this view after the container is attached, so they find the ids
		// inside the inflated layout.
		arrowImage = (ImageView) findViewById(R.id.rlist_header_arrow);
		hintText = (TextView) findViewById(R.id.rlist_header_hint_textview);
		progressBar = (ProgressBar) findViewById(R.id.rlist_header_progressbar);

		// 旋转动画1：从0度转到-180度
		rotateUpAnimation = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF,
				0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotateUpAnimation.setDuration(rotateDuration);
		// fillAfter keeps the arrow at its final angle once the rotation ends; without it the
		// arrow would snap back to 0 degrees.
		rotateUpAnimation.setFillAfter(true);

		// 旋转动画2：从-180度转到0度
		rotateDownAnimation = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF,
				0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotateDownAnimation.setDuration(rotateDuration);
		rotateDownAnimation.setFillAfter(true);
	}

	/**
	 * 获取顶部Margin值
	 * 
	 * @return int 顶部Margin值
	 */
	public int getTopMargin() {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		return lp.topMargin;
	}

	/**
	 * 获取控件的可见高度
	 * 
	 * @return int 高度
	 */
	public int getVisiableHeight() {
		return container.getHeight();
	}

	/**
	 * 设置当前状态
	 * 
	 * @param state 状态码
	 */
	public boolean setState(int state) {
		// Returning false on an unchanged state lets callers invoke this on every touch move
		// without restarting the arrow animation.
		if (state == this.state)
			return false;
		// 显示进度
		if (state == STATE_REFRESHING) {
			// The held rotation is cleared before hiding the arrow, so the arrow is unrotated when
			// a later state shows it again.
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else { // 显示箭头图片
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

		switch (state) {
			case STATE_NORMAL:
				// Going from READY back to NORMAL plays the reverse flip; coming from REFRESHING
				// just resets the arrow to its unrotated pose.
				if (this.state == STATE_READY) {
					arrowImage.startAnimation(rotateDownAnimation);
				}
				if (this.state == STATE_REFRESHING) {
					arrowImage.clearAnimation();
				}
				hintText.setText(R.string.xlistview_header_hint_normal);
				break;

			case STATE_READY:
				if (this.state != STATE_READY) {
					arrowImage.clearAnimation();
					// clearAnimation drops any held rotation first, so the up flip always starts
					// from 0 degrees.
					arrowImage.startAnimation(rotateUpAnimation);
					hintText.setText(R.string.xlistview_header_hint_ready);
				}
				break;
			case STATE_REFRESHING:
				hintText.setText(R.string.xlistview_header_hint_loading);
				break;
			default:
				break;
		}
		
		this.state = state;
		return true;
	}

	/**
	 * 设置顶部Margin值
	 */
	public void setTopMargin(int margin) {
		// Negative margins are ignored and the previous margin stays; for example, a request of -5
		// leaves a margin of 12 at 12.
		if (margin >= 0) {
			LayoutParams lp = (LayoutParams) container.getLayoutParams();
			lp.topMargin = margin;
			container.setLayoutParams(lp);
		}
	}

	/**
	 * 设置可见高度
	 */
	public void setVisiableHeight(int height) {
		// Negative heights are clamped to 0, because a negative value in layout params would be
		// read as the match or wrap constant.
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}
}
