/*
 * Lets the user choose repeat weekdays for a subscription. onCreateView inflates the shared check
 * box layout, picks the header text by subscription type and fills flagCheckBoxes through
 * AppUiKt.addWeekdayCheckBoxes. It wires the accept button to RepeatAcceptListener, which turns
 * those boxes into weekdays and goes back.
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
import app.core.util.DisplayMode;
import app.model2.NotificationDetails;
import app.core.screen.BaseScreen;
import de.talnolor.common.R;

import java.util.Vector;

public class RepeatScreen extends BaseScreen {

    public final NotificationDetails connection;
    /**
     * Shared with RepeatAcceptListener, which reads it on accept.
     */
    public final Vector<CheckBox> flagCheckBoxes;
    public Button acceptButton;
    /**
     * Replaced by every onCreateView.
     */
    public ViewGroup container;

    public RepeatScreen(NotificationDetails connection) {
        this.connection = connection;
        this.flagCheckBoxes = new Vector<>();

        setTitle(R.string.haf_push_repeat);
        hasTitle = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_checkboxes, container, false);
        acceptButton = (Button) this.container.findViewById(R.id.accept_button);
        acceptButton.setVisibility(View.VISIBLE);
        acceptButton.setText(R.string.haf_accept);

        TextView text = (TextView) this.container.findViewById(R.id.checkboxes_header_text);
        // Type 3 gets a fixed description. Any other type gets an info text formatted with the
        // repeat description and the start date as a relative date in normal display mode.
        text.setText(connection.getType() == 3
                ? getContext().getString(R.string.haf_push_repeat_description)
                : getContext().getString(R.string.haf_push_repeat_info,
                connection.getRepeatDescription(),
                AppUiKt.formatRelativeDate(getContext(), connection.getStartDate(), true, DisplayMode.NORMAL)));

        LinearLayout checkBoxContainer = (LinearLayout) this.container.findViewById(R.id.checkboxes_container);
        // Cleared first because the retained screen may build its view again, and the old boxes
        // would otherwise stay in the list.
        flagCheckBoxes.clear();
        AppUiKt.addWeekdayCheckBoxes(getContext(), checkBoxContainer, connection, flagCheckBoxes);

        acceptButton.setOnClickListener(new RepeatAcceptListener(this));

        return this.container;
    }

    @Override
    public boolean isRetained() {
        return true;
    }
}
