/*
 * Shows a list of check boxes for one NotificationDetails and writes the chosen flags back to it.
 * onCreateView inflates the shared check box layout and fills flagCheckBoxes through
 * AppUiKt.addCheckBoxes. It then wires the accept button to a JourneyViewModel, which reads those
 * same boxes on click and navigates back. The vector is the state shared between building the view
 * and handling the click.
 */
package app.push.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.util.AppUiKt;
import app.model2.NotificationDetails;
import app.core.screen.BaseScreen;
import de.talnolor.common.R;

import java.util.Vector;

public class ArrivalSelectionScreen extends BaseScreen {

    public final NotificationDetails connection;
    /**
     * Rebuilt by each onCreateView and read by JourneyViewModel when accept is pressed.
     */
    public final Vector<CheckBox> flagCheckBoxes;
    public Button acceptButton;

    public ArrivalSelectionScreen(NotificationDetails connection) {
        this.connection = connection;
        this.flagCheckBoxes = new Vector<>();

        setTitle(R.string.haf_push_monitorflags);
        hasTitle = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_checkboxes, container, false);
        acceptButton = (Button) layout.findViewById(R.id.accept_button);
        acceptButton.setVisibility(View.VISIBLE);
        acceptButton.setText(R.string.haf_accept);

        TextView text = (TextView) layout.findViewById(R.id.checkboxes_header_text);
        text.setText(getContext().getResources().getString(R.string.haf_push_monitorflags_description));

        LinearLayout checkBoxContainer = (LinearLayout) layout.findViewById(R.id.checkboxes_container);
        // The screen is retained, so a second view build would otherwise keep the old view's boxes
        // alongside the new ones.
        flagCheckBoxes.clear();
        AppUiKt.addCheckBoxes(getContext(), checkBoxContainer, connection, flagCheckBoxes, acceptButton);

        // The button is forced to match isActive only when hasItems holds for this type. Otherwise
        // it keeps whatever state addCheckBoxes, which also receives the button, left it in.
        if (AppUiKt.hasItems(getContext(), connection.getType())) {
            acceptButton.setEnabled(connection.isActive());
        }

        acceptButton.setOnClickListener(new JourneyViewModel(this));
        return layout;
    }

    @Override
    public boolean isRetained() {
        return true;
    }
}
