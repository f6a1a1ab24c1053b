/*
 * Combines a connection request form with a result screen in one root screen. The constructor
 * creates the top request screen and records the given bottom screen. onAttach links the top
 * screen to this fragment. onCreateView inflates the combined layout, adds both screens in one
 * child transaction and applies the compact style and scroll flags. When the bottom screen is a
 * DropDownState, its map and drop-down LiveData drive the push button's enabled state and
 * visibility, and a click on the button refreshes that state. Observers are re-registered in
 * onCreateView, onStart and showBottomScreen.
 */
package app.connection.details;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.appbar.AppBarLayout;

import app.base.AppConfig;
import app.request.connection.ConnectionRequestFactory;
import app.request.connection.ConnectionProduct;
import app.core.screen.BaseScreen;
import app.trm.TrmScreen;
import app.trm.TrmState;
import app.core.util.ViewUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.trm.TrmLocationType;


public class RequestResultFragment extends BaseScreen {
    public BaseScreen bottomScreen;
    /**
     * Read by updateScrollFlags: when true, the top screen no longer scrolls away with the
     * content.
     */
    public boolean compact;
    public ConnectionRequestScreen2 topScreen;
    /**
     * The push interval button from the inflated layout; it can be null if the layout lacks it,
     * and every use checks for that.
     */
    public View pushButton;
    public BaseScreen resultScreen;

    /**
     * resultScreen is the screen the planner's results belong to; screen is shown below the form
     * (the same screen, or an overview paired with it).
     */
    public RequestResultFragment(BaseScreen resultScreen, BaseScreen screen) {
        // The single-screen constructor sets up the top screen and the bottom screen; resultScreen
        // is stored afterwards.
        this(screen);
        this.resultScreen = resultScreen;
    }

    public RequestResultFragment(BaseScreen screen) {
        super();
        // The bottom screen's parent is set to this fragment before it is placed in the layout.
        screen.parent = this;
        this.bottomScreen = screen;
        // The top form is created with the ANY_INPUT search trigger.
        this.topScreen = new ConnectionRequestScreen2(MainConfig.SearchTrigger.ANY_INPUT);
        this.topScreen.parent = this;
        this.isRoot = true;
        // The title is shown in a posted runnable rather than inside the constructor.
        postRunnable(new ShowTitleRunnable(this));
    }

    @Override // app.screen.BaseScreen
    public TrmState getTrackingScreen() {
        // Tracking uses the destination of a new default request, not the form's current input.
        ConnectionProduct createDefault = ConnectionRequestFactory.createDefault();
        return new TrmState(TrmScreen.CONNECTION_OVERVIEW, TrmLocationType.DESTINATION, createDefault.target);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ConnectionRequestScreen2 screen2 = this.topScreen;
        // The embedder link is set at attach time, and AssignStateRunnable is posted on the top
        // screen so it runs later.
        screen2.embedder = this;
        screen2.postRunnable(new AssignStateRunnable(screen2, this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(de.talnolor.android.R.layout.haf_screen_combined_request_result, container, false);
        if (AppConfig.instance2.getBoolean("REQUEST_COMPACT_STYLE", false)) {
            AppBarLayout layout = result.findViewById(de.talnolor.android.R.id.uplanner_appbarlayout);
            if (layout != null) {
                StateListAnimator StateListAnimatorCompat = new StateListAnimator();
                // An empty state set matches every state, so the app bar's elevation is held at 0
                // in the compact style.
                StateListAnimatorCompat.addState(new int[0], ObjectAnimator.ofFloat(layout, "elevation", 0.0f));
                layout.setStateListAnimator(StateListAnimatorCompat);
            }
        }
        View button = result.findViewById(R.id.button_push_interval_setup_combined);
        this.pushButton = button;
        // LiveData wiring needs the push button found just above, so it happens after that lookup.
        if (this.bottomScreen instanceof DropDownState) {
            observeViewModel((DropDownState) this.bottomScreen);
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Reordering lets the fragment manager process the add and the replace below as one
        // operation.
        transaction.setReorderingAllowed(true);
        transaction.add(R.id.uplanner_top_screen, this.topScreen);
        BaseScreen base = this.bottomScreen;
        if (base != null) {
            // Outside tabbed-group mode the bottom container casts no shadow.
            if (AppConfig.instance2.getConnectionGroupMode() != MainConfig.ConnectionGroupMode.TABBED_GROUPS) {
                View shadow = result.findViewById(R.id.uplanner_bottom_screen);
                shadow.setElevation(0.0f);
            }
            transaction.replace(R.id.uplanner_bottom_screen, base);
        }
        // commitAllowingStateLoss also commits after the state has been saved, in which case the
        // change may be lost on restore.
        transaction.commitAllowingStateLoss();
        // Scroll flags are applied to the fresh view directly, because getView is not yet set
        // during onCreateView.
        updateScrollFlags(result);
        return result;
    }

    public final void observeViewModel(DropDownState vm) {
        // Observers registered for the current bottom screen are removed first. This method runs
        // from onCreateView, onStart and showBottomScreen, and the removal stops observers from
        // piling up.
        if (this.bottomScreen instanceof DropDownState) {
            ((DropDownState)this.bottomScreen).getMapVisibleLive().removeObservers(this.getViewLifecycleOwner());
            ((DropDownState)this.bottomScreen).getDropDownLive().removeObservers(this.getViewLifecycleOwner());
        }
        // toggleDropDown is called on each registration, including every onStart.
        vm.toggleDropDown();
        vm.getMapVisibleLive().observe(this.getViewLifecycleOwner(), new Observer(){

            @Override
            public void onChanged(Object mapEnabled1) {
                Boolean mapEnabled = (Boolean)mapEnabled1;
                View view = pushButton;
                if (view != null) {
                    boolean enabled = false;
                    // A null or false map value disables the push button.
                    if (mapEnabled != null && mapEnabled.booleanValue()) {
                        enabled = true;
                    }
                    view.setEnabled(enabled);
                }
            }
        });
        vm.getDropDownLive().observe(this.getViewLifecycleOwner(), new Observer(){

            @Override
            public void onChanged(Object visible1) {
                Boolean visible = (Boolean)visible1;
                // A null value is treated as hidden.
                boolean visibleBool = visible != null && visible.booleanValue();
                ViewUtils.setVisible(RequestResultFragment.this.pushButton, visibleBool);
            }
        });
        View view = this.pushButton;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    // The click acts on the current bottom screen, checked again at click time,
                    // not on the screen that was passed in.
                    if (bottomScreen instanceof DropDownState) {
                        ((DropDownState)bottomScreen).refreshState();
                    }
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        BaseScreen base = this.bottomScreen;
        // Observers are re-registered on every start for the view lifecycle owner.
        if (base instanceof DropDownState) {
            this.observeViewModel((DropDownState) base);
        }
    }

    /** The new bottom screen takes over the push button and drop-down state. */
    public void showBottomScreen(BaseScreen screen) {
        if (screen instanceof DropDownState) {
            observeViewModel((DropDownState) screen);
        }
    }

    public void refreshLayout() {
        // Recomputes the scroll flags on the current view. Before a view exists the call does
        // nothing.
        updateScrollFlags(getView());
    }

    public final void updateScrollFlags(View rootView) {
        if (rootView == null) {
            return;
        }
        View topScreenView = rootView.findViewById(R.id.uplanner_top_screen);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) topScreenView.getLayoutParams();
        // Bit 1 is AppBarLayout's scroll flag. For example, flags of 5 become 4 when compact is
        // true and return to 5 when it is false; the other bits are kept.
        params.setScrollFlags(compact ? params.getScrollFlags() & ~1 : params.getScrollFlags() | 1);
        topScreenView.setLayoutParams(params);
    }
}
