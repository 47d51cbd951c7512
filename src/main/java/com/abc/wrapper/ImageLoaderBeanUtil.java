package com.abc.wrapper;

/**
 * The image cache ShowDragImage reads (getBitmapFromCachelog: a cached bitmap or null): the
 * older version's com.android.wrapper.ImageLoader under the name its callers use.
 */
public class ImageLoaderBeanUtil extends com.android.wrapper.ImageLoader {
}
