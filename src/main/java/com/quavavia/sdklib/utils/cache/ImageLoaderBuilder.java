/*
 * Fluent request that shows the image at a url in an ImageView, where url must be set before into,
 * which does all the work. into tries the shared memory cache, then the disk cache, then a network
 * download, and stops at the first hit. A disk hit is also copied into memory, so the next request
 * for it skips the disk.
 */
package com.quavavia.sdklib.utils.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

public class ImageLoaderBuilder {
    private String url;
    private ImageView imageView;

    public ImageLoaderBuilder into(ImageView view) {
        this.imageView = view;
        if(!TextUtils.isEmpty(url) && imageView!=null){
            // Marks the url the view shows now, so an older download for it is not set later.
            imageView.setTag(url);
            //使用LruCache内存缓存图片
            MemoryCache memoryCache = ImageLoader.get().getMemoryCache();
            Bitmap bitmap = memoryCache.getBitmapByCache(url);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                //使用磁盘缓存图片
                Bitmap diskBitmap = ImageLoader.get().getDiskCache().get(url);
                if (diskBitmap != null) {
                    memoryCache.addBitmapToCache(url, diskBitmap);
                    imageView.setImageBitmap(diskBitmap);
                } else {
                    //网络加载图片
                    NetworkCache networkCache = ImageLoader.get().getNetworkCache();
                    if (networkCache != null) {
                        networkCache.load(imageView, url);
                    }
                }
            }
        }
        return this;
    }

    public ImageLoaderBuilder url(String url) {
        this.url = url;
        return this;
    }
}
