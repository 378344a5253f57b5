/*
 * Backs a search suggestion list whose elements are shown as text. setItems replaces the list and
 * refreshes, while addItems grows it, dropping suggestions already present, without refreshing.
 * Rows are reused through a SearchBarHolder kept as the view tag.
 */
package com.autonavi.etaproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.autonavi.etaproject.R;

import java.util.List;

/**
 * 搜索提示适配器
 *
 */
public class SearchBarAdapter extends BaseAdapter
{
    private Context                  context = null;
    private List                     items   = null;
    
    /**
     SearchBarAdapter的构造函数
     @param context 上下文
     */
    public SearchBarAdapter(final Context context)
    {
        this.context = context;
    }
    
    private void mergeItems(final List list)
    {
        // Removes from the incoming list, which the caller also sees, each element already held,
        // then appends what remains. For example, existing [a, b] merged with [b, c] becomes [a,
        // b, c].
        for  (final Object obj : items)
        {
            if  (list.contains(obj))
            {
                list.remove(obj);
            }
        }
        
        items.addAll(list);
    }
    
    /**
     * 添加搜索提示条目
     *@param items 一组字符串
     */
    public void addItems(final List items)
    {
        // When the adapter has no list yet, it adopts the passed list by reference, and an empty
        // list simply receives every element. Only a non-empty list goes through the duplicate
        // merge, and no path calls notifyDataSetChanged.
        if  (this.items != null)
        {
            if  (this.items.isEmpty())
            {
                this.items.addAll(items);
            }
            else
            {
                mergeItems(items);
            }
        } else
        {
            this.items = items;
        }
    }
    
    /**
     * 获取所有条目个数
     *@return  条目个数
     */
    public int getCount()
    {
        return  null == items ?  0 : items.size();
    }
    
    /**
     * 根据索引获得条目上的信息
     *@param index 索引
     *@return 条目信息
     */
    public Object getItem(final int index)
    {
        return  items.get(index);
    }
    
    /**
     * 根据索引获得条目ID
     *@param index 索引
     *@return 条目id
     */
    public long getItemId(final int index)
    {
        return  index;
    }
    
    /**
     * 根据条目索引获得视图
     *@param index 索引
     *@param convertView 条目view
     *@param parent 父条目
     */
    public View getView(final int index, final View convertView, final ViewGroup parent)
    {
        SearchBarHolder holder;
        View view;
        // A new row is inflated and its holder stored as the tag once; a recycled row reuses that
        // holder. Each element is cast to CharSequence for its text.
        if  (convertView == null)
        {
            view = LayoutInflater.from(context).inflate(
                    R.layout.search_bar_list_item, null);
            holder = new SearchBarHolder(this);
            holder.titleView = (TextView)view
                    .findViewById(R.id.tv_search_bar_list_item);
            view.setTag(holder);
        } else
        {
            view = convertView;
            holder = (SearchBarHolder)view.getTag();
        }
        holder.titleView.setText((CharSequence) items.get(index));
        return  view;
    }
    
    /**
     * 设置条目数据
     *@param items 条目列表
     */
    public void setItems(final List items)
    {
        this.items = items;
        notifyDataSetChanged();
    }
    
}
