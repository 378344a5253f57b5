/*
 * Holds the views of one POI list row and fills them from a bound item in initHoder. Each bind
 * first settles on an ExternalPoiItem: for owner types 1 and 2 the data already is one, and for
 * other types the data is a PoiItem wrapped with the owner's keyword, type and flags. Title,
 * snippet, distance, phone button and a price text whose unit part is styled smaller and grey then
 * all come from that item's PoiItem.
 */
package com.autonavi.etaproject.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.autonavi.etaproject.entitys.ExternalPoiItem;
import com.autonavi.etaproject.data.StringUtils;

public class PoiItemHolder {
		
		/**
		 * 当前实例位于列表的序号
		 */
		public int position = 0;
		/**
		 * 当前列表项绑定的数据
		 */
		public Object data = null;
		/**
		 * 当前poi 标题
		 */
		public TextView titleText = null;
		/**
		 * 当前poi 描述信息
		 */
		public TextView snippetText = null;
		/**
		 * 当前位置距离 poi 点的距离
		 */
		public TextView distanceText = null;
		/**
		 * 当前列表第 position 个poi点
		 */
		public TextView indexText = null;
		/**
		 * 打电话点击事件
		 */
		public View telView = null;
		
		/**
		 * 根View，主要用于绑定当前holder 到列表项容器，以便复用
		 */
		public View rootView = null;
		
		/**
		 * Replaced on every initHoder call with the PoiItem taken from the wrapped item.
		 */
		public PoiItem poiItem=null;
		private SpannableString priceSpan;
		/**
		 * Optional: when it stays null, initHoder skips the price step entirely.
		 */
		public TextView priceText=null;
		
		/**
		 * Supplies the type, keyword and flags that decide how initHoder reads its data.
		 */
		final ArroundResultAdapter owner;
		public PoiItemHolder(ArroundResultAdapter owner){
			 this.owner = owner;
			
			 position = 0;
			 data = null;
			 titleText = null;
			 snippetText = null;
			 distanceText = null;
			 telView = null;
			 rootView = null;
		}
		
		/**
		 * Every view field except priceText must be assigned first, since each is dereferenced
		 * here without a check. position is 0-based and shown 1-based, so position 0 displays "1".
		 */
		public void initHoder(int position,Object data){
			this.position = position;
			this.data = data;
			// Storing the holder as the root view's tag lets a recycled row view hand this holder
			// back for rebinding.
			rootView.setTag(this);
			indexText.setText(""+(position+1));
			ExternalPoiItem externalPoiItem = null;
			// For types 1 and 2, data that is not an ExternalPoiItem fails the cast with a
			// ClassCastException.
			if(owner.type == 1 || owner.type == 2){
				externalPoiItem = (ExternalPoiItem) data;
			}else{
				externalPoiItem = new ExternalPoiItem((PoiItem)this.data,owner.keyword,owner.type,owner.flags);
			}
			this.poiItem = externalPoiItem.getPoiItem();
			String price = externalPoiItem.getCustomPrice();
			String priceUnit = externalPoiItem.getCustomPriceUnit();
			priceSpan = new SpannableString(price);
			titleText.setText(poiItem.getTitle());
			snippetText.setText(poiItem.getSnippet());
			// A distance of -1 clears distanceText, so a reused row does not keep the text from
			// its previous binding. Distances above 1000 go through formatMeter with a km unit;
			// anything else is shown in metres with one decimal.
			if (poiItem.getDistance()!=-1) {
				if(poiItem.getDistance() > 1000){
					distanceText.setText(StringUtils.formatMeter(poiItem.getDistance()) + " 公里");
				} else {
					distanceText.setText(StringUtils.formatF(poiItem.getDistance(), 1) + " 米");
				}
			} else {
				distanceText.setText("");
			}
			// An empty phone number hides the call view completely, so the row collapses that
			// space.
			if(StringUtils.isEmpty(poiItem.getTel())){
				telView.setVisibility(View.GONE);
			}else{
				telView.setVisibility(View.VISIBLE);
				// The number travels with the view as its tag rather than as a holder field.
				telView.setTag(poiItem.getTel());
			}
			// Example: price "120/h" with unit "/h" gives index 3, so characters 3 to 5 become
			// grey and 11 dip. If the unit is missing (-1) or starts the string (0), plain text is
			// shown.
			int priceIndex = price.indexOf(priceUnit);
			if(priceText!=null){
				if(priceSpan!=null&&price!=null&&price.length()>0&&priceUnit!=null&&priceUnit.length()>0&&priceIndex>0){
					priceSpan.setSpan(new ForegroundColorSpan(0xFF767474), priceIndex, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// The true flag makes 11 a dip size, so it scales with screen density.
					priceSpan.setSpan(new AbsoluteSizeSpan(11, true), priceIndex, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					priceText.setText(priceSpan);
				}else{
					priceText.setText(price);
				}
			}
			
		}
	}
