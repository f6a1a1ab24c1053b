package app.common.event;

import android.view.View;

import androidx.lifecycle.Observer;

import kotlin.Pair;

/**
 * Sets the view's tag under the pair's key (a resource id) to the pair's value.
 */
public class TagObserver implements Observer<Pair<Integer, Object>> {
    public final View view;

    public TagObserver(View view) {
        this.view = view;
    }

    @Override
    public void onChanged(Pair<Integer, Object> tag) {
        if (tag != null) {
            view.setTag(tag.getFirst(), tag.getSecond());
        }
    }
}
