/*
 * Settles the traffic icon when an animation ends. It reads the ETA item's traffic status at that
 * moment and sets the green, yellow or red drawable for 1, 2 or 3; any other value leaves the
 * image unchanged. The main icon is then made fully opaque and the second icon transparent and
 * invisible, so only trafficImage shows.
 */
package com.autonavi.etaproject.adapter;

import android.animation.Animator;
import android.view.View;

import com.autonavi.etaproject.R;

class TrafficIconListener implements Animator.AnimatorListener
{
    final EtaItemHolder holder;
    
    TrafficIconListener(EtaItemHolder holder2)
    {
        holder = holder2;
    }
    
    @Override
    public void onAnimationCancel(Animator animation)
    {
        
    }
    
    @Override
    public void onAnimationEnd(Animator animation)
    {
        switch (holder.etaItem.getTrafficStatus())
        {
            case 1:
                holder.trafficImage.setImageResource(R.drawable.icon_traffic_green);
                break;
            case 2:
                holder.trafficImage
                .setImageResource(R.drawable.icon_traffic_yellow);
                break;
            case 3:
                holder.trafficImage.setImageResource(R.drawable.icon_traffic_red);
                break;
            default:
        }
        holder.trafficImage.setAlpha(1.0F);
        holder.trafficImageNew.setAlpha(0.0F);
        holder.trafficImageNew.setVisibility(View.INVISIBLE);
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
