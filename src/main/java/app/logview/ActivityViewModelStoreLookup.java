/*
 * Supplies the ViewModelStore of the activity hosting a fragment, so a ViewModelLazy paired with
 * ActivityViewModelFactoryLookup keeps its model at activity scope and shares it with other users
 * of that store.
 */
package app.logview;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ActivityViewModelStoreLookup extends Lambda implements Function0 {

    public final Fragment fragment;

    public ActivityViewModelStoreLookup(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        // Throws IllegalStateException when the fragment is not attached to an activity at call
        // time.
        ComponentActivity requireActivity = this.fragment.requireActivity();
        Intrinsics.checkNotNull(requireActivity, "requireActivity()");
        ViewModelStore viewModelStore = requireActivity.getViewModelStore();
        Intrinsics.checkNotNull(viewModelStore, "requireActivity().viewModelStore");
        return viewModelStore;
    }

}
