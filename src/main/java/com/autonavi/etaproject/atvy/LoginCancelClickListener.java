/*
 * Abandons a verification-code login that is in progress. It flags the response as ignored,
 * cancels the request by its command name, clears the code field and closes the cancelable
 * progress bar.
 */
package com.autonavi.etaproject.atvy;

import android.view.View;

import com.autonavi.etaproject.data.RequestManager;
import com.autonavi.etaproject.vars;

/**
 * 取消事件选择
 */
class LoginCancelClickListener  implements android.view.View.OnClickListener {
	
	/**
	 * 宿主
	 */
	final AtyMobilLogin login;
	
	/**
	 * @param aty 宿主
	 */
	LoginCancelClickListener(AtyMobilLogin aty) {
		
		login = aty;
	}

	@Override
	public void onClick(View paramView) {
		
		login.responseIgnored = true;
		/**
		 * cancelRequest:取消指定请求
		 * @param cmdName 命令名称
		 */
		RequestManager.getInstance().cancelRequest("AOSLoginByMobileVerifyCode");
		/**
		 * 清空验证码输入框
		 */
		if (login.captchaEdit != null) {
			
			login.captchaEdit.setText("");
		}
		/**
		 * 关闭可取消的进度条
		 */
		vars.showProgressBarCanBeCanceled(login, false, null);
	}
}
