package app.core.map.hint;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import app.map.hint.TileArchiveVerifier;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads the preview picture of a network map plan (its "preview" uri) into a list row's image
 * view; a row that was rebound meanwhile cancels the task.
 */
public class PreviewLoader extends AsyncTask<Void, Void, Drawable> {

    public final TileArchiveVerifier plan;
    public final ImageView imageView;

    public PreviewLoader(TileArchiveVerifier plan, ImageView imageView) {
        this.plan = plan;
        this.imageView = imageView;
    }

    @Override
    protected Drawable doInBackground(Void... voids) {
        String uri = plan.json.optString("preview", null);
        if (uri == null || uri.isEmpty())
            return null;
        try (InputStream in = new URL(uri).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap != null ? new BitmapDrawable(imageView.getResources(), bitmap) : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        if (drawable != null && imageView.getTag() == this) {
            imageView.setImageDrawable(drawable);
        }
    }
}
