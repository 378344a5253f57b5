/*
 * Volley ImageCache adapter that stores and looks up bitmaps in ImageManager's shared static
 * LruCache, under whatever key Volley passes.
 */
package com.autonavi.etaproject.image;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * 缓存器，用于保存图片缓存
 */
final class LruImageCache implements ImageCache {

    @Override
    public Bitmap getBitmap(String url) {
        return (Bitmap) ImageManager.sLruCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        ImageManager.sLruCache.put(url, bitmap);
    }
}
