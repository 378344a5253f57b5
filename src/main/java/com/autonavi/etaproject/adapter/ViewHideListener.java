/*
 * Hides the given view when the animation ends. INVISIBLE keeps its layout space, so neighbouring
 * views do not move. The start, repeat and cancel callbacks do nothing.
 */
package com.autonavi.etaproject.adapter;

import android.animation.Animator;
import android.view.View;

class ViewHideListener implements Animator.AnimatorListener
{
    final EtaItemHolder holder;
    final View          view;
    
    ViewHideListener(EtaItemHolder holder2, View view2)
    {
        holder = holder2;
        view = view2;
    }
    
    @Override
    public void onAnimationCancel(Animator animation)
    {
        
    }
    
    @Override
    public void onAnimationEnd(Animator animation)
    {
        view.setVisibility(View.INVISIBLE);
    }
    
    @Override
    public void onAnimationRepeat(Animator animation)
    {
        
    }
    
    @Override
    public void onAnimationStart(Animator animation)
    {
        
    }
    
}
