/*
 * Feeds a list of share message strings to a list view. Each row is inflated once, and its text
 * view is cached in a ShareItemViewHolder stored as the row's tag, so recycled rows only get new
 * text.
 */
package com.autonavi.etaproject.atvy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.autonavi.etaproject.R;

import java.util.List;

//分享短信列表的adapter
class ShareListAdapter extends BaseAdapter
{
	final AtySmsShare shareActivity;

	List items = null;
    private Context context = null;

    public ShareListAdapter( 
    		AtySmsShare shareActivity,
    		Context con, 
    		List list)
    {
    	super();
    	this.shareActivity = shareActivity;
        this.items = list;
        this.context = con;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so the list view asks for no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int arg0)
    {
        // An index at or past the end returns null; the items must be strings, or the cast throws.
        return (items != null && arg0 < items.size()) ? (String)items.get(arg0) : null;
    }

    @Override
    public long getItemId(int arg0)
    {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ShareItemViewHolder holder = null;
        if (convertView == null)
        {
            holder = new ShareItemViewHolder(this);

            // With a null parent, the layout root's own layout parameters are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.share_list_item, null);
            holder.text = (TextView) convertView.findViewById(R.id.share_content);
            convertView.setTag(holder);
        }
        else
        {
            // A recycled row already carries its holder, so only the text is replaced below.
            holder = (ShareItemViewHolder) convertView.getTag();
        }

        // 设置数据项目
        holder.text.setText((CharSequence)items.get(position));
        return convertView;
    }
}
