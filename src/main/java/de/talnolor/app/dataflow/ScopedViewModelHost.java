package de.talnolor.app.dataflow;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Activity-wide ViewModel that keeps one ViewModelStore per named scope, shared by every screen of
 * that scope. A scope's store is cleared when the last of its screens is destroyed for good.
 * Callers lock on the host while they touch scopes.
 */
public class ScopedViewModelHost extends ViewModel {

    public final Map<String, Scope> scopes = new HashMap<>();

    public static class Scope {
        public final Set<LifecycleOwner> owners = new HashSet<>();
        public final ViewModelStore viewModelStore = new ViewModelStore();
    }

    /** Removes its owner from the scope when the owner is destroyed. */
    public class LifecycleScopedSubscriber implements DefaultLifecycleObserver {
        public final LifecycleOwner owner;
        public final String scope;

        public LifecycleScopedSubscriber(LifecycleOwner owner, String scope) {
            this.owner = owner;
            this.scope = scope;
        }

        @Override
        public void onDestroy(@NonNull LifecycleOwner source) {
            source.getLifecycle().removeObserver(this);
            // A screen recreated for a configuration change joins the scope again.
            boolean recreating = owner instanceof Fragment && ((Fragment) owner).getActivity() != null
                    && ((Fragment) owner).requireActivity().isChangingConfigurations();
            synchronized (ScopedViewModelHost.this) {
                Scope entry = scopes.get(scope);
                if (entry == null) {
                    return;
                }
                entry.owners.remove(owner);
                if (entry.owners.isEmpty() && !recreating) {
                    entry.viewModelStore.clear();
                    scopes.remove(scope);
                }
            }
        }
    }

    @Override
    protected synchronized void onCleared() {
        for (Scope entry : scopes.values()) {
            entry.viewModelStore.clear();
        }
        scopes.clear();
    }
}
