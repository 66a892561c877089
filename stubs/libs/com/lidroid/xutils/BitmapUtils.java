/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which can't be had here. display() shows the
 * loading image, fetches and decodes the picture on a background thread with the configured
 * Bitmap.Config, then shows it, or the failed image.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int loadingImage;
    private int loadFailedImage;
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    public BitmapUtils(Context context) {
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
        return this;
    }

    public void display(final ImageView imageView, final String uri) {
        imageView.setImageResource(loadingImage);
        if (uri == null || uri.isEmpty()) {
            imageView.setImageResource(loadFailedImage);
            return;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = bitmapConfig;
        HttpUtils.EXECUTOR.execute(() -> {
            Bitmap bitmap = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    byte[] bytes = HttpUtils.readAll(connection.getInputStream());
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                }
                connection.disconnect();
            } catch (IOException e) {
                // shown as the failed image below
            }
            final Bitmap loaded = bitmap;
            mainHandler.post(() -> {
                if (loaded != null) {
                    imageView.setImageBitmap(loaded);
                } else {
                    imageView.setImageResource(loadFailedImage);
                }
            });
        });
    }
}
