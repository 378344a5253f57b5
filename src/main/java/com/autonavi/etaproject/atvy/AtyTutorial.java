/*
 * Shows one tutorial image whose drawable resource id comes from the intent extra
 * "TutorialImageViewID". Tapping the image runs AtyTutorialCloseListener, and onDestroy recycles
 * the decoded bitmap.
 */
package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.autonavi.etaproject.BaseActivity;
import com.autonavi.etaproject.R;

public class AtyTutorial extends BaseActivity {

	private ImageView tutorialImageView = null;
	private int tutorialImageViewId = -1;
	private Bitmap tutorialBitmap = null;
	
	@Override
	protected void initContent()
	{
		setContentView(R.layout.aty_tutorial);

		Intent getIntent = getIntent();
		if (getIntent == null)
		{
			finish();
		}
		else
		{
			tutorialImageViewId = getIntent.getIntExtra("TutorialImageViewID", 0);
			// finish() does not return from this method, so the lines below still run with
			// whatever id is held.
			if (tutorialImageViewId == 0)
			{
				finish();
			}
		}

		tutorialImageView = (ImageView) findViewById(R.id.image_tutorial);
		tutorialImageView.setImageBitmap(null);
		tutorialBitmap = BitmapFactory.decodeResource(getResources(), tutorialImageViewId);
		tutorialImageView.setImageBitmap(tutorialBitmap);
		tutorialImageView.setOnClickListener(new AtyTutorialCloseListener(this));
	}

	@Override
	protected void onGpsDeclined() 
	{
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy()
	{
		// The bitmap is recycled before super.onDestroy, and the view is then cleared so it no
		// longer points to the recycled bitmap.
		if (tutorialBitmap != null && !tutorialBitmap.isRecycled())
		{
			tutorialBitmap.recycle();
			tutorialBitmap = null;
			tutorialImageView.setImageBitmap(null);
		}
		super.onDestroy();
	}
}
