/*
 * Adapter for a list of POI result rows that shows a window of a full list. The full list is kept
 * in allItems, and the rows shown come from items, which setData sets directly and setSubList sets
 * as a slice. getCount reports the visible rows, while getTotalSize reports the full list. Row
 * views are built by createView with a layout chosen by type, and PoiItemHolder binds them through
 * the view tag.
 */
package com.autonavi.etaproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.autonavi.etaproject.R;

import java.util.List;

public class ArroundResultAdapter extends SelectableListAdapter
{
    private Context        context = null;
    private List           items   = null;

    private List           allItems = null;

    private LayoutInflater inflater = null;
    String                 keyword  = null;
    int                    type     = -1;
    int                    flags    = -1;

    /**
     * Leaves allItems null and flags at -1, so getTotalSize reports 0 and rows come only from
     * setData.
     */
    public ArroundResultAdapter(Context context, LayoutInflater inflater,
            String keyword, int type)
    {
        this.context = context;
        this.inflater = inflater;
        this.keyword = keyword;
        this.type = type;
    }

    public ArroundResultAdapter(Context context, LayoutInflater inflater,
            List items, String keyword, int type, int flags)
    {
        this.context = context;
        this.allItems = items;
        this.inflater = inflater;
        this.keyword = keyword;
        this.type = type;
        this.flags = flags;
    }

    /**
     * Types 1 and 2 get the layout with a price field, which is looked up and made visible. Any
     * other type uses the layout without it, so priceText stays unset for those holders. The
     * holder is stored as the view tag for getView to find.
     */
    private View createView()
    {
        PoiItemHolder holder = new PoiItemHolder(this);
        View view;
        // types 1 and 2 show a price column
        if (type == 2
                || type == 1)
            view = inflater.inflate(R.layout.com_list_search_result_item, null);
        else
            view = inflater.inflate(R.layout.search_result_item_no_price, null);

        holder.rootView = view.findViewById(R.id.search_result_view_route_list);
        holder.titleText = (TextView) view.findViewById(R.id.tv_result_title);
        holder.snippetText = (TextView) view.findViewById(R.id.tv_result_address);
        holder.distanceText = (TextView) view.findViewById(R.id.tv_result_distance);
        holder.indexText = (TextView) view.findViewById(R.id.tv_result_index);
        holder.telView = view.findViewById(R.id.iv_result_phone);
        if ((type == 2
            || type == 1)) {
            holder.priceText = (TextView) view.findViewById(R.id.tv_result_price);
            holder.priceText.setVisibility(View.VISIBLE);

        }
        view.setTag(holder);
        return view;
    }


    @Override
    public int getCount()
    {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }


    @Override
    public Object getItems()
    {
        return items;
    }

    @Override
    public int getTotalSize()
    {
        return allItems == null ? 0 : allItems.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled view already carries its holder tag from createView, so only new views are
        // inflated. The holder then binds the element at position in items.
        View view = convertView;
        if (view == null)
        {
            view = createView();
        }
        PoiItemHolder holder = (PoiItemHolder) view.getTag();
        holder.initHoder(position, items.get(position));
        return view;
    }

    @Override
    public void setData(List items)
    {
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public void setSubList(int start, int end)
    {
        // Equal bounds select the whole of allItems. Otherwise items becomes the subList view of
        // allItems from start inclusive to end exclusive; for example, start 10 and end 20 show
        // ten rows, elements 10 to 19. Unlike setData, this does not notify the list.
        if (start == end)
        {
            items = allItems;
        }
        else
        {
            items = allItems.subList(start, end);
        }
    }

}
