/*
 * Decodes a little-endian binary panel into a CTPData. Decoder reads a flag byte and up to three
 * 3-byte lengths, checks them against the input size, and then hands the vector part to
 * decodeHeader. decodeHeader reads the colour table and section sizes and calls decodeTexts,
 * decodeLines, decodeAreas and decodeIcons in that fixed order, each consuming its section from
 * the same ByteBuffer position. The section decoders size colour indexes from
 * panelData.vectorInfo.hasFill, so Decoder must set panelData before they run. Reading past the
 * end throws BufferUnderflowException, which is not caught here.
 */
package com.autonavi.traffic.ttpsdk;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * CTPDecoder
 */
public class CTPDecoder {

	private CTPData panelData = null;
	
	/**
	 * Combines bytes least significant first, so {0x01, 0x02, 0x03} gives 0x030201; an empty array
	 * gives 0, and three bytes always give a non-negative result.
	 */
	private static int bytesToInt(byte[] bytes) {
		int c = 0;  
		for (int i = 0; i < bytes.length; i++) {
			int b = (bytes[i] & 0xFF) << (8 * i);
			System.out.println(b);
			c += b;
		}  
		return c;
	}
	
	
	/**
	 * Result of decodeCoord: two signed 11-bit positions and a signed 2-bit flag.
	 */
	private class PannelCoord {
        int posX;
        int posY;
        int flags;
        
        PannelCoord() {
        	posX = 0;
        	posY = 0;
        	flags = 0;
        }
    }
	

	private int lengthA;
	private int lengthB;
	private int lengthC;
	/**
	 * Reads in this order: a size class byte, a feature flag byte, an unsigned colour count, that
	 * many 3-byte colours, a 3-byte size for each present section (texts, lines, areas, icons),
	 * and then the section bodies in that same order.
	 */
	private boolean decodeHeader(ByteBuffer data,int dataLen,VectorInfo vectorInfo)
	{
		//数据有效性验证
	    if ((data.remaining() <= 0) || (vectorInfo == null))
		{
			return false;
		}
	    byte fontFlags;
	    //解析信息
	    byte headerDiff = data.get();
	    vectorInfo.sizeClass = headerDiff;
	    fontFlags = data.get();
	    // Whatever bit 0 holds, hasFill ends as 1; the section decoders use it as the byte width
	    // of each colour index, so every index is read as one byte.
	    vectorInfo.hasFill = (byte) (fontFlags&1);
	    if(vectorInfo.hasFill == 0)
	    {
	    	vectorInfo.hasFill = 1;
	    }
	    else
	    {
	    	vectorInfo.hasFill = 1;
	    }
	    vectorInfo.hasTexts = (byte) ((fontFlags&2) >> 1);
	    vectorInfo.hasLines = (byte) ((fontFlags&4) >> 2);
	    vectorInfo.hasAreas = (byte) ((fontFlags&8) >> 3);
	    vectorInfo.hasIcons = (byte) ((fontFlags&0x10) >> 4);
	    // Masked to 0..255 so that a count byte above 127 is not taken as negative.
	    int totalcolors = data.get() & 0xFF;
	    byte []b2=new byte[3];
	    for (int i=0;i<totalcolors;i++)
	    {
	    	data.get(b2);
	    	int colorindex = bytesToInt(b2);
	        vectorInfo.colors.add(colorindex);
	    }
	    
	    //保存各个矢量类型的数据总长度
	    vectorInfo.textSize = 0;
	    if(vectorInfo.hasTexts != 0)
	    {
	    	data.get(b2);
	    	vectorInfo.textSize = bytesToInt(b2);
	    }

	    vectorInfo.lineSize = 0;
	    if(vectorInfo.hasLines != 0)
	    {
	    	data.get(b2);
	    	vectorInfo.lineSize = bytesToInt(b2);
	    }

	    vectorInfo.areaSize = 0;
	    if (vectorInfo.hasAreas != 0)
	    {
	    	data.get(b2);
	    	vectorInfo.areaSize = bytesToInt(b2);
	    }

	    vectorInfo.iconSize = 0;
	    if (vectorInfo.hasIcons != 0)
	    {
	    	data.get(b2);
	    	vectorInfo.iconSize = bytesToInt(b2);
	    }

	    //开始解析各个矢量类型的数据
	    if (vectorInfo.hasTexts != 0)
	    {
	        // The sections share one buffer position, so they must be read in this order; a
	        // section whose size is 0 returns at once without consuming bytes.
	        decodeTexts(data,vectorInfo.textSize,vectorInfo.texts);
	    }
	    if (vectorInfo.hasLines != 0)
	    {
	    	decodeLines(data,vectorInfo.lineSize,vectorInfo.lines);
	    }
	    if (vectorInfo.hasAreas != 0)
	    {
	    	decodeAreas(data,vectorInfo.areaSize,vectorInfo.areas);
	    }
	    if (vectorInfo.hasIcons != 0)
	    {
	    	decodeIcons(data,vectorInfo.iconSize,vectorInfo.icons);
	    }
	    
		return true;
	}
	
	/**
	 * Each record holds a point count short, a 3-byte anchor coordinate, point offsets of posSize
	 * bytes each, a font size, a flag byte (bit 0 vertical, bit 1 box), an angle, an unsigned text
	 * length, the GBK text bytes, a text colour index and, when there is a box, border and fill
	 * colour indexes.
	 */
	private boolean decodeTexts(ByteBuffer data,int dataLen,Vector texts)
	{
	    if ((data.remaining() <= 0) || (dataLen <= 0))
		{
			return false;
		}

	    //解析参数
	    byte headerFlags = data.get();
	    byte mIndex = (byte) (headerFlags & 0x0F);
	    byte posSize = (byte) ((headerFlags & 0xF0)>>4);

	    //开始解析每个文字数据
	    short totalNum = data.getShort();
	    byte []b3=new byte[3];
	    byte []b1=new byte[posSize];
	    for(short i=0;i<totalNum;i++)
	    {
	    	VectorText curText = new VectorText();
	        //解析每个文字的数据
	        short pointCount = data.getShort();
	        //解析位置信息
	        data.get(b3);
	        PannelCoord pos = decodeCoord(b3);
	        curText.position.xPos = pos.posX;
	        curText.position.yPos = pos.posY;
	        for (int j=0;j<pointCount-1;j++)
	        {
	        	VectorPoint off=new VectorPoint();
	            //解析偏移
	        	off.xPos=0;
	        	data.get(b1);
	        	off.xPos=bytesToInt(b1);
	        	off.yPos=0;
	        	data.get(b1);
	        	off.yPos=bytesToInt(b1);
	        }
	        //解析文字信息
	        curText.fontSize = data.get();
	        headerFlags = data.get();
	        curText.vertical = (byte) (headerFlags&1);
	        curText.hasBox = (byte) ((headerFlags&2) >>1);
	        curText.angle = data.get();
	        curText.textLength = data.get();
	        curText.text = "";
	        // textLength is a signed byte, so & 0xFF is needed to read lengths of 128 to 255.
	        byte[] textdata = new byte[curText.textLength & 0xFF];
	        data.get(textdata);
	        try {
				curText.text = new String(textdata,"GBK");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				continue;
			}
	        curText.text = curText.text.replace("\r", "");
	        curText.text = curText.text.replace("\n", "");
	        
	        curText.textColor = 0;
	        // The array length is hasFill, which is one byte per colour index after decodeHeader.
	        byte b[] = new byte[panelData.vectorInfo.hasFill];
	        data.get(b);
	        int colorindex = bytesToInt(b);
	        curText.textColor = colorindex;
	        if (curText.hasBox != 0)
	        {
	        	curText.boxBorderColor = 0;
	        	b = new byte[panelData.vectorInfo.hasFill];
	        	data.get(b);
	        	colorindex = bytesToInt(b);
		        curText.boxBorderColor = colorindex;
		        
		        curText.boxFillColor = 0;
		        b = new byte[panelData.vectorInfo.hasFill];
		        data.get(b);
		        colorindex = bytesToInt(b);
		        curText.boxFillColor = colorindex;
	        }

	        //记录数据
	        texts.add(curText);
	    }
	    return true;
	}
	
	/**
	 * Unpacks 3 bytes. x is byte 0 plus the low 3 bits of byte 1; y is the high 5 bits of byte 1
	 * plus the low 6 bits of byte 2; the flags are the top 2 bits of byte 2. Values above 1023
	 * wrap to negative: FF 07 00 gives x = 255 + 1792 = 2047, minus 2048 = -1, and y = 0.
	 */
	private PannelCoord decodeCoord(byte[] dataA)
	{
		PannelCoord coord = new PannelCoord();
		coord.posX = 0;
		coord.posY = 0;
		coord.flags = 0;

	    coord.posX += ((int)(dataA[0])) & 0xFF;
	    coord.posX += ((dataA[1]<<8) &0x0700);
	    if (coord.posX > 1023)
	    {
	    	coord.posX -= 0x0800;
	    }

	    // & 0x1F drops the sign bits that shifting a negative byte brings in.
	    coord.posY += ((dataA[1]>>3) &0x1F);
	    coord.posY += ((dataA[2]<<5) &0x07E0);
	    if (coord.posY > 1023)
	    {
	    	coord.posY -= 0x0800;
	    }

	    int iFlags = dataA[2] &0xC0;
	    coord.flags = (byte)(iFlags>>6);
	    // The 2-bit flag is read as signed, so 2 becomes -2 and 3 becomes -1.
	    if (coord.flags>1)
	    {
	    	coord.flags = (byte)(coord.flags-4);
	    }

	    return coord;
	}
	

	/**
	 * Each record holds a point count short, an absolute 3-byte first point, pointCount-1 further
	 * coordinates, a width byte, a flag byte (bit 0 hasDash, bit 1 dashed style), a colour index
	 * and, when bit 0 is set, a dash index.
	 */
	private boolean decodeLines(ByteBuffer data,int dataLen,Vector lines)
	{
	    if ((data.remaining() <= 0) || (dataLen <= 0))
		{
			return false;
		}

	    //解析参数
	    byte headerFlags = data.get();
	    byte mIndex = (byte) (headerFlags&0x0F);//暂时无用
	    byte posSize = (byte) ((headerFlags&0xF0) >> 4);

	    //开始解析每条线段数据
	    short totalNum = data.getShort();
	    byte []b3=new byte[3];
	    for (short i=0;i<totalNum;i++)
	    {
	        VectorLine curLine = new VectorLine();
	        short pointCount = data.getShort();
	        //解析位置信息
	        data.get(b3);
	        VectorPoint vp = new VectorPoint();
	        PannelCoord pos = decodeCoord(b3);

	        vp.xPos = pos.posX;
	        vp.yPos = pos.posY;
	        curLine.points.add(vp);
	        for (int j=0;j<pointCount-1;j++)
	        {
	        	data.get(b3);
	        	pos = decodeCoord(b3);
	            //记录基准点+偏移后的位置
	        	VectorPoint curPoint = new VectorPoint();
	            curPoint.xPos = pos.posX;
	            curPoint.yPos = pos.posY;
	            // Offsets are relative to the first point, not the previous one, so first point
	            // (100, 50) with offset (-1, 2) gives (99, 52).
	            curPoint.xPos += vp.xPos;
	            curPoint.yPos += vp.yPos;
	            curLine.points.add(curPoint);
	        }
	        //解析其他信息
	        curLine.width = data.get();
	        headerFlags = data.get();
	        curLine.hasDash = headerFlags&1;
	        curLine.dashed = (byte) ((headerFlags &2)>>1);


	        //解析颜色
	        curLine.colorIndex = 0;
	        byte b[] = new byte[panelData.vectorInfo.hasFill];
	        data.get(b);
	        int colorindex = bytesToInt(b);
	        curLine.colorIndex = colorindex;

	        //解析虚线索引
	        if (curLine.hasDash != 0)
	        {
	        	curLine.dashIndex = 0;

	            b = new byte[panelData.vectorInfo.hasFill];
		        data.get(b);
		        colorindex = bytesToInt(b);
		        curLine.dashIndex = colorindex;
	        }
	        lines.add(curLine);
	    }
	    return true;
	}

	
	/**
	 * Uses the same point encoding as lines, followed by a flag byte whose bit 0 marks a filled
	 * area, a fill colour index and, for filled areas only, a border colour index.
	 */
	private boolean decodeAreas(ByteBuffer data,int dataLen,Vector areas)
	{
		if ((data.remaining() <= 0) || (dataLen <= 0))
		{
			return false;
		}

	    //解析参数
	    byte headerFlags;
	    headerFlags = data.get();
	    byte mIndex = (byte) (headerFlags&0x0F);//目前没用
	    byte posSize = (byte) ((headerFlags&0xF0)>>4);

	    //开始解析每个区域数据
	    short totalNum = data.getShort();
	    byte []b3=new byte[3];
	    for (short i=0;i<totalNum;i++)
	    {
	        VectorArea curArea = new VectorArea();
	        short pointCount = data.getShort();
	        //记录第一个顶点信息
	        VectorPoint vp = new VectorPoint();
	        data.get(b3);
	        PannelCoord pos = decodeCoord(b3);
	        vp.xPos = pos.posX;
	        vp.yPos = pos.posY;
	        curArea.points.add(vp);

	        //记录基准顶点信息
	        for (int j=0;pointCount>0 && j<pointCount-1;j++)
	        {
	        	data.get(b3);
	        	pos = decodeCoord(b3);
	            VectorPoint curPoint = new VectorPoint();
	            curPoint.xPos = pos.posX;
	            curPoint.yPos = pos.posY;
	            curPoint.xPos += vp.xPos;
	            curPoint.yPos += vp.yPos;
	            //记录基准点+偏移后的位置
	            curArea.points.add(curPoint);
	        }

	        //解析是否填色属性
	        headerFlags = data.get();//各种属性
	        curArea.filled =(byte) (headerFlags&1);

	        //解析颜色
	        byte b[] = new byte[panelData.vectorInfo.hasFill];
	        curArea.fillColorIndex = 0;
	        data.get(b);
	        int colorindex = bytesToInt(b);
	        curArea.fillColorIndex = colorindex;
	        //边线颜色
	        if (curArea.filled != 0)
	        {
	            b = new byte[panelData.vectorInfo.hasFill];
	            curArea.borderColorIndex = 0;
		        data.get(b);
		        colorindex = bytesToInt(b);
		        curArea.borderColorIndex = colorindex;
	        }

	        //记录当前区域
	        areas.add(curArea);
	    }
	    return true;
	}

	//解析图标
	private boolean decodeIcons(ByteBuffer data,int dataLen,Vector icons)
	{
		if ((data.remaining() <= 0) || (dataLen <= 0))
		{
			return false;
		}

	    //解析参数
	    byte headerFlags;
	    headerFlags = data.get();
	    byte mIndex = (byte) (headerFlags&0x0F);//目前没用
	    byte posSize = (byte) ((headerFlags&0xF0)>>4);//目前没用

	    //开始解析数据
	    short totalNum = data.getShort();

	    //开始解析每个图标信息
	    VectorIcon icon = new VectorIcon();
	    // Only the header byte and the count are consumed; the list gains totalNum entries and no
	    // per-icon bytes are read.
	    for(int num=0;num<totalNum;num++)
	    {
	        icons.add(icon);
	    }

	    return true;
	}
	//解析面板数据，返回false表示不是有效面板
	public boolean Decoder(ByteBuffer data,int dataLen,CTPData PanelData)
	{
		// Returns true for a panel without vector data, or when the declared lengths fit and
		// decodeHeader succeeds; returns false for null or empty input, or when the lengths exceed
		// dataLen.
		boolean bResult = false;

		//数据准备
		this.panelData = PanelData;
		if(data == null || dataLen <=0 || PanelData == null)
		{
			return false;
		}

		//读取数据头
		byte headerDiff = data.get();
		// In the flag byte, the low 3 bits are kept as headerFlags and bits 3 to 6 mark which
		// blocks follow; each present length is 3 bytes, little-endian, read in the order base,
		// second, vector.
		PanelData.headerFlags = (byte) (headerDiff&0x7);
		PanelData.hasBaseValue = (byte) ((headerDiff & 0x8) >>3);
		PanelData.hasSecondValue = (byte) ((headerDiff & 0x10) >>4);
		PanelData.hasThirdValue = (byte) ((headerDiff & 0x20) >>5);
		PanelData.hasVectorData = (byte) ((headerDiff & 0x40) >>6);
		lengthA = 0;
		byte []d=new byte[3];
		if(PanelData.hasBaseValue != 0)
		{
			data.get(d);
			lengthA = bytesToInt(d);
		}

		lengthB = 0;
		if( PanelData.hasSecondValue != 0)
		{
			data.get(d);
			lengthB = bytesToInt(d);
		}

		lengthC = 0;
		if( PanelData.hasVectorData != 0)
		{
			data.get(d);
			lengthC = bytesToInt(d);

			// The +1 counts the flag byte, so lengths of 0, 0 and 40 need at least 41 input bytes.
			if(dataLen >= (lengthA+lengthB + lengthC+1))
			{
				//正常解析矢量面板
				if(decodeHeader(data,lengthC-3,PanelData.vectorInfo))
				{
					bResult = true;
				}
			}
			else
			{
				bResult = false;
			}
		}
		else
		{
			//没有矢量数据时也视为有效面板
			bResult = true;
		}
		
		return bResult;
	}
}
