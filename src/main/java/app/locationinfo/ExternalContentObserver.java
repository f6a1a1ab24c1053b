package app.locationinfo;

import android.widget.Button;

import androidx.lifecycle.Observer;

import de.talnolor.data.ExternalLink;

/**
 * Puts the name of the location's external content link on its button.
 */
public class ExternalContentObserver implements Observer<ExternalLink> {
    public final Button button;

    public ExternalContentObserver(Button button) {
        this.button = button;
    }

    @Override
    public void onChanged(ExternalLink link) {
        if (link != null && link.getName() != null && !link.getName().isEmpty()) {
            button.setText(link.getName());
        }
    }
}
