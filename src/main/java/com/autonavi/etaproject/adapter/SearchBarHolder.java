/*
 * Keeps the title text view of one suggestion row, together with its adapter.
 */
package com.autonavi.etaproject.adapter;

import android.widget.TextView;

class SearchBarHolder
{
    final SearchBarAdapter adapter;
    public TextView    titleView;
    
    SearchBarHolder(SearchBarAdapter adapter2)
    {
        adapter = adapter2;
    }
    
}
