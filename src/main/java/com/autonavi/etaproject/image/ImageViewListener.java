/*
 * Volley image callback that puts the loaded bitmap into an ImageView, shows a default bitmap
 * while none is available, and shows an error bitmap when the request fails.
 */
package com.autonavi.etaproject.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

final class ImageViewListener implements ImageListener {
    final Bitmap errorBitmap;
    final ImageView imageView;
    final Bitmap defaultBitmap;

    ImageViewListener(Bitmap errorImageResId, ImageView imageView,
            Bitmap defaultImageResId) {
        this.errorBitmap = errorImageResId;
        this.imageView = imageView;
        this.defaultBitmap = defaultImageResId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (errorBitmap != null) {
            // Recycled bitmaps are skipped because drawing one throws; with a skipped or null
            // error bitmap the view keeps what it showed.
            if (!errorBitmap.isRecycled()) {
                imageView.setImageBitmap(errorBitmap);
            }
        }
    }

    @Override
    public void onResponse(ImageContainer response, boolean isImmediate) {

        // On a cache miss Volley first calls this with isImmediate true and no bitmap, which is
        // when the default shows.
        if (response.getBitmap() != null) {
            imageView.setImageBitmap(response.getBitmap());

        } else if (defaultBitmap != null) {
            // 显示默认图
            if (!defaultBitmap.isRecycled()) {
                imageView.setImageBitmap(defaultBitmap);
            }
        }

    
    }

}
