package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.view.View;

/**
 * Opens the web-view authorizer for Taobao. Its result arrives under request code 30001.
 */
class TaobaoAuthorClickListener implements View.OnClickListener {
    final AtySelectLoginType type;

    TaobaoAuthorClickListener(AtySelectLoginType atySelectLoginType) {
        this.type = atySelectLoginType;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.type, AtyWebViewAuthor.class);
        intent.putExtra("startenter", "taobao");
        this.type.startActivityForResult(intent, 30001);
    }
}
