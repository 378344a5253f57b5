/*
 * Three states the widget can be in: no network, unsupported city, or normal.
 */
package com.autonavi.etaproject.etawidgets;

enum ConnectionState
{
	/**
	 * 网络不通
	 */
	NoConnected,

	/**
	 * 当前城市不支持拥堵指数查询
	 */
	UnSupportThisCity,

	/**
	 * 正常
	 */
	Normal
}
