/*
 * Hosts an upper content area and a bottom drawer whose vertical position is its layout top
 * margin: the larger the margin, the lower the drawer. There are three resting stops (upMargin,
 * midMargin, botMargin) and two in-between states. Drag callbacks from the hand bar arrive through
 * doScroll, which moves the drawer by the accumulated delta, and doLoosen, which on release
 * animates it to the nearest stop through SlidUpDownSettleTask. Each drag step goes through
 * setDrawerMargin, which resizes both areas and recomputes slidState from the new margin. The
 * DrawerListener is told of position changes, threshold crossings and stops. Child views are
 * looked up in onFinishInflate, so the setters and animations need inflation to have finished.
 */
package com.autonavi.etaproject.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.etaproject.R;
import com.autonavi.etaproject.Styleable;
import com.autonavi.etaproject.vars;

public class SlidUpDown extends FrameLayout implements SlidFrameListener
{
	/**
	 * These values match the case labels in doScroll, doLoosen and updateThreshold. Odd values are
	 * resting stops and even values lie between two stops, which doLoosen tests with slidState %
	 * 2.
	 */
	public static final int SLID_STATE_UP = 1; 
	public static final int SLID_STATE_CENUP = 2; 
	public static final int SLID_STATE_CEN = 3; 
	public static final int SLID_STATE_CENBOT = 4; 
	public static final int SLID_STATE_BOT = 5; 
	/**
	 * Passed negated to SlidUpDownMoveTask by whenMarginBot.
	 */
	private static final int SPEED_TIME = 10; 
	/**
	 * Step passed to SlidUpDownSettleTask, positive when settling upward and negative when
	 * settling downward.
	 */
	private static final int SPEED = 20; 
	private Context context = null;
	int slidState = 0; 
	/**
	 * Compared with the top margin in doScroll. A margin below upSnapMargin counts as past the
	 * upper threshold. A margin at or below downSnapMargin counts as reaching the bottom
	 * threshold.
	 */
	int upSnapMargin = -1; 
	int downSnapMargin = -1; 
	boolean drawerInitPos = false; 
	boolean scrolling = false;
	/**
	 * Last reported side of each threshold; updateThreshold calls the listener only when one of
	 * these flips.
	 */
	private boolean reachedBottom = false;
	private boolean reachedTop = false;
	private float lastDelta = 0.0f; 
	int fullHeight = 0; 
	int thresholdOffset = 0; 
	int titleHeight = 0; 
	int midMargin = 0; 
	int upMargin = 0; 
	int botMargin = 0; 
	RelativeLayout drawerLayout;
	FrameLayout upContentLayout;
	SlidFramLayout handLayout;
	FrameLayout downContentLayout;
	private TextView handText; 
	private ImageView sliderBarIcon; 
	private ImageView sliderBar; 
	private ImageView tmcIcon;
	private ImageView semiBar; 
	private LinearLayout tmcLayout; 
	private RelativeLayout tmcBackgroundLayout;
	FrameLayout.LayoutParams upContentParams;
	FrameLayout.LayoutParams drawerParams;

	/**
	 * Reset to 0 by onActivityFrameChanged. scrollDrawerUp and scrollDrawerDown subtract it from
	 * the current margin, so a positive sum raises the drawer.
	 */
	float scrollAccum; // 上次触摸事件的累积滚动高度

	/**
	 * 面板滑动的监听接口
	 */
	DrawerListener slidListener = null;

	public SlidUpDown(Context context , AttributeSet attr)
	{
		super(context , attr);
		this.context = context;

		// Indices 0 to 4 of the styleable array feed the five inset fields, and each default
		// applies when its attribute is absent. The TypedArray must be recycled after the reads.
		TypedArray attrs = context.obtainStyledAttributes(attr , Styleable.SlidUpDown);

		topInset = attrs.getDimension(0 , 45.0f);
		midInset = attrs.getDimension(1 , 35.0f);
		itemSpacing = attrs.getDimension(2 , 0.0f);
		semiBarHeight = attrs.getDimension(3 , 32.0f);
		bottomInset = attrs.getDimension(4 , 50.0f);

		attrs.recycle();
	}

	public int getDrawerTop()
	{
		return drawerLayout.getTop();
	}

	public int getMarginTop()
	{
		return drawerParams.topMargin;
	}

	public ImageView getSliderBar()
	{
		return sliderBar;
	}

	public ImageView getSliderBarIcon()
	{
		return sliderBarIcon;
	}

	public int getTitleHeight()
	{
		return titleHeight;
	}

	public RelativeLayout getTraficeTmcBackgroud()
	{
		return tmcBackgroundLayout;
	}

	public LinearLayout getTraficeTmcContent()
	{
		return tmcLayout;
	}

	public ImageView getTraficeTmcIcon()
	{
		return tmcIcon;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		bindViews();
	}

	/**
	 * 设置底部面板初始时的位置
	 * @param initPos
	 */
	public void setInitDrawerPos(boolean initPos)
	{
		drawerInitPos = initPos;
	}

	/**
	 * 设置面板滑动的监听者
	 * @param listener
	 */
	public void setOnSlidListener(DrawerListener listener)
	{
		slidListener = listener;
	}

	/**
	 * 设置handbar的按钮文本
	 * @param text 文本内容
	 */
	public void setHandText(String text)
	{
		handText.setText(text);
	}

	/**
	 * 设置handbar的文本显示或隐藏
	 * @param visible
	 */
	public void setHandTextVisible(int visible)
	{
		handText.setVisibility(visible);
	}
	
	/**
	 * 设置手柄箭头显示或隐藏
	 * @param visible
	 */
	public void setHandIconVisible(int visible)
	{
		sliderBarIcon.setVisibility(visible);
	}

	/**
	 * 设置手柄箭头图标
	 * @param id 图标资源ID
	 */
	public void setHandIcon(int id)
	{
		sliderBarIcon.setImageResource(id);
	}

	/**
	 * 滑动监听接口
	 * 处理滑动状态
	 */
	@Override
	public void doScroll(FrameLayout drawer , float delta)
	{
		lastDelta = delta;
		scrollAccum += delta;
		switch(slidState)
		{
		// At the top stop an upward (positive) delta returns at once. Otherwise there is no break,
		// so control falls through into the in-between-top handling below.
		case 1 : 
			if(delta > 0) return; 
		case 2 : // 介乎中间与顶部之间
			// scrollDrawerUp clamps only at upMargin, so a negative accumulated delta lowers the
			// drawer here as well.
			scrollDrawerUp(false);
			if(drawerParams.topMargin < upSnapMargin) // 滑动过半则正常展开,否则立即回弹
			{
				updateThreshold(true , true);
			}
			else
			{
				updateThreshold(true , false);
			}
			break;

		case 5 : // 当前位于BOT状态

			// At the bottom stop only an upward delta proceeds; scrollDrawerDown caps only at
			// botMargin, so it can raise the drawer.
			if(delta < 0) return; // 向下滑动时 , 无处理

			scrollDrawerDown(false);
			if(drawerParams.topMargin < downSnapMargin) // 滑动过半则正常展开,否则立即回弹
			{
				updateThreshold(false , false);
			}
			else
			{
				updateThreshold(false , true);
			}
			break;

		case 4 : // 介乎中间与底部之间
			scrollDrawerDown(false);
			if(drawerParams.topMargin < downSnapMargin) // 滑动过半则正常展开,否则立即回弹
			{
				updateThreshold(false , false);
			}
			else
			{
				updateThreshold(false , true);
			}
			break;

		case 3 : // 当前位于MID状态 , 
			// Only the mid stop picks the method by the sign of the delta. That choice also
			// decides whether the upper content follows the drawer (see setDrawerMargin).
			if(delta > 0) // 向上滑动时 , 根据方向处理上移
				scrollDrawerUp(false);
			else
				// 向下滑动时 , 根据方向处理下移
				scrollDrawerDown(false);
			break;

		default :
			break;
		}
	}

	@Override
	public void doLoosen(FrameLayout drawer , boolean isTowardUp)
	{
		// Only a drag that ended between stops (state 2 or 4) is settled by animation; a release
		// at a stop just notifies the listener.
		if(scrolling && (slidState % 2) == 0)
		{
			// 禁用滑动监听

			drawer.setEnabled(false);
			switch(slidState)
			{
			case 2 : // 介乎中间与顶部之间
				
				int beyondAction = 0;
				// Moving up snaps to the top once the margin is at least 30 px above midMargin.
				// Moving down returns to the middle unless the margin is under 30. Example:
				// midMargin 400 and an upward release at 380 gives CEN, a 20 px downward settle.
				if(drawerParams.topMargin <= midMargin - 30 && isTowardUp)
				{
					beyondAction = SLID_STATE_UP;
				}
				else if(drawerParams.topMargin > midMargin - 30 && isTowardUp)
				{
					beyondAction = SLID_STATE_CEN;
				}
				else if(drawerParams.topMargin >= 30 && isTowardUp == false)
				{
					beyondAction = SLID_STATE_CEN;
				}
				else if(drawerParams.topMargin < 30 && isTowardUp == false)
				{
					beyondAction = SLID_STATE_UP;
				}

				// 越过阈值 , 执行动作
				if(beyondAction == SLID_STATE_UP)
				{
					// Distance still to travel up to the top stop.
					int offset = drawerParams.topMargin - upMargin;
					vars.showLog("3-1 " + "向上:" + offset);

					animateDrawer(true , offset , 0);
				}

				// 未越过阈值 , 执行动作
				if(beyondAction == SLID_STATE_CEN)
				{
					int offset = midMargin - drawerParams.topMargin;
					vars.showLog("1-3 " + "向下:" + offset);

					animateDrawer(false , offset , 0);
				}
				break;

			case 4 : // 介乎中间与底部之间
				
				beyondAction = 0;
				// Example with midMargin 400 and botMargin 800: a downward release at 420 is under
				// 430, so the drawer returns 20 px up to the middle. At 450 it settles 350 px down
				// to the bottom.
				if(drawerParams.topMargin >= midMargin + 30 && isTowardUp == false)
				{
					beyondAction = SLID_STATE_BOT;
				}
				else if(drawerParams.topMargin < midMargin + 30 && isTowardUp == false)
				{
					beyondAction = SLID_STATE_CEN;
				}
				else if(drawerParams.topMargin <= botMargin - 30 && isTowardUp)
				{
					beyondAction = SLID_STATE_CEN;
				}
				else if(drawerParams.topMargin > botMargin - 30 && isTowardUp)
				{
					beyondAction = SLID_STATE_BOT;
				}

				// 越过阈值 , 执行动作
				if(beyondAction == SLID_STATE_BOT)
				{
					int offset = botMargin - drawerParams.topMargin;
					vars.showLog("3-5 " + "向下:" + offset);

					// The last argument is 1 for the lower half and 0 for the upper half, and the
					// settle task receives it unchanged.
					animateDrawer(false , offset , 1);
				}

				// 未越过阈值 , 执行动作
				if(beyondAction == SLID_STATE_CEN)
				{
					int offset = drawerParams.topMargin - midMargin;
					vars.showLog("5-3 " + "向上:" + offset);
					animateDrawer(true , offset , 1);
				}
				break;

			default :
				break;
			}
		}
		else
		{
			// 当前位于底部状态时的处理
			if(slidState == SLID_STATE_BOT)
			{
				// whenMarginBot acts only when the margin equals botMargin exactly.
				whenMarginBot();
			}
			else if(slidState == SLID_STATE_UP)
			{
			}

			// The listener receives the resting state and margin after every release that is not
			// animated.
			slidListener.onDrawerSlidStoped(slidState , drawerParams.topMargin);
		}
	}

	@Override
	public void onActivityFrameChanged(FrameLayout drawer , float delta)
	{
		// Clearing the sum makes the next doScroll move relative to the current margin only.
		scrollAccum = 0;
	}

	/**
	 * 设置面板可见
	 * @param visible
	 */
	public void setDrawerVisible(boolean visible)
	{
		if(visible)
		{
			drawerLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			drawerLayout.setVisibility(View.GONE);
			// With the drawer gone, the upper content takes the full height from the top.
			upContentParams.height = fullHeight;
			upContentParams.topMargin = 0;
			
			upContentLayout.setLayoutParams(upContentParams);
		}
	}

	// 底部面板向上滚动
	final void scrollDrawerUp(boolean isMargin)
	{
		// 显示滑动状态

		scrolling = true;

		// 更新布局状态值

		int offset = drawerParams.topMargin - (int) scrollAccum;
		// Example: margin 400, scrollAccum 450 and upMargin 0 give -50, clamped to 0. With
		// isMargin the result is also capped at midMargin, so the drawer cannot drop below the
		// middle.
		if(offset < upMargin) offset = upMargin;

		// 判断是中间模式
		if(isMargin)
		{
			if(offset > midMargin) offset = midMargin;
		}

		// 设置底部面板位置
		setDrawerMargin(offset , true , true);

		// The listener is optional here and only receives the position.
		if(slidListener != null)
			slidListener.onDrawerPosChanged(slidState , drawerParams.topMargin);
	}

	// 底部面板向下滚动
	final void scrollDrawerDown(boolean isMargin)
	{
		// 显示滑动状态

		scrolling = true;

		// 更新布局状态值

		int offset = drawerParams.topMargin - (int) scrollAccum;
		// Only botMargin bounds the drawer from below; the isMargin branch keeps it from rising
		// above the middle.
		if(offset > botMargin) offset = botMargin;
		if(isMargin)
		{
			// 判断是中间模式
			if(offset < midMargin) offset = midMargin;
		}

		// 设置底部面板位置
		setDrawerMargin(offset , true , false);

		if(slidListener != null)
			slidListener.onDrawerPosChanged(slidState , drawerParams.topMargin);
	}

	// 底部面板自动滚动到某一个位置
	private void animateDrawer(boolean isTowardUp , int offset , int margin)
	{
		// 展开及收起

		int speed = isTowardUp ? SPEED : -SPEED;
		// Each call starts a new task on this view with the step, the distance and the half flag.
		new SlidUpDownSettleTask(this).execute(speed , offset , margin);
	}

	// 处理阈值事件
	final void updateThreshold(boolean beyondUp , boolean isBefore)
	{
		if(beyondUp)
		{
			// The listener is called only when the side changes. The reported margin is
			// thresholdOffset plus the stop being approached, e.g. 20 + upMargin 0 gives 20.
			if(isBefore != reachedTop)
			{
				reachedTop = isBefore;

				if(reachedTop)
				{
					int margin = thresholdOffset + upMargin;
					if(slidListener != null)
						slidListener.onDrawerThresholdChanged(SLID_STATE_CENUP , SLID_STATE_UP , margin);
				}

				else
				{
					int margin = thresholdOffset + midMargin;
					if(slidListener != null)
						slidListener.onDrawerThresholdChanged(2 , 3 , margin);
				}
			}
		}
		else
		{
			if(isBefore != reachedBottom)
			{
				reachedBottom = isBefore;

				if(reachedBottom)
				{
					int margin = thresholdOffset + botMargin;
					if(slidListener != null)
						slidListener.onDrawerThresholdChanged(SLID_STATE_CENBOT , SLID_STATE_BOT , margin);
				}

				else
				{
					int margin = thresholdOffset + midMargin;
					if(slidListener != null)
						slidListener.onDrawerThresholdChanged(4 , 3 , margin);
				}
			}
		}
	}

	// 更新滑动状态值
	private void updateSlidState()
	{
		// Example with stops 0, 400 and 800: margin 800 gives BOT, 600 CENBOT, 400 CEN, 200 CENUP
		// and 0 UP. BOT and UP need exact equality, which the clamps in the scroll methods can
		// produce.
		if(drawerParams.topMargin > midMargin)
		{
			if(drawerParams.topMargin == botMargin)
			{
				slidState = SLID_STATE_BOT; // 滑动到最底部
			}
			else
			{
				slidState = SLID_STATE_CENBOT; // 介乎中间与底部之间
			}
		}
		else
		{
			if(drawerParams.topMargin < midMargin)
			{
				if(drawerParams.topMargin == upMargin)
				{
					slidState = SLID_STATE_UP; // 滑动到顶部
				}
				else
				{
					slidState = SLID_STATE_CENUP; // 介乎中间与顶部之间
				}
			}
			else
			{
				slidState = SLID_STATE_CEN; // 滑动到中间
			}
		}
	}

	/**
	 * 面板初始的弹跳动画
	 */
	public void startInitAnimation()
	{
		// Five translations chained by start offsets 0, 280, 480, 580 and 720 ms make a bounce
		// lasting 800 ms. Their Y deltas 10, -30, 30, -20 and 10 sum to zero, so the views end
		// where they started. The same set is assigned to all five views, so they move together.
		AnimationSet aniSet = new AnimationSet(true);

		TranslateAnimation down = new TranslateAnimation(Animation.ABSOLUTE , 0 , Animation.ABSOLUTE , 0 , Animation.ABSOLUTE ,
				0 , Animation.ABSOLUTE , 10);
		down.setInterpolator(new DecelerateInterpolator()); 
		down.setDuration(280); 
		down.setRepeatCount(0);
		down.setFillEnabled(true); // 使其可以填充效果从而不回到原地
		down.setFillAfter(true);
		aniSet.addAnimation(down);
		TranslateAnimation up = new TranslateAnimation(Animation.ABSOLUTE , 0 , Animation.ABSOLUTE , 0 , Animation.ABSOLUTE ,
				0 , Animation.ABSOLUTE , -30);
		up.setInterpolator(new AccelerateInterpolator());
		up.setDuration(200);
		up.setRepeatCount(0);
		up.setStartOffset(280); // 动画的延时
		up.setFillEnabled(true); // 使其可以填充效果从而不回到原地
		up.setFillAfter(true);
		aniSet.addAnimation(up);
		down = new TranslateAnimation(Animation.ABSOLUTE , 0 , Animation.ABSOLUTE , 0 , Animation.ABSOLUTE ,
				0 , Animation.ABSOLUTE , 30);
		down.setInterpolator(new DecelerateInterpolator());
		down.setDuration(100);
		down.setRepeatCount(0);
		down.setStartOffset(480); // 动画的延时
		down.setFillEnabled(true); // 使其可以填充效果从而不回到原地
		down.setFillAfter(true);
		aniSet.addAnimation(down);
		down = new TranslateAnimation(Animation.ABSOLUTE , 0 , Animation.ABSOLUTE , 0 , Animation.ABSOLUTE ,
				0 , Animation.ABSOLUTE , -20);
		down.setInterpolator(new AccelerateInterpolator()); 
		down.setDuration(140); 
		down.setRepeatCount(0);
		down.setStartOffset(580); 
		down.setFillEnabled(true); 
		down.setFillAfter(true);
		aniSet.addAnimation(down);
		down = new TranslateAnimation(Animation.ABSOLUTE , 0 , Animation.ABSOLUTE , 0 , Animation.ABSOLUTE ,
				0 , Animation.ABSOLUTE , 10);
		down.setInterpolator(new DecelerateInterpolator()); 
		down.setDuration(80); 

		down.setRepeatCount(0);
		down.setStartOffset(720); 
		down.setFillEnabled(true); 
		down.setFillAfter(true);
		aniSet.addAnimation(down);
		handLayout.setAnimation(aniSet);
		semiBar.setAnimation(aniSet);
		sliderBar.setAnimation(aniSet);
		sliderBarIcon.setAnimation(aniSet);
		drawerLayout.setAnimation(aniSet);
		aniSet.startNow();
	}

	/**
	 * Filled in the constructor from attribute indices 0 to 4.
	 */
	float topInset; 
	float midInset; 
	float itemSpacing; 
	float semiBarHeight; 
	float bottomInset; 

	/**
	 * 绘制过程中使用，确定相关的布局数据
	 */
	private void registerPreDraw()
	{
		// Called once from bindViews, after drawerLayout has been assigned, because it observes
		// that view's tree.
		drawerLayout.getViewTreeObserver()
				.addOnPreDrawListener(new SlidUpDownPreDrawListener(this));
	}

	// 查到依赖视图
	private void bindViews()
	{
		// Each ID must exist among the inflated children, and each lookup is cast to the type the
		// rest of the class uses.
		drawerLayout = (RelativeLayout) findViewById(R.id.slidupdown_lay_drawer);
		upContentLayout = (FrameLayout) findViewById(R.id.slidupdown_lay_up_content);
		handLayout = (SlidFramLayout) findViewById(R.id.slidupdown_lay_hand);

		// 下部分布局
		downContentLayout = (FrameLayout) findViewById(R.id.slidupdown_lay_down_content);
		handText = (TextView) findViewById(R.id.slidupdown_hand_text);
		sliderBarIcon = (ImageView) findViewById(R.id.slidupdown_hand_icon);
		semiBar = (ImageView) findViewById(R.id.slidupdown_semibar);
		sliderBar = (ImageView) findViewById(R.id.slidupdown_halfcircle);
		tmcBackgroundLayout = (RelativeLayout) findViewById(R.id.trafice_tmc_content);
		tmcLayout = (LinearLayout) findViewById(R.id.trafice_tmc);
		tmcIcon = (ImageView) findViewById(R.id.iv_tmc_icon);

		// 监听
		handLayout.setOnScrollChanged(this);

		// Registering this view as the hand bar's listener routes drags to doScroll, doLoosen and
		// onActivityFrameChanged.
		registerPreDraw(); 
	}

	/**
	 * 操作布局Margin、状态等值
	 * @param topMargin the drawerParams's top margin
	 * @param updateState update the drawerParams's state
	 * @param isMiddle whether the up content follows the drawer's top margin
	 */
	void setDrawerMargin(int topMargin , boolean updateState , boolean isMiddle)
	{
		// 底部面板垂直方向的边距
		drawerParams.topMargin = topMargin;
		// Example with fullHeight 1000, midMargin 400 and margin 200, isMiddle: upper content top
		// becomes -200 and drawer height 800. Without isMiddle the upper content sits at upMargin
		// and the drawer keeps height 600.
		drawerParams.bottomMargin = 0;

		// 根据不同状态值 , 设置上部面板的布局参数
		if(isMiddle)
		{
			upContentParams.topMargin = drawerParams.topMargin - midMargin;
			drawerParams.height = fullHeight - drawerParams.topMargin;
		}
		else
		{
			upContentParams.topMargin = upMargin;
			drawerParams.height = (fullHeight - midMargin);
		}

		drawerLayout.setLayoutParams(drawerParams);
		upContentLayout.setLayoutParams(upContentParams);

		// A drag passes true, so slidState always matches the margin just set.
		if(updateState) // 是否更新滑动状态
		{
			updateSlidState();
		}
	}

	/**
	 * 处理底部面板到最底部的动作
	 */
	public void whenMarginBot()
	{
		int topMargin = drawerParams.topMargin;
		if(topMargin == botMargin) // 最底部
		{
			// Runs only at the exact bottom stop, with a step of -SPEED_TIME, titleHeight as the
			// distance and 0.
			new SlidUpDownMoveTask(this).execute(-SPEED_TIME , titleHeight , 0);
		}
	}
}
