package app.screens;

import android.text.Editable;
import android.text.TextWatcher;

/** Adding a shortcut needs a name: the editor's add button follows the name input. */
public final class ShortcutNameWatcher implements TextWatcher {
    public final ShortcutEditorScreen screen;

    public ShortcutNameWatcher(ShortcutEditorScreen screen) {
        this.screen = screen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        screen.addButton.setEnabled(s.length() != 0);
    }
}
