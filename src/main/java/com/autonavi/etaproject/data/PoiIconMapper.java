package com.autonavi.etaproject.data;

import com.autonavi.etaproject.R;

/**
 * POI类型（类型描述或编码）对应的图标
 */
public class PoiIconMapper {

	private static PoiIconMapper instance;

	/**
	 * Words of a POI type and their icons, checked in this order.
	 */
	private static final String[] TYPE_WORDS = { "加油", "停车", "洗车", "租车", "维修", "保险" };
	private static final int[] TYPE_ICONS = { R.drawable.common_icon_gas, R.drawable.common_icon_spot,
			R.drawable.common_icon_wash, R.drawable.common_icon_rent, R.drawable.common_icon_fix,
			R.drawable.common_icon_insurance };

	public static synchronized PoiIconMapper getInstance() {
		if (instance == null) {
			instance = new PoiIconMapper();
		}
		return instance;
	}

	/**
	 * Never 0: a type with none of the words gets the general destination icon.
	 */
	public int getPOITypeIconID(String typeCode) {
		if (typeCode != null) {
			for (int i = 0; i < TYPE_WORDS.length; i++) {
				if (typeCode.contains(TYPE_WORDS[i])) {
					return TYPE_ICONS[i];
				}
			}
		}
		return R.drawable.icon_add_journery;
	}
}
