/*
 * Runs a phone-number login in two steps: the user asks for a verification code to be sent to the
 * phone, then logs in with the number and that code. Both requests go through RequestManager with
 * this activity as the listener, so onRequestFinish handles both and tells them apart by command
 * type. Asking for a code disables the code button and starts a once-a-second Timer for the
 * countdown. Failures and network errors stop the timer and re-enable the button. A successful
 * login stores the user fields in vars and SharedPreferences, returns them to the caller with
 * result code 1 and closes the screen.
 */
package com.autonavi.etaproject.atvy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.eta.TransferServerLib.CommanderFactory;
import com.autonavi.eta.TransferServerLib.abs.HttpCommand;
import com.autonavi.eta.TransferServerLib.cmd.LoginByMobileVerifyCodeCmd;
import com.autonavi.eta.TransferServerLib.cmd.MobileVerifyCodeQuery;
import com.autonavi.eta.TransferServerLib.entity.AOSLoginByMobileVerifyCodeInfo;
import com.autonavi.eta.TransferServerLib.entity.AOSMobileVerifyCodeInfo;
import com.autonavi.etaproject.BaseActivity;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.data.RequestFinishListener;
import com.autonavi.etaproject.data.RequestManager;
import com.autonavi.etaproject.vars;

import java.io.File;
import java.util.Timer;

public class AtyMobilLogin extends BaseActivity 
implements View.OnClickListener,RequestFinishListener{
	
	TextView loginView;
	private String phoneNum,captcha;
	EditText captchaEdit,phoneEdit;
	TextView getCaptchaView;
	private ImageView backButton;
	/**
	 * Original label of the get-code button, read in initContent so it can be put back after a
	 * countdown or a failure.
	 */
	String getCaptchaText;
	
	private Timer countdownTimer;
	/**
	 * Seconds left in the code countdown; set to 60 when a countdown starts or is reset, and to 0
	 * in onDestroy.
	 */
	short countdownSeconds;
	/**
	 * Gates the get-code button; it starts false, is cleared when a code request is sent and is
	 * set back to true by the failure paths in onRequestFinish.
	 */
	boolean canRequestCaptcha = false;
	
	private final int mobileLoginType = 1;
	private final String requestVerifyCodeKey = "AOSRequestMobileVerifyCode";
	private final String loginByVerifyCodeKey = "AOSLoginByMobileVerifyCode";
	Handler handler5;
	/**
	 * While true, onRequestFinish hides the progress bar and drops the result; a get-code click
	 * sets it back to false so the next response is handled.
	 */
	boolean responseIgnored = false;
	
	private void requestLogin(String phoneNum,String verifyCode){
		CommanderFactory commanderFactory = new CommanderFactory(this);
		// The fixed key lets onRequestFinish check that a result belongs to this login request
		// before it stores the session.
		LoginByMobileVerifyCodeCmd cmd5 = commanderFactory.getLoginByMobileVerifyCode(vars.URL_SNS_AOS, loginByVerifyCodeKey);
		cmd5.setParams(phoneNum, verifyCode);
		RequestManager.getInstance().request(cmd5, this);
		// The progress bar can be cancelled, and cancelling goes through LoginCancelClickListener.
		vars.showProgressBarCanBeCanceled(this, true,new LoginCancelClickListener(this));
	}
	
	private void requestVerifyCode(String phoneNum){
		CommanderFactory commanderFactory = new CommanderFactory(this);
		MobileVerifyCodeQuery cmd5 = commanderFactory.getMobileVerifyCode(vars.URL_SNS_AOS, requestVerifyCodeKey);
		cmd5.setParams(phoneNum);
		RequestManager.getInstance().request(cmd5, this);
		// Blocks another code request until this one fails or the flag is set again.
		canRequestCaptcha = false;
		captchaEdit.requestFocus();
		// The cursor is moved to the end of any text already in the code field.
		Editable et = captchaEdit.getText();
		String str = null;
		if(et != null){
			str = et.toString();
		}
		if(str != null){
			captchaEdit.setSelection(str.length());
		}
		// Cancelling any running timer first keeps a single countdown alive when codes are
		// requested again.
		if(countdownTimer != null){
			countdownTimer.cancel();
			countdownTimer = null;
		}
		countdownTimer = new Timer();
		countdownSeconds = 60;
		// java.util.Timer runs the task on its own background thread, first after 1 s and then
		// every 1 s.
		countdownTimer.schedule(new LoginCountdownTask(this),
				1000,1000);
	}
	
	// stops the captcha countdown timer
	final void startGps(){
		if(countdownTimer != null){
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}
	
	// shows the soft keyboard for the phone number field
	private void stopGps(){
		InputMethodManager keyBoard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Forces the keyboard open and then aims it at the phone field; called from onResume so
		// the keyboard appears each time the screen returns.
		keyBoard.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS); 
		keyBoard.showSoftInput(phoneEdit, 0);
	}
	
	private void hideKeyboard(){
		InputMethodManager keyBoard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the phone field's window token; called from onPause and after each request is sent.
		keyBoard.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
	}
	

	@Override
	protected void initContent() {
		setContentView(R.layout.aty_mobile_login);
		
		backButton = (ImageView) findViewById(R.id.iv_back);
		captchaEdit = (EditText) findViewById(R.id.et_captcha);
		phoneEdit = (EditText) findViewById(R.id.et_phoneNum);
		loginView = (TextView) findViewById(R.id.tv_yes);
		getCaptchaView = (TextView) findViewById(R.id.tv_getCaptcha);
		phoneEdit.addTextChangedListener(new VerifyCodeTextWatcher(this));
		captchaEdit.addTextChangedListener(new PhoneTextWatcher(this));
		backButton.setOnClickListener(this);
		captchaEdit.setOnClickListener(this);
		phoneEdit.setOnClickListener(this);
		getCaptchaView.setOnClickListener(this);
		loginView.setOnClickListener(this);

		getCaptchaText = getCaptchaView.getText().toString();

		loginView.setEnabled(false);
		handler5 = new CountdownHandler(this);
	}


	@Override
	protected void onGpsDeclined() {
	}



	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.tv_getCaptcha:
			// Clicks do nothing while canRequestCaptcha is false, for example right after a code
			// was requested.
			if(canRequestCaptcha){
				responseIgnored = false;
				phoneNum = phoneEdit.getText().toString();
				if(phoneNum != null && !phoneNum.equals("")){
					// Only numbers shorter than 11 characters are rejected here; longer ones are
					// sent to the server unchanged.
					if(phoneNum.length()<11){
						vars.showMessageInCustomLayout(getApplicationContext(), "手机号码长度不正确，请重新输入！", Toast.LENGTH_SHORT);
						break;
					} else {
						if(!CommonUtils.isNetworkConnected(this)){
							vars.showMessageInCustomLayout(getApplicationContext(), "网络异常，请稍后再试！", Toast.LENGTH_SHORT);
							break;
						} else {
							requestVerifyCode(phoneNum);
							hideKeyboard();
						}
					}
				} else {
					vars.showMessageInCustomLayout(getApplicationContext(),this.getResources().getString(R.string.toast_input_phone), Toast.LENGTH_SHORT);
				}
				
			}
			break;
		case R.id.tv_yes:
			captcha = captchaEdit.getText().toString();
			phoneNum = phoneEdit.getText().toString();
			// Checks run in this order: code empty, number empty, number under 11 characters, code
			// under 4 characters, then network; the first failure shows its message and nothing is
			// sent.
			if(captcha == null || captcha.equals("")){
				vars.showMessageInCustomLayout(getApplicationContext(), this.getResources().getString(R.string.toast_input_captcha), Toast.LENGTH_SHORT);
				break;
			}
			if(phoneNum == null || phoneNum.equals("")){
				vars.showMessageInCustomLayout(getApplicationContext(), this.getResources().getString(R.string.toast_input_phone), Toast.LENGTH_SHORT);
				break;
			}
//			check the length
			if(phoneNum.length() < 11){
				vars.showMessageInCustomLayout(getApplicationContext(), "手机号码长度不正确，请重新输入！", Toast.LENGTH_SHORT);
				break;
			}
			if(captcha.length() < 4){
				vars.showMessageInCustomLayout(getApplicationContext(), "验证码长度不正确，请重新输入！", Toast.LENGTH_SHORT);
				break;
			}
			if(!CommonUtils.isNetworkConnected(this)){
				vars.showMessageInCustomLayout(getApplicationContext(), "网络异常，请稍后再试！", Toast.LENGTH_SHORT);
				break;
			} else {
				requestLogin(phoneNum,captcha);
				hideKeyboard();
			}
			break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		startGps();
		// Puts back the original label in gray. getCaptchaView is assigned only in initContent, so
		// that must have run before the activity is destroyed.
		getCaptchaView.setText(getCaptchaText);
		getCaptchaView.setTextColor(getResources().getColor(R.color.button_text_gray));
		countdownSeconds = 0;
		super.onDestroy();
	}


	@Override
	protected void onPause() {
		hideKeyboard();
		super.onPause();
	}

	@Override
	protected void onResume() {
		stopGps();
		super.onResume();
	}



	@Override
	protected void onStop() {
		super.onStop();
	}



	@Override
	public void onRequestFinish(boolean ret, HttpCommand command) {
		// The progress bar is hidden for every result, even an ignored one, before anything else
		// happens.
		vars.showProgressBarCanBeCanceled(this, false, null);
		if(responseIgnored){
			return;
		} else {
			if(ret){
				if(command != null){
					if(command instanceof MobileVerifyCodeQuery){
						AOSMobileVerifyCodeInfo cmdRet = (AOSMobileVerifyCodeInfo) command.getResult();
						if(cmdRet != null){
							// A successful code request changes nothing here, so the countdown
							// keeps running.
							if(cmdRet.success){
								
							} else {
								// Codes 42 and 41 each get their own message; any other code, or a
								// null one, gets the generic failure message.
								if(cmdRet.code !=null && cmdRet.code.equalsIgnoreCase("42")){
									vars.showMessageInCustomLayout(getApplicationContext(), "超过每小时允许请求次数！", Toast.LENGTH_SHORT);
								} else if(cmdRet.code !=null && cmdRet.code.equalsIgnoreCase("41")){
									vars.showMessageInCustomLayout(getApplicationContext(), "超过每分钟允许请求次数！", Toast.LENGTH_SHORT);
								} else {
									vars.showMessageInCustomLayout(getApplicationContext(), "请求失败，请稍后重试！", Toast.LENGTH_SHORT);
								}
								// Stops the countdown, restores the label in white and re-enables
								// the button so the user can ask again at once.
								startGps();
								getCaptchaView.setText(getCaptchaText);
								getCaptchaView.setTextColor(getResources().getColor(R.color.white));
								countdownSeconds =60;
								canRequestCaptcha = true;
							}
						} else {
							// A missing result object is handled the same way as a server-side
							// failure.
							vars.showMessageInCustomLayout(getApplicationContext(), "请求失败，请稍后重试！", Toast.LENGTH_SHORT);
							startGps();
							getCaptchaView.setText(getCaptchaText);
							getCaptchaView.setTextColor(getResources().getColor(R.color.white));
							countdownSeconds =60;
							canRequestCaptcha = true;
						}
					} else if(command instanceof LoginByMobileVerifyCodeCmd){
						AOSLoginByMobileVerifyCodeInfo cmdRet = (AOSLoginByMobileVerifyCodeInfo) command.getResult();
						// A failed or empty login result only shows a message; the screen stays
						// open and the countdown is left as it is.
						if(cmdRet != null && cmdRet.success){
							vars.showLog("succ:"+cmdRet.message);
							String cmdKey = command.getKey();
							// A login result whose key differs from loginByVerifyCodeKey is
							// dropped without a message.
							if(cmdKey.equals(loginByVerifyCodeKey)){
								vars.login_userId = cmdRet.getMobileUserInfo().id;
								vars.login_avatar = cmdRet.getMobileUserInfo().avatar;
								vars.login_nickname = cmdRet.getMobileUserInfo().nickname;
								vars.login_type = "mobile";
								vars.login_sessionid = command.sessionId;
								// These use the same login_* names as the intent extras below, so
								// the login is kept after a restart.
								vars.write2SharedPreferences("login_logintype", vars.login_type, this);
								vars.write2SharedPreferences("login_sessionid", vars.login_sessionid, this);
								vars.write2SharedPreferences("login_userid", vars.login_userId, this);
								vars.write2SharedPreferences("login_avatar", vars.login_avatar, this);
								vars.write2SharedPreferences("login_nickname", vars.login_nickname, this);								
								Intent intent= new Intent();
								intent.putExtra("login_logintype", vars.login_type);
								intent.putExtra("login_sessionid", vars.login_sessionid);
								intent.putExtra("login_userid", vars.login_userId);
								intent.putExtra("login_avatar", vars.login_avatar);
								intent.putExtra("login_nickname", vars.login_nickname);
								
								// Deletes any cached avatar at <filesDir>/<userId>.png.
								// AtyPersonSetting reads that file first, so after this it loads
								// the image from login_avatar instead.
								String avatarPath =getApplicationContext().getFilesDir().getAbsolutePath()+File.separator+vars.login_userId+".png";
								File avatarFile = new File(avatarPath);
								if(avatarFile != null && avatarFile.exists()){
									avatarFile.delete();
								}
								// Result code 1 and the five login_* extras tell the caller which
								// account has logged in.
								setResult(1, intent);
								finish();
								
							} 
						} else {
							vars.showMessageInCustomLayout(getApplicationContext(), "登录失败，请检查手机号码和验证码！", Toast.LENGTH_SHORT);
						}
					}
				}
			} else {
				// A transport failure of either request resets the code button in the same way as
				// a server-side code failure.
				startGps();
				getCaptchaView.setText(getCaptchaText);
				getCaptchaView.setTextColor(getResources().getColor(R.color.white));
				countdownSeconds =60;
				canRequestCaptcha = true;
				vars.showMessageInCustomLayout(getApplicationContext(), "网络不给力!", Toast.LENGTH_SHORT );
			}
		}
	}


}
