package com.autonavi.etaproject.atvy;

import android.view.View;

/**
 * Closes the login chooser with result code -999 and no data.
 */
class CancelResultClickListener implements View.OnClickListener {
    final AtySelectLoginType type;

    CancelResultClickListener(AtySelectLoginType atySelectLoginType) {
        this.type = atySelectLoginType;
    }

    @Override
    public void onClick(View view) {
        this.type.setResult(-999);
        this.type.finish();
    }
}
