/*
 * Pager adapter that uses each page's view itself as the page key. instantiateItem asks the page
 * for its view and adds it to the container, and destroyItem removes it again.
 */
package app.ui.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class OnboardingPagerAdapter extends PagerAdapter {
    public final List<OnboardingPage> pages;

    public OnboardingPagerAdapter(List<OnboardingPage> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return object == view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Pages that cache their view return the same instance after destroyItem removed it, so it
        // is added back; AvatarPage inflates a fresh one.
        View view = pages.get(position).createView(container);
        container.addView(view);
        return view;
    }
}
