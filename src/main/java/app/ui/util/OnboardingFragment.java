/*
 * Full-screen onboarding screen that pages through six steps: permission, emergency contact,
 * avatar, home location, favorite location and a done page. The fragment owns the page list and an
 * OnboardingViewModel over it. The buttons and the back callback call selectPage or a page's
 * proceed, and the view model's pageIndex drives the pager through PageIndexObserver. Swiping is
 * disabled, so the pager moves only through the view model. The close button, shown on the last
 * page, reports completion to the finish listener.
 */
package app.ui.util;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.android.R;
import de.talnolor.ui.view.CirclePageIndicator;
import de.talnolor.ui.view.DisableableViewPager;

import java.util.ArrayList;
import java.util.List;

import app.base.HostContext;
import app.emergencycontact.ContactPhotoController;
import app.emergencycontact.EmergencyContactStore;
import app.core.screen.BaseScreen;

public class OnboardingFragment extends BaseScreen {

    /**
     * Order matters: index 0 is shown first, and the view model treats the last entry as the final
     * page, with no next button and canProceed false.
     */
    public final List<OnboardingPage> pages = new ArrayList<>();

    public final OnboardingFinishListener finishListener;

    public final OnboardingViewModel viewModel;

    public DisableableViewPager pager;

    /**
     * second, third and fourth hold the previous, next and close buttons; the listeners and
     * bindings in onCreateView use them under these names.
     */
    public View second;

    public View third;

    public View fourth;

    /**
     * Starts disabled; BackEnabledObserver enables it from page 1 on. Back then selects the page
     * before the current one, and on page 0 the -1 would be ignored by selectPage.
     */
    public final OnBackPressedCallback backCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            viewModel.selectPage(pager.getCurrentItem() - 1);
        }
    };

    public OnboardingPagerAdapter pagerAdapter;

    public OnboardingFragment(HostContext host, OnboardingFinishListener finishListener) {
        super(host);
        this.finishListener = finishListener;
        // Pages must be added before the view model is built, because its constructor selects page
        // 0 and reads that page's state.
        pages.add(new LocationPermissionPage(hostContext));

        EmergencyContactStore contactStore = new EmergencyContactStore(hostContext.getContext());
        // The photo controller and the contact page share one contact store.
        ContactPhotoController photoController = new ContactPhotoController(hostContext, hostContext.getActivityResultHandler(), contactStore);

        pages.add(new EmergencyContactPage(hostContext.getContext(), this, contactStore, photoController));
        pages.add(new AvatarPage(hostContext, this));
        pages.add(new RalneVikPage(hostContext, this, RalneVikPage.Kind.HOME));
        pages.add(new RalneVikPage(hostContext, this, RalneVikPage.Kind.FAVORITE));
        pages.add(new DonePage(hostContext.getContext(), R.layout.haf_view_calrotro_onboarding_page_done));

        viewModel = new OnboardingViewModel(pages);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registered with this fragment as lifecycle owner, so the dispatcher drops the callback
        // when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);
        // Observes with the fragment, not the view, as owner, so the back state follows page
        // changes even while no view exists.
        viewModel.pageIndex.observe(this, new BackEnabledObserver(this));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.haf_screen_kids_app_onboarding, container, false);

        pager = view.findViewById(de.talnolor.common.R.id.navigation_swipe);
        second = view.findViewById(de.talnolor.common.R.id.button_previous_item);
        third = view.findViewById(de.talnolor.common.R.id.button_next_item);
        fourth = view.findViewById(de.talnolor.common.R.id.button_close);

        pagerAdapter = new OnboardingPagerAdapter(pages);
        // Swiping is off; PageIndexObserver moves the pager with setCurrentItemIgnoreDisabled.
        pager.setPagingEnabled(false);
        pager.setAdapter(pagerAdapter);

        CirclePageIndicator indicator = view.findViewById(de.talnolor.common.R.id.navigation_page_indicator);
        indicator.setViewPager(pager);

        second.setOnClickListener(new PreviousPageClickListener(this));
        third.setOnClickListener(new NextPageClickListener(this));
        fourth.setOnClickListener(new CloseClickListener(this));

        // Previous is enabled only after the first page. Next is visible before the last page and
        // enabled by the current page's validity, and close is visible only on the last page.
        bindEnabledIfPresent(second, viewModel.hasPrevious);
        if (third != null) {
            AppUiKt.bindVisibleOrGone(third, this, viewModel.hasNext);
        }
        if (fourth != null) {
            AppUiKt.bindVisibleOrGone(fourth, this, viewModel.isLast);
        }
        if (third != null) {
            AppUiKt.bindEnabled(third, this, viewModel.canProceed);
        }

        // Scoped to the view lifecycle because the pager is recreated with each view; LiveData
        // delivers the current index on start, which syncs a new pager with the kept page.
        viewModel.pageIndex.observe(getViewLifecycleOwner(), new PageIndexObserver(this));

        return view;
    }

    /** Binds the view's enabled state to the live data; a layout without the view is skipped. */
    private void bindEnabledIfPresent(View view, androidx.lifecycle.LiveData<Boolean> enabled) {
        if (view != null) {
            AppUiKt.bindEnabled(view, this, enabled);
        }
    }

    /** Shows a page's screen (such as its location search) above the onboarding. */
    public void showScreen(BaseScreen screen) {
        hostContext.getViewNavigation().show(screen, 7);
    }

    @Override
    public boolean hasBottomNavigation() {
        return false;
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public boolean isFullscreen() {
        return true;
    }

    @Override
    public boolean hasNavigationDrawer() {
        return false;
    }

    public interface OnboardingFinishListener {
        void onFinish();
    }
}
