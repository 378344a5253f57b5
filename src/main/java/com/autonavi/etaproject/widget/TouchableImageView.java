/*
 * An ImageView the user can drag with one finger, pinch to zoom and double-tap to fit, done by
 * moving the view's own bounds with layout and setFrame. Callers must call setActivity and
 * setScreenWidthAndHeight before setImageBitmap. setImageBitmap resets all geometry to -1 and
 * computes the fit sizes, and the next onLayout then records the first fitted bounds. onTouchEvent
 * routes down, pointer-down and move events to startDrag, startZoom and dragOrZoom through the
 * shared mode field. overflowH and overflowV decide on which axes a drag may move the view, and an
 * optional ImageViewScaleListener is told each new size and position.
 */
package com.autonavi.etaproject.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

public class TouchableImageView extends ImageView{
	private int imageWidth;
	int imageHeight;
	private int screenWidth;
	private int screenHeight;
	/**
	 * A value of -1 means the first-layout bounds are not recorded yet; onLayout fills them once
	 * and resetState clears them again.
	 */
	int fitLeft = -1;
	int fitRight = -1;
	int fitTop = -1;
	int fitBottom = -1;
	/**
	 * The width the image would have if scaled to fill fitHeight, set by setImageBitmap; zooming
	 * in only continues while the view is no wider than this.
	 */
	private int fitWidth;
	private int fitHeight;
	
	/**
	 * Finger spacings in pixels; after each applied step startDistance moves to the current
	 * spacing, so every zoom step is relative to the previous one.
	 */
	private float currentDistance;
	private float startDistance;
	
	/**
	 * Where the first finger touched inside the view: X comes from event.getX and Y is raw Y minus
	 * the view top, so a drag keeps that point under the finger.
	 */
	private int dragOffsetX;
	private int dragOffsetY;
	private int lastRawX;
	private int lastRawY;
	
	/**
	 * The bounds last computed by centerImage or setScale and passed to setFrame; they are also
	 * reported to the scale listener after each zoom step.
	 */
	private int frameLeft;
	private int frameTop;
	private int frameRight;
	private int frameBottom;

	/**
	 * Half the screen width; setScale only shrinks the view while its width is at least this
	 * value.
	 */
	private int centerX;
	private int centerY;
	/**
	 * The largest height the view may take; growing steps trim any excess evenly from the top and
	 * bottom.
	 */
	private int displayHeight;
	
	private float scaleRatio;
	
	private ImageFlingTask scaleTask;
	Activity activity;
	private ImageViewScaleListener scaledCallback = null;

	/**
	 * True when the view spans the full screen width (H) or the whole 0..fitHeight band (V); only
	 * then may a drag move it on that axis.
	 */
	private boolean overflowV = false;
	private boolean overflowH = false;
	private int fitMinTop;

	private TouchMode mode = TouchMode.NONE;

	
	public TouchableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchableImageView(Context context) {
		super(context);
	}

	/**
	 * Sets every geometry field back to -1, 0 or false, so the next onLayout treats the view as
	 * never laid out and records new fit and orig bounds.
	 */
	private void resetState() {
		imageHeight = -1;
		imageWidth = -1;
		fitHeight = -1;
		fitMinTop = -1;
		centerY = -1;
		centerX = -1;
		displayHeight = -1;
		fitWidth = -1;
		frameLeft = -1;
		frameBottom = -1;
		frameRight = -1;
		frameTop = -1;
		fitTop = -1;
		fitBottom = -1;
		fitRight = -1;
		fitLeft = -1;
		origBottom = -1;
		origLeft = -1;
		origRight = -1;
		origTop = -1;
		lastRawY = -1;
		lastRawX = -1;
		dragOffsetY = -1;
		dragOffsetX = -1;
		currentDistance = 0;
		startDistance = 0;
		scaleRatio = 0;
		mode = TouchMode.NONE;
		overflowV = false;
		overflowH = false;
	}
	private void layoutTo(int left, int top, int right, int bottom) {
		layout(left, top, right, bottom);
	}
	/**
	 * Double-tap action. When the view is wider than the image width (after any scaling to screen
	 * width), it animates back through doScaleAnim; otherwise centerImage grows it toward fitWidth
	 * and displayHeight.
	 */
	private void fitImage() {
		if (getWidth() > imageWidth) {
			doScaleAnim();
		} else {
			centerImage();
		}
	}
	private void centerImage() {
		// Each side grows by half the gap, rounded. Example: fitWidth 600 and width 400 give deltX
		// 100, so the left edge moves 100 left and the right edge 100 right.
		int deltX = (int) ((fitWidth - getWidth()) / 2f + 0.5f);
		int deltY = (int) ((displayHeight - getHeight()) / 2f + 0.5f);
		frameLeft = getLeft() - deltX;
		frameTop = getTop() - deltY;
		frameRight = deltX + getRight();
		frameBottom = getBottom() + deltY;
		// If the new height exceeds displayHeight, half the excess comes off each end in integer
		// halves, so an excess of 5 removes only 4.
		int heightDelta = frameBottom - frameTop - displayHeight;
		if (heightDelta > 0) {
			frameTop += heightDelta / 2;
			frameBottom -= heightDelta / 2;
		}
		setFrame(frameLeft, frameTop, frameRight, frameBottom);
		// Records whether the view now covers the whole vertical band and the whole screen width,
		// which decides the axes dragOrZoom may move.
		if (frameTop <= 0 && frameBottom >= fitHeight) {
			overflowV = true;
		} else {
			overflowV = false;
		}
		if (frameLeft <= 0 && frameRight >= screenWidth) {
			overflowH = true;
		} else {
			overflowH = false;
		}
	}
    /**
     * Stores the points a drag measures from; this runs on every ACTION_DOWN, so a drag always
     * starts from the first finger.
     */
    void startDrag(MotionEvent event) {
    	mode = TouchMode.DRAG;
    	lastRawX = (int) event.getRawX();
    	lastRawY = (int) event.getRawY();
    	dragOffsetX = (int) event.getX();
    	dragOffsetY = lastRawY - getTop();
    }

    /**
     * A zoom begins only when exactly two pointers are down; with three or more, the mode stays as
     * it was.
     */
    void startZoom(MotionEvent event) {
		if (event.getPointerCount() == 2) {
			mode = TouchMode.ZOOM;
			startDistance = fingerSpacing(event);
		}
	}
    /**
     * The framework passes left, top, right and bottom in that order, so the parameter named top
     * holds the left edge and left holds the top edge, and the two inequality checks skip layouts
     * with zero width or zero height. On the first real layout after resetState the fit bounds are
     * recorded. If the width differs from imageWidth, the view is then cut by deltY at the top and
     * at the bottom. Example: imageHeight 500, imageWidth 1000 and width 800 give 500*800/1000 =
     * 400, so deltY is 50.
     */
    @Override
	protected void onLayout(boolean changed, int top, int left, int right,
			int bottom) {
		super.onLayout(changed, top, left, right, bottom);
		boolean isChangingLargeImg = false;
		if (fitLeft == -1
				&& top != right
				&& left != bottom) {
			if (getWidth() != imageWidth) {
				// large image & first time layout
				fitTop = top;
				fitRight = right;
				int deltY = (imageHeight - imageHeight
						* getWidth() / imageWidth) / 2;
				fitLeft = left + deltY;
				fitBottom = bottom - deltY;
				isChangingLargeImg = true;
			} else {
				// small image & first time layout
				fitLeft = left;
				fitTop = top;
				fitBottom = bottom;
				fitRight = right;
			}
		}
		// The orig bounds copy the first fit bounds and, like them, stay until resetState.
		if (origLeft == -1
				&& top != right
				&& left != bottom) {
			origLeft = fitLeft;
			origTop = fitTop;
			origBottom = fitBottom;
			origRight = fitRight;
		}
		if (isChangingLargeImg) {
			setFrame(fitTop, fitLeft, fitRight, fitBottom);
		}
	}
    /**
     * In DRAG mode the new bounds put the stored touch offset at the raw point saved by the
     * previous event, then clamp them. In ZOOM mode the change in finger spacing becomes one scale
     * step.
     */
    void dragOrZoom(MotionEvent event) {
		if (mode == TouchMode.DRAG) {
			int tempRight = 0;
			int tempLeft = 0;
			int tempBottom = 0;
			int tempTop = 0;
			tempLeft = lastRawX - dragOffsetX;
			tempRight = lastRawX + getWidth() - dragOffsetX;
			
			tempTop = lastRawY - dragOffsetY;
			tempBottom = lastRawY - dragOffsetY + getHeight();
			// if image overflows screen horizontally, allow drag it hor
			
			if (overflowH) {
				// The left edge may not pass 0 and the right edge may not pass screenWidth, so no
				// gap opens at either side; an axis that doesn't overflow keeps its current
				// position.
				if (tempLeft >= 0) {
					tempLeft = 0;
					tempRight = getWidth();
				}
				
				if (tempRight <= screenWidth) {
					tempRight = screenWidth;
					tempLeft = screenWidth - getWidth();
				}
				
			} else {
				tempLeft = getLeft();
				tempRight = getRight();
			}
			// if image overflows screen vertically, allow drag it ver
			
			if (overflowV) {
				// The same clamp applies vertically, between 0 and fitHeight.
				if (tempTop >= 0) {
					tempTop = 0;
					tempBottom = getHeight();
				}
				if (tempBottom <= fitHeight) {
					tempTop = fitHeight - getHeight();
					tempBottom = fitHeight;
				}
				
			} else {
				tempTop = getTop();
				tempBottom = getBottom();
			}
			// With neither axis overflowing the view stays where it is, but the listener is still
			// told its current bounds.
			if (overflowH || overflowV) {
				layoutTo(tempLeft, tempTop, tempRight, tempBottom);
			}
			if (scaledCallback != null){
				scaledCallback.onImageViewScaled(getWidth(),
						getHeight(), getLeft(), getTop());
			}
			// for next move use
			lastRawX = (int) event.getRawX();
			lastRawY = (int) event.getRawY();
		} else if (mode == TouchMode.ZOOM) {
			currentDistance = fingerSpacing(event);
			// Spacing changes of 5 px or less are ignored. Example: fingers moving from 200 to 240
			// px apart give ratio 1.2, and startDistance then becomes 240.
			if (Math.abs(currentDistance - startDistance) > 5) {
				scaleRatio = currentDistance / startDistance;
				setScale(scaleRatio);
				if (scaledCallback != null){
					scaledCallback.onImageViewScaled(frameRight-frameLeft,
							frameBottom-frameTop, frameLeft, frameTop);
				}
				startDistance = currentDistance;
			}
		}
	}
	/**
	 * The straight-line distance between pointers 0 and 1, so the event must hold at least two
	 * pointers.
	 */
	float fingerSpacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}
	/**
	 * Hands the current bounds, size and screen width to a new ImageFlingTask and starts it, then
	 * clears pendingAnim so a later pointer-up doesn't start it again.
	 */
	public void doScaleAnim(){
		scaleTask = new ImageFlingTask(this, screenWidth, getWidth(), getHeight());
		scaleTask.setLTRB(getLeft(), getTop(), getRight(), getBottom());
		scaleTask.execute();
		pendingAnim = false;
	}
	/**
	 * The time of the previous ACTION_DOWN, or 0 when no tap is waiting for a second one.
	 */
	private long lastTapTime = 0;
	/**
	 * Always returns true, so the view keeps receiving the rest of each gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// Lifting one of several fingers ends the zoom; a shrink that left no axis overflowing is
		// animated now.
		case MotionEvent.ACTION_POINTER_UP:
			pointerDown = false;
			mode = TouchMode.NONE;
			if (pendingAnim) {
				doScaleAnim();
			}
			break;
		case MotionEvent.ACTION_DOWN:
			// Two downs less than 300 ms apart count as a double tap: the image is fitted, moves
			// are ignored until ACTION_UP, and lastTapTime returns to 0 so a third tap starts a
			// new pair.
			if (lastTapTime != 0) {
				if (System.currentTimeMillis() - lastTapTime < 300) {
					suppressMove = true;
					fitImage();
					lastTapTime = 0;
				} else {
					lastTapTime = System.currentTimeMillis();
				}
			} else {
				suppressMove = false;
				lastTapTime = System.currentTimeMillis();
			}
			downX = event.getX();
			downY = event.getY();
			startDrag(event);
			break;
		case MotionEvent.ACTION_UP:
			suppressMove = false;
			downX = 0;
			downY = 0;
			mode = TouchMode.NONE;
			
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger turns the gesture into a zoom, and later moves then act without the
			// 5 px threshold.
			pointerDown = true;
			startZoom(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (suppressMove) {
				return true;
			}
			// A move starts dragging once it is more than 5 px away from the down point on either
			// axis, or at once while a second finger is down.
			if (pointerDown || Math.abs(event.getY() - downY) > 5
					|| Math.abs(event.getX() - downX) > 5) {
				dragOrZoom(event);
			}
			break;
			
			
		}
		return true;
	}
	public void setActivity(Activity _activity){
		this.activity = _activity;
	}

	/**
	 * Set by setScale when a shrink leaves neither axis overflowing; doScaleAnim clears it.
	 */
	private boolean pendingAnim = false;
	private boolean pointerDown = false;
	private float downX = 0;
	private float downY = 0;
	int origBottom = -1;
	int origLeft = -1;
	int origRight = -1;
	int origTop = -1;
	/**
	 * True from a double-tap down until ACTION_UP, so the rest of that tap doesn't drag the view.
	 */
	private boolean suppressMove = false;

	/**
	 * Must follow setActivity and setScreenWidthAndHeight. fitHeight is the screen height minus
	 * the visible frame top, contentTop and statusBarHeight. An image at least as wide as the
	 * screen is first scaled to screen width, so 2000x1000 on a 1000 px screen becomes 1000x500.
	 * fitWidth is the width at fitHeight: with fitHeight 1500 that is 1500/500*1000 = 3000.
	 */
	public void setImageBitmap(Bitmap bitmap, int statusBarHeight, int contentTop) {
		super.setImageBitmap(bitmap);
		resetState();
		// get image size
		imageWidth = bitmap.getWidth();
		imageHeight = bitmap.getHeight();
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		if (screenWidth > imageWidth) {
			// image can be fully displayed
			fitHeight = screenHeight - (rect.top + contentTop + statusBarHeight);
			displayHeight = fitHeight;
			fitWidth = (int) (fitHeight / (float) imageHeight * imageWidth);
			centerX = screenWidth / 2;
			centerY = imageHeight / 2;
		} else {
			// image can't be fully displayed
			fitHeight = screenHeight - (rect.top + contentTop + statusBarHeight);
			float wid = (float) imageWidth;
			imageHeight = (int) (imageHeight / (wid / screenWidth));
			imageWidth = screenWidth;
			displayHeight = fitHeight;
			fitWidth = (int) (fitHeight / (float) imageHeight * imageWidth);
			centerX = screenWidth / 2;
			centerY = imageHeight / 2;
		}
		if (scaledCallback != null) {
			scaledCallback.onImageViewScaled(getWidth(), getHeight(),
					getLeft(), getTop());
		}
	}
	/**
	 * Applies one zoom step by moving each edge a quarter of the requested change, so the size
	 * changes by half of it. Example: width 400 at ratio 1.2 gives div = 400*0.2/4 = 20, and the
	 * view grows to 440. Growing happens only while the width is at most fitWidth, and shrinking
	 * only while it is at least centerX.
	 */
	void setScale(float scaleRatio2) {
		int div = (int) (getWidth() * Math.abs(1 - scaleRatio2) / 4 + 0.5f);
		int deltY = (int) (getHeight() * Math.abs(1 - scaleRatio2) / 4 + 0.5f);
		float scaleRatio = scaleRatio2;
		if (scaleRatio2 > 1 && getWidth() <= fitWidth) {
			frameLeft = getLeft() - div;
			frameTop = getTop() - deltY;
			frameRight = div + getRight();
			frameBottom = getBottom() + deltY;
			// Height over displayHeight is trimmed evenly, as in centerImage.
			int heightDelta = frameBottom - frameTop - displayHeight;
			if (heightDelta > 0) {
				frameTop += heightDelta / 2;
				frameBottom -= heightDelta / 2;
			}
			setFrame(frameLeft, frameTop, frameRight, frameBottom);
			if (frameTop <= 0
					&& frameBottom >= fitHeight) {
				overflowV = true;
			} else {
				overflowV = false;
			}
			if (frameLeft <= 0 && frameRight >= screenWidth) {
				overflowH = true;
			} else {
				overflowH = false;
			}


		} else if (scaleRatio < 1 && getWidth() >= centerX) {
			frameLeft = getLeft() + div;
			frameTop = getTop() + deltY;
			frameRight = getRight() - div;
			frameBottom = getBottom() - deltY;

			// When an overflowing view shrinks, an edge that would move inside its limit is pinned
			// there and the whole shrink (2 * deltY or 2 * div) is taken from the opposite edge.
			// If that edge also passes its limit, it is pinned too and the axis stops overflowing.
			if (overflowV && frameTop > 0) {
				frameTop = 0;
				frameBottom = getBottom() - 2 * deltY;
				if (frameBottom < fitHeight) {
					frameBottom = fitHeight;
					overflowV = false;
				}
			}

			if (overflowV && frameBottom < fitHeight) {

				frameBottom = fitHeight;

				frameTop = getTop() + 2 * deltY;

				if (frameTop > 0) {
					frameTop = 0;
					overflowV = false;
				}
			}

			if (overflowH && frameLeft >= 0) {
				frameLeft = 0;
				frameRight = getRight() - 2 * div;
				if (frameRight <= screenWidth) {
					frameRight = screenWidth;
					overflowH = false;
				}
			}

			if (overflowH && frameRight <= screenWidth) {

				frameRight = screenWidth;

				frameLeft = getLeft() + 2 * div;

				if (frameLeft >= 0) {
					frameLeft = 0;
					overflowH = false;
				}
			}

			// Both branches apply the frame; when neither axis overflows any more, pendingAnim
			// asks for the animation on the next pointer-up.
			if (overflowH || overflowV) {
				setFrame(frameLeft, frameTop, frameRight, frameBottom);
			} else {
				setFrame(frameLeft, frameTop, frameRight, frameBottom);
				pendingAnim = true;
			}
		}
	}
	/**
	 * The listener receives width, height, left and top after a new bitmap, after each drag move
	 * and after each zoom step.
	 */
	public void setScaledCallback(ImageViewScaleListener callback) {
		this.scaledCallback = callback;
	}
	/**
	 * Must be called before setImageBitmap, which compares the image width with screenWidth.
	 */
	public void setScreenWidthAndHeight(int width,
			int height) {
		screenWidth = width;
		screenHeight = height;
	}

	// Declared here so that the fling task of this package can move the frame.
	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		return super.setFrame(l, t, r, b);
	}

}
