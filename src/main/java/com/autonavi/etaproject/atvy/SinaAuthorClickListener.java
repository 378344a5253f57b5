package com.autonavi.etaproject.atvy;

import android.view.View;

import com.autonavi.eta.TransferServerLib.ActivityAuthorFactory;

class SinaAuthorClickListener implements View.OnClickListener {
    final AtySelectLoginType type;

    SinaAuthorClickListener(AtySelectLoginType atySelectLoginType) {
        this.type = atySelectLoginType;
    }

    @Override
    public void onClick(View view) {
        AtySelectLoginType.mSinaAuthor = new ActivityAuthorFactory(this.type).getWeiBoAuthor();
        // The callback reaches the chooser through this listener's type field.
        AtySelectLoginType.mSinaAuthor.login(new SinaAuthorCallback(this));
    }
}
