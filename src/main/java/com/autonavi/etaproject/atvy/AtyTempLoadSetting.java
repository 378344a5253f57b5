/*
 * Opens the settings screen with a slide-up enter animation, then finishes itself so it does not
 * stay on the back stack.
 */
package com.autonavi.etaproject.atvy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.autonavi.etaproject.R;

public class AtyTempLoadSetting extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, AtySetting.class));
		overridePendingTransition(R.anim.push_up_in, 0);
		finish();
	}

}
