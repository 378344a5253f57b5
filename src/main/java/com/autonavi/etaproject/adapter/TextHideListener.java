/*
 * Hides a text view when the animation it listens to ends, using INVISIBLE so the view keeps its
 * layout space. The other callbacks do nothing.
 */
package com.autonavi.etaproject.adapter;

import android.animation.Animator;
import android.view.View;
import android.widget.TextView;

class TextHideListener implements Animator.AnimatorListener
{
    final EtaItemHolder holder;
    final TextView      text;
    
    TextHideListener(EtaItemHolder holder2, TextView textView)
    {
        holder = holder2;
        text = textView;
    }
    
    @Override
    public void onAnimationCancel(Animator animation)
    {
        
    }
    
    @Override
    public void onAnimationEnd(Animator animation)
    {
        text.setVisibility(View.INVISIBLE);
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
