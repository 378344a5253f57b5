package com.autonavi.eta.TransferServerLib.core;

/**
 * 根据文件内容的头几个字节判断MimeType
 */
public class MimeTypeUtil {

	/**
	 * JPEG, PNG, GIF and BMP are told by their leading bytes; anything else, empty content
	 * included, is "application/octet-stream".
	 */
	public static String getMimeType(byte[] content) {
		if (startsWith(content, new int[] { 0xFF, 0xD8, 0xFF })) {
			return "image/jpeg";
		} else if (startsWith(content, new int[] { 0x89, 'P', 'N', 'G' })) {
			return "image/png";
		} else if (startsWith(content, new int[] { 'G', 'I', 'F', '8' })) {
			return "image/gif";
		} else if (startsWith(content, new int[] { 'B', 'M' })) {
			return "image/bmp";
		}
		return "application/octet-stream";
	}

	private static boolean startsWith(byte[] content, int[] head) {
		if (content == null || content.length < head.length) {
			return false;
		}
		for (int i = 0; i < head.length; i++) {
			if ((content[i] & 0xFF) != head[i]) {
				return false;
			}
		}
		return true;
	}
}
