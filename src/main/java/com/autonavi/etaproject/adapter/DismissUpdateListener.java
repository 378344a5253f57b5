/*
 * Writes each animated integer value into the row root view's height, so the row shrinks frame by
 * frame; the Integer cast needs an animator made with ofInt.
 */
package com.autonavi.etaproject.adapter;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class DismissUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final HomeItemHolder   holder;
    
    final ViewGroup.LayoutParams params;
    
    DismissUpdateListener(final HomeItemHolder holder, final ViewGroup.LayoutParams params) {
        this.holder = holder;
        this.params = params;
    }
    
    @Override
    public void onAnimationUpdate(final ValueAnimator animation)
    {
        this.params.height = (Integer) animation.getAnimatedValue();
        this.holder.rootView.setLayoutParams(this.params);
    }
    
}
