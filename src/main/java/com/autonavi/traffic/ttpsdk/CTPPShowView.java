/*
 * Turns one binary panel into a Bitmap. It owns a CTPData and a CTPDecoder that share one
 * renderer, clears both data and renderer before each decode, and paints only when decoding
 * succeeds.
 */
package com.autonavi.traffic.ttpsdk;

import android.graphics.Bitmap;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * CTPPShowView - 用于显示CTP面板
 */
public class CTPPShowView {

	//日志标签
	private static String tag = "TPPSDK";
	//面板数据
	protected CTPData data = null;
	//面板数据解码器
	protected CTPDecoder decoder = null;
	protected int cacheIndex = -1;
	//Graphic
	protected IRender render = CRenderFactory.GetInstance();

	protected boolean ready;

	protected int primaryCode;
	protected int secondaryCode;
	protected int codeLength;

	public CTPPShowView()
	{
		//初始化
		if(render != null)
		{
			// The render field initializer has already run, so the renderer is sized to the
			// 960×600 panel before CTPData receives it.
			render.Initial(CTPData.PANEL_WIDTH,CTPData.PANEL_HEIGTH,0xff041831);
		}
		ready = false;
		primaryCode = 0x0000D2C1;
		secondaryCode = 0x000060ED;
		codeLength = 16;
		//初始化数据
		data = new CTPData(render);
		//初始化解码器
		decoder = new CTPDecoder();
	}

	/**
	* @category 设置背景色
	* @param color 要设置的背景色
	* @return 面板数据存在时返回true
	*/
	public Boolean SetBgColor(int color)
	{
		if(data != null)
		{
			data.SetBgColor(color);
			return true;
		}
		return false;
	}

	/**
	 * @category 显示面板
	 * @param pData 二进制面板数据
	 */
	public Bitmap ShowPanle(byte pData[])
	{
		if(data != null && decoder != null)
		{
			if(pData != null && pData.length > 0)
			{
				//清除上次渲染
				data.Clear();
				render.Clear();

				//解析新的面板
				boolean flg = false;
				Bitmap bmp=null;
				try
				{
					ByteBuffer buf=ByteBuffer.wrap(pData);
					// Little-endian order makes getShort match the byte order that bytesToInt uses
					// for 3-byte values.
					buf.order(ByteOrder.LITTLE_ENDIAN);
					flg = decoder.Decoder(buf,pData.length,data);
					if(flg)
					{
						bmp = data.Show();
					}
				}
				catch(Exception e)
				{
					// A truncated or malformed panel, such as one read past the buffer end or one
					// with a colour index outside the table, lands here, and the method returns
					// null.
					Log.d(tag, String.valueOf(e.getMessage()));
		    		e.printStackTrace();
				}
				
				return bmp;
			}
		}
		return null;
		
	}

}
