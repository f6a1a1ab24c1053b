/*
 * Screen for naming a shortcut built from a ShortcutSource before adding it. onCreateView inflates
 * the editor, prefills the name from the source, and wires a text watcher and the add button to
 * their listeners. onResume enables the add button only for a non-empty name, and onPause hides
 * the keyboard.
 */
package app.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import de.talnolor.common.R;

import app.core.screen.BaseScreen;
import app.core.shortcut.ShortcutSource;
import app.util.AppUtils;

public class ShortcutEditorScreen extends BaseScreen
{
    public ShortcutSource source;
    public EditText nameInput;
    public Button addButton;
    public View rootView;
    public CheckBox currentTimeCheckBox;
    public CheckBox autoRequestCheckBox;

    public ShortcutEditorScreen(ShortcutSource source)
    {
        super();

        this.source = source;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        retainState = true;

        // The title is set in onAttach, because it needs a context that the constructor does not
        // receive.
        setScreenTitle(context.getString(de.talnolor.common.R.string.haf_shortcut_editor_screen_title));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater
                .inflate(de.talnolor.android.R.layout.haf_screen_shortcut_editor, container, false);

        autoRequestCheckBox = rootView.findViewById(de.talnolor.common.R.id.check_auto_request);
        currentTimeCheckBox = rootView.findViewById(de.talnolor.common.R.id.check_current_time);
        addButton = rootView.findViewById(de.talnolor.common.R.id.btn_shortcut_add);
        nameInput = rootView.findViewById(de.talnolor.common.R.id.input_shortcut_name);

        // The source is read on every onCreateView, so a recreated view is prefilled again.
        ShortcutSource source = this.source;
        Context context = requireContext();
        int type = source.type;
        String defaultShortcutName;
        // Type 1 reads source.station and type 2 reads source.connection; any other type leaves
        // the name empty. For example, a type 2 source from A to B gives "A", the arrow string and
        // "B" joined by spaces.
        if (type != 1) {
            defaultShortcutName = type != 2 ? ""
                    : source.connection.start.getName() + " " + context.getString(de.talnolor.android.R.string.haf_arrow_right) + " "
                    + source.connection.target.getName();
        } else {
            String direction = context.getString(source.station.departure ? R.string.haf_shortcut_editor_screen_depart
                    : R.string.haf_shortcut_editor_screen_arrival);
            // For example, a station named X with departure set gives "X - " followed by the
            // depart text.
            defaultShortcutName = source.station.location.getName() + " - " + direction;
        }

        // The text is set before the watcher is added, so the prefill does not trigger
        // ShortcutNameWatcher.
        nameInput.setText(defaultShortcutName);
        nameInput.addTextChangedListener(new ShortcutNameWatcher(this));

        addButton.setOnClickListener(new ShortcutAddClickListener(this));

        return rootView;
    }

    @Override
    public void onPause()
    {
        super.onPause();

        AppUtils.hideKeyboard(getContext(), rootView);

    }

    @Override
    public void onResume()
    {
        super.onResume();

        // An empty name, such as the one prefilled for an unknown source type, leaves the add
        // button disabled until the user types.
        addButton.setEnabled(nameInput.getText().length() != 0);
    }
}
