package com.autonavi.etaproject.atvy;

import android.view.View;

/**
 * Clicks have no effect, and the stored activity is never read.
 */
class NoOpClickListener implements View.OnClickListener {
    final AtySelectLoginType type;

    NoOpClickListener(AtySelectLoginType atySelectLoginType) {
        this.type = atySelectLoginType;
    }

    @Override
    public void onClick(View view) {
    }
}
