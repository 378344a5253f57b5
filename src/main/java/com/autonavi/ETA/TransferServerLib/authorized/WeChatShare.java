/*
 * Shares a web page link to WeChat, either to a chat or to the timeline, through the Tencent MM
 * SDK. The instance sharedMsg builds a thumbnail from a resource id and hands it to the static
 * sharedMsg. The static sharedMsg creates and registers an API handle in the static api field,
 * checks that the client is installed and supports the chosen scene, builds a webpage message with
 * a PNG thumbnail and sends it. Its finally block unregisters and clears api on every path. login
 * and logout do nothing.
 */
package com.autonavi.eta.TransferServerLib.authorized;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.autonavi.eta.TransferServerLib.BundleResultListener;
import com.autonavi.eta.TransferServerLib.EtaUtils;
import com.autonavi.eta.TransferServerLib.abs.RingProgressBase;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class WeChatShare extends RingProgressBase
{
	private static final String APP_ID_DEBUG = "YOUR_WECHAT_DEBUG_APP_ID";		// 调试版本AppID
	private static final String APP_ID_RELEASE = "YOUR_WECHAT_RELEASE_APP_ID";	// 正式版本AppID
	/**
	 * Set at the start of each static sharedMsg call and cleared in its finally block, so no
	 * handle is kept between calls.
	 */
	private static IWXAPI api = null;
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;	// 支持朋友圈分享的最低微信API版本
	private static final String APPKEY = "YOUR_WECHAT_APP_KEY";
	
	public WeChatShare(Activity iact) 
	{
		super(iact);
	}
	
	@Override
	public void login(BundleResultListener iUiListener) 
	{

	}
	
	@Override
	public void logout() 
	{

	}
	
	/**
	 * Appends the current milliseconds to text; null text yields the digits alone.
	 */
	private static String appendTimestamp(String text) 
	{
		if (text == null) 
		{
			return String.valueOf(System.currentTimeMillis());
		}
		else 
		{
			return text + System.currentTimeMillis();
		}
	}
	
	/**
	 * Recycling runs only after compress has written all bytes to the stream, so the returned
	 * array is complete even when shouldRecycle is true.
	 */
	private static byte[] toPngBytes(
			Bitmap bmp,
			boolean shouldRecycle) 
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		if (shouldRecycle) 
		{
			bmp.recycle();
		}
		byte[] result = baos.toByteArray();
		try 
		{
			baos.close();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return result;
	}
	
	public static boolean sharedMsg(
			Activity iact, 
			String title, 
			String summary, 
			Bitmap bmp, 
			String url, 
			boolean friendCircle)
	{
		try 
		{	
			// A runState of 3 selects the debug app id and any other value selects the release id;
			// registerApp repeats the same choice.
			api = WXAPIFactory.createWXAPI(iact.getApplicationContext(), (EtaUtils.runState==3) ? APP_ID_DEBUG : APP_ID_RELEASE, false);

			// 将应用注册微信平台
			boolean regResult = api.registerApp(EtaUtils.runState==3 ? APP_ID_DEBUG : APP_ID_RELEASE);
			
			EtaUtils.showLog("WeChat_registerApp:"+regResult);
			
			// 检测是否安装了微信
			if(!api.isWXAppInstalled())
			{
				// 未安装微信
				new AlertDialog.Builder(iact)
						.setTitle("提示")
						.setMessage("未安装微信客户端,是否现在去下载?")
						.setPositiveButton("现在下载", new DownloadClickListener(iact))
						.setNegativeButton("以后再说", new DismissListener())
						.show();
				// Returns false while the dialog stays open; the positive button opens the
				// download page and the negative one just dismisses.
				return false;
			}
			else
			{
				// 检测微信是否支持分享到朋友圈
				int typelineSupportedVersion = api.getWXAppSupportAPI();
				
				// The version check only blocks timeline shares; with friendCircle false, an older
				// client still gets a chat share.
				if((typelineSupportedVersion < TIMELINE_SUPPORTED_VERSION) && friendCircle)
				{					
					// 此版本的微信不支持分享到朋友圈
					Toast.makeText(iact, "您的微信版本不支持朋友圈分享.", Toast.LENGTH_LONG).show();
					return false;
				}
				else
				{
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = url;
					
					// 将webpage作为附加参数传给SDK
					WXMediaMessage msg = new WXMediaMessage(webpage);
					msg.sdkVer = 1;
					msg.title = title;
					msg.description = summary;
					
					// 附加缩略图数据
					msg.thumbData = toPngBytes(bmp, true);
					
					// 创建Req
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// Gives each request a transaction id of "rb" followed by the current
					// milliseconds.
					req.transaction = appendTimestamp("rb");
					req.message = msg;
					req.scene = friendCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
					
					// 发送请求
					boolean sendReqResult = api.sendReq(req);
					
					EtaUtils.showLog("WeChat_sendReq:"+sendReqResult);

					// The sendReq result is only logged; true is returned whichever it is.
					return true;
				}
			}
		}
		catch(Exception e)
		{
			// Any exception ends here and yields false, including a null bmp reaching compress.
			EtaUtils.showLog(e.getMessage());
			return false;
		}
		finally
		{
			if(api !=null)
			{
				api.unregisterApp();
				api = null;
			}
		}
	}	
	
	public boolean sharedMsg(Activity iact,
							String title, 
							String summary, 
							int bmpid, 
							String url,							
							boolean friendCircle)
	{	
		// 创建128x128的缩略图
        Bitmap thumbBmp = createProgressBitmap(iact, 128, 128, 24, bmpid);
        // The static call recycles the thumbnail once it is encoded; the check below recycles it
        // only when the call returned before encoding, for example when the client is missing or
        // too old.
        boolean res = sharedMsg(iact, title, summary, thumbBmp, url, friendCircle);
        if (thumbBmp != null && !thumbBmp.isRecycled())
        {
        	thumbBmp.recycle();	
        }
		return res;
	}
}
