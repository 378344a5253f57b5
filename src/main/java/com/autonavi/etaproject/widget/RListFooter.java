/*
 * Footer for a list that inflates the rlist_footer layout and switches between a hint text and a
 * progress bar. showFootState decides whether the footer shows anything: when it is off, setState
 * hides both views and show gives the content a height of 1 instead of wrap_content. Callers can
 * also read and set the content view's bottom margin, and hide collapses the content to zero
 * height.
 */
package com.autonavi.etaproject.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.etaproject.R;

public class RListFooter extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
	
	/**
	 * Off by default, so setState hides both views and show keeps the footer 1 px tall until
	 * setShowFootState(true).
	 */
	private  boolean showFootState= false;
	
	
	private View contentView;
	private View progressBar;
	private TextView hintText;

	private Context context;
	
	public RListFooter(Context context) {
		super(context);
		init(context);
	}
	
	public RListFooter(Context context, AttributeSet attrs) {
		super(context , attrs);
		init(context);
	}
	
	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		this.context=context;
		LinearLayout moreView = (LinearLayout)LayoutInflater.from(this.context).inflate(R.layout.rlist_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		contentView = moreView.findViewById(R.id.xlistview_footer_content);
		progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
		hintText = (TextView)moreView.findViewById(R.id.xlistview_footer_hint_textview);
	}
	
	
	public int getBottomMargin() {
		// The content view's parent must be a LinearLayout, since its params are cast to
		// LinearLayout.LayoutParams here and in the other methods.
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		return lp.bottomMargin;
	}
	
	/** 
	 * 隐藏尾部 
	 */  
	public void hide() {
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	/** 
	 * 加载中…… 
	 */  
	public void loading() {
		// loading and normal toggle the views directly, without checking showFootState.
		hintText.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}
	
	/** 
	 * 正常状态 
	 */  
	public void normal() {
		hintText.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}
	
	public void setBottomMargin(int height) {
		// Negative heights are ignored and leave the current margin in place.
		if (height < 0) return ;
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
		
		invalidate();
	}
	
	public void setShowFootState(boolean enable){
		this.showFootState=enable;
	}

	public  void setState(int state) {
		
		if(showFootState){
			
			hintText.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			hintText.setVisibility(View.INVISIBLE);
			// STATE_READY shows the ready hint, STATE_LOADING only the progress bar, and any other
			// value the normal hint.
			if (state == STATE_READY) {
				hintText.setVisibility(View.VISIBLE);
				hintText.setText(R.string.xlistview_footer_hint_ready);
			} else if (state == STATE_LOADING) {
				progressBar.setVisibility(View.VISIBLE);
			} else {
				hintText.setVisibility(View.VISIBLE);
				hintText.setText(R.string.xlistview_footer_hint_normal);
			}
			
		}else{
			

			hintText.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			hintText.setVisibility(View.INVISIBLE);
		}

	}  

	
	/** 
	 * 显示尾部 
	 */  
	public  void show() {
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		if(showFootState){
			
			lp.height = LayoutParams.WRAP_CONTENT;
		}else{
			
			// Height 1 keeps a one-pixel strip instead of collapsing the content to 0 as hide
			// does.
			lp.height = 1;
		}
		contentView.setLayoutParams(lp);
	}
	
}
