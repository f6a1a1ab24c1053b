package news.feed.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import de.talnolor.common.R;
import de.talnolor.ui.view.OnlineImageView;

import app.ui.util.AppUiKt;
import app.rss.v2.RssImage;
import app.rss.v2.RssItem;
import app.core.util.DisplayMode;
import app.core.util.ViewUtils;

/**
 * Item model class that wraps an RssItem object and binds it
 * to the views of a news item.
 */
public class NewsItemModel {
	
	/**
	 * Binds only the views found in root; each missing view id is skipped.
	 */
	public static void bind(View root, NewsItemModel model) {
		View container = root.findViewById(R.id.news_item_container);
		if (container != null) {
			container.setOnClickListener(new ItemClickListener(model));
		}
		OnlineImageView imageView = (OnlineImageView) root.findViewById(R.id.news_item_image);
		if (imageView != null) {
			// The background marks whether a drawable is available; getImage() is null only when
			// no item image is cached and showImage is off.
			if (model.getImage() != null) {
				imageView.setBackgroundResource(R.color.online_image_background);
			} else {
				imageView.setBackgroundResource(R.color.online_image_background_missing);
			}
			imageView.setImageDrawable(model.getImage());
			imageView.setDownloadCompleteListener(new ItemImageLoader(model, imageView));
			// Only url is used, and only without cached bytes; externalUrl is not consulted here,
			// unlike NewsChannelModel.getUrl().
			RssImage image = model.item.image;
			String url = image.data == null ? image.url : null;
			imageView.setImageUrl(url);
		}
		TextView badgeView = (TextView) root.findViewById(R.id.new_messages_badge);
		if (badgeView != null) {
			// The unread badge shows only when isNew() is false; otherwise the background is
			// removed, the text cleared and the badge hidden.
			badgeView.setBackgroundResource(model.isNew() ? 0 : de.talnolor.android.R.drawable.haf_ic_push_badge_unread);
			if (model.isNew()) {
				badgeView.setText(null);
			} else {
				badgeView.setText(R.string.haf_push_badge_text);
			}
			ViewUtils.setVisible(badgeView, !model.isNew());
		}
		TextView titleView = (TextView) root.findViewById(R.id.text_title_lines);
		String title = model.item.title;
		if (titleView != null) {
			titleView.setText(title);
		}
		TextView publishedView = (TextView) root.findViewById(R.id.news_item_published);
		CharSequence published = model.getPublishedText();
		if (publishedView != null) {
			publishedView.setText(published);
		}
		TextView contentView = (TextView) root.findViewById(R.id.news_item_description);
		Spanned content = Html.fromHtml(model.item.description);
		if (contentView != null) {
			contentView.setText(content);
		}
	}
	
	public final Context context;
	public final RssItem item;
	
	/**
	 * Flag that determines whether this model should return a channel
	 * image instead of <code>null</code> when there is no item-specific
	 * image available for this item. Defaults to <code>true</code>.
	 */
	public boolean showImage = true;
	
	public NewsItemModel(Context context, RssItem item) {
		// Both arguments are checked here, so getImage() and getPublishedText() use them without
		// null checks.
		if (context == null) {
			throw new IllegalArgumentException("Cannot create model without context");
		} else if (item == null) {
			throw new IllegalArgumentException("Cannot create model for null RssItem.");
		}
		this.context = context;
		this.item = item;
	}
	
	/**
	 * @return the isNew flag of the underlying RssItem; while it is set,
	 * no unread badge is shown for this item.
	 */
	public boolean isNew() {
		return this.item.isNew();
	}
	
	/**
	 * @return the time when this item was published,
	 * or <code>null</code> if no timestamp was set.
	 */
	public CharSequence getPublishedText() {
		// Zero or negative means no timestamp. Example: publishedMillis 0 gives null, so the
		// published view is cleared.
		if (this.item.pubDate <= 0) {
			return null;
		}
		Context context = this.context;
		Object[] args = new Object[2];
		// Format arguments: relative date first, time of day second.
		args[0] = this.item.pubDate <= 0 ? null : AppUiKt.formatRelativeDate(context, this.item.getDate(), true, DisplayMode.NORMAL);
		args[1] = this.item.pubDate > 0 ? AppUiKt.formatTime(this.context, this.item.getDate()) : null;
		return context.getString(R.string.haf_news_datetime_format, args);
	}
	
	/**
	 * @return an image to be associated with this item, or <code>null</code>
	 * if this item should only display a background color.
	 * Without cached item image data and with {@link #showImage} set, the
	 * channel image or a default icon is returned.
	 */
	public Drawable getImage() {
		RssImage image = this.item.image;
		if (image.data != null) {
			return image.toDrawable();
		}
		// With showImage set, falls back to the channel image, then to the rss icon.
		if (showImage) {
			// Requires item.channel to be set whenever no item bytes are cached and showImage is
			// on.
			Drawable drawable = this.item.channel.image.toDrawable();
			if (drawable == null) {
				Context context = this.context;
				drawable = context.getDrawable(de.talnolor.android.R.drawable.haf_ic_rss);
			}
			return drawable;
		}
		return null;
	}
	
}
