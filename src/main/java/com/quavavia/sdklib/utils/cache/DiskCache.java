/*
 * Stores bitmaps as PNG files in an LLSDK/image/cache folder under external storage and reads them
 * back, naming each file by the key's hash from EncryptUtils.md5Encryption. Both get and save hash
 * the key the same way, so a bitmap saved under a url is found again by get with that url. The
 * public get and save check that storage is mounted first; getCache does not, and expects a name
 * that is already hashed.
 */
package com.quavavia.sdklib.utils.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.quavavia.sdklib.utils.EncryptUtils;
import com.quavavia.sdklib.utils.LLLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DiskCache {
    public Bitmap get(String key) {
        Bitmap bitmap = null;
        // An empty key or unmounted storage returns null without touching the file system.
        if (!TextUtils.isEmpty(key) && sdCardIsMounted()) {
            String encryption = EncryptUtils.md5Encryption(key);
            if (!TextUtils.isEmpty(encryption)) {
                bitmap = getCache(encryption);
            }
        }
        return bitmap;
    }

    public Bitmap getCache(String imageName) {
        Bitmap bm = null;

        //缓存保存路径
        StringBuffer path = new StringBuffer();
        // When storage is not mounted, getSDCardPath gives an empty string, so the path starts at
        // the file system root as /LLSDK/image/cache.
        path.append(getSDCardPath());
        path.append(File.separator);
        path.append("LLSDK");
        path.append(File.separator);
        path.append("image");
        path.append(File.separator);
        path.append("cache"); //目录


        File bitmapDir = new File(path.toString());
        if (bitmapDir.exists() && bitmapDir.isDirectory()) {
            File bitmapFile = new File(bitmapDir.getAbsoluteFile(), imageName);
            // A missing folder, a missing file or data BitmapFactory cannot decode all leave the
            // result null.
            if (bitmapFile.exists() && !bitmapFile.isDirectory()) {
                bm = BitmapFactory.decodeFile(bitmapFile.getAbsolutePath());
            }
        }
        return bm;
    }

    public String getSDCardPath() {
        String sdPath = "";
        if (sdCardIsMounted()) {
            File file = Environment.getExternalStorageDirectory();
            sdPath = file.getAbsolutePath();
        }
        return sdPath;
    }

    /**
     * Does nothing for an empty key, a null bitmap or unmounted storage. An existing file with
     * the same hash is overwritten.
     */
    public void save(String key, Bitmap bitmap) {
        if (!TextUtils.isEmpty(key) && bitmap != null && sdCardIsMounted()) {
            String encryption = EncryptUtils.md5Encryption(key);
            if (!TextUtils.isEmpty(encryption)) {
                //缓存保存路径
                StringBuffer path = new StringBuffer();
                path.append(getSDCardPath());
                path.append(File.separator);
                path.append("LLSDK");
                path.append(File.separator);
                path.append("image");
                path.append(File.separator);
                path.append("cache"); //目录

                File bitmapDir = new File(path.toString());
                // The result of mkdirs is not checked; if the folder cannot be made, opening the
                // stream below throws an IOException, which is caught.
                if (!bitmapDir.exists()) {
                    bitmapDir.mkdirs();
                }
                File bitmapFile = new File(bitmapDir.getAbsoluteFile(), encryption);
                try {
                    LLLog.e("bitmapFile:" + bitmapFile.getAbsolutePath());
                    bitmapDir.createNewFile();
                    LLLog.e("bitmapFile save success");
                    try (FileOutputStream out = new FileOutputStream(bitmapFile)) {
                        // PNG is lossless, so the quality value 90 does not change the output, and
                        // try-with-resources closes the stream even if writing throws.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.flush();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Read-only media has its own state, not MEDIA_MOUNTED, so it counts as unmounted here.
     */
    public boolean sdCardIsMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
