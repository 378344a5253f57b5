package com.autonavi.etaproject.atvy;

import android.view.View;

import com.autonavi.eta.TransferServerLib.ActivityAuthorFactory;

class QqAuthorClickListener implements View.OnClickListener {
    final AtySelectLoginType type;

    QqAuthorClickListener(AtySelectLoginType atySelectLoginType) {
        this.type = atySelectLoginType;
    }

    @Override
    public void onClick(View view) {
        AtySelectLoginType.mQQAuthor = new ActivityAuthorFactory(this.type).getQQAuthor();
        // The callback reaches the chooser through this listener's type field.
        AtySelectLoginType.mQQAuthor.login(new QqAuthorCallback(this));
    }
}
