/*
 * A singleton, created on first use, that loads network images into ImageViews through Volley's
 * ImageLoader. It uses the shared request queue and an in-memory LRU bitmap cache. showImage shows
 * a default resource for an empty URL and while loading or after an error.
 */
package com.studio.jframework.network.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

/**
 * 基于Volley ImageLoader的网络图片加载，带内存缓存
 */
public class VolleyImageLoader {

    private static VolleyImageLoader sInstance;
    private ImageLoader mImageLoader;

    private VolleyImageLoader(Context context) {
        // The cache size is counted in bytes: 4*1024*1024 = 4,194,304.
        final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Each bitmap weighs its byte count; for example, a 100x100 ARGB_8888 bitmap is
                // 400 bytes per row times 100, or 40,000.
                return value.getRowBytes() * value.getHeight();
            }
        };
        mImageLoader = new ImageLoader(VolleyController.getInstance(context).getRequestQueue(),
                new ImageLoader.ImageCache() {
                    @Override
                    public Bitmap getBitmap(String url) {
                        // The key Volley passes is its cache key built from the URL and the
                        // requested size, so one URL at two sizes is cached twice.
                        return cache.get(url);
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                        cache.put(url, bitmap);
                    }
                });
    }

    public static synchronized VolleyImageLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VolleyImageLoader(context);
        }
        return sInstance;
    }

    public void showImage(ImageView view, String url, int defaultResId, int maxWidth, int maxHeight) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(defaultResId);
            return;
        }
        // The same resource serves as placeholder and error image; a max width or height of 0
        // means no downscaling on that side.
        mImageLoader.get(url, ImageLoader.getImageListener(view, defaultResId, defaultResId), maxWidth, maxHeight);
    }
}
