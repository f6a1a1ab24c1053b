/*
 * Stack action with tag "news" that returns a new NewsFeedFragment each time its screen is
 * created, regardless of the activity passed in.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;
import androidx.annotation.NonNull;

import de.talnolor.common.R;

import app.news.fragment.NewsFeedFragment;
import app.core.screen.BaseScreen;


public final class News extends DefaultStackNavigationAction {
    public static final News INSTANCE = new News();

    public News() {
        super("news", R.string.haf_nav_title_news, de.talnolor.android.R.drawable.haf_menu_rss);
    }

    @NonNull
    @Override
    public BaseScreen createScreen(@NonNull FragmentActivity activity) {
        return new NewsFeedFragment();
    }
}
