/*
 * Volley request filter that matches every request, so passing it to RequestQueue.cancelAll
 * cancels the whole queue at once.
 */
package com.autonavi.etaproject.image;

import com.android.volley.Request;
import com.android.volley.RequestQueue.RequestFilter;

/**
 * 用于取消图片下载
 */

class CancelAllFilter implements RequestFilter {
    final ImageManager manager;

    CancelAllFilter(ImageManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean apply(Request<?> request) {
        return true;
    }
}
