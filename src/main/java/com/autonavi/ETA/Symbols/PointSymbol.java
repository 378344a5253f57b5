/*
 * Builds the image for a map point marker from a resource id, a preset hue, a bitmap, a rendered
 * view or a ready descriptor, and keeps it with two offset values. The descriptor starts as a red
 * default marker, so a constructor that gets no usable input leaves that marker in place. destroy
 * recycles the bitmap behind the descriptor and drops the reference, after which
 * getBitmapDescriptor returns null.
 */
package com.autonavi.ETA.Symbols;

import android.graphics.Bitmap;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.autonavi.ETA.LogUtils;

public class PointSymbol implements Symbol {

	/**
	 * 默认标注的枚举.
	 * 
	 */
	public enum DefaultMarker {
		HUE_RED, HUE_ORANGE, HUE_YELLOW, HUE_GREEN, HUE_CYAN, HUE_AZURE, HUE_BLUE, HUE_VIOLET, HUE_MAGENTA, HUE_ROSE
	}

	/**
	 * Offsets default to 0.5 and 1 and change only through the setters; no constructor sets them.
	 */
	private float offsetX = (float) 0.5;
	private float offsetY = 1;
	private BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
			.defaultMarker(BitmapDescriptorFactory.HUE_RED);

	public PointSymbol(int resId) {
		bitmapDescriptor = BitmapDescriptorFactory.fromResource(resId);
	}

	public PointSymbol(DefaultMarker hue) {
		// Maps each enum constant to the library hue of the same name; a null hue throws
		// NullPointerException at the switch.
		switch (hue) {
		case HUE_RED:
			bitmapDescriptor = BitmapDescriptorFactory
					.defaultMarker(BitmapDescriptorFactory.HUE_RED);
			break;
		case HUE_ORANGE:
			bitmapDescriptor = BitmapDescriptorFactory
					.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE);
			break;
		case HUE_YELLOW:
			bitmapDescriptor = BitmapDescriptorFactory
					.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW);
			break;
		case HUE_GREEN:
			bitmapDescriptor = BitmapDescriptorFactory
					.defaultMarker(BitmapDescriptorFactory.HUE_GREEN);
			break;
		case HUE_CYAN:
			bitmapDescriptor = BitmapDescriptorFactory
					.defaultMarker(BitmapDescriptorFactory.HUE_CYAN);
			break;
		case HUE_AZURE:
			bitmapDescriptor = BitmapDescriptorFactory
					.defaultMarker(BitmapDescriptorFactory.HUE_AZURE);
			break;
		case HUE_BLUE:
			bitmapDescriptor = BitmapDescriptorFactory
					.defaultMarker(BitmapDescriptorFactory.HUE_BLUE);
			break;
		case HUE_VIOLET:
			bitmapDescriptor = BitmapDescriptorFactory
					.defaultMarker(BitmapDescriptorFactory.HUE_VIOLET);
			break;
		case HUE_MAGENTA:
			bitmapDescriptor = BitmapDescriptorFactory
					.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA);
			break;
		case HUE_ROSE:
			bitmapDescriptor = BitmapDescriptorFactory
					.defaultMarker(BitmapDescriptorFactory.HUE_ROSE);
			break;
		default:
			break;
		}
	}

	public PointSymbol() {
	}

	public PointSymbol(Bitmap bitmap) {
		// Builds the descriptor from Bitmap.createBitmap over the full width and height of the
		// given bitmap; a null bitmap throws here.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight());
		this.bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
	}

	public PointSymbol(View view) {
		if (view != null) {

			// Measures the view with unspecified specs so it takes its own wanted size, then lays
			// it out at that size so the drawing cache gets those dimensions; a null view keeps
			// the default marker.
			view.measure(View.MeasureSpec.makeMeasureSpec(
					View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED));

			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			view.buildDrawingCache();
			Bitmap resultBitmap = view.getDrawingCache();
			if (resultBitmap != null) {
				this.bitmapDescriptor = BitmapDescriptorFactory
						.fromBitmap(Bitmap.createBitmap(resultBitmap, 0, 0,
								resultBitmap.getWidth(), resultBitmap.getHeight()));
			}

			// 回收视图资源
			if (resultBitmap != null && !resultBitmap.isRecycled()) {
				resultBitmap.recycle();
			}
		}
	}

	public PointSymbol(BitmapDescriptor bitmapDescriptor) {
		this.bitmapDescriptor = bitmapDescriptor;
	}

	public BitmapDescriptor getBitmapDescriptor() {
		return bitmapDescriptor;
	}

	public float getOffsetX() {
		return offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}

	public void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}

	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}

	@Override
	public void destroy() {
		// Runs only while a descriptor is held and its bitmap is not yet recycled, so a second
		// call does nothing.
		if (bitmapDescriptor != null
				&& !bitmapDescriptor.getBitmap().isRecycled()) {
			LogUtils.showLog("回收Symbol Bitmap");
			bitmapDescriptor.getBitmap().recycle();
			bitmapDescriptor = null;
		}
	}

}
