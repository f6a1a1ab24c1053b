package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.core.util.ExecutorHolder;
import app.util.AppUtils;

/**
 * An image view that loads its image from an address in the background. Until then it shows the
 * image set before; when the image has arrived it is shown and handed to the listener (which may
 * cache it). A later address replaces an earlier one still loading.
 */
public class OnlineImageView extends AppCompatImageView {
    public DownloadCompleteListener downloadCompleteListener;
    public volatile String imageUrl;

    public OnlineImageView(Context context) {
        this(context, null);
    }

    public OnlineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDownloadCompleteListener(DownloadCompleteListener listener) {
        this.downloadCompleteListener = listener;
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final DownloadCompleteListener listener = downloadCompleteListener;
        ExecutorHolder.executor.execute(() -> {
            Bitmap bitmap = download(url);
            if (bitmap == null) {
                return;
            }
            AppUtils.runOnUiThread(() -> {
                if (!url.equals(imageUrl)) {
                    return;
                }
                Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                setImageDrawable(drawable);
                if (listener != null) {
                    listener.onDownloadComplete(drawable);
                }
            });
        });
    }

    public static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException | RuntimeException e) {
            Log.w("OnlineImageView", "image not loaded: " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Takes a loaded image, for example to keep it in a cache.
     */
    public interface ImageWriter {
        void onDownloadComplete(Drawable drawable);
    }

    /**
     * Told when the image has been loaded.
     */
    public interface DownloadCompleteListener extends ImageWriter {
    }
}
