/*
 * Builds a vertical stack of header, content and footer containers, followed by one last divider.
 * initialize creates this empty skeleton. bind fills the containers from the contentProvider: it
 * adds a title divider under the header when there is content, and a divider between content
 * views. updateVisibility hides content and footer while collapsed and applies each divider
 * group's Mode. rebuild runs both steps, while bind alone refills the existing containers.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A header that expands to show its content (and a footer): the views come from a
 * {@link ContentProvider}; dividers go under the header, between the content views and at the end,
 * each shown always, never or only while expanded.
 */
public class ExpandView extends LinearLayout {

    /**
     * NEVER keeps a divider group hidden, EXPANDED_ONLY shows it only while expanded, and ALLWAYS
     * shows it in both states.
     */
    public enum Mode {
        NEVER,
        EXPANDED_ONLY,
        ALLWAYS
    }

    /** Builds the parts of an ExpandView; each is asked with the container it goes into. */
    public interface ContentProvider {
        ViewGroup createHeader(ViewGroup parent);

        List<View> createContent(ViewGroup parent);

        List<View> createFooter(ViewGroup parent);
    }

    /** Told when the view expands or collapses. */
    public interface OnExpandListener {
        void onExpandChanged(ExpandView view, boolean expanded);
    }

    public boolean expanded;
    public ContentProvider contentProvider;
    /**
     * setExpanded iterates over a copy of this list, so a listener may remove itself or add others
     * during the callback.
     */
    public final List<OnExpandListener> listeners = new ArrayList<>();

    public Mode titleDividerMode = Mode.EXPANDED_ONLY;
    public Mode contentDividerMode = Mode.NEVER;
    public Mode lastDividerMode = Mode.NEVER;

    public LinearLayout headerContainer;
    public LinearLayout contentContainer;
    public LinearLayout footerContainer;
    /**
     * newDivider registers each divider in one of these groups, so updateVisibility can switch the
     * group as a whole.
     */
    public final List<View> titleDividers = new ArrayList<>();
    public final List<View> contentDividers = new ArrayList<>();
    public final List<View> lastDividers = new ArrayList<>();

    public ExpandView(Context context) {
        this(context, null);
    }

    public ExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initialize();
    }

    /** Sets up the (empty) header, content and footer containers; called again it starts over. */
    public void initialize() {
        // Clearing the groups together with the views keeps removed dividers from being toggled
        // later.
        removeAllViews();
        titleDividers.clear();
        contentDividers.clear();
        lastDividers.clear();
        headerContainer = newContainer();
        contentContainer = newContainer();
        footerContainer = newContainer();
        addView(headerContainer);
        addView(contentContainer);
        addView(footerContainer);
        // The last divider is created only here and lives outside the three containers, so bind
        // keeps it.
        addView(newDivider(lastDividers));
        updateVisibility();
    }

    /** Fills the containers from the content provider. */
    public void bind() {
        // lastDividers is not cleared because bind does not touch the last divider.
        headerContainer.removeAllViews();
        contentContainer.removeAllViews();
        footerContainer.removeAllViews();
        titleDividers.clear();
        contentDividers.clear();
        if (contentProvider != null) {
            // The provider receives the container as parent, but this code adds the returned
            // views, so they must not already have a parent.
            ViewGroup header = contentProvider.createHeader(headerContainer);
            if (header != null) {
                headerContainer.addView(header);
            }
            List<View> content = contentProvider.createContent(contentContainer);
            if (content != null && !content.isEmpty()) {
                // The title divider sits inside the header container, so with ALLWAYS it shows
                // even while collapsed. Three content views give one title divider and two content
                // dividers.
                headerContainer.addView(newDivider(titleDividers));
                for (int i = 0; i < content.size(); i++) {
                    if (i > 0) {
                        contentContainer.addView(newDivider(contentDividers));
                    }
                    contentContainer.addView(content.get(i));
                }
            }
            List<View> footer = contentProvider.createFooter(footerContainer);
            if (footer != null) {
                for (View view : footer) {
                    footerContainer.addView(view);
                }
            }
        }
        // Applies the current state and modes to the new views.
        updateVisibility();
    }

    /** Builds the view anew, for a changed content provider. */
    public void rebuild() {
        initialize();
        bind();
    }

    public void setExpanded(boolean expanded) {
        // Returning on an unchanged value means listeners hear only real changes.
        if (this.expanded == expanded) {
            return;
        }
        this.expanded = expanded;
        updateVisibility();
        for (OnExpandListener listener : new ArrayList<>(listeners)) {
            listener.onExpandChanged(this, expanded);
        }
    }

    public boolean getCollapsed() {
        return !expanded;
    }

    public void setTitleDividerMode(Mode mode) {
        titleDividerMode = mode;
        updateVisibility();
    }

    public void setContentDividerMode(Mode mode) {
        contentDividerMode = mode;
        updateVisibility();
    }

    public void setLastDividerMode(Mode mode) {
        lastDividerMode = mode;
        updateVisibility();
    }

    public void updateVisibility() {
        // The header stays visible in both states; only content and footer follow the expanded
        // flag.
        contentContainer.setVisibility(expanded ? VISIBLE : GONE);
        footerContainer.setVisibility(expanded ? VISIBLE : GONE);
        setVisible(titleDividers, titleDividerMode);
        setVisible(contentDividers, contentDividerMode);
        setVisible(lastDividers, lastDividerMode);
    }

    private void setVisible(List<View> dividers, Mode mode) {
        // For example, EXPANDED_ONLY while collapsed makes visible false, so the group's dividers
        // are GONE.
        boolean visible = mode == Mode.ALLWAYS || (mode == Mode.EXPANDED_ONLY && expanded);
        for (View divider : dividers) {
            divider.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private LinearLayout newContainer() {
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(VERTICAL);
        container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return container;
    }

    private View newDivider(List<View> group) {
        View divider = new View(getContext());
        // Reads the theme's listDivider drawable, then recycles the TypedArray at once.
        TypedArray a = getContext().obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable drawable = a.getDrawable(0);
        a.recycle();
        divider.setBackground(drawable);
        // Uses the drawable's own height, or 1 px when there is no drawable or it reports none (a
        // colour drawable reports -1).
        int height = drawable != null && drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1;
        divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        group.add(divider);
        return divider;
    }
}
