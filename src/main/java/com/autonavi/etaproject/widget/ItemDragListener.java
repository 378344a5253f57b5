/*
 * Callbacks for a dragged item's position change and for a change of touched item.
 */
package com.autonavi.etaproject.widget;

import android.view.View;

public interface ItemDragListener {
	public void onDraged(int oldPosition,int newPosition);
	public void onTouchItemChanged(View oldItem,View newItem);
}
