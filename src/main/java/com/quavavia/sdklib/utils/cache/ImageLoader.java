/*
 * Keeps one process-wide instance, made on the first get() call through a holder class. That
 * instance owns one memory, disk and network cache, which every ImageLoaderBuilder shares, and
 * load starts a builder with its url.
 */
package com.quavavia.sdklib.utils.cache;

public class ImageLoader {
    //单例模式
    private ImageLoader(){
    }

    private static class InnerSingleton{
        private final static ImageLoader instance = new ImageLoader();
    }

    public static ImageLoader get() {
        return InnerSingleton.instance;
    }

    private final MemoryCache memoryCache = new MemoryCache();
    private final DiskCache diskCache = new DiskCache();
    private final NetworkCache networkCache = new NetworkCache();

    public DiskCache getDiskCache() {
        return diskCache;
    }

    public MemoryCache getMemoryCache() {
        return memoryCache;
    }

    public NetworkCache getNetworkCache() {
        return networkCache;
    }

    public ImageLoaderBuilder load(String url){
        return new ImageLoaderBuilder().url(url);
    }

}
