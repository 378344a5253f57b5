/*
 * Stand-in for the app's backend servers: writes a city's traffic board (board.txt) as the panel
 * byte stream that com.autonavi.traffic.ttpsdk.CTPDecoder reads. Little-endian; a panel of one
 * vector block: texts, lines and areas, colours by index into the block's colour table.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class TrafficPanel {

	/** Board line colours by traffic status: unknown, clear, slow, jammed. */
	static final int[] STATUS_COLOURS = {0x808080, 0x00b050, 0xffc000, 0xe00000};

	static byte[] encode(String adcode, List<String[]> board, Map<String, Integer> roadStatuses) {
		List<Integer> colours = new ArrayList<>();
		ByteArrayOutputStream texts = new ByteArrayOutputStream(), lines = new ByteArrayOutputStream(), areas = new ByteArrayOutputStream();
		int textCount = 0, lineCount = 0, areaCount = 0;
		for (String[] row : board) {
			if (!row[0].equals(adcode)) continue;
			if (row[1].equals("line")) {
				int colour = colourIndex(colours, STATUS_COLOURS[roadStatuses.getOrDefault(row[2], 0)]);
				shape(lines, row[3]);
				lines.write(4); // width
				lines.write(0); // no dash
				lines.write(colour);
				lineCount++;
			} else if (row[1].equals("area")) {
				int colour = colourIndex(colours, Integer.parseInt(row[2], 16));
				shape(areas, row[3]);
				areas.write(1); // filled
				areas.write(colour);
				areas.write(colour); // border
				areaCount++;
			} else if (row[1].equals("text")) {
				int colour = colourIndex(colours, Integer.parseInt(row[2], 16));
				byte[] text = row[5].getBytes(StandInServer.GBK);
				int[] at = point(row[4]);
				little(texts, 1, 2); // one point
				coord(texts, at[0], at[1]);
				texts.write(Integer.parseInt(row[3])); // font size
				texts.write(0); // horizontal, no box
				texts.write(0); // angle
				texts.write(text.length);
				texts.write(text, 0, text.length);
				texts.write(colour);
				textCount++;
			}
		}
		ByteArrayOutputStream block = new ByteArrayOutputStream();
		block.write(1); // size class
		block.write((textCount > 0 ? 2 : 0) | (lineCount > 0 ? 4 : 0) | (areaCount > 0 ? 8 : 0));
		block.write(colours.size());
		for (int colour : colours) little(block, colour, 3);
		byte[][] sections = {section(texts, textCount), section(lines, lineCount), section(areas, areaCount)};
		for (byte[] section : sections) if (section != null) little(block, section.length, 3);
		for (byte[] section : sections) if (section != null) block.write(section, 0, section.length);
		ByteArrayOutputStream panel = new ByteArrayOutputStream();
		panel.write(0x40); // vector data only
		little(panel, block.size() + 3, 3);
		panel.write(block.toByteArray(), 0, block.size());
		return panel.toByteArray();
	}

	private static byte[] section(ByteArrayOutputStream items, int count) {
		if (count == 0) return null;
		ByteArrayOutputStream section = new ByteArrayOutputStream();
		section.write(0x10); // offsets one byte wide, layer 0
		little(section, count, 2);
		section.write(items.toByteArray(), 0, items.size());
		return section.toByteArray();
	}

	/** Point count, the first point, then each further point as an offset from the first. */
	private static void shape(ByteArrayOutputStream out, String points) {
		String[] list = points.trim().split("\\s+");
		little(out, list.length, 2);
		int[] first = point(list[0]);
		coord(out, first[0], first[1]);
		for (int i = 1; i < list.length; i++) {
			int[] p = point(list[i]);
			coord(out, p[0] - first[0], p[1] - first[1]);
		}
	}

	private static int[] point(String text) {
		String[] xy = text.split(",");
		return new int[] {Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim())};
	}

	/** Two signed 11-bit values in three bytes: x in bits 0-10, y in bits 11-21. */
	private static void coord(ByteArrayOutputStream out, int x, int y) {
		int bits = (x & 0x7FF) | ((y & 0x7FF) << 11);
		little(out, bits, 3);
	}

	private static void little(ByteArrayOutputStream out, int value, int bytes) {
		for (int i = 0; i < bytes; i++) out.write((value >> (8 * i)) & 0xFF);
	}

	private static int colourIndex(List<Integer> colours, int colour) {
		if (!colours.contains(colour)) colours.add(colour);
		return colours.indexOf(colour);
	}
}
