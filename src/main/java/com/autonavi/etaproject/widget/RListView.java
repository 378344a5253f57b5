/*
 * Extends ListView with pull-down refresh at the top, pull-up load-more at the bottom, and
 * long-press drag to reorder PoiAddItemAdapter rows. onInterceptTouchEvent times each press; a
 * finger held still for over 400 ms starts a drag that floats a shadowed row snapshot in a
 * WindowManager overlay, and onTouchEvent moves it, takes the item out of the adapter and
 * reinserts it on release. Outside a drag, finger movement becomes header or footer margin, and a
 * Scroller replayed in computeScroll animates those margins back to zero.
 */
package com.autonavi.etaproject.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.autonavi.etaproject.R;
import com.autonavi.etaproject.adapter.PoiAddItemAdapter;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.entitys.PoiAddItem;
import com.autonavi.etaproject.vars;

/**
 * 自定义ListView，具备拖拽、上拉下拉刷新
 */
public class RListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Raw screen Y of the previous touch event, or -1 when no gesture is being tracked; each move
	 * measures its delta from this value and then overwrites it.
	 */
	private float downRawY = -1; // 手指按下的位置的Y坐标
	private Context context = null;

	private RListFooter footerView;
	private RListHeader headerView;
	private boolean footerAdded = false;
	private boolean footVisible = true;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled;
	private boolean loadingMore; // 正在加载更多数据
	private boolean refreshing = false; // 是否正在刷新中
	private OnScrollListener scrollListener;
	private LoadMoreRefreshListener loadMoreListener;
	/**
	 * Total row count including header and footer, copied from onScroll; it is compared with
	 * getLastVisiblePosition to tell when the last row is on screen.
	 */
	private int itemCount;
	/**
	 * Picks what computeScroll feeds the Scroller's Y into: SCROLLBACK_HEADER drives the header's
	 * top margin, and any other value drives the footer's bottom margin.
	 */
	private int scrollTarget; // 回弹目标：头部或底部

	private static final int SCROLLBACK_HEADER = 0; // 手指向上滑，恢复顶部刷新headerView的弹回
	private static final int SCROLLBACK_FOOTER = 1; // 手指向下滑，恢复底部footerView的弹回
	private static final int SCROLL_DURATION = 500; // scroll back duration
	/**
	 * Pixel threshold for the header top margin or footer bottom margin; releasing beyond it
	 * starts a refresh or a load.
	 */
	private static final int PULL_LOAD_MORE_DELTA = 50; // 滑动超过该值，可以加载更多
	/**
	 * Finger movement is divided by this before it becomes margin, so a 90 px drag moves the
	 * header 60 px.
	 */
	private static final float OFFSET_RADIO = 1.5f; // 滑动偏差

	private Scroller scroller;

	/*poi拖动调整页面*/
	private PoiAddItemAdapter adapter;

	private int dragOffsetY; // 选中的Item的偏移
	private int dragRawOffsetY; // ListView距离屏幕顶部的距离
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;

	/**
	 * Comes from pointToPosition, which counts the header view as position 0, so the adapter index
	 * is dragPosition - 1.
	 */
	private int dragPosition; // 长按时的列表位置（含头部）
	private int startPosition; // 开始拖动时的位置
	/**
	 * Set by onDrag to the adapter index under the finger, and used as the insertion index on
	 * release.
	 */
	private int currentPosition; // 完全等于底层Adapter的位置，移动时会变

	private View touchedChild;

	private ViewGroup dragItemView; // 当前选中的Item
	private ImageView dragImageView; // 当前拖动的ImageView
	private PoiAddItem dragItem; // 拖动、移动的Item

	/**
	 * Per instance, so each list keeps its own drag flag.
	 */
	private boolean isLongClickState = false; // 当前是否处于拖动状态
	private boolean dragMoved = false;

	private ItemDragListener dragListener = null;

	/**
	 * Y of the last drag move inside the list; onDraw auto-scrolls while this is near an edge, and
	 * 0 means no drag scrolling.
	 */
	private int dragY = 0;

	/**
	 * Set to -1 once a long press fires or any other action arrives, which stops ACTION_MOVE from
	 * starting a second drag in the same gesture.
	 */
	private long touchDownTime = 0; // 触摸屏幕的时间
	private int touchDownX = 0; // 触摸于ListView的X坐标
	private int touchDownY = 0; // 触摸于ListView的Y坐标
	private int touchSlop = 10; // 长时间不移动的，误差最大范围
	
	public LongPressListener longPressListener = null;
	RelativeLayout headerContent;
	private TextView refreshTimeText;
	int pendingOffset;

	/** 距离顶部的最小值 */
	private int minDragY = -1;
	/** 距离底部的最大值 */
	private int maxDragY = -1;

	private int moveX; // ListView当前的X坐标(移动)
	private int moveY; // ListView当前的Y坐标(移动)

	public RListView(Context context) {
		super(context);
		init(context);
	}

	public RListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 阴影效果
	 */
	private Bitmap makeShadow(Bitmap bitmap) {
		// A 10 px NORMAL blur makes extractAlpha return a soft mask that spreads past the row's
		// edges; shadowOffset receives where that mask sits relative to the source bitmap.
		BlurMaskFilter blurFilter = new BlurMaskFilter(10.0f, BlurMaskFilter.Blur.NORMAL);
		Paint shadowPaint = new Paint();
		shadowPaint.setAlpha(50);
		shadowPaint.setColor(Color.BLACK);
		shadowPaint.setMaskFilter(blurFilter);

		int shadowOffset[] = new int[2];
		Bitmap shadowBitmap = bitmap.extractAlpha(shadowPaint, shadowOffset);
		// The mask is copied into a mutable ARGB_8888 bitmap so the row itself can be drawn onto
		// it.
		Bitmap shadowOutlineBitmap = shadowBitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (!shadowOutlineBitmap.isPremultiplied()) {
				shadowOutlineBitmap.setPremultiplied(true);
			}
		}
		Canvas c = new Canvas(shadowOutlineBitmap);
		Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// Subtracting the mask's Y offset moves the row down to its place inside the blurred mask,
		// leaving shadow visible around it; horizontally, the row is stretched to the mask's full
		// width.
		Rect dis = new Rect(0, -shadowOffset[1], shadowBitmap.getWidth(), -shadowOffset[1]
				+ bitmap.getHeight());
		c.drawBitmap(bitmap, src, dis, null);
		return shadowOutlineBitmap;
	}

	/**
	 * 根据滚动距离来回调，调用者不感知
	 */
	private void notifyRScrolling() {
		// Only a listener that also implements RScrollListener gets these margin-animation
		// callbacks; a plain OnScrollListener never sees them.
		if (scrollListener instanceof RScrollListener) {
			RScrollListener holder = (RScrollListener) scrollListener;
			holder.onRScrolling(this);
		}
	}

	/**
	 * 手指滑动过程中，更新HeaderView的margin
	 * 
	 * @param delta 偏移量
	 */
	private void updateHeaderMargin(float delta) {
		// Example, with pull refresh on and no refresh running: a margin of 40 plus a delta of 15
		// gives 55, which is above 50, so the header turns READY.
		int topMargin = headerView.getTopMargin() + (int) delta;
		// While a refresh is running the header state is left alone and keeps its spinner, but the
		// margin still follows the finger.
		if (pullRefreshEnabled && !refreshing) {
			if (topMargin > PULL_LOAD_MORE_DELTA) {
				headerView.setState(RListHeader.STATE_READY);
			} else {
				headerView.setState(RListHeader.STATE_NORMAL);
			}
		}
		// setTopMargin drops negative results, so pushing up past zero leaves the last
		// non-negative margin in place.
		headerView.setTopMargin(topMargin);
	}

	/**
	 * 点中的Item移动到指定的位置
	 * 
	 * @param target int 目标位置
	 */
	private void moveItemTo(int target) {
		// A target of -1, which onDrag stores when the finger is over the header at position 0,
		// becomes index 0.
		if (target < 0)
			target = 0;
		adapter.insertItem(dragItem, target);
		// The listener hears only real moves: dragging from list position 3 (adapter index 2) to
		// index 4 reports onDraged(2, 4), while dropping back on index 2 reports nothing.
		if (dragListener != null && dragPosition -1 != target) {
			vars.showLog("ListViewItem 移动:" + (dragPosition -1) + "-->" + target);
			dragListener.onDraged(dragPosition-1, target);
		}
	}

	private void init(Context context) {
		this.context = context;
		scroller = new Scroller(context, new DecelerateInterpolator());
		// The list is its own scroll listener so that onScroll can record itemCount; a caller's
		// listener goes through the overridden setOnScrollListener and receives forwarded events.
		super.setOnScrollListener(this);
		headerView = new RListHeader(context);
		headerView.setOrientation(LinearLayout.VERTICAL);
		headerContent = (RelativeLayout) headerView.findViewById(R.id.rlist_header_content);
		refreshTimeText = (TextView) headerView.findViewById(R.id.rlist_header_time);
		// Added as the first header, so every list position is one higher than its adapter index.
		addHeaderView(headerView);

		footerView = new RListFooter(context);
		// init header height
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderHeightListener(this) );
		
	}

	/**
	 * 长按监听（针对ListView指定长按的Item）
	 * 
	 * @param event 长按事件
	 */
	private void startLongPressDrag(MotionEvent event) {
		// With fewer than three children there is too little to reorder, so the press is ignored.
		if (getChildCount() < 3)
			return; // 子View不足3个，不允许拖动

		isLongClickState = true;
		dragMoved = false;

		int x = (int) event.getX();
		int y = (int) event.getY();

		dragPosition = pointToPosition(x, y);

		// Rejects the header at position 0 and the footer, which sits just after the last adapter
		// row.
		if(dragPosition==0 || dragPosition>adapter.getCount()){
			isLongClickState = false;
			return;
		}
		
		if (dragPosition == AdapterView.INVALID_POSITION) {
			isLongClickState = false;
			return;
		}
		dragItem = (PoiAddItem) adapter.getItem(dragPosition - 1);
		vars.showLog("移动的Item名称为:"+dragItem.getAlias());
		if(dragItem!=null){
			String itemType = dragItem.getTypecode();
			
			if(itemType!=null && (itemType.equals("home") || itemType.equals("company"))){
				// 家或公司且距离为-1时，不允许长按拖动
				if(dragItem.getDistance()==-1){
					isLongClickState = false;
					return;
				}
			}
		}
		
		if (longPressListener != null) {
			longPressListener.onLongPressEvent(event);
		}
		startPosition = dragPosition; // 记录起始位置

		currentPosition = dragPosition;

		int dragOffset = getFirstVisiblePosition();
		// pointToPosition gives a position across the whole adapter, but getChildAt counts only
		// visible children, so the first visible position is subtracted.
		dragItemView = (ViewGroup) getChildAt(dragPosition - dragOffset);

		// 拖动偏移
		dragOffsetY = y - dragItemView.getTop();

		// 拖动偏移 - 系统顶部
		dragRawOffsetY = (int) (event.getRawY() - y);

		// The snapshot is taken only when the press lies strictly inside the row's horizontal
		// bounds.
		if (dragItemView != null && x > dragItemView.getLeft() && x < dragItemView.getRight()) {
			dragItemView.setDrawingCacheEnabled(true);

			// 启动拖动(通过一系列的方式)
			startDrag(makeShadow(Bitmap.createBitmap(dragItemView.getDrawingCache())), y);
		}
	}

	/**
	 * 重置顶部Header
	 */
	private void resetHeaderHeight() {
		// Animates the top margin from its current value down to 0 over SCROLL_DURATION, with
		// computeScroll applying each step; nothing starts if the margin is already 0.
		int topMargin = headerView.getTopMargin();
		if (topMargin > 0) {
			scrollTarget = SCROLLBACK_HEADER;
			scroller.startScroll(0, topMargin, 0, -topMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	/**
	 * 手指滑动过程中，更新FooterView的margin
	 * 
	 * @param delta 偏移量
	 */
	private void updateFooterMargin(float delta) {
		// Works the same way as the header: footer state 1 beyond PULL_LOAD_MORE_DELTA and state 0
		// below it, unless a load is already running.
		int bottomMargin = footerView.getBottomMargin() + (int) delta;
		if (pullLoadEnabled && !loadingMore) {
			if (bottomMargin > PULL_LOAD_MORE_DELTA) { // 超过此偏移，更新状态
				footerView.setState(1);
			} else {
				footerView.setState(0);
			}
		}
		footerView.setBottomMargin(bottomMargin);
	}

	/**
	 * 首次滑动到指定高度以上，触发加载更多数据的回调
	 */
	final void triggerLoadMore() {
		// loadingMore stays true until stopLoadMore, which keeps later pulls from moving the
		// footer out of state 2.
		loadingMore = true;
		footerView.setState(2);
		if (loadMoreListener != null) {
			loadMoreListener.onLoadMore();
		}
	}

	/**
	 * 清除Item View 汽泡(清除正在拖动的View效果)
	 */
	public void clearPopWindow() {
		// Performs the same teardown as stopDrag; with no overlay attached, it does nothing.
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);

			dragImageView = null;
			dragItemView.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	/**
	 * 收起所有的子View
	 * 
	 * @return int 已收起的View数量
	 */
	public int collapseAllChildrens() {
		int count = 0;

		int cCount = getChildCount();

		// For each visible row, the first child is searched for a slide view; those reporting
		// isMoved are snapped back to 0 and counted.
		for (int i = 0; i < cCount; i++) {
			ViewGroup v = (ViewGroup) getChildAt(i);

			if (!(v instanceof ViewGroup))
				continue;

			// Any exception while looking up a row's slide view skips only that row.
			try {
				View slideItem = v.getChildAt(0).findViewById(R.id.layout_eta_item_slideview);
				if (slideItem instanceof SlidView) {
					SlidView item = (SlidView) slideItem;
					if (item.isMoved()) {
						count++;
						item.snapToScreen(0);
					}
				}
			} catch (Exception e) {
			}
		}

		invalidate();

		return count;
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset returns false once the animation finishes, which stops both the
		// margin updates and the invalidation loop.
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == SCROLLBACK_HEADER) {
				headerView.setTopMargin(scroller.getCurrY());
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			// postInvalidate schedules another frame, which calls computeScroll again until the
			// Scroller is done.
			postInvalidate();
			notifyRScrolling();
		}
		
		super.computeScroll();
	}

	public LinearLayout getFootView() {
		return footerView;
	}

	public int getFooterBottomMargin() {
		if (footerView != null) {
			return footerView.getBottomMargin();
		}
		return 0;
	}

	public LinearLayout getHeadView() {
		return headerView;
	}

	@Override
	public int getSolidColor() {
		return super.getSolidColor();
	}

	public void onDrag(int y, int rawY, int itemPosition) {
		if (dragImageView != null) {
			// The overlay's screen Y is the raw finger Y minus the grab offset, so the row stays
			// under the same point of the finger.
			int offSetedY = rawY - dragOffsetY;

			// Both bounds are computed on the first drag and then cached for the life of the view,
			// so maxDragY keeps the height measured at that time.
			if (minDragY == -1) {
				minDragY = CommonUtils.dip2px(context, 72.0f);
			}

			if (maxDragY == -1) {
				maxDragY = getHeight() - CommonUtils.dip2px(context, 18.0f);
			}

			if (offSetedY < minDragY) {
				offSetedY = minDragY;
			}

			if (offSetedY > maxDragY) {
				offSetedY = maxDragY;
			}

			windowParams.y = offSetedY;

			windowManager.updateViewLayout(dragImageView, windowParams);
		}

		// INVALID_POSITION (-1) leaves currentPosition unchanged; any other list position is
		// turned into an adapter index.
		if (itemPosition != -1) {
			currentPosition = itemPosition-1;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// During a drag near an edge the list scrolls 15 px per frame: within 120 px of the top
		// the content moves down, and within 120 px of the bottom it moves up.
		if (dragY != 0 && isLongClickState) {
			if (dragY != 0 && dragY <= 120) {
				View view = getChildAt(0);
				int offset = view.getTop() + 15;
				setSelectionFromTop(getFirstVisiblePosition(), offset);

			} else if (dragY >= getHeight() - 120) {
				View view = getChildAt(0);
				int offset = view.getTop() - 15;
				setSelectionFromTop(getFirstVisiblePosition(), offset);

			}

		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

		// Losing focus during a drag removes the overlay and clears the drag flags.
		if (!gainFocus && dragImageView != null) {
			stopDrag();

			dragY = 0;
			dragItemView.destroyDrawingCache();

			isLongClickState = false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {

			// The down position and time are kept for the long-press test on later moves.
			touchDownX = (int) ev.getX();
			touchDownY = (int) ev.getY();

			touchDownTime = System.currentTimeMillis();

			// Tells the drag listener whenever a press lands on a different row from the previous
			// press.
			View itemChild = getChildAt(pointToPosition(touchDownX, touchDownY)
					- getFirstVisiblePosition());

			if (itemChild != null) {
				if (!itemChild.equals(touchedChild)) {
					if (dragListener != null) {
						dragListener.onTouchItemChanged(touchedChild, itemChild);
					}

					touchedChild = itemChild;

				}
			}
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && touchDownTime != -1) {
			moveX = (int) ev.getX();
			moveY = (int) ev.getY();

			// After 200 ms of holding, any rows that were slid open are closed.
			if (System.currentTimeMillis() - touchDownTime > 200) {
				collapseAllChildrens();
			}

			// A long press needs more than 400 ms since the down event and a finger still within
			// touchSlop (10 px) on both axes; a move to x + 12, for example, leaves the event to
			// the list.
			if (!(System.currentTimeMillis() - touchDownTime > 400)
					|| moveX >= touchDownX + touchSlop || moveX <= touchDownX - touchSlop
					|| moveY >= touchDownY + touchSlop || moveY <= touchDownY - touchSlop) {
				return super.onInterceptTouchEvent(ev);
			}

			// 长按弹出窗口
			vars.showLog("Long Click Raised");
			startLongPressDrag(ev);

			// -1 marks the press as used, so later moves in this gesture cannot start another
			// drag.
			touchDownTime = -1;
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			// A release during a drag is consumed here, so the list never treats it as a click; a
			// drag that never moved only restores the row's visibility.
			if (isLongClickState) {
				stopDrag();

				if (dragMoved) {

					moveItemTo(currentPosition);
				} else {
					// 按可见性掩码取值后等同于可见
					dragItemView.setVisibility(67108864);
				}

				dragY = 0;
				dragItemView.destroyDrawingCache();

				isLongClickState = false;

				return true;
			}
		} else {

			touchDownTime = -1;
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		itemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Once a long press is live, events go to the drag code and true is returned, so
		// ListView's own scrolling and clicking are skipped.
		if (isLongClickState) {
			int action = ev.getAction();
			if (dragImageView != null && dragPosition != AdapterView.INVALID_POSITION) {
				int y;
				switch (action) {
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						stopDrag();

						moveItemTo(currentPosition);
						dragY = 0;
						dragItemView.destroyDrawingCache();

						isLongClickState = false;
						break;

					case MotionEvent.ACTION_DOWN:
						break;

					case MotionEvent.ACTION_MOVE:
						y = (int) ev.getY();
						int x = (int) ev.getX();
						dragY = y;

						dragItemView.setVisibility(67108864);

						// The dragged item is taken out of the adapter on every move, and
						// moveItemTo puts it back on release.
						adapter.removeItem(dragItem, true);
						postInvalidate();	
						
						dragMoved = true;

						// pointToPosition gives the list position under the finger, or -1 if there
						// is none; onDrag converts it.
						onDrag(y, (int) ev.getRawY(), pointToPosition(x, y));

						break;
				}

				return true;
			} else {
				isLongClickState = false;

				return super.onTouchEvent(ev);
			}
		} else {

			// Covers a move that arrives with no recorded down, such as after a reset, so that
			// move's delta is 0.
			if (downRawY == -1) {
				downRawY = ev.getRawY();
			}
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downRawY = ev.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					// The delta covers a single event, not the whole gesture, because downRawY is
					// overwritten right after.
					final float deltaY = ev.getRawY() - downRawY; // 本次滑动的偏移量
					downRawY = ev.getRawY();
					// The header is handled when the first row is visible and either its margin is
					// open or the finger moved down (positive delta); only otherwise is the footer
					// tried.
					if (getFirstVisiblePosition() == 0
							&& (headerView.getTopMargin() > 0 || deltaY > 0)) {
						// the first item is showing, header has shown or pull down.
						if (pullRefreshEnabled) {
							updateHeaderMargin(deltaY / OFFSET_RADIO);
							notifyRScrolling();
						}
					} else if (getLastVisiblePosition() == itemCount - 1
							&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
						// 位于底部，底部已显示或向上拉动，更新底部margin
						if (pullLoadEnabled) {
							// The footer margin grows as the finger moves up, so the sign of the
							// delta is flipped.
							updateFooterMargin(-deltaY / OFFSET_RADIO);
						}
					}
					break;
				// Any other action, such as up or cancel, ends the pull: thresholds are checked
				// first, then the margins animate back.
				default:
					isLongClickState = false;

					downRawY = -1; // 重置
					if (getLastVisiblePosition() == itemCount - 1) { // 滑到底部
						// Releasing beyond 50 px of bottom margin starts a load; for example, 60
						// px triggers it, while 40 px only springs back.
						if (pullLoadEnabled && footerView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
							triggerLoadMore();
						}
						resetFooterHeight();
					}
					if (getFirstVisiblePosition() == 0) { // 滑到顶部(刷新)
						// A refresh starts only if none is running; resetHeaderHeight still
						// animates the margin back to 0 either way.
						if (pullRefreshEnabled && !refreshing && headerView.getTopMargin() > PULL_LOAD_MORE_DELTA) {
							refreshing = true;
							headerView.setState(RListHeader.STATE_REFRESHING);
							if (loadMoreListener != null) {
								// The refresh callback lives on the same listener as load-more.
								loadMoreListener.onRefresh();
							}
						}
						resetHeaderHeight();
					}
					break;
			}
		}

		return super.onTouchEvent(ev);
	}

	/**
	 * 重置底部Footer
	 */
	public void resetFooterHeight() {
		int bottomMargin = footerView.getBottomMargin();
		if (bottomMargin > 0) {
			scrollTarget = SCROLLBACK_FOOTER;
			// The footer springs back in 300 ms, faster than the header's SCROLL_DURATION.
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 300);
			invalidate();
		}

	}

	public void setAdapter(PoiAddItemAdapter adapter) {
		// The footer is added once, before super.setAdapter, which older Android versions require
		// for a footer to show.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
		if (adapter == null) {
			// A null adapter hides the footer but keeps its space, since INVISIBLE is used rather
			// than GONE.
			footerView.setVisibility(View.INVISIBLE);
		} else {
			footerView.setVisibility(View.VISIBLE);
		}
		super.setAdapter(adapter);
		
		// Kept as the concrete type because the drag code calls insertItem, removeItem and getItem
		// on it.
		this.adapter = adapter;
	}

	public void setDragListener(ItemDragListener itemDragListener) {
		dragListener = itemDragListener;
	}

	/**
	 * 设置底部的margin
	 */
	public void setFooterMargin(int margin) {
		// The value is added to the current bottom margin rather than set as the margin, and
		// updateFooterMargin may also change the footer state.
		updateFooterMargin(margin);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// super is not called: the list remains its own listener and forwards events to this one.
		scrollListener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footerView.hide();
			footerView.setOnClickListener(null);
		} else {
			// Enabling clears loadingMore and resets the footer to state 0.
			loadingMore = false;
			footerView.show();
			footerView.setState(0);
			footerView.setOnClickListener(new ListClickListener(this));
		}
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) {
			// Only the header's content is hidden; onTouchEvent also checks pullRefreshEnabled, so
			// pulling changes no margin while this is off.
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	public void setRListViewListener(LoadMoreRefreshListener l) {
		loadMoreListener = l;
	}

	public void setRefreshTime(String timeString){
		refreshTimeText.setText(timeString);
	}
	/**
	 * 设置底部显示状态
	 */
	public void setShowFootState(boolean state){
		footVisible = state;
		footerView.setShowFootState(state);
		
	}
	
	public void startDrag(Bitmap bitmap, int y) {
		// Any existing overlay is removed first, so at most one is attached at a time.
		stopDrag();

		windowParams = new WindowManager.LayoutParams();

		windowParams.gravity = Gravity.TOP;

		windowParams.x = 0;
		// This is the screen Y of the row's top: touch Y minus the grab offset gives the top
		// inside the list, and adding the list's own screen offset converts it.
		windowParams.y = y - dragOffsetY + dragRawOffsetY;

		windowParams.width = LayoutParams.FILL_PARENT;
		windowParams.height = LayoutParams.WRAP_CONTENT;

		// The overlay is neither focusable nor touchable, so touch events keep going to the list
		// instead.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.windowAnimations = 0;

		dragImageView = new ImageView(getContext());
		dragImageView.setImageBitmap(bitmap);
		dragImageView.setScaleType(ImageView.ScaleType.FIT_XY);

		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(dragImageView, windowParams);
	}

	public void stopDrag() {
		if (dragImageView != null) {
			// Also clears the source row's background, so dragItemView must be set whenever the
			// overlay exists.
			windowManager.removeView(dragImageView);

			dragImageView = null;
			dragItemView.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	/**
	 * 停止首次滑动加载更多效果
	 */
	public void stopLoadMore() {
		// Does nothing unless a load is running.
		if (loadingMore) {
			loadingMore = false;
			footerView.setState(0);
		}
	}

	/**
	 * 设置刷新控件恢复状态
	 */
	public void stopRefresh() {
		// The flag is cleared before resetHeaderHeight so that later pulls can again change the
		// header state and start a refresh.
		if (refreshing) {
			refreshing = false;
			resetHeaderHeight();
		}
	}
}
