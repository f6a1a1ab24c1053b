package app.ui.connection;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.ui.view.DynamicHeightViewPager;

import app.support.StringConcat;

public abstract class DynamicHeightPagerAdapter extends PagerAdapter {
    /**
     * The container must be a DynamicHeightViewPager and obj must be a View. Any other container
     * throws IllegalArgumentException.
     */
    @Override
    public void l(ViewGroup viewGroup, int i, Object obj) {
        if (viewGroup instanceof DynamicHeightViewPager) {
            ((DynamicHeightViewPager) viewGroup).setCurrentView((View) obj);
            return;
        }
        String message = StringConcat.appendClassName(DynamicHeightViewPager.class, StringConcat.start("ViewPager must be an instance of "));
        throw new IllegalArgumentException(message.toString());
    }
}
