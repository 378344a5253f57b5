package com.autonavi.etaproject.atvy;

import android.content.Intent;
import android.os.Bundle;

import com.autonavi.eta.TransferServerLib.BundleResultListener;

class AuthorResultCallback implements BundleResultListener{

    final AtyWebViewAuthor author;

    AuthorResultCallback(AtyWebViewAuthor instance) {

        author = instance;

    }

    /**
     * On success, result code 1 carries the whole bundle under "data". Any other outcome returns
     * -999 with no data.
     */
    @Override
    public void getResult(Bundle bundle){
        if(bundle.getBoolean("result")) {
            Intent intent = new Intent();
            intent.putExtra("data",bundle );
            author.setResult(1, intent);
            author.finish();
        }else{
            author.setResult(-999);
            author.finish();
        }
    }
}
