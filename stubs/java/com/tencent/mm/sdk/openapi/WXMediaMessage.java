/*
 * Stand-in for the WeChat SDK's shared message (com.tencent.mm.sdk.openapi).
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public int sdkVer;
	public String title;
	public String description;
	/** PNG bytes of the thumbnail. */
	public byte[] thumbData;
	public WXWebpageObject mediaObject;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
