package com.android.oa.pa.utils.ImageCache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache level, shared by every ImageCacheProxy and sized to an eighth of the heap.
 */
class MemoryCacheUtils {

    private static final LruCache<String, Bitmap> cache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    Bitmap getBitmapFromUril(String url) {
        return cache.get(url);
    }

    void putBitmap2Memory(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
