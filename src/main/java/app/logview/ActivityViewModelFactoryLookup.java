/*
 * Supplies the default ViewModel factory of the activity hosting a fragment, as the factory
 * provider of a ViewModelLazy. The factory is read each time invoke runs, so the fragment must be
 * attached by then, or requireActivity throws IllegalStateException.
 */
package app.logview;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ActivityViewModelFactoryLookup extends Lambda implements Function0 {

    public final Fragment fragment;

    public ActivityViewModelFactoryLookup(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        ComponentActivity requireActivity = this.fragment.requireActivity();
        ViewModelProvider.Factory defaultViewModelProviderFactory = requireActivity.getDefaultViewModelProviderFactory();
        Intrinsics.checkNotNull(defaultViewModelProviderFactory, "requireActivity().defaultViewModelProviderFactory");
        return defaultViewModelProviderFactory;
    }

}
