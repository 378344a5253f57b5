/*
 * Callback that receives the list position of a row whose collapse animation has finished.
 */
package com.autonavi.etaproject.adapter;

public interface ItemDismissListener
{
    public void onItemDismiss(final int position);
}
