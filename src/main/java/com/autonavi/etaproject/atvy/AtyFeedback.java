/*
 * Collects free-text feedback with a live count of characters left out of 300. afterTextChanged
 * recomputes that count after every edit, enables the commit button only for non-empty text, and
 * colours the count for highlight once five or fewer remain. startGps checks network connectivity
 * and shows a short message when offline, returning whether to go on. finishWithResult ends the
 * screen with result 1 for success or -1 for failure, and onDestroy clears handler2's queue.
 */
package com.autonavi.etaproject.atvy;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.autonavi.etaproject.BaseActivity;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.data.CommonUtils;
import com.autonavi.etaproject.vars;

public class AtyFeedback extends BaseActivity implements TextWatcher {
	
	private static final int SUCC= 1000;
	private static final int ERROR= 1001;

	/**
	 * Remaining = 300 minus current length; 296 typed characters leave 4, which falls in the
	 * highlight range.
	 */
	private static final int MAX_INPUT_TEXT_NUMBER = 300 ;
	private static final int HIGHLIGHT_LEFT_NUMBER_BOUNDARY = 5 ;
	EditText feedbackEdit ;
	
	/**
	 * Any messages still queued are cleared in onDestroy.
	 */
	FeedbackHandler handler2 = new FeedbackHandler(this,this);
	
	private TextView leftNumberText;
	
	private View goBackButton = null;
	
	private View commitButton ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(handler2 != null){
			// A null token removes every pending callback and message, so none is delivered to a
			// destroyed activity.
			handler2.removeCallbacksAndMessages(null);
		}
	}


	/**
	 * Result code 1 signals success and -1 failure.
	 */
	final void finishWithResult(boolean isSucc){
		setResult(isSucc ? 1 : -1);
		finish();
	}

	/**
	 * Returns false after showing a 2000 ms message when no network is connected; otherwise
	 * returns true with no side effect.
	 */
	protected boolean startGps() {
		//检测网络
		if (!CommonUtils.isNetworkConnected(this.getApplicationContext())) {
			vars.showMessageInCustomLayout(this,"网络异常，请稍后再试",2000);
			return false;
		}
		return true;
	}

	@Override
	protected void initContent() {
		
		setContentView(R.layout.aty_feedback);
		
		goBackButton = findViewById(R.id.feedback_goback);
		goBackButton.setOnClickListener(new FeedbackCloseListener(this));
		
		feedbackEdit = (EditText) findViewById(R.id.feedback_edittext);
		feedbackEdit.addTextChangedListener(this);
		
		commitButton = findViewById(R.id.commit_feedback);
		commitButton.setOnClickListener(new FeedbackSubmitListener(this));

		leftNumberText =  (TextView) findViewById(R.id.feedback_left_inputnumber);
		// Starts at the full 300, matching an empty field.
		leftNumberText.setText(String.valueOf(MAX_INPUT_TEXT_NUMBER));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(vars.isKeepScreenOn(getApplicationContext())){
			acquireWakeLock();
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		releaseWakeLock();
	}

	@Override
	protected void onGpsDeclined() {
		
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}


	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}


	@Override
	public void afterTextChanged(Editable s) {
		
		int leftInputNumber = MAX_INPUT_TEXT_NUMBER - s.length();
		// Remaining equal to the maximum means the field is empty, so an empty text cannot be
		// committed.
		if(leftInputNumber == MAX_INPUT_TEXT_NUMBER){
			commitButton.setEnabled(false);
		} else {
			commitButton.setEnabled(true);
		}
		leftNumberText.setText(String.valueOf(leftInputNumber));
		// Five or fewer left switches to the highlight colour; deleting text back above five
		// restores the normal colour.
		if(leftInputNumber <= HIGHLIGHT_LEFT_NUMBER_BOUNDARY){
			leftNumberText.setTextColor(getResources().getColor(R.color.feedback_left_number_highlight));
		}else{
			leftNumberText.setTextColor(getResources().getColor(R.color.feedback_left_number_normal));
		}
	}
}
