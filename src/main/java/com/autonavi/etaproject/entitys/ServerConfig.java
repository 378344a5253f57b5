/*
 * Holds server settings for storage as a DaoInf row under SETTING_KEY. The token is static, so
 * building from a DaoInf replaces it for every caller of getToken, and getDaoInf writes it back
 * with lastUpdateTime.
 */
package com.autonavi.etaproject.entitys;

import com.autonavi.etaproject.data.StringUtils;

/**
 * 服务器设置管理类
 *
 */
public class ServerConfig {
	
	//数据库key
	public static String SETTING_KEY = "settings";
	//天气更新频率60分钟
	public static final long WEATHER_REFRESH_FREQUENCY = 1000 * 60 * 60;
	//拥堵指数更新频率2分钟
	public static final long CONGEST_INDEX_REFRESH_FREQUENCY = 1000 * 60 * 2;
	
	//默认的token
	private static final String DEF_TOKEN = "deftoken";
	
	//token（令牌）
	private static String token_ = null;
	
	//最后一次更新信息的时间
	public long lastUpdateTime = 0;
	//最后一次同步时间
	public long lastSyncTime = 0;
	
	public static String getToken() {
		// When StringUtils.isEmpty reports the token empty, DEF_TOKEN is returned instead.
		return StringUtils.isEmpty(token_) ? DEF_TOKEN : token_;
	}
	
	public ServerConfig(){}
	
	public ServerConfig(DaoInf daoInf) {
		lastUpdateTime = daoInf.date;
		
		token_ = daoInf.subkey;
	}
	
	/**
	 * 将设置项转换成数据库对象信息
	 * @return
	 */
	public DaoInf getDaoInf(){
		DaoInf daoInf = new DaoInf(SETTING_KEY, getToken(), 1);
		StringBuffer value = new StringBuffer();
		daoInf.setValue(value.toString());
		daoInf.date = lastUpdateTime;
		return daoInf;
	}
}
