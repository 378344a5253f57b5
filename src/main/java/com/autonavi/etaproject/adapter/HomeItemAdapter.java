/*
 * Backs a list of PoiAddItem entries with two row kinds. Entries titled "家" or "公司" use the second
 * layout, and every other entry uses the normal one with time, distance, edit and delete controls.
 * createView builds a row once per recycled view, and HomeItemHolder.initHolder rebinds it on each
 * getView. All mutators edit the one backing list, and those taking isNotify refresh only when it
 * is true.
 */
package com.autonavi.etaproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.etaproject.R;
import com.autonavi.etaproject.entitys.PoiAddItem;
import com.autonavi.etaproject.widget.SlidView;

import java.util.ArrayList;

public class HomeItemAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private ArrayList items;
    Context       context        = null;
    private String packageName;
    /**
     * getItemViewType returns 0 or 1, matching these constants, and getViewTypeCount reports 2 so
     * the list recycles each layout separately.
     */
    private final int viewTypeNormal = 0;
    private final int viewTypeSpecial = 1;
    
    public HomeItemAdapter(Context context, LayoutInflater inflater,
            String packageName) {
        this.context = context;
        this.packageName = packageName;
        // items is always null while a constructor runs, so this constructor starts with a new
        // empty list.
        if (items == null) {
            items = new ArrayList();
        }
        this.inflater = inflater;
    }
    
    /**
     * Adopts the caller's list itself rather than a copy, so adapter edits also change that list;
     * a null list becomes a new empty one. The inflater comes from the context's layout inflater
     * service.
     */
    public HomeItemAdapter(Context context, ArrayList vItem) {
        this.context = context;
        if (this.items == null) {
            this.items = vItem;
            if (this.items == null) {
                this.items = new ArrayList();
            }
        } else {
            if (vItem != null) {
                this.items.addAll(vItem);
            }
        }
        this.inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * The second layout binds only the icon, the title and the content container. The time,
     * distance, description, buttons, item view and SlidView exist only on normal rows, so holder
     * methods that use them must run only on those rows. The delete, edit and item views carry the
     * holder as their tag, so code holding any of them can get back to it.
     */
    private View createView(int type)
    {
        int layoutId;
        HomeItemHolder holder = new HomeItemHolder(this);
        if (type == viewTypeNormal) {
            layoutId = R.layout.com_list_home_item_normal;
        } else {
            layoutId = R.layout.com_list_home_item_new;
        }
        ViewGroup v = (ViewGroup)inflater.inflate(layoutId, null);
        holder.iconView = (ImageView)v.findViewById(R.id.iv_home_icon);
        holder.titleView = (TextView)v.findViewById(R.id.tv_home_title);
        holder.contentLayout = (LinearLayout)v.findViewById(R.id.add_new_destional);
        if (type == viewTypeNormal) {
            holder.timeView = (TextView)v.findViewById(R.id.tv_home_time);
            holder.timeNewView = (TextView)v.findViewById(R.id.tv_home_time_new);
            holder.distanceView = (TextView)v
                    .findViewById(R.id.tv_home_distance);
            holder.distanceNewView = (TextView)v
                    .findViewById(R.id.tv_home_distance_new);
            holder.itemView = v.findViewById(R.id.lay_list_item);
            holder.descView = (TextView)v.findViewById(R.id.tv_nearby_desc);
            holder.deleteButton = v.findViewById(R.id.iv_home_delete);
            holder.editButton = v.findViewById(R.id.iv_home_edit);
            holder.posLayout = v.findViewById(R.id.lay_home_pos);
            
            holder.deleteButton.setTag(holder);
            holder.editButton.setTag(holder);
            holder.itemView.setTag(holder);
            holder.slidView = (SlidView)v.getChildAt(0);
        }
        v.setTag(holder);
        return v;
    }
    
    public void addItem(PoiAddItem item, boolean isEnd, boolean isNotify) {
        if (item == null)
            return;
        if (isEnd) {
            items.add(item);
        } else {
            items.add(0, item);
        }
        if (isNotify) {
            notifyDataSetChanged();
        }
    }
    
    /**
     *添加条目列表
     *@param items 条目列表
     * @param isEnd true则添加到末尾 false则添加到开头
     */
    public void addItems(ArrayList items, boolean isEnd) {
        if (items == null)
            return;
        if (isEnd) {
            this.items.addAll(items);
        } else {
            this.items.addAll(0, items);
        }
        notifyDataSetChanged();
    }

    /**
     * 清楚列表信息
     *
     */
    public void clearItems()
    {
        items.clear();
        notifyDataSetInvalidated();
        notifyDataSetChanged();
    }
    
    public int getCount()
    {
        return items == null ? 0 : items.size();
    }

    /**
     * Looks up a drawable id by name in the package given to the first constructor; getIdentifier
     * returns 0 when there is no such resource.
     */
    public int getDrawableId(String name)
    {
        return context.getResources().getIdentifier(
                name, "drawable", packageName);
    }

    /**
     * Clamps the index into range instead of failing: with three items, -2 returns item 0 and 5
     * returns item 2. An empty list gives null.
     */
    public Object getItem(int index)
    {
        if (items.size() == 0) {
            return null;
        } else if (index < 0) {
            index = 0;
            return items.get(index);
        } else if (index >= items.size()) {
            index = items.size() - 1;
            return items.get(index);
        } else {
            return items.get(index);
        }
    }

    public long getItemId(int position) {
        return position >= items.size() ? position - 1 : position;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the title, compared ignoring case, so an entry whose title
        // changes moves to the other layout on the next refresh.
        PoiAddItem poiItem = (PoiAddItem) items.get(position);
        if (poiItem.getTitle().equalsIgnoreCase("家") || poiItem.getTitle().equalsIgnoreCase("公司")) {
            return 1;
        } else {
            return 0;
        }
    }

    public ArrayList getItems() {
        return this.items;
    }

    public String getKey(int index) {
        return ((PoiAddItem)items.get(index)).getUuid();
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The type is computed before reuse so that a new view gets the matching layout. ListView
        // hands back only a convertView of the same type, since getViewTypeCount reports both.
        int listViewType = getItemViewType(position);
        if (convertView == null) {
            convertView = createView(listViewType);
        }
        HomeItemHolder holder = (HomeItemHolder)convertView.getTag();
        holder.initHolder(position, listViewType, (PoiAddItem)items.get(position), convertView);
        return convertView;
    }

    public int getViewTypeCount() {
        return 2;
    }

    public int indexOf(final Object obj)
    {
        return items.indexOf(obj);
    }

    /**
     *将指定条目添加到指定位置
     *@param item 条目数据
     *@param index 添加位置
     *@param isNotify true 则立即刷新列表
     */
    public boolean insertItem(final PoiAddItem item, final int index, final boolean isNotify)
    {
        boolean result = false;
        // An index equal to getCount is allowed and appends the item. Any index outside 0..count
        // returns false and leaves the list untouched.
        if (index >= 0 && index <= getCount())
        {
            items.add(index, item);
            if (isNotify)
            {
                notifyDataSetInvalidated();
                notifyDataSetChanged();
            }
            result = true;
        }
        return result;
    }
    
    
    /**
     * 根据指定位置移除条目
     * @param index 移除位置
     *@param isNotify true 则立即刷新列表
     */
    public PoiAddItem removeItem(final int index, final boolean isNotify)
    {
        PoiAddItem item = null;
        if (index >= 0 && index < getCount())
        {
            item = (PoiAddItem) items.remove(index);
            if (isNotify)
            {
                notifyDataSetInvalidated();
                notifyDataSetChanged();
            }
        }
        
        return item;
    }
    
    /**
     *根据条目数据移除条目
     * @param item 条目数据
     * @param isNotify true 则立即刷新列表
     */
    public boolean removeItem(final PoiAddItem item, final boolean isNotify)
    {
        // Removes the first element equal to item; false means nothing matched, and then no
        // refresh happens.
        boolean bResult = items.remove(item);
        if (bResult && isNotify)
        {
            notifyDataSetInvalidated();
            notifyDataSetChanged();
        }
        return bResult;
    }
    
    public void setItem(final int index, final PoiAddItem item)
    {
        // Replaces the entry in place and never notifies; a null item is ignored.
        if (item != null) {
            items.set(index, item);
        }
    }
    
    /**
     *交换列表中两个位置的数据
     *@param src  第一个位置
     *@param dest 第二个位置
     *@param isNotify true 则立即刷新列表
     */
    public boolean swapItem(final int src, final int dest, final boolean isNotify)
    {
        boolean isSwap = false;
        // Needs two different valid indexes. For example, with four items, swapping 1 and 3
        // exchanges them and returns true, while equal or out-of-range indexes return false.
        if (src != dest && src >= 0 && dest >= 0 && src < getCount() && dest < getCount())
        {
            PoiAddItem tempItem = (PoiAddItem)items.get(src);
            items.set(src, items.get(dest));
            items.set(dest, tempItem);
            isSwap = true;
            if (isNotify)
            {
                notifyDataSetInvalidated();
                notifyDataSetChanged();
            }
        }
        return isSwap;
    }
    
}
