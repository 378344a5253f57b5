/*
 * Click handler bound to one row holder: it makes that row's label the adapter's checked value,
 * unchecks the other visible rows, checks this row, then reports the label to the listener if one
 * is set.
 */
package com.autonavi.etaproject.adapter;

import android.view.View;

class SingleChoiceClickListener implements View.OnClickListener {
	final SingleChoiceAdapter owner;
	final SingleChoiceHolder holder;

	SingleChoiceClickListener(SingleChoiceAdapter owner,
			SingleChoiceHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		this.owner.checkedItem = holder.labelView.getText().toString();
		this.owner.clearOtherChecks();
		holder.radioButton.setChecked(true);

		if (this.owner.listener != null) {
			this.owner.listener.onGasLabelChoose(owner.checkedItem);
		}
	}
}
