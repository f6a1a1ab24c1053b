/*
 * Runs a prepared Task2 for the events overview through FcmExecutors.executeHciRequest, using the
 * screen's context both for the call and for a new ContextHolder, with null as the last argument.
 * requireContext throws IllegalStateException if the screen is detached when the runnable runs, so
 * it must run while the screen is attached.
 */
package app.events.screen;

import androidx.fragment.app.Fragment;

import de.talnolor.messaging.FcmExecutors;

import app.client.model.request.task.Task2;
import app.net.ContextHolder;

public final class FragmentCallbackRunnable implements Runnable {
    public final EventsOverviewScreen fragment;

    public final Task2 task;

    public FragmentCallbackRunnable(EventsOverviewScreen fragment, Task2 task) {
        this.fragment = fragment;
        this.task = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Fragment fragment = this.fragment;
        Task2 task2 = this.task;
        FcmExecutors.executeHciRequest(fragment.requireContext(), task2, new ContextHolder(fragment.requireContext()), null);
    }
}
