/*
 * Lazily builds one process-wide Volley request queue, image loader and cache, all held in static
 * fields, and loads URLs into image views through them. getInstance must run before any load call,
 * since those use the static loader. onDestroy cancels and stops the queue and drops the loader
 * and cache, and the next getInstance rebuilds them. Bitmaps live in the static sLruCache, which
 * LruImageCache reads and writes and which onDestroy leaves untouched, so cached images outlive a
 * teardown.
 */
package com.autonavi.etaproject.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.autonavi.etaproject.R;

/**
 * 图片缓存管理器
 */
public class ImageManager {

    private static ImageManager sInstance;
    private static RequestQueue sRequestQueue;
    private static Context sContext;
    private static ImageLoader sImageLoader;
    private static ImageCache sImageCache;
    /**
     * With no sizeOf override LruCache counts entries, so this holds at most 20 bitmaps and evicts
     * the least recently used beyond that.
     */
    static final LruCache sLruCache = new LruCache(20);

    private void cancelAllRequests() {

        CancelAllFilter filter = new CancelAllFilter(this);

        sRequestQueue.cancelAll(filter);
    }

    public static ImageManager getInstance(Context context) {
        // Keeping the application context rather than the caller's avoids holding an Activity in a
        // static field past its life.
        sContext = context.getApplicationContext();
        if (sInstance == null) {
            sInstance = new ImageManager();
        }

        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(sContext);
        }

        instanceImageCache();

        if (sImageLoader == null) {
            sImageLoader = new ImageLoader(sRequestQueue, sImageCache);
        }
        return sInstance;
    }

    public static void instanceImageCache() {

        if (sImageCache == null) {
            sImageCache = new LruImageCache();
        }

    }

    public Bitmap loadImageToImageView(String url, ImageView imageView) {
        return loadImageToImageView(url, imageView,
                R.drawable.pic_default_unlogin, R.drawable.pic_default_unlogin);
    }

    public Bitmap loadImageToImageView(String url, ImageView imageView,
            int defaultImageResId, int errorImageResId) {
        ImageListener listener = ImageLoader.getImageListener(imageView,
                defaultImageResId, errorImageResId);
        ImageContainer container = sImageLoader.get(url, listener);
        // Volley's get must run on the main thread; the returned bitmap is non-null only on a
        // cache hit, otherwise it is null and the listener fills the view when the download ends.
        return container.getBitmap();
    }

    public Bitmap loadImageToImageView(String url, ImageView mImageView,
            Bitmap defaultbacktmap, Bitmap error) {
        ImageListener listener = BitmapImageLoader.getImageListener(mImageView,
                defaultbacktmap, error);
        ImageContainer container = sImageLoader.get(url, listener);
        return container.getBitmap();
    }

    public void loadImageToNetworkImageView(String url,
            NetworkImageView imageView) {
        imageView.setImageUrl(url, sImageLoader);
    }

    /**
     * 取消所有网络请求并释放资源
     */
    public void onDestroy() {
        cancelAllRequests();
        if (sImageLoader != null) {
            sImageLoader = null;
        }
        if (sImageCache != null) {
            sImageCache = null;
        }
        if (sRequestQueue != null) {
            sRequestQueue.stop();
            sRequestQueue = null;
        }
    }
    
}
