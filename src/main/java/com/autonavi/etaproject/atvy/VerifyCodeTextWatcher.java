/*
 * Watches the verification-code field. When text is inserted starting at position 0, it enables
 * login if the field is not empty and makes the get-code button usable again.
 */
package com.autonavi.etaproject.atvy;

import android.text.Editable;
import android.text.TextWatcher;

import com.autonavi.etaproject.R;

/**
 * 验证码文字观察者
 */
class VerifyCodeTextWatcher  implements TextWatcher {
	
	/**
	 * 宿主
	 */
	final AtyMobilLogin login;
	
	/**
	 * @param aty 宿主
	 */
	VerifyCodeTextWatcher(AtyMobilLogin aty) {
		
		login = aty;
	}

	@Override
	public void afterTextChanged(Editable paramEditable) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
		
	}

	@Override
	public void onTextChanged(CharSequence paramCharSequence, int paramInt1,
			int paramInt2, int paramInt3) {
		
		// Only inserts that start at index 0 act here; deletions never disable anything in this
		// watcher, unlike the phone watcher.
		if (paramInt1 == 0) {
            if (paramInt3 > 0) {
            	String captcha = null;
            	// Reads the current text from captchaEdit rather than from the passed sequence.
            	Editable editable = login.captchaEdit.getText();
            	if(editable != null) {
            		captcha = editable.toString();
            	}
            	
            	if (captcha == null || captcha.equals("")) {
                    // 验证码为空时不启用登录
                } else {
                	login.loginView.setEnabled(true);
                	login.loginView.setTextColor(login.getResources().getColor(R.color.white));
                }
                login.canRequestCaptcha = true; // 另外，当编辑框有内容时，此按钮可用
                login.getCaptchaView.setTextColor(login.getResources().getColor(R.color.white));
            }
        }
	}
}
