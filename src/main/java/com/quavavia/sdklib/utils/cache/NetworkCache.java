package com.quavavia.sdklib.utils.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkCache {
    private static final int TIMEOUT = 2 * 60 * 1000;

    /**
     * Returns null on any exception, such as a bad URL, an I/O failure or a server that does not
     * answer in time, and decodeStream also yields null for data it cannot decode. The stream is
     * closed and the connection released in every case.
     */
    private Bitmap doGetImage(String url) {
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        Bitmap bitmap = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            inputStream = new BufferedInputStream(connection.getInputStream());
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Decodes at half width and half height: a 1000x800 image becomes 500x400, a quarter
            // of the pixels.
            opts.inSampleSize = 2;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeStream(inputStream, null, opts);
        } catch (Exception exc) {
            exc.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException exc) {
                    exc.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return bitmap;
    }

    public void load(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url) && imageView != null) {
            // Download and caching run on a background thread, and the view is set on the UI
            // thread in onPostExecute, unless the view has asked for another url since. Both
            // caches hold the downsampled bitmap.
            imageView.setTag(url);
            AsyncTask<String, Void, Bitmap> task = new AsyncTask<String, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(String... strings) {
                    Bitmap bitmap = doGetImage(strings[0]);
                    if (bitmap != null) {
                        ImageLoader.get().getMemoryCache().addBitmapToCache(url, bitmap);
                        ImageLoader.get().getDiskCache().save(url, bitmap);
                    }
                    return bitmap;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    if(bitmap!=null && url.equals(imageView.getTag())) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            };
            task.execute(url);
        }
    }
}
