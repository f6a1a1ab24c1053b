/*
 * Shows hint text on a quick input panel when a quick input event is observed. Only
 * QuickInputHintEvent instances are acted on; other events are ignored.
 */
package app.map.productline;

import androidx.lifecycle.Observer;
import de.talnolor.ui.view.QuickInputPanel;

import java.util.Objects;

import app.core.feature.quickinput.QuickInputEvent;
import app.core.feature.quickinput.QuickInputHintEvent;

public final class QuickInputObserver implements Observer {
    public final QuickInputPanel panel;

    public QuickInputObserver(QuickInputPanel quickInputPanel) {
        this.panel = quickInputPanel;
    }

    @Override
    public final void onChanged(Object obj) {
        QuickInputPanel panel = this.panel;
        QuickInputEvent event = (QuickInputEvent) obj;
        Objects.requireNonNull(panel);
        // instanceof is false for null, so a null event is ignored as well.
        if (event instanceof QuickInputHintEvent) {
            panel.hintView.show(((QuickInputHintEvent) event).text, 10000);
        }
    }
}
