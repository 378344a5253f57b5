/*
 * Finishes a row's collapse: when the animator ends, the row's root view is left at height zero
 * and made visible again, and the optional dismiss listener is told the holder's position.
 */
package com.autonavi.etaproject.adapter;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

class DismissAnimatorListener implements Animator.AnimatorListener
{
    final HomeItemHolder   holder;
    
    final ViewGroup.LayoutParams params;
    
    final ItemDismissListener listener;
    
    DismissAnimatorListener(final HomeItemHolder holder, final ViewGroup.LayoutParams params,
            final ItemDismissListener listener) {
        this.holder = holder;
        this.params = params;
        this.listener = listener;
    }
    
    @Override
    public void onAnimationCancel(final Animator animation)
    {
        
    }
    
    @Override
    public void onAnimationEnd(final Animator animation)
    {
        // The params object is shared with DismissUpdateListener, and zero is written here
        // explicitly as the final height. Visibility is restored because startDismissAnimation hid
        // the view.
        this.params.height = 0;
        this.holder.rootView.setLayoutParams(this.params);
        this.holder.rootView.setVisibility(View.VISIBLE);
        if (null != this.listener)
        {
            this.listener.onItemDismiss(this.holder.position);
        }
    }
    
    @Override
    public void onAnimationRepeat(final Animator animation)
    {
        
    }
    
    @Override
    public void onAnimationStart(final Animator animation)
    {
        
    }
    
}
