/*
 * Extends Volley's ImageLoader only to offer a listener factory that takes ready Bitmaps for the
 * placeholder and error images instead of drawable resource ids.
 */
package com.autonavi.etaproject.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.android.volley.toolbox.ImageLoader.ImageListener;

public class BitmapImageLoader extends ImageLoader { 
    /** * 构造方法 * @param queue 需要一个请求队列 * @param imageCache 需要一个缓存器 */ 
    public BitmapImageLoader(RequestQueue queue, ImageCache imageCache) { 
      super(queue, imageCache);
    } 
    public static ImageListener getImageListener(final ImageView view,final Bitmap defaultImageBitmap, final Bitmap errorImageBitmap) {
           
            // ImageViewListener takes the error bitmap first, so the arguments are reordered here.
            return new ImageViewListener(errorImageBitmap, view,
                    defaultImageBitmap);
        }
   


}
