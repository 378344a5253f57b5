/*
 * When an animation ends, it hides a given view and then asks the ETA item holder to set a
 * translation for a stored position and offset.
 */
package com.autonavi.etaproject.adapter;

import android.animation.Animator;
import android.view.View;

class HideAndRefreshListener implements Animator.AnimatorListener
{
    final int                  position;
    
    final int                  offset;
    
    final EtaItemHolder        holder;
    
    final View                 view;
    
    HideAndRefreshListener(final EtaItemHolder holder2, final View viewLeftTime2,
            int pos, int offset2)
    {
        holder = holder2;
        view = viewLeftTime2;
        offset = offset2;
        position = pos;
    }
    
    @Override
    public void onAnimationCancel(final Animator animation)
    {
        
    }
    
    @Override
    public void onAnimationEnd(final Animator animation)
    {
        // INVISIBLE rather than GONE keeps the view's layout space, so hiding it does not shift
        // neighbouring views before the translation call.
        view.setVisibility(View.INVISIBLE);
        holder.setViewTranslation(position, offset);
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
