/*
 * Serializable label of a gas station, holding its display text and numeric id, which default to
 * empty and 0.
 */
package com.autonavi.eta.TransferServerLib.objs;

import java.io.Serializable;

/**
 * 加油站的标签
 */
public class GasLabelItem implements Serializable {
	private static final long serialVersionUID = 4390890892766881591L;
	// 标签描述
	public String echotext = "";
	// 标签编号
	public int idval = 0;
}
