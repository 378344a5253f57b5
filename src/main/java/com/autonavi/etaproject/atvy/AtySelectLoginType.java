/*
 * Shows the login-type choices and turns a provider's authorization result into a background
 * login. In `onCreate`, a "relogin" start skips the choice screen and launches the provider named
 * by the intent at once. Provider results reach the static `check*Token` methods, either from
 * callbacks or from `onActivityResult`. On success, each of those methods shows a cancelable
 * progress bar and starts a login task on a new thread. On failure, it posts `arg1` -4 to the
 * submit handler. `isCanceled`, `mSinaAuthor` and `mQQAuthor` are static, so every instance shares
 * them.
 */
package com.autonavi.etaproject.atvy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.autonavi.eta.TransferServerLib.ActivityAuthorFactory;
import com.autonavi.eta.TransferServerLib.authorized.QqAuthorizer;
import com.autonavi.eta.TransferServerLib.authorized.WeiboAuthorizer;
import com.autonavi.eta.TransferServerLib.authorized.entity.SharedUserInfo;
import com.autonavi.eta.TransferServerLib.authorized.entity.UserInfo_Sina_WeiBo;
import com.autonavi.eta.TransferServerLib.authorized.entity.UserInfo_Tencent_QQ;
import com.autonavi.etaproject.BaseActivity;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.vars;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AtySelectLoginType extends BaseActivity
{
	private final int defaultLoginType = 1;
	Handler loginHandler;
	/**
	 * Shared by every instance; `checkSinaWeiBoToken` resets it to false before starting its task,
	 * but the Taobao and QQ paths leave it as it is.
	 */
	static boolean isCanceled = false;
	/**
	 * Static so the authorizer outlives the activity that created it; `onActivityResult` forwards
	 * every result to it whenever it is set.
	 */
	static WeiboAuthorizer mSinaAuthor = null;
	static QqAuthorizer mQQAuthor = null;

	/**
	 * Type 0 reads "avatar_hd" from a users/show query, and type 1 reads "figureurl_qq_2" from a
	 * get_user_info query. Any other type returns "". A failed fetch returns "" content, which
	 * makes `JSONObject` throw, so the result is "" and the error is logged.
	 */
	static String loadAvatarUrl(SharedUserInfo userInfo, int LoginRequestType)
	{
		String avatarUrl = "";
		if (LoginRequestType == 0)
		{
			// Takes the first entry only, so `entries` must hold at least one; an empty list
			// throws out of this method.
			String accessToken = ((UserInfo_Sina_WeiBo) userInfo.getUserInfo()).entries.get(0).refreshToken;
			String url = vars.URL_WEIBO + "/2/users/show.json?" + "uid=" + ((UserInfo_Sina_WeiBo) userInfo
			        .getUserInfo()).entries.get(0).userId + "&access_token=" + accessToken + "&source=" + "YOUR_WEIBO_APP_KEY";
			String content = fetchUrlContent(url);
			try
			{
				JSONObject infoJson = new JSONObject(content);
				avatarUrl = infoJson.optString("avatar_hd", "");
			} catch (JSONException e)
			{
				vars.showLog(e.getMessage());
			}
		} else if (LoginRequestType == 1)
		{
			String accessToken = ((UserInfo_Tencent_QQ) userInfo.getUserInfo()).entries.get(0).refreshToken;
			String openid = ((UserInfo_Tencent_QQ) userInfo.getUserInfo()).entries.get(0).userId;
			try
			{
				// The app id and the token are URL-encoded, but `openid` is appended as it is.
				String url = vars.URL_QQ + "/user/get_user_info?" + "oauth_consumer_key=" + URLEncoder.encode("YOUR_QQ_APP_ID", "utf-8")
				        + "&access_token=" + URLEncoder.encode(accessToken, "utf-8") + "&openid=" + openid + "&format=json";
				String content = fetchUrlContent(url);
				JSONObject infoJson = new JSONObject(content);
				avatarUrl = infoJson.optString("figureurl_qq_2", "");
			} catch (JSONException e)
			{
				vars.showLog(e.getMessage());
			} catch (UnsupportedEncodingException e)
			{
				vars.showLog(e.getMessage());
			}
		}
		return avatarUrl;
	}

	/**
	 * Runs one blocking GET on a new client and returns the body only for status 200. Any other
	 * status and every exception give "". The finally block shuts the connection manager down
	 * whatever the outcome, so no client is left open between calls.
	 */
	private static String fetchUrlContent(String url)
	{
		HttpGet myget = new HttpGet(url);
		String result = "";
		DefaultHttpClient client = new DefaultHttpClient();
		try
		{
			HttpResponse httpresponse = client.execute(myget);
			if (httpresponse.getStatusLine().getStatusCode() == 200)
			{
				result = EntityUtils.toString(httpresponse.getEntity());
			}
		} catch (ClientProtocolException e1)
		{
		} catch (IOException e2)
		{
		} catch (Exception e3)
		{
		} finally
		{
			client.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * The four type layouts map in order to the Taobao, Sina and QQ listeners and a no-op
	 * listener.
	 */
	private void bindClickListeners()
	{
		findViewById(R.id.login_title_return_iv).setOnClickListener(new CancelResultClickListener(this));
		findViewById(R.id.login_layout_type1).setOnClickListener(new TaobaoAuthorClickListener(this));
		findViewById(R.id.login_layout_type2).setOnClickListener(new SinaAuthorClickListener(this));
		findViewById(R.id.login_layout_type3).setOnClickListener(new QqAuthorClickListener(this));
		findViewById(R.id.login_layout_type4).setOnClickListener(new NoOpClickListener(this));
	}

	// =====================================================================
	// 以下为认证回调处理
	// =====================================================================

	public static void checkSinaWeiBoToken(Activity activity, Handler submitHandler, int resultType, Bundle data, boolean need_check_token)
	{
		// A missing "result" key reads as false and takes the failure branch. There the caller's
		// handler gets a message with what=`resultType` and `arg1` -4, so it can tell this failure
		// apart from the task's own outcome.
		boolean result = data.getBoolean("result");
		if (result)
		{
			vars.showLog("登录验证成功:" + data.getString("uid"));
			isCanceled = false;
			vars.showProgressBarCanBeCanceled(activity, true, new SinaLoginCancelListener(submitHandler, resultType));
			new Thread(new SinaLoginTask(activity, data, submitHandler, resultType, need_check_token)).start();
		} else
		{
			vars.showMessage(activity, "登录验证失败");
			vars.showLog("登录验证失败:" + data.getString("error"));
			Message msg = submitHandler.obtainMessage(resultType);
			msg.arg1 = -4;
			submitHandler.sendMessage(msg);
		}
	}

	/**
	 * Same shape as `checkSinaWeiBoToken`, except that `isCanceled` is not reset here.
	 */
	public static void checkTaobaoToken(final Activity activity, final Handler submitHandler, int resultType, Bundle data, boolean need_check_token)
	{
		boolean result = data.getBoolean("result");
		if (result)
		{
			vars.showLog("登录验证成功:" + data.getString("taobao_user_nick"));
			vars.showProgressBarCanBeCanceled(activity, true, new TaobaoLoginCancelListener(submitHandler, resultType));
			new Thread(new TaobaoLoginTask(activity, data, submitHandler, resultType, need_check_token)).start();
		} else
		{
			vars.showMessage(activity, "登录验证失败");
			vars.showLog("登录验证失败:" + data.getString("error") + data.getString("message"));
			Message msg = submitHandler.obtainMessage(resultType);
			msg.arg1 = -4;
			submitHandler.sendMessage(msg);
		}
	}

	public static void checkTencentQQToken(final Activity activity, final Handler submitHandler, int resultType, Bundle data, boolean need_check_token)
	{
		boolean result = data.getBoolean("result");
		if (result)
		{
			vars.showLog("登录验证成功:" + data.getString("msg"));
			vars.showProgressBarCanBeCanceled(activity, true, new QqLoginCancelListener(submitHandler, resultType));
			new Thread(new QqLoginTask(activity, data, submitHandler, resultType, need_check_token)).start();
		} else
		{
			vars.showMessage(activity, "登录验证失败");
			vars.showLog("登录验证失败:" + data.getString("message"));
			Message msg = submitHandler.obtainMessage(resultType);
			msg.arg1 = -4;
			submitHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onGpsDeclined()
	{
	}

	@Override
	protected void initContent()
	{
	}

	/**
	 * `new Handler(callback)` binds to the looper of the constructing thread, and the framework
	 * constructs activities on the main thread, so `LoginProgressCallback` runs there.
	 */
	public AtySelectLoginType()
	{
		loginHandler = new Handler(new LoginProgressCallback(this));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the Sina authorizer first, even results meant for the Taobao web
		// login.
		if (mSinaAuthor != null)
		{
			mSinaAuthor.onActivityResult(requestCode, resultCode, data);
		}

		if (resultCode == 1)
		{
			// Only result 1 for request 30001, the web login started in `onCreate`, goes on to the
			// token check with `resultType` 1 and `need_check_token` true.
			if (requestCode == 30001)
			{
				if (data != null)
				{
					if (data.getBundleExtra("data") != null)
					{
						checkTaobaoToken(this, loginHandler, 1, data.getBundleExtra("data"), true);
					} else
					{
						vars.showLog("data is null");
					}
				}
			}
		} else if (resultCode == -999)
		{
			vars.showLog("Error");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_select_logintypes);
		bindClickListeners();
		Intent intent = getIntent();
		String result_type = intent.getStringExtra("start_type");
		// Any other start type just shows the choices and waits for a click. A "woplus" login type
		// does nothing.
		if (result_type != null && result_type.equalsIgnoreCase("relogin"))
		{
			String login_type = intent.getStringExtra("login_type");
			if (login_type != null)
			{
				if (login_type.equalsIgnoreCase("sina"))
				{
					// The new authorizer is kept in the static field so that `onActivityResult`
					// can hand it later results.
					mSinaAuthor = new ActivityAuthorFactory(this).getWeiBoAuthor();
					mSinaAuthor.login(new SinaLoginCallback(AtySelectLoginType.this));
				} else if (login_type.equalsIgnoreCase("qq"))
				{
					mQQAuthor = new ActivityAuthorFactory(this).getQQAuthor();
					mQQAuthor.login(new QqLoginCallback(AtySelectLoginType.this));
				} else if (login_type.equalsIgnoreCase("taobao"))
				{
					Intent i = new Intent(AtySelectLoginType.this, AtyWebViewAuthor.class);
					i.putExtra("startenter", "taobao");
					startActivityForResult(i, 30001);
				} else if (login_type.equalsIgnoreCase("woplus"))
				{
				}
			}
		}
	}
}
