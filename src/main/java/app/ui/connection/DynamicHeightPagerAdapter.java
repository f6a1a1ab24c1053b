/*
 * Pager adapter base that, each time a page becomes primary, hands that page's view to the hosting
 * DynamicHeightViewPager and rejects any other pager type.
 */
package app.ui.connection;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.ui.view.DynamicHeightViewPager;

public abstract class DynamicHeightPagerAdapter extends PagerAdapter {
    @Override
    public void setPrimaryItem(ViewGroup viewGroup, int i, Object obj) {
        // The page object is cast to View, so subclasses must return the page View itself from
        // instantiateItem.
        if (viewGroup instanceof DynamicHeightViewPager) {
            ((DynamicHeightViewPager) viewGroup).setCurrentView((View) obj);
            return;
        }
        String message = "ViewPager must be an instance of " + DynamicHeightViewPager.class.getName();
        // Any other container is treated as a setup error and fails at once.
        throw new IllegalArgumentException(message.toString());
    }
}
