/*
 * Holds one decoded panel and paints it onto a fixed 960×600 panel through the supplied IRender.
 * The decoder fills vectorInfo with a colour table and with lists of lines, areas and texts, whose
 * colour fields are indexes into that table. Show paints the background, lines, area borders, area
 * fills and texts, in that order, and returns the render's bitmap. Clear must run before the next
 * decode because the decoder only appends.
 */
package com.autonavi.traffic.ttpsdk;

import android.graphics.Bitmap;

/**
 * 数据
 */
public class CTPData {
	//面板宽度
	public static final int PANEL_WIDTH = 960;
	//面板高度
	public static final int PANEL_HEIGTH = 600;
	//头部标记
	public byte headerFlags;
	public byte hasBaseValue;
	public byte hasSecondValue;
	public byte hasThirdValue;//暂时没用
	public byte hasVectorData;

	//矢量信息
	private final int vectorHeaderSize = 3;
	public VectorInfo vectorInfo = new VectorInfo();
	//渲染器
	public IRender render;


	public CTPData(IRender render) {
		this.render = render;
	}

	//背景色
	private static int m_bgcolor = 0xff041831;
	/**
	 * Static, so one colour is shared by every CTPData and used by the next Show for the
	 * background rectangle; it always returns true.
	 */
	public static Boolean SetBgColor(int color)
	{
		m_bgcolor = color;
		return true;
	}

	//字库路径
	public static String m_strFontPath = "";
	public static void SetFontPath(String fontPath)
	{
		m_strFontPath = fontPath;
	}


	/**
	 * Show calls this twice per area. With curflg true it draws only the border of areas whose
	 * filled flag is set, as a width-4 polyline in borderColorIndex. With curflg false it fills
	 * every area with fillColorIndex. Decoded areas always hold their first vertex, so
	 * points.get(0) exists.
	 */
	private void drawArea(VectorArea area,boolean curflg)
	{
		if(render == null)
		{
			return;
		}
		if(curflg)
		{
			if(area.filled == 0)
			{
				return;
			}
		}
		boolean twillarea=false;//是否是封闭的区域，第一个点与最后一个点坐标相同
		int max_index = area.points.size();

		if(((VectorPoint)area.points.get(0)).xPos == ((VectorPoint)area.points.get(max_index-1)).xPos &&
		   ((VectorPoint)area.points.get(0)).yPos == ((VectorPoint)area.points.get(max_index-1)).yPos )
		{
			//坐标完全一致
			twillarea=true;
		}
		else
		{
			//将第一个点添加到最后
			twillarea=false;
			// An open outline gets one extra slot, which the loop fills with the first point; for
			// example, a 3-point triangle becomes 4 points that end where they began.
			max_index=max_index+1;
		}

		PNT pnts[] = new PNT[max_index];
		if(pnts == null)
		{
			return;
		}
		for(int i=0;i<max_index;i++)
		{
			if(twillarea==false && i==max_index-1)
			{
				pnts[i] = new PNT(((VectorPoint)area.points.get(0)).xPos,
					                 ((VectorPoint)area.points.get(0)).yPos);
				break;
			}
			pnts[i] = new PNT(((VectorPoint)area.points.get(i)).xPos,
				                 ((VectorPoint)area.points.get(i)).yPos);

		}
		if(curflg && area.filled != 0)
		{
			// Table colours are 24-bit values built from three bytes; OR-ing in 0xFF000000 makes
			// them opaque, so 0x123456 becomes 0xFF123456.
			int gutColor = (Integer)vectorInfo.colors.get(area.borderColorIndex)|0xFF000000;
			render.DrawPolyLine(pnts, max_index, 4, gutColor);
		}
		else
		{
			int gutColor = (Integer)vectorInfo.colors.get(area.fillColorIndex)|0xFF000000;
			render.DrawPolyon(pnts, max_index, 1, gutColor, gutColor);
		}
	}

	private void drawLine(VectorLine line)
	{	
		if(render == null)
		{
			return;
		}

		// n points give n-1 segments between neighbours, so zero or one point draws nothing; the
		// same two PNT objects are reused for every segment.
		int max_index = line.points.size();
		PNT startpnt = new PNT(0,0);
		PNT endpnt = new PNT(0,0);
		for(int i=0;i<max_index-1;i++)
		{
			startpnt.SetData(((VectorPoint)line.points.get(i)).xPos, ((VectorPoint)line.points.get(i)).yPos);
			endpnt.SetData(((VectorPoint)line.points.get(i+1)).xPos, ((VectorPoint)line.points.get(i+1)).yPos);
			int gutColor = (Integer)vectorInfo.colors.get(line.colorIndex)|0xFF000000;
			// dashed is bit 1 of the line flag byte read by the decoder.
			if (line.dashed == 0)
			{
				render.DrawLine(startpnt, endpnt, 3, gutColor);
			}
			else
			{
				render.DashLineEx(startpnt, endpnt, 3, gutColor);
			}
		}
	}

	private void drawText(VectorText txt)
	{
		int textX = txt.position.xPos;
		int textY = txt.position.yPos;
		byte fontSize = txt.fontSize;
		int height;
		boolean bVertical;
		// Vertical text stacks its characters, so its height is fontSize times the character count
		// (fontSize 20 with 3 characters gives 60); horizontal text is one fontSize tall.
		if(txt.vertical == 1)
		{
			fontSize = txt.fontSize;
			height = txt.fontSize*txt.text.length();
			bVertical = true;
		}
		else
		{
			int horizontalHeight = (txt.fontSize + 3) * txt.text.length();
			height = txt.fontSize;
			bVertical = false;
		}

		int textWidth = render.getTextWidth(txt.text, fontSize, bVertical);
		
		if(txt.hasBox != 0)
		{
		    //获取背景区域
		    int padding = 4;
	
		    // Rectangle padded by 4 pixels, from (x-4, y-4) to (x+width+4, y+height+4); the fifth
		    // point closes it one pixel above the start.
		    PNT[] pnts = {new PNT(textX-padding,textY-padding),
		                     new PNT(textX+textWidth+padding,textY-padding),
		                     new PNT(textX+textWidth+padding,textY+height+padding),
		                     new PNT(textX-padding,textY+height+padding),
		                     new PNT(textX-padding,textY-padding-1)
            				};
		    //绘制背景框
		    int borderColor = (Integer)vectorInfo.colors.get(txt.boxBorderColor)|0xFF000000;
		    int fillColor = (Integer)vectorInfo.colors.get(txt.boxFillColor)|0xFF000000;

		    render.DrawPolyLine(pnts, 5, 4, borderColor);
		    render.DrawPolyon(pnts, 5, 2, fillColor, fillColor);
		}

		int textColor = (Integer)vectorInfo.colors.get(txt.textColor)|0xFF000000;
		//绘制文字
		PNT textPos = new PNT(txt.position.xPos,txt.position.yPos);
		if(txt.vertical == 0)
		{
			render.drawText(txt.text, fontSize, textPos, textColor);
		}
		else
		{
			render.drawVerticalText(txt.text, fontSize, textPos, textColor);
		}
	}

	public void Clear()
	{
		for(int num=0;num<vectorInfo.texts.size();num++)
		{
			((VectorText)vectorInfo.texts.get(num)).text = "";
		}

		// The decoder appends and colour indexes count from the start of the table, so leftover
		// colours would make the next panel's indexes pick the previous panel's colours.
		vectorInfo.texts.clear();
		vectorInfo.colors.clear();
		vectorInfo.texts.clear();
		vectorInfo.lines.clear();
		vectorInfo.areas.clear();
		vectorInfo.icons.clear();
	}
	
	public Bitmap Show()
	{
		if(render == null)
		{
			return null;
		}
		
		//绘制背景
	    PNT[] pnts = {new PNT(0,0),
	                     new PNT(0+PANEL_WIDTH,0),
	                     new PNT(0+PANEL_WIDTH,0+PANEL_HEIGTH),
	                     new PNT(0,0+PANEL_HEIGTH),
	                     new PNT(0,0),
				      	};
		
	    // Drawn first so every later shape lies on top of the background.
	    render.DrawPolyon(pnts, 5, 1, m_bgcolor, m_bgcolor);
		

		//绘制线条
		for(int k=0;k<vectorInfo.lines.size();k++)
		{
			drawLine((VectorLine)vectorInfo.lines.get(k));
		}

		//绘制面状态
		//绘制区域边线
		for(int k=0;k<vectorInfo.areas.size();k++)
		{
			drawArea((VectorArea)vectorInfo.areas.get(k),true);
		}

		//绘制颜色区域
		for(int k=0;k<vectorInfo.areas.size();k++)
		{
			drawArea((VectorArea)vectorInfo.areas.get(k),false);
		}
		
		//绘制文字
		for(int k=0;k<vectorInfo.texts.size();k++)
		{
			drawText((VectorText)vectorInfo.texts.get(k));
		}
		
		return render.getBitmap();

		//图标不需要绘制


	}
}
