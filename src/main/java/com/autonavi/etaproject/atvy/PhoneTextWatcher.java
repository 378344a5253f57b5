/*
 * Enables the login button when text is inserted at the start of the phone field and the field is
 * not empty. It disables the button when characters are removed at the start; other edits leave
 * the button unchanged.
 */
package com.autonavi.etaproject.atvy;

import android.text.Editable;
import android.text.TextWatcher;

import com.autonavi.etaproject.R;

/**
 * 手机号码观察者
 */
class PhoneTextWatcher  implements TextWatcher {
	
	/**
	 * 宿主
	 */
	final AtyMobilLogin login;
	
	/**
	 * @param aty 宿主
	 */
	PhoneTextWatcher(AtyMobilLogin aty) {
		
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
		
		// Only changes that begin at index 0 are handled. Typing the first digit gives start 0 and
		// count 1, which enables; deleting from index 0 gives before ≥ 1 and count 0, which
		// disables even if characters remain after the deleted ones.
		if (paramInt1 == 0) {
            if (paramInt3 > 0) {
            	String phoneNum = null;
            	// Reads the current text from phoneEdit rather than from the passed sequence.
            	Editable editable = login.phoneEdit.getText();
            	if(editable != null) {
            		phoneNum = editable.toString();
            	}
            	
            	if (phoneNum == null || phoneNum.equals("")) {
                    // 手机号为空时不启用登录
                } else {
                	login.loginView.setEnabled(true);
                	login.loginView.setTextColor(login.getResources().getColor(R.color.white));
                }
            }  else if (paramInt1 == 0) {
            	if (paramInt2 >= 1) {
            		login.loginView.setEnabled(false);
            		login.loginView.setTextColor(login.getResources().getColor(R.color.button_text_gray));
            	}
            }
        }
	}
}
