package de.talnolor.maps.flyout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.widget.LinearLayout;

import app.map.flyout.FlyoutProvider;
import app.map.flyout.MapFlyout;

import java.util.ArrayList;
import java.util.List;

/**
 * Panel at the bottom of the map that shows the header and content views of one flyout provider
 * and moves between closed, collapsed and expanded.
 */
public class Flyout extends LinearLayout {

    public enum State {
        CLOSED, COLLAPSED, EXPANDED, DRAGGING
    }

    /**
     * Told when a provider is set and when the state changes; top is the panel's top in its parent.
     */
    public abstract static class Listener {
        public void onFlyoutSet(Flyout flyout, MapFlyout provider) {
        }

        public void onFlyoutStateChanged(Flyout flyout, State state, int top) {
        }
    }

    private final FrameLayout headerContainer;
    private final FrameLayout topContainer;
    private final FrameLayout bottomContainer;
    private final List<Listener> listeners = new ArrayList<>();
    private FlyoutProvider provider;
    private State state = State.CLOSED;
    /** false keeps an open flyout from being collapsed */
    private boolean collapsible = true;

    public Flyout(Context context) {
        this(context, null);
    }

    public Flyout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // the panel hides the map under it, so the map's markers don't cover its texts
        setBackgroundResource(de.talnolor.common.R.color.haf_background);
        headerContainer = new FrameLayout(context);
        topContainer = new FrameLayout(context);
        bottomContainer = new FrameLayout(context);
        bottomContainer.setId(View.generateViewId());
        addView(headerContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(topContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(bottomContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public FlyoutProvider getProvider() {
        return provider;
    }

    public FlyoutProvider getCurrentProvider() {
        return provider;
    }

    public State getState() {
        return state;
    }

    public State currentState() {
        return state;
    }

    public FlyoutProvider currentContent() {
        return provider;
    }

    /**
     * Shows the provider in the given state (COLLAPSED when null); a provider that cannot expand
     * stays collapsed.
     */
    public void open(FlyoutProvider newProvider, State newState, boolean animated) {
        if (newProvider != provider) {
            if (provider != null) {
                FlyoutProvider old = provider;
                clearViews(old);
                provider = null;
                old.onClosed(false);
            }
            provider = newProvider;
            if (provider == null) {
                setVisibility(GONE);
                setState(State.CLOSED);
                return;
            }
            provider.flyout = this;
            provider.attach();
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onFlyoutSet(this, provider instanceof MapFlyout ? (MapFlyout) provider : null);
            }
            provider.onFlyoutOpened();
            // the provider runs from now on (its lifecycle resumes), for the screen it is shown on
            provider.onResumed(FragmentManager.findFragment(this).getViewLifecycleOwner());
            // the new provider and the listeners are told the state even when it stays the same
            state = State.CLOSED;
        }
        if (newState == null || newState == State.CLOSED || newState == State.DRAGGING
                || (newState == State.EXPANDED && !provider.canExpand())) {
            newState = State.COLLAPSED;
        }
        setVisibility(VISIBLE);
        setState(newState);
    }

    public void close(boolean animated) {
        FlyoutProvider old = provider;
        if (old == null)
            return;
        clearViews(old);
        provider = null;
        setVisibility(GONE);
        setState(State.CLOSED);
        old.onClosed(animated);
    }

    public void expand() {
        if (provider != null && provider.canExpand())
            setState(State.EXPANDED);
    }

    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
    }

    public void collapse() {
        if (provider != null && collapsible)
            setState(State.COLLAPSED);
    }

    public void clearViews(FlyoutProvider owner) {
        if (owner != provider)
            return;
        headerContainer.removeAllViews();
        topContainer.removeAllViews();
        bottomContainer.removeAllViews();
        // removed at once: a fragment added again before a pending removal ran would come back
        // reset, without its container (a dialog)
        Fragment fragment = owner.getFragment();
        if (fragment != null && fragment.isAdded())
            fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
    }

    public void updateHeader(FlyoutProvider owner) {
        if (owner != provider)
            return;
        show(headerContainer, owner.getHeaderView());
    }

    public void updateContent(FlyoutProvider owner) {
        if (owner != provider)
            return;
        show(topContainer, owner.getTopView());
        View bottomView = owner.getBottomView();
        if (bottomView == null && owner.getFragment() != null)
            showFragment(owner.getFragment());
        else
            show(bottomContainer, bottomView);
        bottomContainer.setVisibility(state == State.EXPANDED ? VISIBLE : GONE);
    }

    /**
     * Content that a provider has as a fragment (a location's departures) goes into the bottom
     * container, as a child of the screen the flyout is shown on; the container keeps the
     * fragment's view while it is added.
     */
    private void showFragment(Fragment fragment) {
        Fragment screen = FragmentManager.findFragment(this);
        // a load that ends after the map was left has no screen to show its fragment on
        if (!screen.isAdded())
            return;
        screen.getChildFragmentManager().beginTransaction()
                .replace(bottomContainer.getId(), fragment).commitAllowingStateLoss();
    }

    private void show(FrameLayout container, View view) {
        container.removeAllViews();
        if (view == null)
            return;
        if (view.getParent() instanceof ViewGroup)
            ((ViewGroup) view.getParent()).removeView(view);
        container.addView(view);
    }

    private void setState(State newState) {
        if (newState == state)
            return;
        state = newState;
        bottomContainer.setVisibility(state == State.EXPANDED ? VISIBLE : GONE);
        if (provider != null) {
            if (state == State.EXPANDED)
                provider.onExpanded();
            else if (state == State.COLLAPSED)
                provider.onCollapsed();
        }
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onFlyoutStateChanged(this, state, getTop());
        }
    }

    /**
     * Rebuilds the current provider's header and content views.
     */
    private void updateAndScheduleNext() {
        if (provider != null) {
            updateHeader(provider);
            updateContent(provider);
        }
    }

    public static void access$updateAndScheduleNext(Flyout flyout) {
        flyout.updateAndScheduleNext();
    }
}
