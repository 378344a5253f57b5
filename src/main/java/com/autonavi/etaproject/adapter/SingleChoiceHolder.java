/*
 * Keeps the label and radio button of one SingleChoiceAdapter row; the label's text decides
 * whether the row is checked.
 */
package com.autonavi.etaproject.adapter;

import android.widget.RadioButton;
import android.widget.TextView;

class SingleChoiceHolder {
	final SingleChoiceAdapter owner;
	
	public SingleChoiceHolder(SingleChoiceAdapter owner){
		this.owner = owner;
		this.labelView = null;
		this.radioButton = null;
	}

	public TextView labelView = null;
	public RadioButton radioButton = null;

}
