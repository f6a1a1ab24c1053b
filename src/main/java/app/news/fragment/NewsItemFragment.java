/*
 * Shows one news item in full: title, published text, HTML description in a WebView and a source
 * link. Constructing the fragment marks the item read at once, setting its read date to now and
 * writing it through a new RssStore. createNewsItemView is static, so the same view can be built
 * without a fragment instance; onCreateView builds it once and returns the same root on later
 * calls.
 */
package app.news.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import de.talnolor.android.R;

import app.base.HostContext;
import app.rss.v2.RssItem;
import app.rss.v2.RssStore;
import app.core.screen.BaseScreen;
import app.ui.util.AppUiKt;
import app.core.util.ViewUtils;
import news.feed.model.NewsItemModel;

public class NewsItemFragment extends BaseScreen {
    public static final int NO_FLAGS = 0;

    public final NewsItemModel newsItem;
    public View rootView;

    public NewsItemFragment(HostContext hostContext, NewsItemModel newsItem) {
        super(hostContext);
        this.newsItem = newsItem;
        final Context context = getContext();
        final RssItem item = newsItem.item;
        item.readDate = System.currentTimeMillis(); // Mark as read
        new RssStore(context).markItemRead(item);
        setTitle(newsItem.item.channel.name);
        showToolbar = true;
    }

    public static View createNewsItemView(Context context, LayoutInflater inflater, ViewGroup container, NewsItemModel newsItem) {
        View rootView = inflater.inflate(R.layout.haf_screen_news_item, container, false);

        final TextView titleView =  rootView.findViewById(de.talnolor.common.R.id.news_item_title);
        final String title = newsItem.item.title;
        // Title and date views are optional in the layout, but the WebView has no such check, so
        // the layout must contain it.
        if (titleView != null) {
            titleView.setText(title);
        }

        final TextView publicationDate = rootView.findViewById(de.talnolor.common.R.id.news_item_published);
        final CharSequence publishedText = newsItem.getPublishedText();
        if (publicationDate != null) {
            publicationDate.setText(publishedText);
        }

        final WebView content = rootView.findViewById(de.talnolor.common.R.id.news_item_description);
        final RssItem item = newsItem.item;
        String html = item.description;
        // The check is case-sensitive: a description such as "<p>Hi</p>", or one starting with
        // "<HTML>", is passed into the string resource template as a format argument.
        if (!html.startsWith("<html>")) {
            html = context.getString(de.talnolor.common.R.string.haf_rss_html_tag, html);
        }
        // With a null base URL the WebView resolves relative links against about:blank.
        content.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        final ViewGroup linkContainer = rootView.findViewById(de.talnolor.common.R.id.news_item_link_container);
        // An empty link hides its container, though the link text is still formatted with the
        // empty value.
        final boolean visible = item.link.length() > 0;
        ViewUtils.setVisible(linkContainer, visible);
        final TextView link = rootView.findViewById(de.talnolor.common.R.id.news_item_link);
        final String sourceLink = context.getResources().getString(de.talnolor.common.R.string.haf_news_link, item.link);
        AppUiKt.setFormattedText(link, sourceLink);

        return rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the root built earlier, so the WebView keeps its loaded page when the fragment's
        // view is requested again.
        if (rootView != null) {
            return rootView;
        }

        rootView = createNewsItemView(requireContext(), inflater, container, newsItem);
        return rootView;
    }
}
