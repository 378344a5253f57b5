package com.autonavi.traffic.ttpsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CTPPShowViewTest {

	private static void coord(ByteArrayOutputStream out, int x, int y) {
		out.write(x & 0xFF);
		out.write(((x >> 8) & 0x07) | ((y & 0x1F) << 3));
		out.write((y >> 5) & 0x3F);
	}

	private static void int24(ByteArrayOutputStream out, int v) {
		out.write(v & 0xFF);
		out.write((v >> 8) & 0xFF);
		out.write((v >> 16) & 0xFF);
	}

	/** A panel with a second value block (header bit 4) before its vector data: one red line, one green filled area. */
	private static byte[] panel() {
		ByteArrayOutputStream lines = new ByteArrayOutputStream();
		lines.write(0x30);
		lines.write(1); lines.write(0); // one line
		lines.write(2); lines.write(0); // two points
		coord(lines, 100, 300);
		coord(lines, 700, 0);
		lines.write(3); lines.write(0); // width, solid
		lines.write(0); // colour 0

		ByteArrayOutputStream areas = new ByteArrayOutputStream();
		areas.write(0x30);
		areas.write(1); areas.write(0);
		areas.write(4); areas.write(0);
		coord(areas, 100, 400);
		coord(areas, 200, 0);
		coord(areas, 200, 100);
		coord(areas, 0, 100);
		areas.write(0); // not filled: drawn as a polygon of its fill colour
		areas.write(1); // colour 1

		ByteArrayOutputStream vector = new ByteArrayOutputStream();
		vector.write(0);
		vector.write(0x01 | 0x04 | 0x08); // lines and areas
		vector.write(2);
		int24(vector, 0xFF0000);
		int24(vector, 0x00FF00);
		int24(vector, lines.size());
		int24(vector, areas.size());
		vector.write(lines.toByteArray(), 0, lines.size());
		vector.write(areas.toByteArray(), 0, areas.size());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x40 | 0x10);
		int24(out, 3); // second value: its length field alone
		int24(out, vector.size() + 3);
		out.write(vector.toByteArray(), 0, vector.size());
		return out.toByteArray();
	}

	@Test
	public void panelBytesDecodeToABitmapShowingItsLinesAndAreas() {
		Bitmap bmp = new CTPPShowView().ShowPanle(panel());
		assertNotNull(bmp);
		assertEquals(CTPData.PANEL_WIDTH, bmp.getWidth());
		assertEquals(0xFFFF0000, bmp.getPixel(450, 300));
		assertEquals(0xFF00FF00, bmp.getPixel(200, 450));
		assertEquals(0xff041831, bmp.getPixel(450, 100));
	}
}
