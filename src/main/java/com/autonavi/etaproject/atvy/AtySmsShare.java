/*
 * Lists the SMS phrases stored in preferences; tapping one opens the platform SMS composer
 * prefilled with that phrase. `onCreate` creates `phraseList` before `super.onCreate`.
 * `initContent` fills it through `startGps` and attaches an adapter only when it is non-empty.
 */
package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.autonavi.etaproject.BaseActivity;
import com.autonavi.etaproject.R;
import com.autonavi.etaproject.vars;

import java.util.ArrayList;
import java.util.List;

public class AtySmsShare extends BaseActivity implements AdapterView.OnItemClickListener
{
	private List phraseList = null;
	private ListView phraseListView = null;
	private View returnView = null;

	/**
	 * Appends each stored phrase in order; a null or empty array leaves the list as it is. Each
	 * call appends, so calling it twice duplicates the phrases.
	 */
	private void startGps()
	{
		String[] phrases = vars.readStringArrayFromSharedPreferences("smsSharePhrases", this);
		if (phrases != null && phrases.length > 0)
		{
			for (int i = 0, len = phrases.length; i < len; i++)
			{
				phraseList.add(phrases[i]);
			}
		}
	}

	@Override
	protected void onGpsDeclined()
	{}

	@Override
	protected void initContent()
	{
		setContentView(R.layout.aty_sms_share);
		phraseListView = (ListView) findViewById(R.id.sms_phrases_list);
		phraseListView.setOnItemClickListener(this);
		returnView = findViewById(R.id.setting_title_return_iv);
		returnView.setOnClickListener(new ShareFinishListener(this));

		startGps();
		if (!phraseList.isEmpty())
		{
			phraseListView.setAdapter(new ShareListAdapter(this, this, phraseList));
		}
	}

	@Override
	protected void onCreate(Bundle icicle)
	{
		phraseList = new ArrayList();
		super.onCreate(icicle);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long id)
	{
		Intent i = new Intent(Intent.ACTION_VIEW);
		// `position` indexes `phraseList` directly, so it relies on the adapter showing the
		// phrases in list order.
		i.putExtra("sms_body", (String) phraseList.get(position));
		i.setType("vnd.android-dir/mms-sms");
		startActivity(i);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		setGpsRunning(false);
	}
}
