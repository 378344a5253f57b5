/*
 * Parses INI text from a stream into static maps keyed by section name, each holding that
 * section's raw key and value strings, then returns one section's map. The maps persist across
 * calls, so sections from earlier streams remain and a repeated section name keeps its first
 * contents.
 */
package com.autonavi.etaproject.data;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class IniParser {
	private static Map sectionsMap = new HashMap();
	private static HashMap itemsMap = new HashMap();

	private static String currentSection = "";

	private static void parseIni(InputStream is) {
		BufferedReader bufferreader = null;
		try {
			bufferreader = new BufferedReader(new InputStreamReader(is));
			while (true) {
				String line = bufferreader.readLine();
				if (line == null)
					break;
				line = line.trim();

				// 过滤注释行和空行
				if ("".equals(line) || line.startsWith(";")) {
					continue;
				}

				if (line.startsWith("[") && line.endsWith("]")) {
					// 章节名
					currentSection = line.substring(1, line.length() - 1);
					// 过滤空白和重复的章节
					if ("".equals(currentSection.trim())
							|| sectionsMap.get(currentSection) != null) {
						currentSection = "";
						continue;
					}

					itemsMap = new HashMap();
					sectionsMap.put(currentSection, itemsMap);

				} else {
					int equalsIndex = 0;
					// 不属于任何章节的键值对被忽略
					if (currentSection.equalsIgnoreCase("")) {
						continue;
					}
					equalsIndex = line.indexOf("=");
					if (equalsIndex != -1) {
						// The split is at the first '=' with no trimming, so the line "a = b=c"
						// gives key "a " and value " b=c".
						String key = line.substring(0, equalsIndex);
						String value = line.substring(equalsIndex + 1, line
								.length());

						itemsMap.put(key, value);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (bufferreader != null) {
				try {
					bufferreader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static Map getItemsBySectionName(String sectionName, InputStream is) {
		parseIni(is);
		return (Map) sectionsMap.get(sectionName);
	}
}
