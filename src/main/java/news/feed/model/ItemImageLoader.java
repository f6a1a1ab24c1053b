package news.feed.model;

import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

import de.talnolor.common.R;
import de.talnolor.ui.view.OnlineImageView;

/**
 * Default loader for online news item images, which also caches newly downloaded
 * image data in its corresponding RssItem instance and updates the image background.
 */
public final class ItemImageLoader implements OnlineImageView.DownloadCompleteListener {
	
	public final NewsItemModel model;
	public final OnlineImageView imageView;
	
	public ItemImageLoader(NewsItemModel model, OnlineImageView imageView) {
		this.model = model;
		this.imageView = imageView;
	}
	
	@Override
	public final void onDownloadComplete(Drawable drawable) {
		NewsItemModel model = this.model;
		AppCompatImageView imageView = this.imageView;
		// The cache write must come first: getImage() reads the image bytes the writer stores on
		// the item, so the background reflects the new download.
		new RssItemImageCacheWriter(model).onDownloadComplete(drawable);
		// Null when no item image is cached and showImage is off.
		if (model.getImage() != null) {
			imageView.setBackgroundResource(R.color.online_image_background);
		} else {
			imageView.setBackgroundResource(R.color.online_image_background_missing);
		}
	}
	
}
