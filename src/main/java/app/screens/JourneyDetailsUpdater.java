/*
 * Runnable that gives a loaded Journey to a JourneyDetailsFragment and rebuilds the fragment's
 * message adapters and views. It stores the journey and clears the loading flag. It then creates
 * header, footer and header-info adapters from three named message mappings. Finally it updates
 * the header, the direction view and the content, then refreshes the content view.
 */
package app.screens;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import de.talnolor.ui.view.JourneyDirectionView;

import app.menu.messages.MessageMappingLoader;
import app.model2.Journey;
import app.main.view.adapter.MessageListAdapter;

public final class JourneyDetailsUpdater implements Runnable {
    public final JourneyDetailsFragment fragment;
    public final Journey journey;

    public JourneyDetailsUpdater(JourneyDetailsFragment journeyDetailsFragment, Journey journey) {
        this.fragment = journeyDetailsFragment;
        this.journey = journey;
    }

    @Override
    public final void run() {
        JourneyDetailsFragment fragment = this.fragment;
        Journey journey = this.journey;
        // Apply the journey only once the fragment has at least been created
        if (((LifecycleRegistry) fragment.getLifecycle()).getCurrentState().compareTo(Lifecycle.State.CREATED) >= 0) {
            // A state of CREATED or later (STARTED, RESUMED) passes the check above. Before that
            // the run does nothing, and the journey is not stored.
            fragment.journey = journey;
            fragment.loading = false;
            MessageMappingLoader loader = MessageMappingLoader.getInstance(fragment.requireContext());
            // All three adapters are assigned before updateHeader and updateContent run, so those
            // calls find the new adapters in the fragment's fields.
            fragment.headerAdapter = new MessageListAdapter<>(fragment.requireContext(), loader.mappings.get("JourneyDetailsHeader"), fragment.getMessageProvider());
            fragment.footerAdapter = new MessageListAdapter<>(fragment.requireContext(), loader.mappings.get("JourneyDetailsFooter"), fragment.getMessageProvider());
            fragment.headerInfoAdapter = new MessageListAdapter<>(fragment.requireContext(), loader.mappings.get("JourneyDetailsHeaderInfo"), fragment.getMessageProvider());
            fragment.updateHeader();
            JourneyDirectionView directionView = fragment.directionView;
            // directionView may be null; then only the headerInfoAdapter field changes.
            if (directionView != null) {
                directionView.setMessageAdapter(fragment.headerInfoAdapter);
            }
            fragment.updateContent();
            fragment.contentView.refresh();
        }
    }
}
