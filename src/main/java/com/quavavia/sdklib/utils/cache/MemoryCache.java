/*
 * Keeps recently used bitmaps in an LruCache under the hashed url, holding at most one eighth of
 * the heap limit, measured in bytes.
 */
package com.quavavia.sdklib.utils.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.quavavia.sdklib.utils.EncryptUtils;
import com.quavavia.sdklib.utils.LLLog;

public class MemoryCache {
    private static final String TAG = "MemoryCache";
    private LruCache<String, Bitmap> mCache;

    //缓存数据
    public MemoryCache(){
        //memoryCache = 内存的八分之一
        int memoryCache=(int) Runtime.getRuntime().maxMemory()/8 ;
        //初始化常量容量为最大容量的8分之一
        mCache=new LruCache<String,Bitmap>(memoryCache){
            //获取值的大小
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Size in bytes: for example, a 100×100 ARGB_8888 bitmap has 400 row bytes, so it
                // counts as 40,000.
                return value.getRowBytes()*value.getHeight();
            }
        };
    }

    public void addBitmapToCache(String key, Bitmap value){
        String encryptKey = EncryptUtils.md5Encryption(key);

        // An entry already present is kept, not replaced, and a key whose hash is empty is never
        // stored.
        if (!TextUtils.isEmpty(encryptKey) && getBitmapByCache(key) == null) {
            mCache.put(encryptKey, value);
        }
    }

    public Bitmap getBitmapByCache(String key) {
        String encryptKey = EncryptUtils.md5Encryption(key);
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(encryptKey)) {
            LLLog.e(TAG, "-使用内存缓存-");
            bitmap = mCache.get(encryptKey);
        }
        return bitmap;
    }

}
