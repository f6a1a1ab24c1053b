/*
 * Handles a finished channel image download. The drawable is cached through ImageCacheWriter
 * first, and then the image view's background colour is picked from the model's image.
 */
package news.feed.ui;

import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

import de.talnolor.common.R;
import de.talnolor.ui.news.view.NewsFeedView;
import de.talnolor.ui.view.OnlineImageView;

import news.feed.model.ImageCacheWriter;
import news.feed.model.NewsChannelModel;

/**
 * Default loader for online news feed images, which also caches newly downloaded
 * image data of the corresponding channel and updates the image background.
 */
public final class NewsFeedImageLoader implements OnlineImageView.DownloadCompleteListener {
	
	public final NewsFeedView feedView;
	public final NewsChannelModel model;
	public final OnlineImageView imageView;
	
	public NewsFeedImageLoader(NewsFeedView feedView, NewsChannelModel model, OnlineImageView imageView) {
		this.feedView = feedView;
		this.model = model;
		this.imageView = imageView;
	}
	
	@Override
	public final void onDownloadComplete(Drawable drawable) {
		NewsChannelModel model = this.model;
		AppCompatImageView imageView = this.imageView;
		// Caching must run first so that getImage below sees the newly stored bytes.
		new ImageCacheWriter(model).onDownloadComplete(drawable);
		// getImage falls back to a default icon when no bytes are cached, so the missing-image
		// colour applies only if getImage returns null.
		if (model.getImage() != null) {
			imageView.setBackgroundResource(R.color.online_image_background);
		} else {
			imageView.setBackgroundResource(R.color.online_image_background_missing);
		}
	}
	
}
