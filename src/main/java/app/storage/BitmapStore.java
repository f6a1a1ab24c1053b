package app.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saved images (PNG files in the app's files folder), each under a number that save hands out.
 */
public class BitmapStore {
    public final File dir;

    public BitmapStore(Context context) {
        dir = new File(context.getFilesDir(), "bitmaps");
    }

    /** Stores the bitmap under a new id (from 1 on); 0 when it could not be written. */
    public synchronized int save(Bitmap bitmap) {
        dir.mkdirs();
        int id = 1;
        String[] names = dir.list();
        if (names != null) {
            for (String name : names) {
                try {
                    id = Math.max(id, Integer.parseInt(name.replace(".png", "")) + 1);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        try (FileOutputStream out = new FileOutputStream(file(id))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return id;
        } catch (IOException e) {
            return 0;
        }
    }

    /** The bitmap stored under the id, or null. */
    public synchronized Bitmap load(Integer id) {
        if (id == null || !file(id).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file(id).getPath());
    }

    public synchronized void delete(Integer id) {
        if (id != null) {
            file(id).delete();
        }
    }

    public File file(int id) {
        return new File(dir, id + ".png");
    }
}
