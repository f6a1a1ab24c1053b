/*
 * Persists a downloaded news item image. The drawable is converted to bytes and stored on the
 * item's image object, then written to the "images" table keyed by the image id, or by the item's
 * guid if the image has none. An insert is attempted first, and any SQL error from it falls back
 * to updating the row with that id.
 */
package news.feed.model;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.Drawable;

import de.talnolor.ui.view.OnlineImageView;

import app.rss.v2.RssImage;
import app.rss.v2.db.RssDatabaseHelper;
import app.core.util.AccessibilityUtils;

/**
 * Download listener that stores newly downloaded image data in the image of the
 * corresponding RssItem and in the image table of the rss database.
 */
public final class RssItemImageCacheWriter implements OnlineImageView.DownloadCompleteListener {
	
	public final NewsItemModel model;
	
	public RssItemImageCacheWriter(NewsItemModel model) {
		this.model = model;
	}
	
	@Override
	public final void onDownloadComplete(Drawable drawable) {
		NewsItemModel model = this.model;
		// Without a drawable nothing is written, neither to the item nor to the database.
		if (drawable != null) {
			model.item.image.data = AccessibilityUtils.drawableToBytes(drawable);
			SQLiteOpenHelper helper = RssDatabaseHelper.getInstance(model.context);
			RssImage image = model.item.image;
			String id = model.item.getGuid();
			if (image.data != null || image.url != null || image.externalUrl != null) {
				if (image.id == null) {
					// The guid becomes the key only when the image has no id yet, so existing keys
					// are preserved across downloads.
					image.id = id;
				}
				ContentValues values = new ContentValues();
				values.put("_id", image.id);
				if (image.url != null) {
					values.put("url", image.url);
				}
				if (image.externalUrl != null) {
					values.put("external_url", image.externalUrl);
				}
				if (image.data != null) {
					values.put("data", image.data);
				}
				SQLiteDatabase db = helper.getWritableDatabase();
				try {
					// insertOrThrow raises SQLException rather than returning -1, which is what
					// sends a failed insert to the update path.
					db.insertOrThrow("images", null, values);
				} catch (SQLException e) {
					// row already exists, update it instead
					values.remove("_id");
					// Rows are matched by the same id, and only the columns that were put above
					// are replaced.
					db.update("images", values, "_id=?", new String[] { image.id });
				}
			}
		}
	}
	
}
