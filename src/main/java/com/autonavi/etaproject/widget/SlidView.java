/*
 * Lays its children side by side horizontally and pages between the first two with touch drags,
 * moving its own scrollX. onInterceptTouchEvent claims a gesture once it travels past the touch
 * slop. onTouchEvent then scrolls with the finger and on release picks the neighbouring page.
 * snapToScreen animates there with the Scroller, which computeScroll drives frame by frame. When a
 * page change settles, setCurrentItem tells the SlidItemListener. Offsets and bounds come from the
 * width of the child at index 1, so a second child is expected.
 */
package com.autonavi.etaproject.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Scroller;

import com.autonavi.etaproject.vars;

public class SlidView extends ViewGroup
{

	/**
	 * Duration in milliseconds of each snap animation.
	 */
	private static final int SPEED_X = 300; 
	private int touchSlop = 0;
	private Scroller scroller = null;
	/**
	 * Shared by both touch paths. Interception measures total travel since ACTION_DOWN, while
	 * onTouchEvent overwrites it on each move to scroll by the step between events.
	 */
	private float downX = 0;
	/**
	 * Set only on ACTION_DOWN in onInterceptTouchEvent. Zero means no press was recorded, which
	 * skips the release snap.
	 */
	private float lastX = 0; 
	private boolean dragging = false;
	public int currentItem = -1;
	/**
	 * Stays -1 until the first onMeasure sets it to 0.
	 */
	private int curScreen = -1;
	private int itemGap = 0;
	private int maxChildHeight = -1; 
	private boolean moveEnabled = true;
	private boolean centerVertical = true;
	/**
	 * True after snapToScreen targets item 1.
	 */
	private boolean moved = false;
	private SlidItemListener itemListener = null; 

	public SlidView(Context context , AttributeSet attr)
	{
		this(context , attr , 0);
	}

	public SlidView(Context context , AttributeSet attr , int defObject)
	{
		super(context , attr , defObject);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	/**
	 * 获取CHILD在SCROLLER控件的起始位置
	 */
	private int itemOffset(int item)
	{
		// Item 0 starts at 0; any other item uses its own width. E.g. a second child 300 px wide
		// gives offset 300.
		int dx;
		if(item == 0) dx = 0;
		else
		{
			View view = getChildAt(item);
			dx = view.getWidth();
		}
		return dx;
	}

	/**
	 * 设置当前聚焦的view
	 * @param item
	 */
	private void setCurrentItem(int item)
	{
		// The listener is told only on an actual change, and receives the newly current child.
		if(currentItem != item)
		{
			if(itemListener != null)
			{
				itemListener.onSlidItemChanged(this , getChildAt(item) , item);
			}
			currentItem = item;
		}
	}

	private int clampScrollDelta(int delta)
	{
		// Returns 0 instead of clipping. E.g. scrollX 10 with delta -15 gives -5, so the whole
		// step is dropped; the same applies past the width of child 1.
		int docLeft = getScrollX() + delta;
		if(docLeft < 0)
		{
			delta = 0;
		}
		else
		{
			View rightView = getChildAt(1);
			int rightEdge = rightView.getWidth();
			if(docLeft > rightEdge)
			{
				delta = 0;
			}
		}
		return delta;
	}

	@Override
	public void computeScroll()
	{
		// 自动滚动处理
		if(scroller.computeScrollOffset())
		{
			scrollTo(scroller.getCurrX() , scroller.getCurrY());
			invalidate();
		}
		else setCurrentItem(curScreen);
	}

	public boolean enableMove()
	{
		if(moveEnabled) return true;
		else
			return false;
	}

	public int getCurScreen()
	{
		return curScreen;
	}

	public boolean isMoved()
	{
		return moved;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
	}

	// 重写onInterceptTouchEvent来拦截触摸事件，验证是否已经触发滚动。
	// 如果已经触发滚动则拦截并由自己处理，否则return false 交给child们处理，
	// 这样能够把左右滚动的手势和内部控件的各种事件区分开来。
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		/*        
		 * The ViewGroup will first receive all "down" and
		 * "cancel" events from the touch screen, so that it may look for
		 * pointer movements to determine if it should intercept the events. If
		 * not interested in the gesture, all following pointer events are sent
		 * to the child view as usual. If the ViewGroup would like to intercept
		 * the gesture, then the child gets a "cancel" event and no following
		 * events are delivered here.
		 */
		int action = event.getAction();

		// Once a drag is recognised, later moves are claimed without recomputing.
		if((action == MotionEvent.ACTION_MOVE) && dragging)
		{
			return true;
		}

		float curX = event.getX();

		switch(action)
		{
		case MotionEvent.ACTION_DOWN:
			downX = curX;
			// A press during a running snap is claimed at once, so the finger catches the moving
			// content.
			dragging = !scroller.isFinished();
			lastX = curX;
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			dragging = false;
			break;

		case MotionEvent.ACTION_MOVE:
			// Distance is measured from the press point, not from the previous event.
			int deltaX = (int)Math.abs(downX - curX);
			if(deltaX > touchSlop)
			{
				dragging = true;
			}
			break;
		}

		boolean intercept = dragging;
		return intercept;
	}

	@Override
	protected void onLayout(boolean changed , int l , int t , int r , int b)
	{
		// Children are placed left to right with itemGap between them. GONE children take no
		// space. Each child is centred vertically when centerVertical is set.
		int childLeft = 0;
		int childCount = getChildCount();

		for(int i = 0; i < childCount; i++)
		{
			View childView = getChildAt(i);
			if(childView.getVisibility() != View.GONE)
			{
				int childWidth = childView.getMeasuredWidth();
				int childHeight = childView.getMeasuredHeight();
				int childTop = 0;

				if(centerVertical)
				{
					childTop = (getHeight() - childHeight) / 2;
				}

				childView.layout(childLeft , childTop , childLeft + childWidth , childTop + childHeight);

				// 下一个子组件的起始x位置
				childLeft = childLeft + itemGap + childWidth;
				maxChildHeight = (maxChildHeight > childHeight) ? maxChildHeight : childHeight;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec , int heightMeasureSpec)
	{
		int count = getChildCount();
		int maxWidth = getMeasuredWidth();
		int maxHeight = 0;

		// The view's own layout params width and height are used as raw sizes. Every child is then
		// measured EXACTLY at that height.
		LayoutParams lp = getLayoutParams();

		if(lp != null)
		{
			maxHeight = lp.height;
			maxWidth = lp.width;
		}

		for(int i = 0; i < count; i++)
		{
			int childWidthMeasureSoec;
			int childHeightMeasureSpec;

			View childView = getChildAt(i);
			LayoutParams childLp = childView.getLayoutParams();

			if(childLp.width == ViewGroup.LayoutParams.WRAP_CONTENT)
			{
				childWidthMeasureSoec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() , MeasureSpec.UNSPECIFIED);
			}
			else
			{
				childWidthMeasureSoec = MeasureSpec.makeMeasureSpec(widthMeasureSpec , MeasureSpec.EXACTLY);
			}

			childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight , MeasureSpec.EXACTLY);
			childView.measure(childWidthMeasureSoec , childHeightMeasureSpec);
		}
		// The first measure only selects page 0; later measures jump back to the current page's
		// offset.
		if(curScreen != -1)
		{
			setToScreen(curScreen);
		}
		else
		{
			curScreen = 0;
		}
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight , MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec , heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Returning false leaves the gesture to the parent while moving is disabled.
		if(!moveEnabled)
		{
			return false;
		}

		int action = event.getAction();
		float curX = event.getX();

		switch(action)
		{
		case MotionEvent.ACTION_DOWN:
			// A press during a running snap is ignored here.
			if(!scroller.isFinished())
			{
				return false;
			}
			downX = curX;
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if(curScreen != -1 && lastX != 0)
			{
				// Example: lastX 200, release at 150 on page 0: 200 - 150 = 50 > 1 and 0 < 1, so
				// isLeft snaps to page 1 and the animation starts at -35. A rightward release
				// needs curScreen above 0.
				boolean isRight = event.getX() - lastX > 1 && curScreen > 0;
				boolean isLeft = (lastX - event.getX() > 1) && (curScreen < 1);

				// 左右滑动切换时的动画
				TranslateAnimation animation = null;
				boolean isTran = false;
				if(isRight)
				{
					isTran = true;
					snapToScreen(curScreen - 1);
					vars.showLog("item move:右移");
					animation = new TranslateAnimation(35 , 0 , 0 , 0);
				}
				else if(isLeft)
				{
					isTran = true;
					snapToScreen(curScreen + 1);
					vars.showLog("item move:左移");
					animation = new TranslateAnimation(-35 , 0 , 0 , 0);
				}
				if(isTran)
				{
					animation.setDuration(450);
					animation.setRepeatMode(0);
					int count = getChildCount();
					// Only the child at index 0 gets the slide-in animation.
					for(int i = 0; i < 1; i++)
					{
						View childView = getChildAt(i);
						if(childView.getVisibility() == View.VISIBLE)
						{
							childView.setAnimation(animation);
						}
					}
					animation.startNow();
				}

				// Clearing lastX means a release without a fresh recorded press does not snap
				// again.
				lastX = 0;
				dragging = false;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// 对scrollview滑动处理
			int deltaX = (int)(downX - curX);
			deltaX = clampScrollDelta(deltaX);
			downX = curX;
			if(curScreen != -1)
			{
				scrollBy(deltaX , 0);
			}
			break;
		}
		return true;
	}

	/**
	 * 设置是否可以移动
	 * @param enableMove
	 */
	public void setEnableMoving(boolean enableMove)
	{
		moveEnabled = enableMove;
	}

	/**
	 * 设置子容器的选中改变事件监听器
	 * @param listener
	 */
	public void setSlidItemChangedListener(SlidItemListener listener)
	{
		itemListener = listener;
	}

	/**
	 * 当前显示到指定的SlidItem，即根据定到第一或者最后，或者保持原状
	 * @param item
	 */
	public void setToScreen(int item)
	{
		// Clamped to a valid index, e.g. item 5 with two children becomes 1.
		item = Math.max(0 , Math.min(item , getChildCount() - 1));

		curScreen = item;
		scrollTo(itemOffset(item) , 0);

		// 使得布局有效
		requestLayout();

		setCurrentItem(item);
	}

	/**
	 * 功能描述：滚动到相邻的Item <br>
	 */
	public void snapToDestination()
	{
		int childCount = getChildCount();
		int curScrollX = getScrollX();

		int curScreen = 0;
		if(childCount > 1)
		{
			View secondView = getChildAt(1);
			// The switch point is one eighth of the second child's width. E.g. width 400 gives 50,
			// so scrollX 60 snaps to page 1.
			final int half = secondView.getWidth() / 8;
			curScreen = (curScrollX <= half) ? 0 : 1;
		}
		snapToScreen(curScreen);
	}

	/**
	 * 平滑滚动到指定的item
	 * @param item item的位置
	 */
	public void snapToScreen(int item)
	{
		item = Math.max(0 , Math.min(item , getChildCount() - 1));

		// Only item 1 counts as moved; item 0 resets the flag.
		moved = item == 1;
		vars.showLog("mIsMoved:" + moved);

		int newX = itemOffset(item);

		// When already at the target, nothing animates and the listener is told at once. Otherwise
		// computeScroll reports the page after the 300 ms scroll.
		if(getScrollX() != newX)
		{
			int dx = newX - getScrollX();
			scroller.startScroll(getScrollX() , 0 , dx , 0 , SPEED_X);
			curScreen = item;
			invalidate(); // 重绘
		}
		else
		{
			curScreen = item;
			setCurrentItem(item);
		}
	}
}
