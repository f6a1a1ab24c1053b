/*
 * Base for content shown in the map flyout. A provider supplies header, top, bottom and fragment
 * views, reports its type and flags, and acts as its own lifecycle owner. Its lifecycle is STARTED
 * on construction, RESUMED in onResumed and DESTROYED in onClosed, so observers registered against
 * it stop when the flyout closes. attach and detach act on the Flyout only while that Flyout names
 * this provider as current.
 */
package app.map.flyout;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.maps.flyout.Flyout;
import de.talnolor.tracking.Webbug;

import java.util.Collections;
import java.util.Objects;

public abstract class FlyoutProvider implements LifecycleOwner {
    public final Context context;
    /**
     * Assigned from outside; while it is null, attach and detach do nothing.
     */
    public Flyout flyout;
    /**
     * The registry is started in the constructor, so subclass constructors can already register
     * lifecycle-bound observers.
     */
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    public FlyoutProvider(Context ctx) {
        this.context = ctx;
        this.lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
    }

    public boolean canExpand() {
        return isExpandable();
    }

    public final void detach() {
        Flyout flyout = this.flyout;
        if (flyout != null) {
            if (Objects.equals(flyout.getCurrentProvider(), this)) {
                flyout.clearViews(this);
            }
        }
    }

    public final void attach() {
        // Existing views are cleared first, then the header and the content are refreshed, each
        // only if this provider is still the flyout's current one.
        detach();
        Flyout flyout = this.flyout;
        if (flyout != null) {
            if (Objects.equals(flyout.getCurrentProvider(), this)) {
                flyout.updateHeader(this);
            }
        }
        Flyout flyout2 = this.flyout;
        if (flyout2 != null) {
            if (Objects.equals(flyout2.getCurrentProvider(), this)) {
                flyout2.updateContent(this);
            }
        }
    }

    public abstract View getBottomView();

    public abstract Fragment getFragment();

    public abstract View getHeaderView();

    @Override
    public Lifecycle getLifecycle() {
        return this.lifecycleRegistry;
    }

    public Iterable<View> getOverlayViews(RelativeLayout mapContainer) {
        return Collections.emptyList();
    }

    public abstract View getTopView();

    public abstract TalnolorDataTypes.FlyoutType getType();

    public String getTypeName() {
        // Lower-cases the enum constant name, for example LIST becomes "list".
        return getType().name().toLowerCase();
    }

    public boolean isAnimated() {
        return true;
    }

    public boolean isDismissible() {
        return true;
    }

    public abstract boolean isExpandable();

    public void onClosed(boolean animated) {
        // The numbers passed to shouldTrack are 1 for expanded, 2 for collapsed and 3 for closed;
        // subclasses can override shouldTrack to suppress single events.
        if (shouldTrack(3)) {
            Webbug.trackEvent("mapflyout-closed");
        }
        // Moving to DESTROYED ends every observation bound to this provider's lifecycle.
        this.lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
    }

    public void onCollapsed() {
        if (shouldTrack(2)) {
            Webbug.trackEvent("mapflyout-collapsed");
        }
    }

    public void onExpanded() {
        if (shouldTrack(1)) {
            Webbug.trackEvent("mapflyout-expanded");
        }
    }

    public void onResumed(LifecycleOwner owner) {
        this.lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
    }

    public void onFlyoutOpened() {
    }

    public boolean shouldTrack(int eventType) {
        return true;
    }
}
