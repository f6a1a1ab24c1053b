/*
 * Holds the current page index and derives the button states from it. hasPrevious, hasNext and
 * isLast are plain maps of pageIndex. canProceed mirrors the validity of the current page's state
 * through one MediatorLiveData source, which selectPage swaps on every page change. The
 * constructor selects page 0; with an empty list the index stays unset.
 */
package app.ui.util;

import androidx.lifecycle.Transformations;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

public class OnboardingViewModel extends ViewModel {
    public final MutableLiveData<Integer> pageIndex;
    public final List<OnboardingPage> pages;

    public final LiveData<Boolean> hasPrevious;
    public final LiveData<Boolean> hasNext;

    public final MediatorLiveData<Boolean> canProceed;

    public final LiveData<Boolean> isLast;

    public OnboardingViewModel(List<OnboardingPage> pages) {
        this.pages = pages;

        pageIndex = new MutableLiveData<>();

        // With six pages, index 0 gives hasPrevious false, hasNext true, isLast false; index 5
        // gives true, false, true.
        hasPrevious = Transformations.map(pageIndex, new Function<Integer, Boolean>() {
            @Override
            public Boolean apply(Integer input) {
                return input > 0;
            }
        });
        hasNext = Transformations.map(pageIndex, new Function<Integer, Boolean>() {
            @Override
            public Boolean apply(Integer input) {
                return input < OnboardingViewModel.this.pages.size() - 1;
            }
        });

        // Has no value until selectPage either attaches a page's validity or sets false.
        canProceed = new MediatorLiveData<>();

        isLast = Transformations.map(pageIndex, new Function<Integer, Boolean>() {
            @Override
            public Boolean apply(Integer input) {
                return input == OnboardingViewModel.this.pages.size() - 1;
            }
        });

        selectPage(0);
    }

    public void selectPage(int newIndex) {
        // Out-of-range indexes are dropped, such as -1 from back on page 0 or size from next on
        // the last page.
        if (newIndex < 0 || newIndex >= pages.size()) {
            return;
        }

        // -1 marks that no page was selected yet, so no old source is removed below.
        int oldIndex = (pageIndex.getValue() != null) ? pageIndex.getValue() : -1;

        if (oldIndex == newIndex) {
            return;
        }

        // setValue updates the index at once, so a following call sees this page as the old one.
        pageIndex.setValue(newIndex);

        // Detaches the previous page's validity, so only the current page drives canProceed.
        if (oldIndex >= 0) {
            canProceed.removeSource(pages.get(oldIndex).getPageState().getValidity());
        }

        // On the last page next is hidden, so canProceed is forced to false and no source is
        // added.
        if (newIndex == pages.size() - 1) {
            canProceed.setValue(false);
        } else {
            // While canProceed is observed, the new source delivers its current value, so next
            // updates at once; moving onto an AlwaysValidPageState page yields true.
            canProceed.addSource(pages.get(newIndex).getPageState().getValidity(), new PageCanProceedObserver(this));
        }
    }
}
